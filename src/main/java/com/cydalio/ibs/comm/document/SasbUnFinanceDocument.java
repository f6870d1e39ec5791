/*
 * Adds no members of its own; it is a SasbDocument that also implements CosesUnFinanaceDocument.
 */
package com.cydalio.ibs.comm.document;

public class SasbUnFinanceDocument extends SasbDocument implements CosesUnFinanaceDocument {

}
