package com.sap.sonyopentennis.remoteimage.parsers;

import java.io.InputStream;

/**
 * Turns the body of a response into the request's result.
 */
public interface Parser<T>
{
	public T parse(InputStream data, String encoding) throws ParseException;

	public static class ParseException extends Exception
	{
		private static final long serialVersionUID = 1L;

		public ParseException(Throwable cause)
		{
			super(cause);
		}
	}
}
