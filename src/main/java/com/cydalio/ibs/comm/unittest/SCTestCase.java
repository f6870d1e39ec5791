/*
 * Runs the inherited testCGWTran check with transaction code PICS020.
 */
package com.cydalio.ibs.comm.unittest;

public class SCTestCase extends AbstractGFConnectorTestCase {

	public void testCounterGatewayTran() throws Exception {
		testCGWTran("PICS020");
		
	}

}
