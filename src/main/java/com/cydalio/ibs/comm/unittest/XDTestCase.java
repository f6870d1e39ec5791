/*
 * Declares a test method whose body is empty, so it checks nothing.
 */
package com.cydalio.ibs.comm.unittest;

public class XDTestCase extends AbstractGFConnectorTestCase {

	public void testCounterGatewayTran() throws Exception {
	}
}
