package com.sap.sonyopentennis.remoteimage;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.sap.sonyopentennis.remoteimage.requests.BitmapRequest;
import com.sap.sonyopentennis.remoteimage.requests.ServerRequest;
import com.sap.sonyopentennis.remoteimage.requests.ServerRequestTask;

/**
 * An ImageView that downloads its image from a URL and keeps the loaded
 * bitmaps in a shared LRU cache.
 * 
 */
public class RemoteImageView extends ImageView
		implements
			ServerRequest.ServerRequestListener<Bitmap>,
			ServerRequestTask.ServerRequestTaskListener<Bitmap>
{

	private BitmapRequest mCurrentRequest;

	/**
	 * Shared by all instances and created by the first view built outside edit mode. flushCache
	 * needs it to exist.
	 */
	private static LruCache<String, Bitmap> sImageCache = null;
	private ServerRequestTask<Bitmap> mCurrentRequestTask;

	private String mCurrentUrl;

	private int mDefaultDrawableResId = -1;

	private boolean mRequestPausedWhileNotVisible = false;

	public RemoteImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		if (!isInEditMode())
		{
			init(attrs);
		}
	}

	public RemoteImageView(Context context)
	{
		this(context, null);
	}

	public RemoteImageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	private void init(AttributeSet attrs)
	{
		if (sImageCache == null)
		{
			ActivityManager activityManager = (ActivityManager) AppContextProvider.getContext().getSystemService(Context.ACTIVITY_SERVICE);
			int memClass = activityManager.getMemoryClass();
			// Use an eighth of the app's memory class for the cache
			int cacheSize = (1024 * 1024 * memClass / 8);

			Log.debug(this.getClass(), "LruCache Cache size: " + cacheSize);

			sImageCache = new RemoteImageLruCache(cacheSize);
		}

		mDefaultDrawableResId = -1;
		if (!isInEditMode() && attrs != null)
		{
			// The resource id of a "src" attribute becomes the default drawable shown while
			// loading or for invalid urls. -1 means none.
			int size = attrs.getAttributeCount();
			for (int i = 0; i < size; i++)
			{
				if (attrs.getAttributeName(i).equals("src"))
				{
					mDefaultDrawableResId = attrs.getAttributeResourceValue(i, -1);
				}
			}
		}
	}

	public void setImageUrl(String url)
	{
		// If null, empty or invalid then reset the default drawable
		// without a flash. The last url is dropped, so a late result for it
		// is not shown and it loads again when given back.
		if (url == null || url.isEmpty()
				|| !URLUtil.isValidUrl(url))
		{
			cancelBitmapRequest();
			mCurrentUrl = null;
			resetToDefault(true);
		}
		else
		{
			setImageUrl(url, true);
		}
	}

	/**
	 * Unlike setImageUrl(String), this skips the url validity check. Any exception is printed and
	 * swallowed.
	 */
	public void setImageUrl(String url, boolean resetToDefaultWhileLoading)
	{
		try
		{
			// mCurrentUrl is set as soon as a request starts, so a url still downloading also
			// counts as current. The listener then fires before that image has arrived.
			if (isCurrentUrl(url))
			{
				// Avoid re-loading the same url if the URL has not changed.
				Log.debug(RemoteImageView.class, "Same URL detected, not loading: " + url);

				if (imageLoadedEvent != null)
				{
					imageLoadedEvent.onImageLoaded();
				}
			}
			else
			{
				Bitmap cachedImage = sImageCache.get(url);
				if (cachedImage != null)
				{
					Log.debug(RemoteImageView.class, "Loading " + url + " from cache");
					// Stops the pending download for the previous url before switching to the
					// cached image.
					cancelBitmapRequest();
					mCurrentUrl = url;

					onCacheResult(cachedImage);
				}
				else
				{
					requestBitmap(url, resetToDefaultWhileLoading);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Shows a cached bitmap and notifies the listener, as for a fresh download.
	 */
	protected void onCacheResult(Bitmap cachedImage)
	{
		setImageBitmap(cachedImage);

		if (imageLoadedEvent != null)
		{
			imageLoadedEvent.onImageLoaded();
		}
	}

	protected void requestBitmap(String url, boolean resetToDefaultWhileLoading)
	{
		Log.debug(RemoteImageView.class, "Requesting image: " + url);

		resetToDefault(resetToDefaultWhileLoading);

		cancelBitmapRequest();
		// Cleared first so that if starting the task throws, this url is not later treated as
		// current and can be requested again.
		mCurrentUrl = null;
		mCurrentRequest = createBitmapRequest(url);
		mCurrentRequestTask = new ServerRequestTask<Bitmap>(this);
		mCurrentRequestTask.executeInParallel(mCurrentRequest);
		// Set after the task starts; onResult compares against it, so results for earlier urls are
		// dropped.
		mCurrentUrl = url;
	}

	private void resetToDefault(boolean resetToDefaultWhileLoading)
	{
		if (resetToDefaultWhileLoading)
		{
			if (mDefaultDrawableResId != -1)
			{
				setImageResource(mDefaultDrawableResId);
			}
			else
			{
				setImageDrawable(null);
			}
		}
	}

	public Drawable getDefaultDrawable()
	{
		Drawable defaultDrawable = null;
		if (mDefaultDrawableResId != -1)
		{
			defaultDrawable = getContext().getResources().getDrawable(mDefaultDrawableResId);
		}
		return defaultDrawable;
	}

	protected BitmapRequest createBitmapRequest(String url)
	{
		return new BitmapRequest(url, this);
	}

	/**
	 * Returns true only if a task was pending. onWindowFocusChanged uses this to decide whether a
	 * request must be resumed later.
	 */
	public boolean cancelBitmapRequest()
	{
		Log.debug(RemoteImageView.class, "Attempting cancel of " + mCurrentUrl);

		boolean hadTask = false;
		if (mCurrentRequestTask != null)
		{
			hadTask = true;
		}

		if (hadTask)
		{
			Log.debug(RemoteImageView.class, "Canceled of " + mCurrentUrl);
			mCurrentRequestTask.cancel();
			mCurrentRequest = null;
			mCurrentRequestTask = null;
		}
		return hadTask;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		Log.debug(getClass(), "onWindowFocusChanged(" + hasWindowFocus + "), mCurrentRequest: " + mCurrentRequest);

		/*
		 * When the window loses focus, pending requests are cancelled and
		 * resumed once focus returns.
		 */
		if (hasWindowFocus)
		{
			if (mRequestPausedWhileNotVisible)
			{
				Log.debug(getClass(), this + " resuming request for " + mCurrentUrl);
				mRequestPausedWhileNotVisible = false;
				// mCurrentUrl is left unchanged by the cancel, so the same url is requested again.
				// No reset to the default, so the current image stays while loading.
				requestBitmap(mCurrentUrl, false);
			}
		}
		else
		{
			if (cancelBitmapRequest())
			{
				Log.debug(getClass(), this + " pausing request for " + mCurrentUrl);
				mRequestPausedWhileNotVisible = true;
			}
		}

		super.onWindowFocusChanged(hasWindowFocus);
	}

	protected boolean isCurrentUrl(String url)
	{
		return TextUtils.equals(url, mCurrentUrl);
	}

	/* ServerRequestListener overrides */

	@Override
	public void onRequestStarted(ServerRequest<Bitmap> serverRequest)
	{
	}

	@Override
	public void onError(ServerRequest<Bitmap> serverRequest, ServerRequest.ServerRequestListener.ErrorType error, Exception exception)
	{
	}

	@Override
	public void onCancelled(ServerRequest<Bitmap> serverRequest)
	{
	}

	@Override
	public void onRequestFinished(ServerRequest<Bitmap> serverRequest, boolean success)
	{
		// Clears tracking only for the current request, so a stale request finishing cannot drop
		// the task of a newer one.
		if (serverRequest == mCurrentRequest)
		{
			mCurrentRequest = null;
			mCurrentRequestTask = null;
		}
	}

	@Override
	public void onResult(ServerRequest<Bitmap> serverRequest, Bitmap result)
	{
		BitmapRequest request = (BitmapRequest) serverRequest;

		// Only show and cache the result if it belongs to the current url.
		String resultUrl = request.getUrl();
		// A result for an old url is neither shown nor cached. The listener below still fires for
		// every result.
		if (isCurrentUrl(resultUrl))
		{
			setImageBitmap(result);
			sImageCache.put(resultUrl, result);
		}

		if (imageLoadedEvent != null)
		{
			imageLoadedEvent.onImageLoaded();
		}

	}

	public static void flushCache()
	{
		sImageCache.evictAll();
	}

	private static final class RemoteImageLruCache
			extends
				LruCache<String, Bitmap>
	{
		private RemoteImageLruCache(int maxSize)
		{
			super(maxSize);
		}

		@Override
		protected int sizeOf(String key, Bitmap bitmap)
		{
			// Cost in bytes. For example, a 100x100 ARGB_8888 bitmap has 400 row bytes * 100 rows
			// = 40,000.
			return (bitmap != null) ? bitmap.getRowBytes() * bitmap.getHeight() : 0;
		}

		@Override
		protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue)
		{
			super.entryRemoved(evicted, key, oldValue, newValue);
			Log.debug(RemoteImageView.class, "LruCache altered: Evicted: " + evicted + " Key: " + key + ", cacheSize: " + this.size());
		}

		@Override
		protected Bitmap create(String key)
		{
			Log.debug(RemoteImageView.class, "Creating cache item: " + key);
			return super.create(key);
		}
	}

	/**
	 * Gets and sets the OnRemoteImageLoaded event for when the Image has been
	 * loaded.
	 * 
	 * @return the current OnRemoteImageLoaded listener, or null
	 */

	public OnRemoteImageLoaded getImageLoadedEvent()
	{
		return imageLoadedEvent;
	}

	public void setImageLoadedEvent(OnRemoteImageLoaded imageLoadedEvent)
	{
		this.imageLoadedEvent = imageLoadedEvent;
	}

	private OnRemoteImageLoaded imageLoadedEvent;

	/**
	 * Interface that is triggered when an image request has returned a
	 * result or the image was taken from the cache.
	 *
	 */
	public interface OnRemoteImageLoaded
	{

		/**
		 * Called when an image request has returned a result or the image
		 * was taken from the cache.
		 */
		public void onImageLoaded();
	}
}
