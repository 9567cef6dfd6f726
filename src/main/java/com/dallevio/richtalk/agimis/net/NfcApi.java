/*
 * Posts JSON that the caller builds to the NFC send endpoint on the partition host through a
 * Volley queue. NfcSuccessListener and NfcErrorListener report back to the caller and log through
 * the log field.
 */
package com.dallevio.richtalk.agimis.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.helper.request.ErrorListener;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class NfcApi {
	Logger log = Logger.getLogger(AttendanceApi.class);
	private RequestQueue requestQueue;
	public static String nfcSendUrl = "http://%s/agimis/nfcSendServlet";

	public NfcApi(RequestQueue requestQueue) {
		this.requestQueue = requestQueue;
	}

	public void send(Context context, JSONObject data,
			ResponseListener responseListener, ErrorListener errorListener) {
		// When CallLauncher.checkNetwork returns false, nothing is queued and neither callback
		// runs.
		if (CallLauncher.checkNetwork(context)) {
			String url = String.format(nfcSendUrl,
					AppSettings.getPartitionUrl(context));
			// Logs the partition host on every send, so the target of each request can be traced.
			log.info("分区地址：" + AppSettings.getPartitionUrl(context));
			JsonObjectRequest request = new JsonObjectRequest(url, data,
					new NfcSuccessListener(this, responseListener),
					new NfcErrorListener(this, errorListener));
			requestQueue.add(request);
		}
	}

}
