/*
 * Base for an HTTP client with a lazily created HttpImpl singleton and convenience methods that
 * all funnel into createConnection with a URL, optional POST data and a CacheMode. Connection is
 * the abstract response handle; subclasses supply the status, charset and body stream. Static
 * helpers read and append the charset parameter of a Content-Type.
 */
package com.sap.sonyopentennis.remoteimage.http;

import com.sap.sonyopentennis.remoteimage.Utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.NameValuePair;

public abstract class Http implements Closeable
{
	public static final String POST_DATA_CHARSET = "utf-8";

	public static enum CacheMode
	{
		DEFAULT, FORCE_USE, FORCE_DONT_USE
	}

	/**
	 * Milliseconds: 86400000, one day.
	 */
	public static final long FORCE_CACHE_EXPIRY = 1000 * 24 * 60 * 60;

	private static Http sInstance = null;

	public static Http getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new HttpImpl();
		}
		return sInstance;
	}

	@Override
	public void close()
	{
		// The next getInstance() creates a fresh HttpImpl.
		sInstance = null;
	}

	public Connection get(final String url, final CacheMode cacheMode) throws Exception
	{
		return createConnection(url, null, cacheMode);
	}

	public Connection get(final String url) throws Exception
	{
		return get(url, CacheMode.DEFAULT);
	}

	public Connection createConnection(final String url, final List<? extends NameValuePair> postData) throws Exception
	{
		return createConnection(url, postData, CacheMode.DEFAULT);
	}

	public abstract Connection createConnection(final String url, final List<? extends NameValuePair> postData,
			final CacheMode cacheMode) throws Exception;

	/**
	 * @return the charset that has been added to the content type, such as "text/html; charset=utf-8".
	 */
	public static String getCharset(final String contentType)
	{
		String charset = null;
		if (contentType != null)
		{
			String charsetParm = "charset=";
			int startOfCharsetParameter = contentType.indexOf(charsetParm);
			if (startOfCharsetParameter > -1)
			{
				// The charset ends at the next ';' or at the end of the string, so "text/html;
				// charset=utf-8" gives "utf-8". No parameter or null input gives null.
				int endOfCharsetParameter = contentType.indexOf(';', startOfCharsetParameter);
				if (endOfCharsetParameter == -1)
				{
					endOfCharsetParameter = contentType.length();
				}

				charset = contentType.substring(startOfCharsetParameter + charsetParm.length(), endOfCharsetParameter);
			}
		}

		return charset;
	}

	/**
	 * @return the string with the charset added to it, such as "text/xml; charset=utf-8".
	 */
	public static String addCharset(final String contentType, final String charset)
	{
		return contentType + "; charset=" + charset;
	}

	public static abstract class Connection
	{
		protected InputStream mInputStream;

		public abstract int getResponseCode() throws IOException;

		public abstract String getResponseMessage() throws IOException;

		/**
		 * Closes the stream from any earlier call before opening a new one, so only the latest
		 * stream is tracked and close() releases it.
		 */
		public InputStream getInputStream() throws IOException
		{
			Utils.safeClose(mInputStream);
			mInputStream = null;
			mInputStream = doGetInputStream();
			return mInputStream;
		}

		protected abstract InputStream doGetInputStream() throws IOException;

		public abstract String getEncoding();

		/**
		 * Closes only the latest stream and leaves mInputStream set.
		 */
		public synchronized void close()
		{
			Utils.safeClose(mInputStream);
		}
	}
}
