/*
 * Runs a blocking GET or POST with the Apache HTTP client and returns the response body as a
 * string, or null when the request throws. For GET the parameters go in the query string; for POST
 * they go in a form-encoded body.
 */
package com.obvara;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpHelper {
	public static final int METHOD_GET = 1;
	public static final int METHOD_POST = 2;
	/**
	 * Static and shared by every instance. Each request starts it at null, so a failed request
	 * returns null.
	 */
	static String lastResponse = null;

	public HttpHelper() {
	}

	public String request(String url, int method) {
		return request(url, method, null);
	}

	public String request(String url, int method, List<NameValuePair> parameters) {
		lastResponse = null;
		// A new client is created for each request and shut down after it.
		DefaultHttpClient hc = new DefaultHttpClient();
		try {
			HttpResponse response = null;
			if (method == METHOD_POST) {
				HttpPost postMethod = new HttpPost(url);
				if (parameters != null) {
					postMethod.setEntity(new UrlEncodedFormEntity(parameters));
				}
				response = hc.execute(postMethod);
			} else if (method == METHOD_GET) {
				// GET parameters are UTF-8 encoded and appended after a ? to url as given.
				String reqUrl = url;
				if (parameters != null) {
					reqUrl += "?" + URLEncodedUtils.format(parameters, "utf-8");
				}
				response = hc.execute(new HttpGet(reqUrl));
			}

			// The body is read here, before finally shuts the connection manager down.
			lastResponse = EntityUtils.toString(response.getEntity());
		} catch (UnsupportedEncodingException e) {
			// Each caught exception is only printed, which leaves lastResponse null for the
			// return.
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			hc.getConnectionManager().shutdown();
		}
		return lastResponse;
	}
}
