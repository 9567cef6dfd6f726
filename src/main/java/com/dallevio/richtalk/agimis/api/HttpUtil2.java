/*
 * Performs blocking HTTP GET and JSON POST calls over HttpURLConnection and returns the response
 * body as trimmed text, or hands out a preconfigured binary upload connection. get and getText
 * share readText, and both request methods always disconnect in finally. Any IOException,
 * including a ten-second connect or read timeout, reaches the caller as an unchecked exception
 * from HttpErrors.wrapIo.
 */
package com.dallevio.richtalk.agimis.api;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 基于 HttpURLConnection 的 HTTP 请求
 */
public class HttpUtil2 {

	/**
	 * Delegates straight to getText, so both names behave identically.
	 */
	public static String get(String url, String charset) {
		return getText(url, charset);
	}

	/** GET 请求, 返回去掉首尾空白的响应文本 */
	public static String getText(String url, String charset) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			return readText(conn, charset);
		} catch (IOException e) {
			throw HttpErrors.wrapIo(e);
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/** POST 请求, 请求体为 JSON 字节 */
	public static String postBytes(String url, String charset, byte[] data) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			// The charset named here should match how the caller encoded data, because the same
			// charset decodes the reply.
			conn.setRequestProperty("Content-Type", "application/json; charset=" + charset);
			// The body must be fully written and the stream closed before readText asks for the
			// input stream, which is when the reply status and body are read.
			OutputStream os = conn.getOutputStream();
			os.write(data);
			os.close();
			return readText(conn, charset);
		} catch (IOException e) {
			throw HttpErrors.wrapIo(e);
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/** 打开用于上传(POST)的连接 */
	public static HttpURLConnection openConnection(String url, Context context,
			int connectTimeout, int readTimeout) throws IOException {
		// Only configures the request; the caller writes the body, reads the reply and
		// disconnects, since nothing here closes the connection.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/octet-stream");
		return conn;
	}

	/**
	 * Reads in 1 KB chunks until read returns -1, then decodes all bytes at once, so a multibyte
	 * character split across two chunks still decodes correctly. An error status such as 404 makes
	 * getInputStream throw IOException, which the callers wrap.
	 */
	private static String readText(HttpURLConnection conn, String charset) throws IOException {
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		while ((len = is.read(buf)) != -1) {
			baos.write(buf, 0, len);
		}
		is.close();
		return new String(baos.toByteArray(), charset).trim();
	}
}
