/*
 * Sends IP0001 via testCGWTran, whose connector bean is named by the message's sysCode.
 */
package com.cydalio.ibs.comm.unittest;

/**
 * <p>
 * Title:统一互联网（IU）系统接入测试用例
 * </p>
 */
public class IUTestCase extends AbstractGFConnectorTestCase {

    public void testCounterGatewayTran() throws Exception {

        testCGWTran("IP0001");// 优惠券查询
    }
}
