/*
 * Base for PasswordLogger implementations, holding the password field spec that each subclass's
 * mask parses in its own format.
 */
package com.cydalio.ibs.comm.log.password;

public abstract class AbstractPasswordLogger implements PasswordLogger {
    /**
     * 口令字段名
     */
    private String passwordField;

    public String getPasswordField() {
        return passwordField;
    }

    public void setPasswordField(String passwordField) {
        this.passwordField = passwordField;
    }
}
