/*
 * JUnit 3 base class that sends one configured transaction through a CommClient taken from a
 * Spring context. setUp configures logging from logging.xml next to this class. It then builds a
 * FileSystemXmlApplicationContext from the request setting files plus commClient.xml and
 * initializes the EBCDIC converter; tearDown closes that context. The test helpers only choose a
 * connector bean name and call testTran, which fills the request Context from the bean "message" +
 * trxCode.
 */
package com.cydalio.ibs.comm.unittest;

import com.ecc.comm.CommClient;
import com.ecc.emp.component.xml.FileResourceManager;
import com.ecc.emp.core.Context;
import com.ecc.emp.data.KeyedCollection;
import com.ecc.emp.log.Log4jDOMConfigurator;
import com.ecc.format.utils.EBCDIC2GBKConverter;
import com.cydalio.ibs.comm.document.Document;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public class AbstractGFConnectorTestCase extends TestCase {
    protected ApplicationContext applicationContext;

    private Log log = LogFactory.getLog(getClass());

    protected void testCosesFinanceTran(String trxCode) throws Exception {
        testTran(trxCode, "FT");
    }

    protected void testCosesUnFinanceTran(String trxCode) throws Exception {
        testTran(trxCode, "UFT");
    }

    /**
     * Unlike the other helpers, this type is replaced in getConnector by the message's sysCode
     * value.
     */
    protected void testCGWTran(String trxCode) throws Exception {
        testTran(trxCode, "TELLERGW");
    }

    protected void testSMSTran(String trxCode) throws Exception {
        testTran(trxCode, "SMS");
    }

    protected void testCardGatewayTran(String trxCode) throws Exception {
        testTran(trxCode, "CARDGW");
    }

    protected void testCardApproveTran(String trxCode) throws Exception {
        testTran(trxCode, "CARDAPP");
    }

    protected void testSearch() throws Exception {
        // trxCode is null here, so the message bean looked up is "messagenull".
        testTran(null, "SEARCH");
    }

    protected void testTran(String trxCode, String connectorType)
            throws Exception {

        Document trx = (Document) ((Map) applicationContext
                .getBean("transactionMapping")).get(trxCode);
        Context ctx = new Context();
        KeyedCollection data = new KeyedCollection();
        data.put("trxCode", trxCode);
        data.putAll((Map) applicationContext.getBean("message" + trxCode));

        ctx.setDataElement(data);

        log.info("===== begin transaction : " + trxCode);

        CommClient connector = null;

        try {
            // sysCode comes from the message data and only matters for the "TELLERGW" type.
            connector = getConnector(connectorType, (String) ctx
                    .getDataValue("sysCode"));
            connector.sendAndWait(ctx, trxCode, 120000L);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }

        // ctx is logged after the call, so whatever sendAndWait left in it shows in the log.
        log.info("===== context data :" + ctx.getDataElement());

        log.info("===== end transaction :" + trxCode);
    }

    protected void setUp() throws Exception {

        try {

            Log4jDOMConfigurator.configure(FileResourceManager.getFileResource(
                    AbstractGFConnectorTestCase.class.getResource("logging.xml")
                            .getFile()).getInputStream());

        } catch (IOException ex) {

            // A logging setup failure is only printed; setUp goes on to build the context.
            ex.printStackTrace();
        }
        try {

            List<String> settingFiles = getSettingFiles();
            applicationContext = new FileSystemXmlApplicationContext(
                    settingFiles.toArray(new String[settingFiles
                            .size()]));
            EBCDIC2GBKConverter.initialize("GBK_CVT.TXT");
        } catch (Exception ex) {

            // The converter is initialized only if the context was built, and any failure here is
            // only printed, leaving applicationContext null until a later call uses it.
            ex.printStackTrace();
        }
    }

    protected void tearDown() throws Exception {
        ((FileSystemXmlApplicationContext) applicationContext).close();
    }

    private List<String> getSettingFiles() {
        // The path is resolved against the working directory; if it is not a directory, listFiles
        // returns null and the loop throws NullPointerException.
        File[] dirs = new File("../perbank/WebContent/WEB-INF/comm/request")
                .listFiles();
        List<String> settingFiles = new ArrayList<String>();
        for (int i = 0; i < dirs.length; i++) {
            File dir = dirs[i];
            // Entries whose names start with "." are skipped, and every other entry of a
            // subdirectory is added, directories included.
            if (dir.isDirectory() && !dir.getName().startsWith(".")) {
                String[] files = dir.list();
                for (int j = 0; j < files.length; j++) {
                    String file = files[j];
                    if (!file.startsWith(".")) {
                        settingFiles
                                .add("../perbank/WebContent/WEB-INF/comm/request/"
                                        + dir.getName() + "/" + file);
                    }
                }
            }
        }
        // commClient.xml is always the last setting file.
        settingFiles.add("../perbank/WebContent/WEB-INF/comm/commClient.xml");
        return settingFiles;
    }

    protected CommClient getConnector(String connectorType, String sysCode) {
        // For "TELLERGW" the bean is named by sysCode, so sysCode "XY" fetches bean "XY"; any
        // other type is itself the bean name.
        if (StringUtils.equals(connectorType, "TELLERGW")) {
            connectorType = sysCode;
        }
        return (CommClient) applicationContext.getBean(connectorType);
    }

    /**
     * Overload for types that don't need sysCode.
     */
    protected CommClient getConnector(String connectorType) {
        return getConnector(connectorType, null);
    }
}
