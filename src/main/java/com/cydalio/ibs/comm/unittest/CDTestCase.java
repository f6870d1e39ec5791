/*
 * Sends transaction 2900 through the UFT connector using the base class's setup.
 */
package com.cydalio.ibs.comm.unittest;

/**
 * <p>
 * Title:CD系统接入测试用例
 * </p>
 */
public class CDTestCase extends AbstractGFConnectorTestCase {

    public void testCreditCardTran() throws Exception {

        testCosesUnFinanceTran("2900");// 申请信用卡手机功能
    }
}
