/*
 * Each post or uploadPhoto starts its own thread, builds an HTTP entity and hands it to send,
 * which runs the request on one client shared by every instance. The Message is queued to the
 * handler's looper, so the result arrives on that thread rather than on the worker. An IOException
 * from building or sending ends in fail instead.
 */
package com.priterio.pyxis.http;

import android.os.Handler;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

/**
 * Sends one POST off the calling thread and answers the handler with one Message: what=2 with the
 * reply body (String), or what=1 with an error text (String); a 504 reply gives "HTTP_ERROR_504".
 */
public class HttpConnection {

	private static final int MSG_ERROR = 1;
	private static final int MSG_SUCCESS = 2;

	private static HttpClient client;

	private final Handler handler;

	public HttpConnection(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Posts body, already in "k=v&k=v" form, as application/x-www-form-urlencoded.
	 */
	public void post(final String url, final String body) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					StringEntity entity = new StringEntity(body, "UTF-8");
					entity.setContentType("application/x-www-form-urlencoded");
					send(url, entity);
				} catch (IOException e) {
					fail(e);
				}
			}
		}).start();
	}

	/**
	 * Posts params ("k=v&k=v", URL-encoded) and the photo file as multipart/form-data; the file
	 * goes in the part "photo".
	 */
	public void uploadPhoto(final String url, final String params, final String photoFilePath) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String boundary = "----PyxisBoundary" + System.currentTimeMillis();
					// The whole multipart body is built in memory before it is sent, so the
					// photo's full size is held in one byte array.
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					for (String pair : params.split("&")) {
						int eq = pair.indexOf('=');
						// Pairs without '=' or with an empty name (eq 0) are left out, and only
						// the value is URL-decoded: "name=a%20b&x" gives one part "name" with the
						// value "a b".
						if (eq > 0) {
							out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
									+ pair.substring(0, eq) + "\"\r\n\r\n"
									+ URLDecoder.decode(pair.substring(eq + 1), "UTF-8") + "\r\n").getBytes("UTF-8"));
						}
					}
					File photo = new File(photoFilePath);
					// The photo part is always labelled image/jpeg and named after the file,
					// whatever the file holds.
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"photo\"; filename=\""
							+ photo.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
					InputStream in = new FileInputStream(photo);
					try {
						byte[] buffer = new byte[8192];
						int n;
						while ((n = in.read(buffer)) > 0) {
							out.write(buffer, 0, n);
						}
					} finally {
						in.close();
					}
					// The boundary followed by "--" marks the last part.
					out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
					ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray());
					entity.setContentType("multipart/form-data; boundary=" + boundary);
					send(url, entity);
				} catch (IOException e) {
					fail(e);
				}
			}
		}).start();
	}

	private void send(String url, HttpEntity entity) throws IOException {
		HttpPost request = new HttpPost(url);
		request.setEntity(entity);
		HttpResponse response = client().execute(request);
		int status = response.getStatusLine().getStatusCode();
		// The body is read even for a status other than 200, which lets the pooled connection be
		// used again; a missing entity counts as an empty reply.
		String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
		if (status == 200) {
			handler.obtainMessage(MSG_SUCCESS, body).sendToTarget();
		} else {
			// Any other status, such as 404, gives "HTTP_ERROR_404", and the reply body is not
			// passed on.
			handler.obtainMessage(MSG_ERROR, "HTTP_ERROR_" + status).sendToTarget();
		}
	}

	/**
	 * String.valueOf(e) gives the class name and message, so a message containing "a" and a\b is
	 * sent as 'a' and a/b.
	 */
	private void fail(Exception e) {
		// the callers put this text into JSON between quotes
		handler.obtainMessage(MSG_ERROR, String.valueOf(e).replace('"', '\'').replace('\\', '/')).sendToTarget();
	}

	/**
	 * Built once, under the class lock: a 15 s connect timeout, a 30 s read timeout, and a
	 * thread-safe connection manager so that the worker threads of all instances can share it.
	 */
	private static synchronized HttpClient client() {
		if (client == null) {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 15000);
			HttpConnectionParams.setSoTimeout(params, 30000);
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
		}
		return client;
	}
}
