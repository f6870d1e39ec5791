/*
 * Sends WY0001 via testCGWTran, whose connector bean is named by the message's sysCode.
 */
package com.cydalio.ibs.comm.unittest;

/**
 * <p>
 * Title:CMS系统接入测试用例
 * </p>
 */
public class CMSTestCase extends AbstractGFConnectorTestCase {

    public void testCounterGatewayTran() throws Exception {

        testCGWTran("WY0001");// 个人外汇交易信息查询
    }
}
