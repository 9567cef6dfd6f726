/*
 * Checks collecting a named point at the phone's position. The address is filled in once the
 * position is known, and a submit without a name is refused. A named submit stores the name, the
 * shown address and the position in the backend's pois table.
 */
package com.dallevio.richtalk.agimis.customer;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dallevio.richtalk.agimis.AppTest;
import com.dallevio.richtalk.agimis.R;
import com.dallevio.richtalk.agimis.ui.PoiActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PoiTest extends AppTest {

    @Test
    public void namedPointIsCollectedAtThePhonesPosition() {
        signIn();
        PoiActivity poi = openModule("poi_collect", PoiActivity.class).get();
        TextView address = poi.findViewById(R.id.poiAddress);
        // The wait makes sure the position and address are in place before the first submit.
        waitUntil(() -> address.getText().length() > 0);
        poi.findViewById(R.id.poiSubmit).performClick();
        assertEquals("请填写名称！", ShadowToast.getTextOfLatestToast());

        ((EditText) poi.findViewById(R.id.poiName)).setText("东门 仓库");
        ((EditText) poi.findViewById(R.id.poiRemark)).setText("夜间有人值守");
        poi.findViewById(R.id.poiSubmit).performClick();
        waitUntil(() -> "数据采集成功".equals(ShadowToast.getTextOfLatestToast()));
        List<JSONObject> pois = backend.table("pois");
        // The table may already hold rows, so the last one, the newest, is checked.
        JSONObject saved = pois.get(pois.size() - 1);
        assertEquals("东门 仓库", saved.getString("poiname"));
        assertEquals(address.getText().toString(), saved.getString("poiaddr"));
        assertEquals(121.4737, saved.getDoubleValue("lon"), 1e-4);
        assertEquals(31.2304, saved.getDoubleValue("lat"), 1e-4);
    }
}
