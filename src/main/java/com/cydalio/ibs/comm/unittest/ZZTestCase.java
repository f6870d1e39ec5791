/*
 * Runs the inherited testCGWTran check with transaction code PM0303.
 */
package com.cydalio.ibs.comm.unittest;

public class ZZTestCase extends AbstractGFConnectorTestCase {

	public void testCounterGatewayTran() throws Exception {
		testCGWTran("PM0303");
	}

}
