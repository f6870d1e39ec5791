/*
 * Plain bean pairing an EMPMBeanInfo with a CommClient; it is the element type of MBeanExporter's
 * mbeanDefines list, set through its setters.
 */
package com.cydalio.ibs.comm.jmx;

import com.ecc.comm.CommClient;
import com.ecc.emp.jmx.support.EMPMBeanInfo;

public class MBeanDefine {

    private EMPMBeanInfo mbeanInfo;
    private CommClient commClient;

    public EMPMBeanInfo getMbeanInfo() {
        return mbeanInfo;
    }

    public void setMbeanInfo(EMPMBeanInfo mbeanInfo) {
        this.mbeanInfo = mbeanInfo;
    }

    public CommClient getCommClient() {
        return commClient;
    }

    public void setCommClient(CommClient commClient) {
        this.commClient = commClient;
    }
}
