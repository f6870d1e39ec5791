/*
 * Sends 96021 via testCGWTran; the message's sysCode picks the connector bean.
 */
package com.cydalio.ibs.comm.unittest;

public class GDTestCase extends AbstractGFConnectorTestCase {

    public void testCounterGatewayTran() throws Exception {

        testCGWTran("96021");
    }
}
