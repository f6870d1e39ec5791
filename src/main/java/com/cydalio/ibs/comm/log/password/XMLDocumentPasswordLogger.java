/*
 * Hides password values in an XML-style message string by replacing each configured field's text
 * with holdPlace, "******" unless set otherwise.
 */
package com.cydalio.ibs.comm.log.password;

import org.apache.commons.lang.StringUtils;

public class XMLDocumentPasswordLogger extends AbstractPasswordLogger {
    private String holdPlace = "******";

    @Override
    public Object mask(Object message) {
        String msg = new String((String) message);

        String[] fields = StringUtils.split(getPasswordField(), ",");

        for (int i = 0; i < fields.length; i++) {
            String field = fields[i];
            // For field "pwd", '<x:field name="pwd">123</x:field>' yields "123", the text up to
            // the next "</".
            String oldText = StringUtils.substringBetween(msg, ":field name=\""
                    + field + "\">", "</");
            // Every occurrence of that text anywhere in msg is replaced; if the field is absent,
            // oldText is null and msg stays the same.
            msg = StringUtils.replace(msg, oldText, holdPlace);
        }
        return msg;
    }

    public String getHoldPlace() {
        return holdPlace;
    }

    public void setHoldPlace(String holdPlace) {
        this.holdPlace = holdPlace;
    }
}
