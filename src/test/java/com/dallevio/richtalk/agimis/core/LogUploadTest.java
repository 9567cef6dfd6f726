/*
 * Checks that a log request for this phone, picked up by the next heartbeat, makes the app upload
 * log.zip, with a keshihuaLog.txt entry containing lines from receiver.HeartbeatManager. The logs
 * already stored are counted first, so the wait only ends on the new upload.
 */
package com.dallevio.richtalk.agimis.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.dallevio.richtalk.agimis.api.Constants;

import java.util.List;

import org.junit.Test;

public class LogUploadTest extends CoreTest {

    @Test
    public void logIsUploadedWhenTheServerAsks() throws Exception {
        startService();
        JSONObject ask = new JSONObject();
        ask.put("tel", TEL);
        backend.table("logRequests").add(ask);
        List<JSONObject> logs = backend.table("logs");
        int before = logs.size();
        fire(Constants.ACTION_HEARTBEAT);
        waitUntil(() -> logs.size() > before);

        JSONObject log = logs.get(logs.size() - 1);
        assertEquals(TEL, log.getString("tel"));
        assertEquals("log.zip", log.getString("file"));
        assertTrue(log.getJSONObject("entries").getString("keshihuaLog.txt").contains("[receiver.HeartbeatManager]"));
    }
}
