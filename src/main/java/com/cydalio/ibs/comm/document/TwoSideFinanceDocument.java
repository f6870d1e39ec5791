/*
 * Marker interface with no members; SasbDocument gives implementing classes the "ebankSASB"
 * formats.
 */
package com.cydalio.ibs.comm.document;

public interface TwoSideFinanceDocument {
}
