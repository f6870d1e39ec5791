/*
 * Manual HTTP check run through main rather than as a JUnit test. It builds a fixed XML message,
 * passes its bytes to Base64.encode, posts the resulting text to a local test server, and prints
 * the response body.
 */
package com.cydalio.ibs.comm.unittest;

import java.io.IOException;

import junit.framework.TestCase;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * <p>
 * Title: Day7测试类
 * </p>
 */

public class Day7Tester extends TestCase {

    public static void main(String[] args) throws ClientProtocolException,
            IOException {

        HttpClient httpClient = new DefaultHttpClient();

        String xmlString = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                + "<SoEv>" + "<Ct>" + "<Hd>"
                + "<sdId>003480202000255</sdId>" // 供应商号
                + "<sdSN>094618194287</sdSN>" // 流水号
                + "<ctTp>1</ctTp>" // 消息类型
                + "<sdDt>20110318</sdDt>" // 发送日期
                + "<sdTm>094618</sdTm>" // 发送时间
                + "<tdCd>GF101</tdCd>" + "<erCd></erCd>" + "<erMg></erMg>"
                + "</Hd>" + "<Bd>" + "<urNu>1013244</urNu>" + "</Bd>" + "</Ct>"
                + "<Amt></Amt>" + "</SoEv>";

        String END_POINT = "http://127.0.0.1:8099/TestServer";

        String newBase64 = Base64.encode(xmlString.getBytes());
        HttpPost method = new HttpPost(END_POINT);
        method.setEntity(new ByteArrayEntity(newBase64.getBytes()));

        HttpResponse response = httpClient.execute(method);

        HttpEntity entity = response.getEntity();
        // The whole response body is read into a String before the entity is released.
        String returnString = EntityUtils.toString(entity);
        System.out.println(returnString);

        if ( entity != null ) {
            // consumeContent finishes the entity so its connection can be released.
            entity.consumeContent();
        }

        // Shutting down the connection manager closes its connections, so the client can't be used
        // after this line.
        httpClient.getConnectionManager().shutdown();

    }

}
