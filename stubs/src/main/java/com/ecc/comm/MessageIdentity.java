/*
 * Stand-in for the connector framework's message identity type, written from this project's
 * callers, which use it only as a type.
 */
package com.ecc.comm;

public interface MessageIdentity {
}
