/*
 * Hands out Apache HttpClient instances chosen by URL scheme: https URLs get a client with a 2000
 * ms connect timeout, 5000 ms read timeout, an 8192-byte socket buffer and stale checking off,
 * while any other scheme gets a default client.
 */
package com.sap.sonyopentennis.conn;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientUtils {
	
	private static final int READ_TIMEOUT = 5000;
	
	private static final int CONNECTION_TIMEOUT = 2000;

	/**
	 * Created on the first https request; each call still returns a new client.
	 */
	static HttpClientUtils client;
	 
	/**
	 * A URL that java.net.URL cannot parse throws MalformedURLException before any client is made.
	 */
	public static HttpClient getHttpClientInstance(String url) throws MalformedURLException {
		HttpClient httpclient;
		URL xurl = new URL(url);
		if("https".equals(xurl.getProtocol().toLowerCase())){
			if(client==null){
				client=new HttpClientUtils();
			}
			httpclient = client.getHttpClient();
		}else{
			httpclient = new DefaultHttpClient();
		}
		return httpclient;
	}

	private HttpClient getHttpClient() {
	    HttpParams params = new BasicHttpParams();
	    HttpConnectionParams.setStaleCheckingEnabled(params, false);
	    HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
	    HttpConnectionParams.setSoTimeout(params, READ_TIMEOUT);
	    HttpConnectionParams.setSocketBufferSize(params, 8192);
	    return new DefaultHttpClient(params);
	}
}
