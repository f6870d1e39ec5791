/*
 * Sends ACCOUNTS four times in a row through testCGWTran, fetching the connector bean again each
 * time.
 */
package com.cydalio.ibs.comm.unittest;

public class GatewayAutoSwitchTest extends AbstractGFConnectorTestCase {

    public void testGatewayAutoSwitch() throws Exception {
        for (int i = 0; i < 4; i++) {
            testCGWTran("ACCOUNTS");
        }
    }
}
