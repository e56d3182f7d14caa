/*
 * Blocking HTTP helpers over Apache HttpClient: GET with a callback, GET returning the body as a
 * string, HEAD for the Last-Modified date, and a JSON POST. Each request method gets a fresh
 * client from HttpClientUtils, overrides or keeps its timeouts, runs one request on the calling
 * thread and shuts the client's connection manager down in finally. Request failures are caught
 * inside: callback variants report them by calling the handler with null, and the returning
 * variants yield null.
 */
package com.sap.sonyopentennis.conn;

import android.annotation.SuppressLint;

import com.sap.sonyopentennis.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

@SuppressLint("SimpleDateFormat")
public class NetworkConnection {
	
	/**
	 * Timeouts in milliseconds: 30000 is 30 seconds and 120000 is 2 minutes; the GET methods apply
	 * the chosen value to both connect and read timeouts.
	 */
	public static int TIMEOUT_SHORT = 30000;
	
	public static int TIMEOUT_LONG = 120000;

	/**
	 * Holds the handler of the latest callback request, set at the start of each call.
	 */
	private SEResponseHandler rsHandler;

    public void executeHttpGet(String path, SEResponseHandler rsh) {
    	executeHttpGet(path, rsh, TIMEOUT_SHORT);
    }

    /**
     * Replaces the client's preset timeouts, so even https clients wait up to millisecondsTimeout
     * for connecting and for each read.
     */
    public void executeHttpGet(String path, SEResponseHandler rsh, int millisecondsTimeout) {
        rsHandler = rsh;

		HttpClient httpClient = null;
		boolean handlerCalled = false;
		try {
			httpClient = HttpClientUtils.getHttpClientInstance(path);
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), millisecondsTimeout);
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), millisecondsTimeout);

			HttpGet request = null;

			request = new HttpGet(new URI(path));
			InputStream in = null;
			HttpResponse response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();
			
			in = entity.getContent();
			
			// Set before the handler runs so that an unchecked exception thrown from the handler
			// itself is not answered with a second, null callback.
			handlerCalled = true;
			// The handler must read the stream before returning, because the finally block then
			// shuts down the connection manager that backs it.
			rsHandler.readResponse(in);

  
		} catch (ConnectTimeoutException e1) {
			rsHandler.readResponse(null);
		
		} catch (UnknownHostException e1) {
			rsHandler.readResponse(null);

		} catch (SocketTimeoutException e) {
			rsHandler.readResponse(null);
		}
		catch (SocketException se) {
			se.printStackTrace();
			rsHandler.readResponse(null);
		}
		catch (ClientProtocolException e1) {
			rsHandler.readResponse(null);

		} catch (IOException e1) {
			e1.printStackTrace();
			rsHandler.readResponse(null);

		} catch (URISyntaxException e) {
			e.printStackTrace();
			rsHandler.readResponse(null);

		} catch(Exception ex) {
			ex.printStackTrace();
			if (!handlerCalled) {
				rsHandler.readResponse(null);
			}

		} finally {
			// Runs on every path, including after the handler has returned, releasing the client's
			// connections.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
    }
    
    /**
     * Same flow as executeHttpGet with TIMEOUT_SHORT, plus a referer header passed through as
     * given.
     */
    public void executeHttpGetWithReferer(String path, SEResponseHandler rsh, 
    		String referer) {
        rsHandler = rsh;

		HttpClient httpClient = null;
		boolean handlerCalled = false;
		try {
			httpClient = HttpClientUtils.getHttpClientInstance(path);
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), TIMEOUT_SHORT);
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), TIMEOUT_SHORT);

			HttpGet request = null;

			request = new HttpGet(new URI(path));
			request.addHeader("referer", referer);
			InputStream in = null;
			HttpResponse response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();
			
			in = entity.getContent();
			
			handlerCalled = true;
			rsHandler.readResponse(in);

  
		} catch (ConnectTimeoutException e1) {
			rsHandler.readResponse(null);

		} catch (UnknownHostException e1) {
			rsHandler.readResponse(null);

		} catch (SocketTimeoutException e) {
			rsHandler.readResponse(null);
		}
		catch (SocketException se) {
			se.printStackTrace();
			rsHandler.readResponse(null);

		}
		catch (ClientProtocolException e1) {
			rsHandler.readResponse(null);

		} catch (IOException e1) {
			e1.printStackTrace();
			rsHandler.readResponse(null);

		} catch (URISyntaxException e) {
			e.printStackTrace();
			rsHandler.readResponse(null);

		} catch(Exception ex) {
			ex.printStackTrace();
			if (!handlerCalled) {
				rsHandler.readResponse(null);
			}

		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
    }


    /**
     * Shorthand for the three-argument form with TIMEOUT_SHORT and no custom user agent.
     */
    public String executeHttpGet(String path) {
    	return executeHttpGet(path, TIMEOUT_SHORT, "");
    }

	public String executeHttpGet(String path, int msTimeout) {
		return executeHttpGet(path, msTimeout, "");
	}

   	/**
   	 * The body is read whatever the status code, so an error page also comes back as a string; any
   	 * exception leaves resultString null.
   	 */
   	public String executeHttpGet(String path, int msTimeout, String userAgent) {
   		String resultString = null;

		HttpClient httpClient = null;
		try {
			httpClient = HttpClientUtils.getHttpClientInstance(path);
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), msTimeout);
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), msTimeout);
			if (!userAgent.isEmpty()) {
				HttpProtocolParams.setUserAgent(httpClient.getParams(), userAgent);
			}

			HttpGet request = null;

			request = new HttpGet(new URI(path));
			InputStream in = null;
			HttpResponse response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();
			
			in = entity.getContent();
			
			resultString = Utils.convertinputStreamToString(in);

		} catch (ConnectTimeoutException e1) {

		} catch (UnknownHostException e1) {

		} catch (SocketTimeoutException e) {
		}
		catch (SocketException se) {
			se.printStackTrace();

		} catch (ClientProtocolException e1) {

		} catch (IOException e1) {
			e1.printStackTrace();

		} catch (URISyntaxException e) {
			e.printStackTrace();

		} catch(Exception ex) {
			ex.printStackTrace();
			
		} finally {
   			if (httpClient != null) {
   				httpClient.getConnectionManager().shutdown();
   			}
   		}
		
        return resultString;
	}

	public Date getLastModified(String url) {
		return getLastModified(url, "");
	}

	/**
	 * Sends a HEAD request, so no body is transferred, and parses the Last-Modified header. No
	 * timeout is set here, so an https client keeps its 2000 ms connect and 5000 ms read limits.
	 */
	public Date getLastModified(String url, String userAgent) {
		HttpClient httpClient = null;
		try {
			httpClient = HttpClientUtils.getHttpClientInstance(url);
			if (!userAgent.isEmpty()) {
				HttpProtocolParams.setUserAgent(httpClient.getParams(), userAgent);
			}

			HttpHead request = null;

			request = new HttpHead(new URI(url));
			HttpResponse response = httpClient.execute(request);
			Header lastModifiedHeader = response.getFirstHeader("Last-Modified");
			if (lastModifiedHeader == null) {
				return new Date(); // no header: fall back to the current date
			} else {
				// The English locale lets day and month names parse whatever the device's default
				// locale is; a value in another format throws ParseException, caught below, and
				// null is returned.
				SimpleDateFormat simpledateformat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
				Date lastModified = simpledateformat.parse(lastModifiedHeader.getValue());
				return lastModified;
			}

		} catch (ConnectTimeoutException e1) {

		} catch (UnknownHostException e1) {

		} catch (SocketTimeoutException e) {
		}
		catch (SocketException se) {
			se.printStackTrace();

		} catch (ClientProtocolException e1) {

		} catch (IOException e1) {
			e1.printStackTrace();

		} catch (URISyntaxException e) {
			e.printStackTrace();

		} catch(Exception ex) {
			ex.printStackTrace();

		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}

		return null;
	}

    /**
     * Posts the JSON as a UTF-8 body and returns the response text only for status 200; other
     * statuses or I/O errors return null. No timeouts are overridden here.
     */
    public String executeHttpPost(String bfURL, String jsonContent) {
    	String resultString = null;

    	HttpPost httpRequest = new HttpPost(bfURL);
    	HttpClient httpClient = null;
    	try {
			httpRequest.addHeader("Content-Type", "application/json");
			StringEntity se = new StringEntity(jsonContent, "UTF-8");
			httpRequest.setEntity(se);
			httpClient = HttpClientUtils.getHttpClientInstance(bfURL);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				resultString = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (UnsupportedEncodingException e) {
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} finally {
   			if (httpClient != null) {
   				httpClient.getConnectionManager().shutdown();
   			}
   		}
		return resultString;
	}

	/**
	 * Returns the entity's content stream, or null if the content was already consumed or reading
	 * it failed.
	 */
	public InputStream getResponseAsInputStream(HttpResponse response) {
		InputStream resultStream = null;

		try {
			HttpEntity entity = response.getEntity();
			resultStream = entity.getContent();

		} catch (IllegalStateException e) {
		} catch (IOException e) {
		}

		return resultStream;
	}

}
