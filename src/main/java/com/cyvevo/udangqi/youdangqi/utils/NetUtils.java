/*
 * Sends form posts through Apache HttpClient. post turns the map into a UTF-8 form, executes it on
 * a client from initHttpClient with 10 s connect and read timeouts, and returns the reply text or
 * null.
 */
package com.cyvevo.udangqi.youdangqi.utils;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * HTTP helpers. The system property "udangqi.server" (e.g. http://127.0.0.1:8080), when set,
 * sends every request to that server, keeping the URL's path and query.
 */
public class NetUtils {

	/**
	 * Posts params as a UTF-8 form; returns the body of a 200 reply, otherwise null.
	 */
	public static String post(String url, Map<String, String> params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// params must not be null: this loop runs before the try, so a null map throws instead of
		// returning null.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			// Any failure, such as a timeout or an unreachable host, is printed and ends in null,
			// just like a non-200 reply, so callers cannot tell the two apart.
			HttpResponse response = initHttpClient(httpParams).execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static HttpClient initHttpClient(HttpParams params) {
		DefaultHttpClient client = new DefaultHttpClient(params);
		// The property is read each time a client is made, so setting it later affects the next
		// request.
		String server = System.getProperty("udangqi.server");
		if (server != null) {
			final HttpHost host = HttpHost.create(server);
			client.setRoutePlanner(new HttpRoutePlanner() {
				@Override
				public HttpRoute determineRoute(HttpHost target, HttpRequest request, HttpContext context) {
					// Builds a direct route to the fixed host whatever the target; the request
					// itself still carries the original path and query.
					return new HttpRoute(host);
				}
			});
		}
		return client;
	}
}
