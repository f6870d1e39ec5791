/*
 * Sends transaction 6001 through the CARDAPP connector via testCardApproveTran.
 */
package com.cydalio.ibs.comm.unittest;

/**
 * <p>
 * Title:CA系统接入测试用例
 * </p>
 */
public class CATestCase extends AbstractGFConnectorTestCase {

    public void testCreditCardTran() throws Exception {

        testCardApproveTran("6001");

    }
}
