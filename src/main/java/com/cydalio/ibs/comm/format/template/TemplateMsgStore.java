/*
 * Caches template file texts read from disk, keyed first by template directory name and then by
 * "req" or "rep" joined to the file's base name. getInstance lazily builds one shared instance
 * with double-checked locking. loadTemplate must run before doGetTemplateContent can return
 * anything. It walks the Channel and then the Host subdirectory through init, initTemplateMap,
 * dirFileDataToMap and fileDataToMap, all writing into the one templateMap.
 */
package com.cydalio.ibs.comm.format.template;

import com.ecc.emp.log.EMPLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public class TemplateMsgStore {

    /**
     * volatile lets the double-checked construction in getInstance hand other threads a fully
     * built object.
     */
    private static volatile TemplateMsgStore templateMsgStore = null;

    /**
     * Outer map from template directory name to an inner map of prefix plus base name to file
     * text; it is created once in the constructor and never replaced.
     */
    private Map templateMap = null;

    private TemplateMsgStore() {
        this.templateMap = new HashMap();
    }

    public static TemplateMsgStore getInstance() {
        if (templateMsgStore == null) {
            synchronized (TemplateMsgStore.class) {
                // The second null check inside the lock keeps two threads that both saw null from
                // creating two instances.
                if (templateMsgStore == null) {
                    templateMsgStore = new TemplateMsgStore();
                }
            }
        }
        return templateMsgStore;
    }

    /**
     * Reads the Channel and Host subdirectories of templatePath. If the root is missing, this
     * only logs an error and leaves the cache unchanged.
     */
    public synchronized void loadTemplate(String templatePath) {
        File rootFile = new File(templatePath);
        if (!rootFile.exists()) {
            EMPLog.log("", EMPLog.ERROR, 0, "读取Template[" + templatePath + "]错误\ufffd");
            return;
        }
        // The map is not cleared first, so templates loaded earlier stay cached unless a directory
        // of the same name replaces them.
        init(templatePath);
    }

    /**
     * Picks the "req" or "rep" prefix, then does two lookups; for example ("A", "body", false)
     * returns the entry "repbody" of template "A". It returns null when either the template or the
     * key is missing.
     */
    public String doGetTemplateContent(String templateName, String templateFileName, boolean isReq) {

        String fileType = "req";
        if (!isReq) {
            fileType = "rep";
        }
        Map tempMap = (Map) templateMap.get(templateName);
        if (tempMap == null) {
            return null;
        }
        return (String) tempMap.get(fileType + templateFileName);
    }

    /**
     * 初始化模版信息
     * 
     * @param rootPath 模版目录
     */
    private void init(String rootPath) {
        String channelStr = "Channel";
        // Channel is read before Host, so a Host template directory with the same name as a
        // Channel one ends up in the map.
        String hostName = "Host";
        // 加载Channel目录
        initTemplateMap(rootPath + File.separator + channelStr);
        // 加载Host目录
        initTemplateMap(rootPath + File.separator + hostName);
    }

    /**
     * 初始化转换规则内容到Map
     * 
     * @param rootPath 转换规则根目录
     */
    private void initTemplateMap(String rootPath) {
        // A missing directory is only logged at debug level. Each child directory's name becomes a
        // template name, and a later put with the same name replaces the earlier one.
        File rootFile = new File(rootPath);
        if (!rootFile.exists()) {
            EMPLog.log("", EMPLog.DEBUG, 0, "file directory " + rootPath + " is not exist");
            return;
        }
        if (rootFile.isDirectory()) {
            File[] filesList = rootFile.listFiles();
            for (int i = 0; i < filesList.length; i++) {
                if (filesList[i].isDirectory()) {
                    templateMap.put(filesList[i].getName(), dirFileDataToMap(filesList[i]));
                }
            }
        }
    }

    /**
     * 将转换规则文件内容转到map
     * 
     * @param file 转换规则文件
     * @return 转换map对象
     */
    private Map dirFileDataToMap(File file) {

        Map tempMap = new HashMap();
        File[] filesList = file.listFiles();
        for (int i = 0; i < filesList.length; i++) {
            // Names are lowercased before comparing, so "Request" and "REQUEST" both load under
            // "req"; any other child is ignored.
            if ("request".equals(filesList[i].getName().toLowerCase())) {
                fileDataToMap(tempMap, filesList[i], "req");
            }
            if ("response".equals(filesList[i].getName().toLowerCase())) {
                fileDataToMap(tempMap, filesList[i], "rep");
            }
        }
        return tempMap;
    }

    private void fileDataToMap(Map tempMap, File file, String fileType) {
        File[] filesList = file.listFiles();
        for (int i = 0; i < filesList.length; i++) {
            // The suffix test is case-sensitive, so "body.XML" is skipped.
            if ((!filesList[i].isDirectory()) && (filesList[i].getName().endsWith(".xml")
                    || filesList[i].getName().endsWith(".properties"))) {
                // 文件大于1M，跳过不读取
                if (filesList[i].length() > 1048576) {
                    // 1048576 is 1024 * 1024 bytes; a file of exactly that length is still read.
                    continue;
                }
                String key = filesList[i].getName();
                // Only the last extension is cut, so "a.b.xml" gives key "a.b". subIndex > 0
                // leaves a name like ".xml", whose dot is at 0, unchanged.
                int subIndex = key.lastIndexOf(".");
                if (subIndex > 0) {
                    key = key.substring(0, subIndex);
                }
                try {
                    String fileData = this.readTxtFile(filesList[i]);
                    // "body.xml" and "body.properties" in one directory both map to "reqbody", and
                    // whichever listFiles returns later wins.
                    tempMap.put(fileType + key, fileData);
                } catch (IOException e) {
                    // A read failure skips only this file; the loop goes on with the rest.
                    EMPLog.log("", EMPLog.ERROR, 0, "", e);
                }
            }
        }
    }

    /**
     * @param file 要读取的文件
     * @return 文件内容
     * @throws IOException
     */
    public String readTxtFile(File file) throws IOException {
        FileInputStream fin = new FileInputStream(file);
        try {
            // The whole file is decoded as GBK, and the finally block closes the stream even when
            // decoding throws.
            return IOUtils.toString(fin, "GBK");
        } finally {
            IOUtils.closeQuietly(fin);
        }
    }

}
