/*
 * Uploads a file to a server in 500 KB segments on an AsyncTask, opening one connection per
 * segment. Each request body is a DataOutputStream record holding the upload type, every param key
 * and value, the 1-based segment number and total, a compression flag, and then the raw bytes. The
 * task starts at a given zero-based segment and stops at the first one that fails. onPostExecute
 * then sends the handler what 0 with that segment index and the upload time, so a new task can
 * resume from there, or what 1 when every segment succeeded. Progress is sent as what -1 after
 * each segment.
 */
package com.dallevio.richtalk.agimis.api;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dallevio.richtalk.agimis.domain.ResultEntity;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadTask extends AsyncTask {
	private Logger logger = Logger.getLogger(FileUploadTask.class);
	private String filePath;
	private Map params;
	private Handler handler;
	private String uploadType;
	private String uploadTime;
	private String errorMessage = "";
	private Context context;
	/**
	 * segmentCount is set by uploadFile. currentSegment is zero-based and advances only after a
	 * segment succeeds.
	 */
	int segmentCount = 0;
	int currentSegment = 0;
	private final int SEGMENT_SIZE = 500;
	public static String UPLOAD_URL_TEMPLATE = "http://%s/agimis/upload";
	/**
	 * This static field is overwritten by every constructor, so all instances share the last
	 * value. doInBackground uploads to its own argument, not to this field.
	 */
	public static String uploadUrl;

	public FileUploadTask(Context context, String filePath, Map params,
			Handler handler, int currentSegment, String uploadTime,
			String uploadType) {
		this.uploadType = uploadType;
		this.handler = handler;
		this.context = context;
		this.filePath = filePath;
		this.currentSegment = currentSegment;
		this.params = params;
		// A resumed task passes in the time from the failed task's bundle, so every segment of one
		// file carries the same uploadtime value. A fresh upload stamps the current time instead.
		if (StringUtils.isEmpty(uploadTime))
			this.uploadTime = DateUtil.formatDate(new Date(), "yyyyMMddHHmmss");
		else
			this.uploadTime = uploadTime;

		uploadUrl = String.format(UPLOAD_URL_TEMPLATE,
				AppSettings.getPartitionUrl(context));
	}

	/**
	 * Returns true only when the server answers HTTP 200 and the JSON code is 1. Every other path
	 * stores a message in errorMessage and returns false. Any exception, including one from the 10
	 * s connect and 30 s read limits passed when the connection is opened, is reported with the
	 * timeout message.
	 */
	private boolean uploadSegment(String uploadUrl, byte[] bytes, int currentSeg) {
		HttpURLConnection connection = null;
		try {

			if (StringUtils.isEmpty(uploadUrl)) {
				errorMessage = "上报地址为空！";
				return false;
			}
			connection = HttpUtil2.openConnection(uploadUrl, context,
					10 * 1000, 30 * 1000);

			DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(
					connection.getOutputStream()));
			// The whole body is written and the stream closed before the response code is
			// requested.
			writeSegment(dos, bytes, currentSeg);

			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				ResultEntity result = parseResponse(connection);
				if (result.state == 1)
					return true;
				else {
					errorMessage = "文件上传失败";
					return false;
				}
			} else {
				errorMessage = "获取网络失败";
			}

		} catch (Exception e) {
			errorMessage = "文件上传超时";
			logger.error(errorMessage, e);
		} finally {
			if (connection != null)
				connection.disconnect();
		}
		return false;

	}

	/**
	 * Reads the whole response body into memory. state becomes the JSON code field, which optInt
	 * turns into 0 when the field is absent. It becomes -5 for an empty body, -6 when reading
	 * fails and -7 when the body is not valid JSON.
	 */
	public ResultEntity parseResponse(HttpURLConnection connection) {
		ResultEntity result = new ResultEntity();
		try {

			InputStream is = connection.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;

			while ((len = is.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			byte[] responseBytes = baos.toByteArray();

			if (responseBytes != null && responseBytes.length > 0) {
				String responseString = new String(responseBytes);
				JSONObject jsonObject = new JSONObject(responseString);

				result.state = jsonObject.optInt("code");
			} else {
				result.state = -5;
			}

		} catch (IOException e) {
			e.printStackTrace();
			result.state = -6;
		} catch (JSONException e) {
			e.printStackTrace();
			result.state = -7;
		}
		return result;
	}

	protected Boolean uploadFile(String... urls) {

		RandomAccessFile raf = null;
		try {

			File file = new File(filePath);
			if (!file.exists()) {
				errorMessage = "文件不存在";
				return false;
			}
			// For example, a 1,300,000-byte file divided by 512,000 gives 2.54, which rounds up to
			// 3 segments. An empty file gives 0, so the loop is skipped and the method returns
			// true.
			segmentCount = (int) Math.ceil((float) file.length()
					/ (1024 * SEGMENT_SIZE));

			raf = new RandomAccessFile(file, "rw");

			int segmentSize = SEGMENT_SIZE * 1024;
			byte[] buf;

			params.put("uploadtime", uploadTime);

			while (currentSegment < segmentCount) {
				// Segment 2 (zero-based), for example, starts at byte 1,024,000.
				raf.seek(currentSegment * segmentSize);
				// Full segments get 512,000-byte buffers, while the last one takes only the
				// remainder; for a 1,300,000-byte file that is 276,000 bytes.
				if (currentSegment != segmentCount - 1)
					buf = new byte[segmentSize];
				else
					buf = new byte[(int) (file.length() - currentSegment * segmentSize)];
				raf.read(buf);
				// The server receives segment numbers counted from 1.
				boolean status = uploadSegment(urls[0], buf,
						(currentSegment + 1));

				if (!status)
					return false;
				else {
					Bundle bundle = new Bundle();

					bundle.putLong("fileSize", file.length() / 1024);
					// fileSize is in KB after integer division, and uploadSize is the count of
					// segments sent times 500, for example 1000 after the second segment.
					bundle.putInt("uploadSize", (currentSegment + 1)
							* SEGMENT_SIZE);
					Message message = new Message();
					message.setData(bundle);
					message.what = -1;
					handler.sendMessage(message);

				}
				// Because the index moves only after success, a failure leaves currentSegment on
				// the failed segment, and reportResult hands out that index for resuming.
				currentSegment++;
			}
		} catch (FileNotFoundException e) {

			errorMessage = "文件读取失败";
			e.printStackTrace();
			return false;
		} catch (IOException e) {

			errorMessage = "文件读取失败";
			e.printStackTrace();
			return false;
		} finally {
			if (raf != null)
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

		return true;

	}

	/**
	 * writeUTF writes each string as a 2-byte length followed by modified UTF-8. The segment
	 * number and total are written as 16-bit shorts. The content has no length prefix, so it runs
	 * to the end of the body. Param values are cast to String, and null values are sent as an
	 * empty string. Closing dos also closes the connection's output stream.
	 */
	public void writeSegment(DataOutputStream dos, byte[] buf, int currSeg) throws IOException {
		try {

			dos.writeUTF(uploadType);

			Set<String> set = params.keySet();
			for (String key : set) {
				dos.writeUTF(key);

				if (params.get(key) == null)
					dos.writeUTF("");
				else
					dos.writeUTF((String) params.get(key));
			}
			dos.writeUTF("curseg");
			dos.writeShort(currSeg);

			dos.writeUTF("segcount");
			dos.writeShort(segmentCount);

			dos.writeUTF("iscompress");
			dos.writeUTF("0");

			dos.writeUTF("content");
			dos.write(buf);
			dos.flush();
			dos.close();
		} catch (IOException e) {

			throw e;
		}
	}

	@Override
	protected Object doInBackground(Object... params) {

		// The first execute argument becomes the upload URL, which uploadFile reads as urls[0].
		return uploadFile(String.valueOf(params[0]));
	}

	@Override
	protected void onPostExecute(Object result) {

		reportResult((Boolean) result);
	}

	/**
	 * The failure message carries the resumable segment index in currSeg, the shared uploadTime,
	 * and the error text in obj.
	 */
	protected void reportResult(Boolean result) {

		if (!result) {

			Bundle bundle = new Bundle();
			bundle.putInt("currSeg", currentSegment);

			bundle.putString("uploadTime", uploadTime);
			Message message = new Message();
			message.what = 0;
			message.setData(bundle);
			message.obj = errorMessage;
			logger.info(errorMessage);
			handler.sendMessage(message);
		} else {
			handler.sendEmptyMessage(1);
		}
	}
}
