/*
 * Keeps a disk cache of HTTP GET responses in an "http_cache" folder under the app cache
 * directory, indexed in memory by URL. Callers check isRequestCacheable and isResponseCacheable
 * first. createCache then streams the body to a data file and serializes a CacheItem to a matching
 * metadata file before adding it to the table. Lookups through hasCacheExpired or
 * getCacheIfNotExpired drop stale or orphaned entries and hand back a CachedConnection that
 * replays the stored body. The singleton's constructor rebuilds the table from metadata files
 * already on disk.
 */
package com.sap.sonyopentennis.remoteimage.http;

import android.annotation.SuppressLint;

import com.sap.sonyopentennis.remoteimage.AppContextProvider;
import com.sap.sonyopentennis.remoteimage.Log;
import com.sap.sonyopentennis.remoteimage.Utils;
import com.sap.sonyopentennis.remoteimage.http.Http.Connection;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Hashtable;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.RequestLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

public class CacheManager implements Closeable
{
	private static final int	BUFFER_SIZE				= 4096;

	// 30 days
	private static final int	MAX_STANDARD_CACHE_AGE	= 30 * 24 * 3600;

	private static final String	CACHE_SUBDIR			= "http_cache";
	private static final String	METADATA_EXT			= ".metadata";
	private static final String	DATA_EXT				= ".data";

	/**
	 * close() clears this, so the next getInstance() builds a new manager and rereads the disk.
	 */
	private static CacheManager	sInstance;

	private final File									mBaseDir;
	/**
	 * Maps each URL to its CacheItem; an entry is expected to have both its files in mBaseDir.
	 */
	private final Hashtable<String, CacheItem>	mCacheTable	= new Hashtable<String, CacheItem>();

	private CacheManager()
	{
		mBaseDir = new File(AppContextProvider.getContext().getCacheDir(), CACHE_SUBDIR);
		// The folder must exist before restore lists its files.
		createDirectory();
		restore();
	}

