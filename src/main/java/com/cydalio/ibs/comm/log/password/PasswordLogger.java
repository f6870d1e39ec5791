/*
 * Defines mask, which returns a log-ready form of a message with passwords hidden.
 */
package com.cydalio.ibs.comm.log.password;

public interface PasswordLogger {
    public Object mask(Object message);
}
