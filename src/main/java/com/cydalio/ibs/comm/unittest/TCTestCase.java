/*
 * Runs the inherited testCGWTran check with transaction code DEP201.
 */
package com.cydalio.ibs.comm.unittest;

public class TCTestCase extends AbstractGFConnectorTestCase {

	public void testCounterGatewayTran() throws Exception {
		testCGWTran("DEP201");
	}

}
