/*
 * Turns checked HTTP exceptions into unchecked RuntimeExceptions whose cause is an AppException
 * built by the matching factory, so callers of the request helpers need no throws clauses.
 */
package com.dallevio.richtalk.agimis.api;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.ClientProtocolException;

/** HTTP 请求异常包装为运行时异常 */
class HttpErrors {

	static RuntimeException wrapEncoding(UnsupportedEncodingException e) {
		return new RuntimeException(AppException.encodingError(e));
	}

	static RuntimeException wrapProtocol(ClientProtocolException e) {
		return new RuntimeException(AppException.protocolError(e));
	}

	static RuntimeException wrapIo(IOException e) {
		return new RuntimeException(AppException.ioError(e));
	}
}
