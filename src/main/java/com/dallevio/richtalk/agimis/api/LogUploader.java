/*
 * Zips a log file and posts it to the server as a multipart/form-data request, returning a status
 * code. The URL is built from the serverHost string resource and the session's phone number, so
 * the session must hold auth info. The zip is written as log.zip beside the log and streamed as
 * the single "file" part. It is removed only after an HTTP 200 reply, whose JSON body supplies the
 * returned code.
 */
package com.dallevio.richtalk.agimis.api;

import android.content.Context;

import com.dallevio.richtalk.agimis.StringRes;
import com.dallevio.richtalk.agimis.domain.AuthInfoEntity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志上传
 */
public class LogUploader {
	
	private static String uploadUrlFormat = "http://%s/android/uploadlog?tel=%s";
	
	/**
	 * 上传日志
	 */
	public static int upload(Context context,File logFile) throws IOException,JSONException {
		// Returns -6 without auth info, and 0 when the log file is missing or the reply is not
		// 200. Otherwise it returns the reply's "code" field, and optInt gives 0 when that field
		// is absent.
		AuthInfoEntity authInfo = AppSettings.getAuthInfo(context);
		if (authInfo == null) {
			return -6;
		}
		// 换行符
		String newLine = "\r\n";
		String boundaryPrefix = "--";
		// 分隔符
		String boundary = UUID.randomUUID().toString();
		
		URL url = new URL(String.format(uploadUrlFormat, context.getString(StringRes.serverHost), authInfo.tel));
		
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setReadTimeout(180000);
		conn.setConnectTimeout(180000);
		// 设置允许输入、输出
		conn.setDoInput(true);
		conn.setDoOutput(true);
		// 不能使用缓存
		conn.setUseCaches(false);

		conn.setRequestMethod("POST");

		conn.setRequestProperty("Charset", "utf-8");

		conn.setRequestProperty("connection", "keep-alive");

		conn.setRequestProperty("Content-Type", "multipart/form-data" + ";"
				+ "boundary=" + boundary);
		
		if(logFile==null||!logFile.exists()){
			return 0;
		}		
		
		File dest = new File(logFile.getParentFile(), "log.zip");
		if(dest.exists()){
			dest.delete();
		}
		compressLog(logFile, dest);
		
		DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

		StringBuffer sb = new StringBuffer();
		// The part header is the boundary line, a Content-Disposition naming the field "file" with
		// the zip's filename, and a Content-Type, followed by the blank line that must come before
		// the raw bytes.
		sb.append(boundaryPrefix).append(boundary).append(newLine);
		sb.append("Content-Disposition: form-data; name=\"file\"; filename=\""
				+ dest.getName() + "\"" + newLine);

		sb.append("Content-Type: application/octet-stream; charset=utf-8"
				+ newLine);
		sb.append(newLine);
		dos.write(sb.toString().getBytes());
		
		

		InputStream is = new FileInputStream(dest);
		byte[] bytes = new byte[1024];
		int len = 0;
		while ((len = is.read(bytes)) != -1) {
			dos.write(bytes, 0, len);
		}
		is.close();// 添加结尾数据
		// After the bytes come a CRLF and the closing delimiter, "--" + boundary + "--". The
		// trailing dashes mark the final boundary in the multipart format.
		dos.write(newLine.getBytes());
		byte[] endData = (boundaryPrefix + boundary + boundaryPrefix + newLine)
				.getBytes();
		dos.write(endData);

		dos.flush();
		dos.close();
		
		// getResponseCode completes the request and waits for the reply, bounded by the 180-second
		// read timeout.
		if(conn.getResponseCode()==HttpURLConnection.HTTP_OK){
			if(dest.exists()){
				dest.delete();
			}
			
			
			InputStream input = conn.getInputStream();
			StringBuffer responseText = new StringBuffer();
			int ch;
			// Each byte is appended as one char, which reads an ASCII JSON body as it is.
			while ((ch = input.read()) != -1) {
				responseText.append((char) ch);
			}
			input.close();
			conn.disconnect();
			String result = responseText.toString();
			
			JSONObject json = new JSONObject(result);
			return json.optInt("code");
		}
		
		conn.disconnect();
		return 0;
	}
	
	/**
	 * Writes one zip entry named after the source file, copying 1 KB at a time. Closing zos
	 * finishes the archive and closes the file streams beneath it.
	 */
	private static void compressLog(File source,File dest) throws IOException{
		FileInputStream fis = new FileInputStream(source);
		BufferedInputStream bis = new BufferedInputStream(fis);

		byte[] buffer = new byte[1024];
		int count = 0;

		FileOutputStream fos = new FileOutputStream(dest);
		BufferedOutputStream bos = new BufferedOutputStream(fos);
		ZipOutputStream zos = new ZipOutputStream(bos);

		zos.putNextEntry(new ZipEntry(source.getName()));

		while ((count = bis.read(buffer)) != -1) {
			zos.write(buffer, 0, count);
			zos.flush();
		}
		bis.close();
		zos.close();
	}
}
