/*
 * Starts a loopback HTTP server that echoes each request's method, raw query and body, then checks
 * what HttpHelper.request returns for GET with parameters, POST with parameters, GET without, and
 * a request sent once the server has stopped.
 */
package com.evlato.greetings_celebrations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obvara.HttpHelper;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

	@Test
	public void getAndPostSendTheParametersAndReturnTheBody() throws Exception {
		// Port 0 lets the system choose a free port, which is read back through getAddress.
		HttpServer echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		echo.createContext("/", exchange -> {
			// Replies "method query body". For a GET the body is empty, hence the trailing space;
			// for a POST the parameters sit in the body and the query is null. Spaces in values
			// are form-encoded as '+'.
			byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery()
					+ " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		echo.start();
		try {
			String url = "http://127.0.0.1:" + echo.getAddress().getPort() + "/api";
			List<NameValuePair> params = Arrays.<NameValuePair>asList(
					new BasicNameValuePair("name", "Anna B"));
			HttpHelper http = new HttpHelper();
			assertEquals("GET name=Anna+B ", http.request(url, HttpHelper.METHOD_GET, params));
			assertEquals("POST null name=Anna+B", http.request(url, HttpHelper.METHOD_POST, params));
			assertEquals("GET null ", http.request(url, HttpHelper.METHOD_GET));
		} finally {
			// Stops at once, so the request below finds no server listening on that port.
			echo.stop(0);
		}
		// A failed request answers null, not the last response.
		assertNull(new HttpHelper().request("http://127.0.0.1:"
				+ echo.getAddress().getPort() + "/api", HttpHelper.METHOD_GET));
	}
}
