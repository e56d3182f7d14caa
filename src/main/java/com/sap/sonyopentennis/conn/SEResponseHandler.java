/*
 * Callback receiving a response body stream, or null when the request failed.
 */
package com.sap.sonyopentennis.conn;

import java.io.InputStream;

public interface SEResponseHandler {
	public void readResponse(InputStream inData);
}
