/*
 * Runs the inherited testSearch routine as its only test method.
 */
package com.cydalio.ibs.comm.unittest;

public class SearchTestCase extends AbstractGFConnectorTestCase {

	public void testCounterGatewayTran() throws Exception {
		testSearch();
	}

}
