/*
 * Loads the web application's commClient.xml into a Spring context, adds two connector beans of
 * its own, and refreshes it. It then checks that every CommClient bean is registered with the
 * platform MBean server as commClient:type=comm,name=<bean name>, that the MBean info reports the
 * bean's own class, and that no formatLoader name is registered.
 */
package com.cydalio.ibs.comm.jmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.management.ManagementFactory;
import java.util.Iterator;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.Test;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.FileSystemResource;

import com.cydalio.ibs.comm.connector.mock.MockTcpIpCommClient;
import com.cydalio.ibs.comm.connector.tcpip.GFTCPIPCommClient;
import com.ecc.comm.CommClient;

public class MBeanExporterTest {

	@Test
	public void commClientXmlRegistersEachConnectorBean() throws Exception {
		GenericApplicationContext ctx = new GenericApplicationContext();
		new XmlBeanDefinitionReader(ctx).loadBeanDefinitions(new FileSystemResource("stubs/perbank/WebContent/WEB-INF/comm/commClient.xml"));
		// These two are registered outside the XML, so the check shows that export also takes
		// beans added in code.
		ctx.registerBean("jmxTestTcp", GFTCPIPCommClient.class);
		ctx.registerBean("jmxTestMock", MockTcpIpCommClient.class);
		ctx.refresh();
		try {
			// The platform server is shared by the whole JVM; the context is closed in finally
			// even when an assertion fails.
			MBeanServer server = ManagementFactory.getPlatformMBeanServer();
			Map beans = ctx.getBeansOfType(CommClient.class);
			assertTrue(beans.containsKey("jmxTestTcp"));
			// One ObjectName per bean name, built the same way the export names them.
			for (Iterator it = beans.keySet().iterator(); it.hasNext();) {
				ObjectName name = new ObjectName("commClient:type=comm,name=" + it.next());
				assertTrue(name.toString(), server.isRegistered(name));
			}
			assertEquals(GFTCPIPCommClient.class.getName(),
					server.getMBeanInfo(new ObjectName("commClient:type=comm,name=jmxTestTcp")).getClassName());
			// The name formatLoader must stay unregistered.
			assertFalse(server.isRegistered(new ObjectName("commClient:type=comm,name=formatLoader")));
		} finally {
			ctx.close();
		}
	}
}