	public static synchronized CacheManager getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new CacheManager();
		}

		return sInstance;
	}

	private void createDirectory()
	{
		if (!mBaseDir.exists())
		{
			mBaseDir.mkdirs();
		}
	}

	/**
	 * Only plain http URIs without an Authorization header qualify, so https requests and
	 * authorized requests are never cached.
	 */
	public boolean isRequestCacheable(final HttpGet request)
	{
		boolean cacheable = false;
		RequestLine requestLine = request.getRequestLine();
		if (requestLine.getUri().startsWith("http://"))
		{
			if (!request.containsHeader("Authorization"))
			{
				cacheable = true;
			}
		}
		return cacheable;
	}

	public boolean isResponseCacheable(final HttpResponse response)
	{
		boolean cacheable = false;
		try
		{
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK && !containsPragmaNoCache(response) && !isExpired(response)
					&& !containsCacheControlNoCache(response))
			{
				cacheable = true;
			}
		}
		catch (Exception e)
		{
			cacheable = false;
		}
		return cacheable;
	}

	/**
	 * A missing Expires header gives 0 and counts as not expired. An unparseable one throws, which
	 * leaves expired true so the response is refused.
	 */
	private boolean isExpired(final HttpResponse response)
	{
		boolean expired = true;

		try
		{
			long expires = getDateFromHeader(response, "Expires");
			if (expires <= 0 || expires > (new Date()).getTime())
			{
				expired = false;
			}
		}
		catch (Exception e)
		{
		}

		return expired;
	}

	/**
	 * Returns epoch milliseconds from the first header with that name, or 0 when it is absent;
	 * DateParseException propagates to the caller.
	 */
	public long getDateFromHeader(final HttpResponse response, final String headerName) throws DateParseException
	{
		long date = 0;
		Header[] dateHeader = response.getHeaders(headerName);
		if (dateHeader != null && dateHeader.length > 0)
		{
			String dateValue = dateHeader[0].getValue();
			date = DateUtils.parseDate(dateValue).getTime();
		}
		return date;
	}

	@SuppressLint("DefaultLocale")
	private boolean containsPragmaNoCache(final HttpResponse response)
	{
		boolean result = true;

		try
		{
			Header[] pragmaHeader = response.getHeaders("pragma");
			if (pragmaHeader != null)
			{
				for (int i = 0; i < pragmaHeader.length; i++)
				{
					String pragma = pragmaHeader[i].getValue().toLowerCase();
					if (pragma.contains("no-cache"))
					{
						return result;
					}
				}
			}

			result = false;
		}
		catch (Exception e)
		{
			result = false;
		}

		return result;
	}

	private boolean containsCacheControlNoCache(final HttpResponse response)
	{
		boolean result = true;

		try
		{
			Header[] cacheControlHeader = response.getHeaders("cache-control");
			if (cacheControlHeader != null)
			{
				// Date is read once; when it is missing it is 0 and the staleness check below is
				// skipped.
				long date = getDateFromHeader(response, "Date");

				for (int i = 0; i < cacheControlHeader.length; i++)
				{
					String cacheControl = cacheControlHeader[i].getValue();
					if (cacheControl != null)
					{
						// Spaces are stripped so "max-age = 60" matches as "max-age=60".
						cacheControl = removeSpace(cacheControl.toLowerCase());

						if (cacheControl.indexOf("no-cache") >= 0 || cacheControl.indexOf("no-store") >= 0
								|| cacheControl.indexOf("private") >= 0)
						{
							return result;
						}

						if (cacheControl.indexOf("max-age=0") >= 0)
						{
							return result;
						}

						// Rejects an already stale response: with Date at 10:00:00 and max-age=60
						// (60000 ms), any time after 10:01:00 refuses it.
						long maxAge = parseMaxAge(cacheControl);
						if (maxAge > 0 && date > 0)
						{
							if ((new Date()).getTime() > date + maxAge)
							{
								return result;
							}
						}
					}
				}
			}

			result = false;
		}
		catch (Exception e)
		{
			result = false;
		}

		return result;
	}

	public Connection createCache(final String url, final HttpResponse response, final String encoding)
	{
		long expires = calculateCacheExpires(response);

		return createCache(url, response, encoding, expires);
	}

	/**
	 * Only after both files are written does the item go into the table. On IOException it returns
	 * null and deletes any partly written file, and the entity is consumed in every case.
	 */
	public Connection createCache(final String url, final HttpResponse response, final String encoding, final long expires)
	{
		HttpEntity entity = response.getEntity();
		InputStream is = null;
		boolean success = false;

		OutputStream dataOS = null;
		File dataFile = null;
		ObjectOutputStream metaDataOS = null;
		File metaDataFile = null;

		CacheItem cacheItem = null;

		try
		{
			is = new BufferedInputStream(entity.getContent());

			Header contentEncodingHeader = response.getEntity().getContentEncoding();

			String contentEncoding;

			if (contentEncodingHeader == null)
			{
				contentEncoding = null;
			}
			else
			{
				contentEncoding = contentEncodingHeader.getValue();
			}

			cacheItem = new CacheItem(url, expires, encoding, contentEncoding);

			dataFile = getFile(cacheItem, true);
			dataOS = new BufferedOutputStream(new FileOutputStream(dataFile));

			byte[] buffer = new byte[BUFFER_SIZE];
			int count;
			while ((count = is.read(buffer)) != -1)
			{
				dataOS.write(buffer, 0, count);
			}
			// The data stream is closed before metadata is written, so a failure while writing
			// metadata still leaves success false.
			dataOS.close();

			metaDataFile = getFile(cacheItem, false);
			metaDataOS = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(metaDataFile)));
			metaDataOS.writeObject(cacheItem);
			metaDataOS.close();
			// The table entry is added last so it never points at an incomplete file pair.
			mCacheTable.put(url, cacheItem);

			success = true;

			Log.debug(getClass(), "Cache entry created for: " + url + ", expires: " + new Date(expires));
		}
		catch (IOException e)
		{
			Log.error(getClass(), "creating cache file for: " + url, e);
		}
		finally
		{
			Utils.safeClose(is);
			if (entity != null)
			{
				try
				{
					entity.consumeContent();
				}
				catch (IOException e)
				{
				}
			}
			Utils.safeClose(dataOS);
			if (!success && dataFile != null)
			{
				dataFile.delete();
			}
			Utils.safeClose(metaDataOS);
			if (!success && metaDataFile != null)
			{
				metaDataFile.delete();
			}
		}

		return !success ? null : new CachedConnection(cacheItem);
	}

	/**
	 * Uses Expires, or Date plus max-age; when neither applies it uses Date (or now, when Date is
	 * missing) plus 30 days.
	 */
	private long calculateCacheExpires(final HttpResponse response)
	{
		long creationDate = 0;

		try
		{
			creationDate = getDateFromHeader(response, "Date");
		}
		catch (Exception e)
		{
		}

		if (creationDate == 0)
		{
			creationDate = (new Date()).getTime();
		}

		long expires = getResponseExpires(response);

		if (expires == 0)
		{
			expires = creationDate + ((long) MAX_STANDARD_CACHE_AGE) * 1000l;
		}

		return expires;
	}

	/**
	 * A positive Expires wins. Otherwise the first Cache-Control value with a positive max-age is
	 * added to Date. Returns 0 when nothing applies, including when Date is missing.
	 */
	private long getResponseExpires(final HttpResponse response)
	{
		try
		{
			long expires = getDateFromHeader(response, "expires");
			if (expires > 0)
			{
				return expires;
			}
		}
		catch (Exception e)
		{
		}

		long expires = 0;

		try
		{
			Header[] cacheControlHeader = response.getHeaders("cache-control");

			long date = getDateFromHeader(response, "Date");

			if (cacheControlHeader != null)
			{
				for (int i = 0; i < cacheControlHeader.length; i++)
				{
					String cacheControl = removeSpace(cacheControlHeader[i].getValue().toLowerCase());

					long maxAge = parseMaxAge(cacheControl);
					if (maxAge > 0 && date > 0)
					{
						expires = date + maxAge;
						break;
					}
				}
			}
		}
		catch (Exception e)
		{
		}

		return expires;
	}

	/**
	 * Returns max-age in milliseconds: "max-age=3600,public" reads the digits up to the comma and
	 * gives 3600000. A missing or non-numeric value gives 0.
	 */
	private long parseMaxAge(final String cacheControl)
	{
		long maxAgeValue = 0;

		if (cacheControl != null)
		{
			long maxAge = 0;
			if (cacheControl.indexOf("max-age=") >= 0)
			{
				int maxAgeStart = cacheControl.indexOf("max-age=") + 8;
				int maxAgeEnd = cacheControl.indexOf(',', maxAgeStart);
				if (maxAgeEnd < 0)
				{
					maxAgeEnd = cacheControl.length();
				}

				try
				{
					maxAge = Long.parseLong(cacheControl.substring(maxAgeStart, maxAgeEnd));
				}
				catch (NumberFormatException e)
				{
				}
			}

			maxAgeValue = 1000 * maxAge;
		}

		return maxAgeValue;
	}

	private static String removeSpace(final String s)
	{
		StringBuffer result = new StringBuffer();
		for (int i = 0, cnt = s.length(); i < cnt; i++)
		{
			char c = s.charAt(i);
			if (c != ' ')
			{
				result.append(c);
			}
		}

		return result.toString();
	}

	/**
	 * Needs both a table entry and an existing data file; expiry is not checked here.
	 */
	public boolean hasCache(final String url)
	{
		CacheItem ci = mCacheTable.get(url);
		if (ci == null)
			return false;
		return getFile(ci, true).exists();
	}

	/**
	 * Returns true when there is no entry. An entry whose time has passed or whose data file is
	 * gone is removed together with its files.
	 */
	public boolean hasCacheExpired(final String url)
	{
		boolean expired = true;
		CacheItem ci = mCacheTable.get(url);
		if (ci != null)
		{
			if (ci.hasExpired() || !getFile(ci, true).exists())
			{
				Log.debug(getClass(), "Expired cache item found for: " + url + ", expired: " + new Date(ci.getExpires()));
				clearCache(url);
			}
			else
			{
				expired = false;
			}
		}
		return expired;
	}

	/**
	 * Files are deleted only if a table entry existed for the URL.
	 */
	public void clearCache(final String url)
	{
		CacheItem ci = mCacheTable.remove(url);
		if (ci != null)
		{
			getFile(ci, true).delete();
			getFile(ci, false).delete();
		}
	}

	public Connection getCacheIfNotExpired(final String url)
	{
		Connection httpConnection = null;
		if (!hasCacheExpired(url))
		{
			httpConnection = getCache(url);
		}

		return httpConnection;
	}

	/**
	 * Ignores expiry; getCacheIfNotExpired adds that check.
	 */
	public Connection getCache(final String url)
	{
		CachedConnection httpConnection = null;

		CacheItem ci = mCacheTable.get(url);
		if (ci != null)
		{
			Log.debug(getClass(), "Cache used for: " + url + ", expires: " + new Date(ci.getExpires()));
			httpConnection = new CachedConnection(ci);
		}

		return httpConnection;
	}

	@Override
	public void close()
	{
		if (sInstance != null)
		{
			sInstance = null;
		}
	}

	/**
	 * Deletes every file in the cache folder, including files not listed in the table.
	 */
	public void clear()
	{
		mCacheTable.clear();
		for (File child : mBaseDir.listFiles())
		{
			child.delete();
		}
	}

	/**
	 * Recreates the folder if it was removed, so writes after clear() or outside deletion still
	 * have a target.
	 */
	public File getFile(final CacheItem cacheItem, final boolean isData)
	{
		createDirectory();
		return new File(mBaseDir, getFileName(cacheItem, isData));
	}

	/**
	 * The name depends only on the URL's hashCode, written as eight hex digits plus ".data" or
	 * ".metadata".
	 */
	private static String getFileName(final CacheItem cacheItem, final boolean isData)
	{
		StringBuffer fileName = new StringBuffer();
		appendAsHex(cacheItem.getUrl().hashCode(), fileName);

		if (isData)
		{
			fileName.append(DATA_EXT);
		}
		else
		{
			fileName.append(METADATA_EXT);
		}

		return fileName.toString();
	}

	/**
	 * Left-pads to eight digits: hashCode 255 gives "ff", written as "000000ff". Negative values
	 * already give eight digits.
	 */
	private static void appendAsHex(final int value, final StringBuffer ret)
	{
		String hex = Integer.toHexString(value);
		switch (hex.length())
		{
			case 1:
				ret.append("0000000");
			break;
			case 2:
				ret.append("000000");
			break;
			case 3:
				ret.append("00000");
			break;
			case 4:
				ret.append("0000");
			break;
			case 5:
				ret.append("000");
			break;
			case 6:
				ret.append("00");
			break;
			case 7:
				ret.append("0");
			break;
		}
		ret.append(hex);
	}

	/**
	 * Each .metadata file is deserialized. Entries with a data file are loaded, and expired ones
	 * are then removed with both files. Metadata without a data file is deleted. Unreadable files
	 * are logged and left in place.
	 */
	private void restore()
	{
		Log.debug(getClass(), "restoring cache");

		int numCleared = 0;

		for (File child : mBaseDir.listFiles())
		{
			if (child.getName().endsWith(METADATA_EXT))
			{
				ObjectInputStream ois = null;

				try
				{
					ois = new ObjectInputStream(new FileInputStream(child));

					CacheItem cacheItem = (CacheItem) ois.readObject();
					if (getFile(cacheItem, true).exists())
					{
						mCacheTable.put(cacheItem.getUrl(), cacheItem);

						if (cacheItem.hasExpired())
						{
							clearCache(cacheItem.getUrl());
							++numCleared;
						}
					}
					else
					{
						// The item is not in the table yet, so clearCache does nothing here and
						// the metadata file is deleted directly.
						clearCache(cacheItem.getUrl());
						child.delete();
					}
				}
				catch (Exception e)
				{
					Log.error(getClass(), "restoring cache for file: " + child.getName(), e);
				}
				finally
				{
					Utils.safeClose(ois);
				}
			}
		}

		Log.debug(getClass(), "done restoring cache - num entries: " + mCacheTable.size() + ", num cleared: " + numCleared);
	}

	/**
	 * Replays a cached body as a Connection that always reports 200 "OK"; each stream request
	 * opens the data file anew.
	 */
	private static class CachedConnection extends Connection
	{
		private final CacheItem	mCacheItem;

		public CachedConnection(final CacheItem cacheItem)
		{
			mCacheItem = cacheItem;
		}

		@Override
		public int getResponseCode() throws IOException
		{
			return HttpStatus.SC_OK;
		}

		@Override
		public String getResponseMessage() throws IOException
		{
			return "OK";
		}

		@Override
		protected InputStream doGetInputStream() throws IOException
		{
			return mCacheItem.getInputStream();
		}

		@Override
		public String getEncoding()
		{
			return mCacheItem.getEncoding();
		}
	}
}
