package com.sap.sonyopentennis.remoteimage.http;

import android.content.Context;
import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;

import com.sap.sonyopentennis.remoteimage.AppContextProvider;
import com.sap.sonyopentennis.remoteimage.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Http implementation backed by one pooled Apache HttpClient. GET requests may be answered from or
 * stored in CacheManager; POST requests never touch the cache.
 */
public class HttpImpl extends Http {

	private final HttpClient mHttpClient;

	public HttpImpl() {
		// One client per HttpImpl, so every connection it creates shares the same connection pool
		// and SSL session cache.
		mHttpClient = new MyHttpClient(AppContextProvider.getContext());
	}

	@Override
	public Connection createConnection(String url, List<? extends NameValuePair> postData, CacheMode cacheMode) throws Exception {
		HttpRequestBase httpRequest = null;
		Connection connection = null;
		if (postData == null) {
			// GET
			CacheManager cacheMan = CacheManager.getInstance();
			// FORCE_DONT_USE skips the cache lookup. Any other mode returns a cached connection if
			// one has not expired.
			if (!cacheMode.equals(CacheMode.FORCE_DONT_USE)) {
				connection = cacheMan.getCacheIfNotExpired(url);
			}
			if (connection == null) {
				// Not in cache or cache not checked
				HttpGet get = new HttpGet(url);
				httpRequest = get;
				final ConnectionImpl localConnection = new ConnectionImpl(mHttpClient, httpRequest);
				connection = localConnection;
				if (cacheMan.isRequestCacheable(get)) {
					if (!cacheMode.equals(CacheMode.FORCE_DONT_USE)) {
						// Caching needs the response now, so a cacheable GET is executed here
						// rather than lazily; a failure to execute is thrown to the caller.
						HttpResponse httpResponse = localConnection.getResponse();
						if (httpResponse != null) {
							// FORCE_USE caches even if the response is not http-cacheable, but an
							// error status is never replayed as a cached 200.
							if (cacheMode.equals(CacheMode.FORCE_USE) && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
								// FORCE_USE keeps the response for a fixed 24 * 60 * 60 * 1000 =
								// 86,400,000 ms, whatever the server's cache headers say.
								long validForMs = 24 * 60 * 60 * 1000; // 1 day in ms
								long expires = System.currentTimeMillis() + validForMs;
								// The encoding argument is read from the live response before
								// createCache runs and its result replaces the connection.
								connection = cacheMan.createCache(url, httpResponse, connection.getEncoding(), expires);
							}
							else if (cacheMan.isResponseCacheable(httpResponse)) {
								connection = cacheMan.createCache(url, httpResponse, connection.getEncoding());
							}
						}
					}
				}
			}
		}
		else {
			// POST
			final HttpPost post = new HttpPost(url);
			final LoggableUrlEncodedFormEntity postDataFormEntity = new LoggableUrlEncodedFormEntity(postData, "utf-8");
			post.setEntity(postDataFormEntity);
			Log.debug(getClass(), "post Data: " + postDataFormEntity);
			httpRequest = post;
		}
		// Only POST reaches here with connection still null; every GET path has already assigned
		// one.
		if (connection == null) {
			connection = new ConnectionImpl(mHttpClient, httpRequest);
		}
		return connection;

	}

	/**
	 * Extension of UrlEncodedFormEntity so we can retrieve the request body
	 */
	private static final class LoggableUrlEncodedFormEntity extends UrlEncodedFormEntity {
		/**
		 * Encodes the pairs as a form-urlencoded body in the given charset and throws if that
		 * charset is unsupported.
		 */
		public LoggableUrlEncodedFormEntity(List<? extends NameValuePair> parameters, String encoding)
				throws UnsupportedEncodingException {
			super(parameters, encoding);
		}

		@Override
		public String toString() {
			try {
				// Decodes the already encoded body bytes with the same charset createConnection
				// passes in.
				return new String(this.content, "utf-8");
			}
			catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return super.toString();
		}
	}

	/**
	 * Enable connection pooling on Http and Https
	 */
	private static class MyHttpClient extends DefaultHttpClient {
		/**
		 * 60000 ms = 60 s, used as the connect timeout, the read timeout and the SSL socket
		 * timeout.
		 */
		private static final int SOCKET_OPERATION_TIMEOUT = 60000;
		private final Context mContext; // Used to create an SSLSessionCache

		public MyHttpClient(Context context) {
			mContext = context;
		}

