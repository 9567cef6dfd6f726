/*
 * Posts a map of form fields to a URL in the background through the activity's HTTP client, then
 * hands the outcome to the activity's save-result display. doInBackground takes the URL as its
 * first argument. postForm builds URL-encoded name/value pairs from the map and reads the reply
 * body. onPostExecute forwards that result.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

class FormPostTask extends AsyncTask {
	private final Map params;
	final PoiActivity activity;

	FormPostTask(PoiActivity activity, Map params) {
		this.activity = activity;
		this.params = params;
	}

	protected String postForm(String... urls) {
		String url = urls[0];
		HttpPost httpRequest = new HttpPost(url);
		try {
			List<NameValuePair> values = new ArrayList<NameValuePair>();
			// The raw map's entry set is cast so that each key and value is taken as a String.
			for (Map.Entry<String, String> entry : ((Set<Map.Entry>) params
					.entrySet())) {
				values.add(new BasicNameValuePair(entry.getKey(), entry
						.getValue()));
			}
			httpRequest.setEntity(new UrlEncodedFormEntity(values));
			HttpResponse response = activity.httpClient.execute(httpRequest);
			String result = EntityUtils.toString(response.getEntity());
			// Yields "true" only when the body is exactly 1 and "false" for any other body; a
			// protocol or I/O failure is logged and null is returned instead.
			return String.valueOf(result.equals("1"));
		} catch (ClientProtocolException e) {
			activity.logger.error("数据采集客户端连接异常", e);
		} catch (IOException e) {
			activity.logger.error("数据采集请求异常", e);
		}
		return null;
	}

	protected void deliverResult(String result) {
		activity.showSaveResult(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// A raw AsyncTask hands the arguments over as an Object[], so the url is cast alone.
		return postForm((String) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((String) result);
	}
}
