/*
 * Sends INQ204 via testCGWTran; the message's sysCode picks the connector bean.
 */
package com.cydalio.ibs.comm.unittest;

public class DGTestCase extends AbstractGFConnectorTestCase {

    public void testCounterGatewayTran() throws Exception {

        testCGWTran("INQ204");
    }
}
