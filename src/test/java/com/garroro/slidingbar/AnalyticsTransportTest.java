/*
 * Checks GarroroAnalyticsTransport against a local HTTP server. A GET must return the response
 * body and send the given User-Agent. A port with nothing listening must give "fail". The get
 * helper passes the same url and agent pair to the constructor and to execute, then blocks for the
 * first result.
 */
package com.garroro.slidingbar;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTransportTest {

	private static String get(String url, String userAgent) throws Exception {
		String[] request = new String[] { url, userAgent };
		return new GarroroAnalyticsTransport(request).execute(new String[][] { request }).get()[0];
	}

	@Test
	public void getReturnsTheBodyAndSendsTheUserAgent() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/track", exchange -> {
			byte[] body = ("agent=" + exchange.getRequestHeaders().getFirst("User-Agent"))
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/track?utme=5(a*b)";
			// The server echoes the User-Agent it received, and the returned text ends with the
			// platform line separator after the one body line.
			assertEquals("agent=TestAgent/1.0" + System.lineSeparator(), get(url, "TestAgent/1.0"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void closedPortGivesFail() throws Exception {
		// Binding to port 0 picks a free port; closing the socket at once leaves a port on which
		// any connection is refused.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int port = socket.getLocalPort();
		socket.close();
		assertEquals("fail", get("http://127.0.0.1:" + port + "/track", "TestAgent/1.0"));
	}
}
