/*
 * Sends 912601 via testCGWTran; the message's sysCode picks the connector bean.
 */
package com.cydalio.ibs.comm.unittest;

public class EZTestCase extends AbstractGFConnectorTestCase {
    public void testCounterGatewayTran() throws Exception {
        testCGWTran("912601");
    }
}
