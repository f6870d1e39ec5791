/*
 * Runs the inherited testCGWTran check with transaction code 919102.
 */
package com.cydalio.ibs.comm.unittest;

public class PayTestCase extends AbstractGFConnectorTestCase {

	public void testCounterGatewayTran() throws Exception {
		testCGWTran("919102");

	}

}
