/*
 * Sends PSB110 via testCGWTran; the message's sysCode picks the connector bean.
 */
package com.cydalio.ibs.comm.unittest;

public class DXTestCase extends AbstractGFConnectorTestCase {

    public void testCounterGatewayTran() throws Exception {

        testCGWTran("PSB110");
    }
}
