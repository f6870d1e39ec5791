/*
 * Sends YJ3003 via testCGWTran; the message's sysCode picks the connector bean.
 */
package com.cydalio.ibs.comm.unittest;

/**
 * <p>
 * Title:基金（JJ）系统接入测试用例
 * </p>
 */
public class JJTestCase extends AbstractGFConnectorTestCase {

    public void testCounterGatewayTran() throws Exception {

        testCGWTran("YJ3003");
    }
}
