/*
 * Sends RFP017 via testCGWTran, whose connector bean is named by the message's sysCode.
 */
package com.cydalio.ibs.comm.unittest;

/**
 * <p>
 * Title:综合理财系统（LC）接入测试用例
 * </p>
 */
public class LCTestCase extends AbstractGFConnectorTestCase {

    public void testCounterGatewayTran() throws Exception {

        testCGWTran("RFP017");// 代销查询
    }
}
