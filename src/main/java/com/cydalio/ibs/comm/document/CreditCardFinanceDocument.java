/*
 * Finance credit-card document: headers get messageType 0200 and destination1 H992.
 */
package com.cydalio.ibs.comm.document;

public class CreditCardFinanceDocument extends CreditCardDocument implements CosesFinanaceDocument {

}
