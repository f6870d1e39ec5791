/*
 * Sends GDB000 via testCGWTran; the message's sysCode picks the connector bean.
 */
package com.cydalio.ibs.comm.unittest;

/**
 * <p>
 * Title:渠道端决策（JF）系统接入测试用例
 * </p>
 */
public class JFTestCase extends AbstractGFConnectorTestCase {

    public void testCounterGatewayTran() throws Exception {

        testCGWTran("GDB000");
    }
}
