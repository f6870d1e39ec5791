/*
 * Declares an empty interface with no methods, so implementing it adds no behaviour.
 */
package com.cydalio.ibs.comm.document;

public interface PBTwoSideFinanceDocument{

}
