/*
 * Hides password bytes in a fixed-length message for logging by overwriting configured ranges with
 * zero bytes. It works on a clone, so the caller's array keeps its content.
 */
package com.cydalio.ibs.comm.log.password;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

public class FixedLengthDocumentPasswordLogger extends AbstractPasswordLogger {
    private byte holdPlace = 0;

    @Override
    public Object mask(Object message) {
        byte[] bytes = ArrayUtils.clone((byte[]) message);

        String[] fields = StringUtils.split(getPasswordField(), ",");

        for (int i = 0; i < fields.length; i++) {
            String field = fields[i];
            // Each comma-separated field is a 1-based inclusive "start-end" range; "5-8" gives
            // startIndex 4 and endIndex 8, zeroing indices 4 to 7.
            int startIndex = (new Integer(StringUtils.substringBefore(field, "-")))
                    .intValue() - 1;
            int endIndex = (new Integer(StringUtils.substringAfter(field, "-")))
                    .intValue();
            for (int j = startIndex; j < endIndex; j++) {
                bytes[j] = holdPlace;
            }
        }
        return bytes;
    }

}
