/*
 * Checks recording a visit to a customer and listing a customer's visit history. Tapping a list
 * row opens the visit screen for that customer. A confirmed save stores a visit with the
 * customer's id and the phone's position, and the history screen lists visits newest first.
 */
package com.dallevio.richtalk.agimis.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dallevio.richtalk.agimis.R;
import com.dallevio.richtalk.agimis.ui.CustomerActivity;
import com.dallevio.richtalk.agimis.ui.CustomerAddRecordlActivity;
import com.dallevio.richtalk.agimis.ui.CustomerRecordsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class VisitTest extends CustomerBase {

    CustomerAddRecordlActivity tapFirstCustomer() {
        CustomerActivity a = openCustomers();
        ListView list = a.findViewById(R.id.customer_list);
        // The item position counts header views, so row 0 is clicked at the header count; the id
        // passed is 0.
        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        return next(a, CustomerAddRecordlActivity.class);
    }

    @Test
    public void visitAfterConfirmIsRecordedWithThePhonesPosition() {
        storeCustomers("东方公司");
        CustomerAddRecordlActivity visit = tapFirstCustomer();
        // The shared text helper takes a View, so the window's decor view is searched for the
        // title.
        assertEquals("东方公司", text(visit.getWindow().getDecorView(), R.id.title_text));
        ((EditText) visit.findViewById(R.id.remark_edit)).setText("已面谈");
        visit.findViewById(R.id.add_record_button).performClick();
        // The save goes ahead only through the confirmation dialog's positive button.
        confirm();
        waitUntil(visit::isFinishing);
        assertEquals("恭喜您，新增客户拜访记录成功！", ShadowToast.getTextOfLatestToast());
        // storeCustomers emptied the visits table, so the new visit is row 0, and visitid holds
        // the customer's id c0.
        JSONObject v = backend.table("visits").get(0);
        assertEquals("c0", v.getString("visitid"));
        assertEquals(TEL, v.getString("terminal"));
        assertFalse(v.getString("locDesc").isEmpty());
        assertEquals(121.4737, v.getDoubleValue("lon"), 1e-4);
        assertEquals(31.2304, v.getDoubleValue("lat"), 1e-4);
    }

    @Test
    public void historyListsTheCustomersVisitsNewestFirst() {
        storeCustomers("东方公司");
        for (String place : new String[] {"一号门", "二号门"}) {
            JSONObject v = new JSONObject();
            v.put("id", "v" + place);
            v.put("visitid", "c0");
            v.put("terminal", TEL);
            v.put("locDesc", place);
            v.put("remark", "面谈");
            // createtime adds the table size, 0 then 1, so the second place is the newer one even
            // within the same millisecond.
            v.put("createtime", System.currentTimeMillis() + backend.table("visits").size());
            backend.table("visits").add(v);
        }
        CustomerAddRecordlActivity visit = tapFirstCustomer();
        visit.findViewById(R.id.action_layout).performClick();
        CustomerRecordsActivity history = next(visit, CustomerRecordsActivity.class);
        ListView list = history.findViewById(R.id.record_list);
        waitUntil(() -> rows(list) == 2);
        // The list is newest first, so the second seeded place is row 0.
        assertEquals("二号门", text(row(list, 0), R.id.visitLocationView));
        // The history request asks by the customer's id.
        assertEquals("c0", backend.last("/visitorrecord/searchlist").form().get("visitid"));
    }
}
