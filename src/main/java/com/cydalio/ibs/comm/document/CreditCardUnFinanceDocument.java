/*
 * Non-finance credit-card document: headers get messageType 0100 and destination1 H993.
 */
package com.cydalio.ibs.comm.document;

public class CreditCardUnFinanceDocument extends CreditCardDocument implements CosesUnFinanaceDocument {

}
