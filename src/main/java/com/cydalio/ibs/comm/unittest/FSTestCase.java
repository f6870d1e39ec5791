/*
 * Sends FS0006 via testCGWTran, whose connector bean is named by the message's sysCode.
 */
package com.cydalio.ibs.comm.unittest;

/**
 * <p>
 * Title:FS系统接入测试用例
 * </p>
 */
public class FSTestCase extends AbstractGFConnectorTestCase {

    public void testCounterGatewayTran() throws Exception {

        testCGWTran("FS0006");// 发卡行交易查询
    }
}
