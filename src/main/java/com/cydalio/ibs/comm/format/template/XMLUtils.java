package com.cydalio.ibs.comm.format.template;

public class XMLUtils {

    /**
     * Turns every char into a hex character reference, for example "A" becomes "&#x41;". The short
     * cast sign-extends chars from 0x8000 upward, so 0x8000 first gives "ffff8000" and the "ffff"
     * is then cut to leave "8000". Empty input returns "".
     */
    public static String GBToUnicode(String str) {
        char[] cArray = str.toCharArray();
        String result = "";
        short i = 0;
        String acvalue = "";
        for (int j = 0; j < str.length(); j++) {
            i = (short) cArray[j];
            acvalue = Integer.toHexString(new Integer(i + ""));
            if (acvalue.indexOf("ffff") != -1) {
                acvalue = acvalue.substring(0, acvalue.indexOf("ffff")) + acvalue.substring(acvalue.indexOf("ffff") + 4);
            }
            result += "&#x" + acvalue + ";";
        }
        return result;
    }

}
