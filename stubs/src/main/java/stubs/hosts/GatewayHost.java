/*
 * Stand-in for the counter gateway and the search server (not the real systems), written from this
 * project's HTTP clients (HttpCommClient, HttpCoCommClient, SearchCommClient):
 * - POST /gateway: an XML request (a SOAP envelope with the gateway head and gateway:field items,
 *   or the CO <ebank> document) is answered with the same document, so the head (gwErrorCode,
 *   gwErrorMessage included) and every field come back for the client to unformat and check; a
 *   body that is not XML gets HTTP 500.
 * - POST /search: a form post is answered with a text reply listing the posted fields, one
 *   "name=value" a line.
 */
package stubs.hosts;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.concurrent.Executors;

import org.apache.commons.io.IOUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.dom4j.DocumentHelper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class GatewayHost {

	public static final int PORT = 7080;

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private HttpServer server;

	/**
	 * Listens on the port (0 takes a free one) and returns the port it listens on.
	 */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/gateway", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String request = IOUtils.toString(exchange.getRequestBody(), UTF8);
				try {
					reply(exchange, 200, "text/xml", DocumentHelper.parseText(request).asXML());
				} catch (Exception e) {
					reply(exchange, 500, "text/plain", "not an XML request: " + e.getMessage());
				}
			}
		});
		server.createContext("/search", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				StringBuffer text = new StringBuffer();
				String form = IOUtils.toString(exchange.getRequestBody(), UTF8);
				for (Iterator it = URLEncodedUtils.parse(form, UTF8).iterator(); it.hasNext();) {
					NameValuePair pair = (NameValuePair) it.next();
					text.append(pair.getName()).append('=').append(pair.getValue()).append('\n');
				}
				reply(exchange, 200, "text/plain", text.toString());
			}
		});
		server.start();
		return server.getAddress().getPort();
	}

	private static void reply(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] body = text.getBytes(UTF8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public void stop() {
		server.stop(0);
	}
}
