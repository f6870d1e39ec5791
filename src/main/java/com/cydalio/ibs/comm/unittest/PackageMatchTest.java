/*
 * Starts ten PackageMatchTestThread instances that share one UFT connector, each with its own
 * Context filled from the messageYQX bean. The test then loops without end, so it never returns
 * and the threads keep running.
 */
package com.cydalio.ibs.comm.unittest;

import com.ecc.comm.CommClient;
import com.ecc.emp.core.Context;
import com.ecc.emp.data.KeyedCollection;

import java.util.Map;

public class PackageMatchTest extends AbstractGFConnectorTestCase {

    public void testPackageMatch() throws Exception {

        boolean started = false;

        // 线程只启动一次，之后一直循环使测试不结束
        while (true) {
            if (!started) {
                CommClient connector = getConnector("UFT");

                for (int i = 0; i < 10; i++) {
                    // Each thread gets a fresh Context and KeyedCollection, so the threads share
                    // only the connector.
                    Context ctx = new Context();
                    KeyedCollection data = new KeyedCollection();

                    data
                            .putAll((Map) applicationContext
                                    .getBean("messageYQX"));

                    ctx.setDataElement(data);

                    Thread t = new PackageMatchTestThread(connector, ctx);

                    t.start();
                }

                started = true;
            }
        }
    }

}
