/*
 * Registers each CommClient bean of the Spring context with the EMP JMX manager. Spring calls
 * setApplicationContext through ApplicationContextAware. exportAll reads both the context and
 * factoryId, so it must run after the context is injected and the factory id is set.
 */
package com.cydalio.ibs.comm.jmx;

import com.ecc.comm.CommClient;
import com.ecc.emp.jmx.support.EMPJMXManager;
import com.ecc.emp.jmx.support.EMPMBeanInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class MBeanExporter implements ApplicationContextAware {
    private String factoryId = null;
    private List<MBeanDefine> mbeanDefines;
    private ApplicationContext applicationContext;

    public void exportAll() {
        EMPJMXManager manager = EMPJMXManager.getInstance();

        // When the manager is null, nothing is registered and no error is raised.
        if (manager != null) {
            Map beans = this.applicationContext.getBeansOfType(CommClient.class);
            Iterator it = beans.keySet().iterator();
            while (it.hasNext()) {
                // The bean name serves as id, name, display name and description, and the type is
                // always "comm"; a bean "clientA" is registered with id "clientA".
                String key = (String) it.next();
                CommClient commClient = (CommClient) beans.get(key);
                EMPMBeanInfo info = new EMPMBeanInfo();
                info.setId(key);
                info.setName(key);
                info.setType("comm");
                info.setDisplayName(key);
                info.setDescription(key);
                // factoryId is passed as stored, so it is null if setFactoryId was never called.
                manager.doRegistMBean(this.factoryId, commClient, info);
            }
        }
    }

    public String getFactoryId() {
        return factoryId;
    }

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    public List<MBeanDefine> getMbeanDefines() {
        return mbeanDefines;
    }

    public void setMbeanDefines(List<MBeanDefine> mbeanDefines) {
        this.mbeanDefines = mbeanDefines;
    }

    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

}
