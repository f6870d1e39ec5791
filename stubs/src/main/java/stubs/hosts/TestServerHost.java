/*
 * Stand-in for the test HTTP server at /TestServer (not the real one), written from this
 * project's caller Day7Tester: the request body is Base64 text; the reply is the text it decodes
 * to (the XML the tester sent), or 400 with the decoder's message when it is no Base64.
 */
package stubs.hosts;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Base64;

import org.apache.commons.io.IOUtils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class TestServerHost {

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/TestServer", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				int status = 200;
				byte[] reply;
				try {
					reply = Base64.getMimeDecoder().decode(IOUtils.toByteArray(exchange.getRequestBody()));
				} catch (IllegalArgumentException e) {
					status = 400;
					reply = e.getMessage().getBytes("UTF-8");
				}
				exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
				exchange.sendResponseHeaders(status, reply.length);
				exchange.getResponseBody().write(reply);
				exchange.close();
			}
		});
		server.start();
		return server;
	}
}
