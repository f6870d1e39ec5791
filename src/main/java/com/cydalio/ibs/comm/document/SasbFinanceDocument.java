/*
 * Adds no members of its own; it is a SasbDocument that also implements CosesFinanaceDocument.
 */
package com.cydalio.ibs.comm.document;

public class  SasbFinanceDocument extends SasbDocument implements CosesFinanaceDocument{

}
