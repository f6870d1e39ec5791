/*
 * Checks that AbstractGFConnectorTestCase.testTran with the connector name NOSUCH lets Spring's
 * NoSuchBeanDefinitionException escape to the caller, so the failure reaches the test runner;
 * tearDown runs either way.
 */
package com.cydalio.ibs.comm.unittest;

import static org.junit.Assert.fail;

import org.junit.Test;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;

public class AbstractGFConnectorTestCaseTest {

	@Test
	public void aSendThatCannotBeMadeFailsTheTest() throws Exception {
		AbstractGFConnectorTestCase test = new AbstractGFConnectorTestCase();
		test.setUp();
		try {
			test.testTran("INQ204", "NOSUCH");
			fail("the missing connector passed");
		} catch (NoSuchBeanDefinitionException e) {
		} finally {
			test.tearDown();
		}
	}
}
