package com.dallevio.richtalk.agimis.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TalkGroupTest extends MainBase {

    @Test
    public void groupsFromServerExpandWithStatusAndTerminalDialogCalls() {
        backend.table("heartbeats").add(JSONObject.parseObject("{\"tel\":\"13800000002\"}"));
        openMain();
        ExpandableListView list = groups();
        click(list, row(list, "一组"));
        assertEquals("11", backend.last("/agimis/getterminalsstatus").json().getString("groupid"));
        waitUntil(() -> status(list, "李四") == R.drawable.status_online);
        assertEquals(R.drawable.status_offline, status(list, "我"));

        click(list, row(list, "李四"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView actions = (ListView) dialog.findViewById(IdRes.LIST);
        assertEquals(3, actions.getCount()); // 呼叫, 智能对讲, 发送短信
        shadowOf(actions).performItemClick(0);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
    }

    private static int status(ExpandableListView list, String name) {
        ImageView icon = (ImageView) row(list, name).findViewById(R.id.terminalStatusIcon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
