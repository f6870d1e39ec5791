/*
 * Sends EB0001 via testCGWTran; the message's sysCode picks the connector bean.
 */
package com.cydalio.ibs.comm.unittest;

public class CUTestCase extends AbstractGFConnectorTestCase {

    public void testCounterGatewayTran() throws Exception {

        testCGWTran("EB0001");
    }
}
