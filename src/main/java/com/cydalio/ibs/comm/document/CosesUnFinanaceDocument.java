package com.cydalio.ibs.comm.document;

/**
 * Coses非金融交易报文接口
 */
public interface CosesUnFinanaceDocument {

}
