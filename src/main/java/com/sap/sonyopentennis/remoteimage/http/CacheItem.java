/*
 * Describes one cached HTTP response by its URL, expiry time in epoch milliseconds, charset and
 * Content-Encoding. CacheManager serializes it into a metadata file and keeps the body bytes in a
 * separate data file.
 */
package com.sap.sonyopentennis.remoteimage.http;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.zip.GZIPInputStream;

public class CacheItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String	url;
	private long	expires;
	private String	encoding;
	private String	contentEncoding;

	public CacheItem(final String url, final long expires, final String encoding, final String contentEncoding)
	{
		this.url = url;
		this.expires = expires;
		this.encoding = encoding;
		this.contentEncoding = contentEncoding;
	}

	public String getUrl()
	{
		return url;
	}

	public long getExpires()
	{
		return expires;
	}

	/**
	 * True once the current time reaches expires, so an expiry equal to now already counts as
	 * expired.
	 */
	public boolean hasExpired()
	{
		return expires <= (new Date()).getTime();
	}

	/**
	 * Opens the data file that the CacheManager singleton names for this URL. A gzip body is
	 * decompressed as it is read, and the file stream is closed if the gzip header cannot be read.
	 */
	public InputStream getInputStream() throws IOException
	{
		InputStream is = new FileInputStream(CacheManager.getInstance().getFile(this, true));
		if (contentEncoding != null && contentEncoding.contains("gzip"))
		{
			try
			{
				is = new GZIPInputStream(is);
			}
			catch (IOException e)
			{
				is.close();
				throw e;
			}
		}
		return new BufferedInputStream(is);
	}

	public String getEncoding()
	{
		return encoding;
	}

	public String getContentEncoding()
	{
		return contentEncoding;
	}
}
