/*
 * Stand-in for the connector framework's HTTP service, written from this project's callers: one
 * URL, posted to with Apache httpclient through a pool of at most maxConnection connections.
 */
package com.ecc.comm.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class HttpCommService {

	private HttpResource httpResource;

	private String url;

	private String encoding = "UTF-8";

	private String contentType = "text/xml";

	private int maxConnection = 10;

	private CloseableHttpClient client;

	/**
	 * Posts the message and returns the reply body; an HTTP status of 300 or more is a failure.
	 * A timeout of 0 or less waits without limit.
	 */
	public String send(String msg, int timeout) throws IOException {
		HttpPost post = new HttpPost(url);
		int limit = Math.max(timeout, 0);
		post.setConfig(RequestConfig.custom().setConnectTimeout(limit).setSocketTimeout(limit).build());
		post.setEntity(new StringEntity(msg, ContentType.create(contentType, encoding)));
		HttpResponse response = getClient().execute(post);
		String reply = EntityUtils.toString(response.getEntity(), encoding);
		if (response.getStatusLine().getStatusCode() >= 300) {
			throw new IOException(url + " answered " + response.getStatusLine());
		}
		return reply;
	}

	private synchronized CloseableHttpClient getClient() {
		if (client == null) {
			client = HttpClients.custom().setMaxConnTotal(maxConnection).setMaxConnPerRoute(maxConnection).build();
		}
		return client;
	}

	public void setHttpResource(HttpResource httpResource) {
		this.httpResource = httpResource;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setMaxConnection(int maxConnection) {
		this.maxConnection = maxConnection;
	}
}
