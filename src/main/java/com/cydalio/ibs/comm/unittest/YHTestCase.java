/*
 * Declares a test method whose body is empty, so it checks nothing.
 */
package com.cydalio.ibs.comm.unittest;

public class YHTestCase extends AbstractGFConnectorTestCase {

	public void testYHT() throws Exception {
	}

}
