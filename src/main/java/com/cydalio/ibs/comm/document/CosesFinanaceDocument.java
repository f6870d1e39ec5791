package com.cydalio.ibs.comm.document;

/**
 * Coses金融交易报文接口
 */
public interface CosesFinanaceDocument {

}