		@Override
		protected HttpParams createHttpParams() {
			HttpParams params = super.createHttpParams();

			// Turn off stale checking
			HttpConnectionParams.setStaleCheckingEnabled(params, false);
			// Set timeouts
			HttpConnectionParams.setConnectionTimeout(params, SOCKET_OPERATION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, SOCKET_OPERATION_TIMEOUT);

			HttpConnectionParams.setSocketBufferSize(params, 8192);

			return params;
		}

		@Override
		protected ClientConnectionManager createClientConnectionManager() {
			SSLSessionCache sessionCache = null;
			// With no Context, a null session cache is handed to the SSL socket factory.
			if (mContext != null) {
				sessionCache = new SSLSessionCache(mContext);
			}
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", SSLCertificateSocketFactory.getHttpSocketFactory(SOCKET_OPERATION_TIMEOUT, sessionCache), 443));
			// A thread-safe manager lets several threads execute requests on the one shared
			// client.
			return new ThreadSafeClientConnManager(getParams(), registry);
		}
	}

	/**
	 * Connection backed by an Apache HttpClient request, executed lazily on first access.
	 */

	public static class ConnectionImpl extends Http.Connection {

		private HttpResponse mHttpResponse;
		private final HttpRequestBase mHttpRequest;
		private final HttpClient mHttpClient;

		public ConnectionImpl(HttpClient client, HttpRequestBase httpRequest) {
			mHttpRequest = httpRequest;
			// Every request asks for gzip; doGetInputStream unzips only when the response says so.
			mHttpRequest.addHeader("Accept-Encoding", "gzip");
			mHttpClient = client;
		}

		public HttpRequestBase getHttpRequest() {
			return mHttpRequest;
		}

		@Override
		public int getResponseCode() throws IOException {
			executeIfNecessary();
			// Execution failures are thrown, so a request that got no response reports the failure
			// here, not a status.
			return mHttpResponse == null ? 0 : mHttpResponse.getStatusLine().getStatusCode();
		}

		@Override
		public String getResponseMessage() throws IOException {
			executeIfNecessary();
			return mHttpResponse == null ? "" : mHttpResponse.getStatusLine().getReasonPhrase();
		}

		@Override
		protected InputStream doGetInputStream() throws IOException {
			executeIfNecessary();
			// Unlike getResponseCode, this requires that execution produced a response with an
			// entity.
			InputStream inputStream = mHttpResponse.getEntity().getContent();
			// Unzip if needed, then add buffering
			if (isGzipped()) {
				inputStream = new GZIPInputStream(inputStream);
			}
			return new BufferedInputStream(inputStream);
		}

		@Override
		public String getEncoding() {
			// Requires a response whose entity carries a Content-Type header.
			String contentType = mHttpResponse.getEntity().getContentType().getValue();
			return Http.getCharset(contentType);
		}

		public HttpResponse getResponse() throws IOException {
			executeIfNecessary();
			return mHttpResponse;
		}

		/**
		 * Executes only while no response is held. A failure is thrown to the caller and leaves it
		 * null, so a later call tries again.
		 */
		private void executeIfNecessary() throws IOException {
			if (mHttpResponse == null) {
				try {
					mHttpResponse = mHttpClient.execute(mHttpRequest);
				}
				catch (ClientProtocolException e) {
					Log.error(this.getClass(), "ClientProtocolException");
					throw e;
				}
				catch (IOException e) {
					Log.error(this.getClass(), "IO Exception");
					throw e;
				}
			}
		}

		/**
		 *
		 * @return true if http response is gzipped (i.e. check Content-Encoding
		 *         header for "gzip")
		 */
		private boolean isGzipped() {
			boolean result = false;
			Header contentEncoding = mHttpResponse.getEntity().getContentEncoding();
			if (contentEncoding != null) {
				String contentType = contentEncoding.getValue();
				// Substring match, so a value such as "x-gzip" also counts as gzipped.
				result = contentType != null && contentType.contains("gzip");
			}
			return result;
		}

		@Override
		public synchronized void close() {
			super.close();
			// The request is aborted even if no response was ever received. An IOException while
			// releasing the entity is ignored, so close never throws it.
			mHttpRequest.abort();
			// Release the response entity
			try {
				if (mHttpResponse != null) {
					mHttpResponse.getEntity().consumeContent();
				}
			}
			catch (IOException e) {
			}
		}
	}
}
