/*
 * Fetches one image URL and decodes the body into a Bitmap, which the parser also stores so
 * getBitmap can read it from another thread under the same lock.
 */
package com.sap.sonyopentennis.remoteimage.requests;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sap.sonyopentennis.remoteimage.http.Http;
import com.sap.sonyopentennis.remoteimage.parsers.Parser;

import java.io.InputStream;

public class BitmapRequest extends ServerRequest<Bitmap> {

	private final String mUrl;
	private Bitmap mBitmap;

	public BitmapRequest(String url, ServerRequestListener<Bitmap> listener) {
		super(listener);
		mUrl = url;
	}

	@Override
	public String getUrl() {
		return mUrl;
	}

	@Override
	protected Http.CacheMode getCacheMode() {
		// FORCE_USE makes a 200 GET response cached for one day even when it is not
		// http-cacheable.
		return Http.CacheMode.FORCE_USE;
	}

	@Override
	protected Parser<Bitmap> getParser() {
		return new Parser<Bitmap>() {
			@Override
			public Bitmap parse(InputStream data, String encoding) throws ParseException {
				try {
					// decodeStream returns null for undecodable data, which execute then reports
					// as an unsuccessful finish rather than a parse error.
					Bitmap bitmap = BitmapFactory.decodeStream(data);
					setBitmap(bitmap);
					return bitmap;
				}
				catch (Exception e) {
					throw new ParseException(e);
				}
			}
		};
	}

	public synchronized Bitmap getBitmap() {
		return mBitmap;
	}

	public synchronized void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
	}

}
