package com.cydalio.ibs.comm.unittest;

import cn.com.agree.eai.file.natp.NatpFileClient;

public class FileServerTestCase {
    static String ip = "10.2.36.28";
    static int port = 65500;

    /**
     * Run by hand through main against the host and port of the system properties fileserver.ip
     * and fileserver.port (default the fields above). init must come before run, and
     * destroy comes last.
     */
    public static void main(String[] args) throws Exception {
        String appCode = "IOBS";
        String filename = "E:\\temp\\aaa.txt";
        String desFilename = "/home/fsserver/fstmp/NIBS/IBS/1/FJDZ00/IOBS201102282011022810383860718125";
        // 初始化环境
        NatpFileClient client = new NatpFileClient(System.getProperty("fileserver.ip", ip), Integer.getInteger("fileserver.port", port));
        client.init(appCode, filename, desFilename, "下载");
        client.run();
        client.destroy();
    }
}
