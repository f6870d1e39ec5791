/*
 * Renders byte arrays as hex dumps of 16 bytes per row. The dump is either logged to the HOSTLOG
 * channel with a character column or returned as a string of hex rows.
 */
package com.cydalio.ibs.comm.connector.tcpip;

import com.ecc.emp.log.EMPLog;

public class HostLog {
    /***************************************************************************
     * 记录十六进制报文
     * 
     * @param arrbyte
     *            需要记录的字节数组
     **************************************************************************/
    public static void writeLog(byte[] arrbyte) {
        int count = arrbyte.length;
        StringBuffer s = new StringBuffer();
        // Each 70-character row holds 16 hex pairs in columns 0 to 47, three columns per byte, and
        // the bytes themselves as characters from column 50.
        char[] buf = new char[70];
        for (int i = 0; i < buf.length; i++)
            buf[i] = (char) 0x20;
        int rowIndex = 0;
        int lineIndex = 0;
        for (int i = 0; i < count; i++) {
            // A row is flushed when the index reaches the next multiple of 16, so i = 16 writes
            // row 0 and restarts at column 0.
            if (i / 16 > rowIndex) {
                rowIndex++;
                lineIndex = 0;
                s.append(new String(buf) + "\n");
                for (int j = 0; j < buf.length; j++)
                    buf[j] = (char) 0x20;
            }
            int value = arrbyte[i] & 0xff;
            String hex = Integer.toHexString(value).toUpperCase();
            if (hex.length() > 1) {
                buf[lineIndex * 3 + 0] = hex.charAt(0);
                buf[lineIndex * 3 + 1] = hex.charAt(1);
            } else {
                buf[lineIndex * 3 + 0] = '0';
                buf[lineIndex * 3 + 1] = hex.charAt(0);
            }
            // The byte is cast straight to a char, so control bytes land in the text column
            // unchanged.
            buf[50 + lineIndex] = (char) value;
            lineIndex++;
        }
        // The last row, full or partial, is written here. An empty array logs only a newline.
        if (lineIndex != 0) {
            s.append(new String(buf) + "\n");
        }
        EMPLog.log("HOSTLOG", EMPLog.INFO, 0, "\n" + s.toString());
    }

    /***************************************************************************
     * 把字节数组转换为十六进制报文字符串
     * 
     * @param arrbyte
     *            需要转换的字节数组
     **************************************************************************/
    public static String ByteToHexString(byte[] arrbyte, boolean NewLine) {
        int count = arrbyte.length;
        StringBuffer s = new StringBuffer();
        char[] buf = new char[16 * 3];
        for (int i = 0; i < buf.length; i++)
            buf[i] = (char) 0x20;
        int rowIndex = 0;
        int lineIndex = 0;
        for (int i = 0; i < count; i++) {
            if (i / 16 > rowIndex) {
                rowIndex++;
                lineIndex = 0;
                // NewLine chooses the separator that ends every row, including the last. {0x01,
                // 0xAB} gives '01 AB' padded with spaces to 48 characters, then the separator, and
                // an empty array gives an empty string.
                if (NewLine) {
                    s.append(new String(buf) + "\n");
                } else {
                    s.append(new String(buf) + " ");
                }
                for (int j = 0; j < buf.length; j++)
                    buf[j] = (char) 0x20;
            }
            int value = arrbyte[i] & 0xff;
            String hex = Integer.toHexString(value).toUpperCase();
            if (hex.length() > 1) {
                buf[lineIndex * 3 + 0] = hex.charAt(0);
                buf[lineIndex * 3 + 1] = hex.charAt(1);
            } else {
                buf[lineIndex * 3 + 0] = '0';
                buf[lineIndex * 3 + 1] = hex.charAt(0);
            }
            lineIndex++;
        }
        if (lineIndex != 0) {
            if (NewLine) {
                s.append(new String(buf) + "\n");
            } else {
                s.append(new String(buf) + " ");
            }
        }
        return s.toString();
    }

}
