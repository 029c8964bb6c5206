/*
 * Extends the Apache HttpClient so that its connection manager serves plain http on port 80 and
 * https on port 443 through a thread-safe manager capped at one connection in total and per route.
 * DefaultHttpClient calls createClientConnectionManager when it first needs a manager. The
 * connection settings go into a static parameter set that every instance shares and that is
 * written only under a lock on that set.
 */
package com.evvavo.sdk.android.datasource.server;

import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class MyHTTPClient extends DefaultHttpClient {

	/**
	 * Shared by all instances and rewritten each time a manager is created, so it is only touched
	 * inside synchronized(params).
	 */
	final protected static HttpParams params = new BasicHttpParams(); 
	
	public MyHTTPClient(HttpParams hparms) {
		super(hparms);
	}
	
	@Override
    protected ClientConnectionManager createClientConnectionManager() {
        SchemeRegistry registry = new SchemeRegistry();
        // The registry picks the socket factory by URL scheme, so only http and https URLs can be
        // routed.
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // Register the SSL socket factory for port 443
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        synchronized (params) {
            // With one connection in total and per route, concurrent requests through one manager
            // queue behind each other.
            params.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 1);
            params.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE, new ConnPerRouteBean(1)); 
            // Turns off the Expect: 100-continue handshake, so POST bodies are sent without first
            // waiting for the server to answer.
            params.setParameter("http.protocol.expect-continue", false);
        
            HttpProtocolParams.setUserAgent(params, "android-client-v1.0");
            HttpParams clientParams = getParams();
            // Sets the user agent on the client's own parameters only when none is present, so a
            // user agent set by the caller is kept.
            if (clientParams != null && HttpProtocolParams.getUserAgent(clientParams) == null) {
                HttpProtocolParams.setUserAgent(clientParams, "android-client-v1.0");
            }
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
        
            // Built from the shared static params, not from the parameters passed to the
            // constructor.
            return new ThreadSafeClientConnManager(params, registry);
        }
    }
}
