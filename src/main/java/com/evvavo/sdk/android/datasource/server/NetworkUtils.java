/*
 * Posts JSON bodies to the ad server endpoints and returns each response body as a single string.
 * The endpoint methods differ only in the URL they take from NetworkConfig. Each one hands its
 * JSON to makeAPIPostRequest, which builds a new MyHTTPClient for the call, asks for gzip, unzips
 * the response when the server reports gzip, and shuts the client's connection manager down at the
 * end. Every failure is rethrown as ServerException. Callers reach one process-wide instance
 * through getInstance, and setInstance can replace it.
 */
package com.evvavo.sdk.android.datasource.server;

import com.evvavo.sdk.android.AdsLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class NetworkUtils {
	private static NetworkUtils instance;
	/**
	 * Creates the shared instance lazily; the second null check inside the lock stops two threads
	 * that both saw null from each creating an instance.
	 */
	public static NetworkUtils getInstance(){
		if (instance==null)
			synchronized (NetworkUtils.class) {
				if (instance==null)
					instance = new NetworkUtils();
			}
		return instance;
	}
	
	/**
	 * Replaces the shared instance, for example with a test double; getInstance returns it for as
	 * long as it is not null.
	 */
	public static void setInstance(NetworkUtils mockedInstance) {
		instance = mockedInstance;
	}
	
	public String getBanner(String bannerRequest) throws ServerException {
		return makeAPIPostRequest(NetworkConfig.getGetBanner(), bannerRequest);
	}
	
	public String impression(String impressionRequest) throws ServerException {
		return makeAPIPostRequest(NetworkConfig.getImpression(), impressionRequest);
	}
	
	public String click(String clickRequest) throws ServerException {
		return makeAPIPostRequest(NetworkConfig.getClick(), clickRequest);
	}
	
	public String externalReport(String externalReportRequest) throws ServerException{
		return makeAPIPostRequest(NetworkConfig.getExternalReport(), externalReportRequest);
	}
	public String videoReport(String videoReportRequest) throws ServerException{
		return makeAPIPostRequest(NetworkConfig.getVideoReport(), videoReportRequest);
	}
	
	
	private static final String ACCEPT_ENCODING = "Accept-Encoding";
	private static final String CONTENT_ENCODING = "Content-Encoding";
	private static final String GZIP = "gzip";
		
	/**
	 * requestMethod carries the JSON text that is sent as the request body.
	 */
	public String makeAPIPostRequest(String urlAPI, String requestMethod) throws ServerException {
		
		StringBuilder response;
	    InputStream streamResponse = null;
	    BufferedReader bufferedResponse = null;
	    AdsLogger.Log(String.format("Thread name: %s, REQUEST: url %s [%s]",  Thread.currentThread().getName(), urlAPI, requestMethod));
	    
	    HttpParams httpParameters = new BasicHttpParams();
	    // A new client is built for every call, and the finally block shuts it down, so
	    // connections are never reused between calls.
	    HttpClient httpclient = new MyHTTPClient(httpParameters);
	    
	    try {
	    	// Both timeouts are 15000 ms, so a failed connect or a stalled read ends after 15
	    	// seconds with an IOException, which becomes a ServerException.
	    	HttpConnectionParams.setSoTimeout(httpclient.getParams(), 15000);
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 15000);
			HttpConnectionParams.setStaleCheckingEnabled(httpParameters, false);
			
	    	HttpPost httpRequest = new HttpPost(urlAPI);
			StringEntity stringEntity = new StringEntity(requestMethod, HTTP.UTF_8);
			stringEntity.setContentType("application/json");
			httpRequest.addHeader(ACCEPT_ENCODING, GZIP);
			httpRequest.setEntity(stringEntity);
			
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			Header contentEncoding = httpResponse.getFirstHeader(CONTENT_ENCODING);
			// Only a Content-Encoding of gzip, in any letter case, is unzipped; any other value,
			// or no header at all, reads the entity as it arrives.
			if (contentEncoding != null && GZIP.equalsIgnoreCase(contentEncoding.getValue())) {
				streamResponse = new GZIPInputStream(httpResponse.getEntity().getContent());
			} else {
				streamResponse = httpResponse.getEntity().getContent();
			}
			// Decodes the bytes with the platform default charset.
			bufferedResponse = new BufferedReader(new InputStreamReader(streamResponse));
		    response = new StringBuilder();
		    String line;
		    // readLine drops line terminators, so a body made of the lines "{" and "}" comes back
		    // as "{}".
		    while ((line = bufferedResponse.readLine()) != null) { 
				response.append(line);
		    }
		    AdsLogger.Log(String.format("Thread name: %s, RESPONSE: %s",  Thread.currentThread().getName(), response));
		    return response.toString();		    
	    } catch (UnsupportedEncodingException e) {
	    	throw new ServerException(e.getMessage(), e);
	    } catch (ClientProtocolException e) {
	    	throw new ServerException(e.getMessage(), e);	    	
		} catch (UnknownHostException e) {
	    	throw new ServerException(String.format("Unknown host: %s", e.getMessage()));	    	
		} catch (IOException e) {
			throw new ServerException(e.getMessage(), e);	    			    
		} catch (Exception e) {
			throw new ServerException(e.getMessage(), e);	    			    
		} finally {
			if(streamResponse != null)
				try {
					streamResponse.close();
				} catch (IOException ignore) {}
			if(bufferedResponse != null)
				try {
					bufferedResponse.close();
				} catch (IOException ignore) {}
			httpclient.getConnectionManager().shutdown();
			
		}
	}

}
