/*
 * Runs the inherited testCGWTran check with transaction code GDB501.
 */
package com.cydalio.ibs.comm.unittest;

public class YHTTestCase extends AbstractGFConnectorTestCase {

	public void testYHT() throws Exception {
		testCGWTran("GDB501");
	}

}
