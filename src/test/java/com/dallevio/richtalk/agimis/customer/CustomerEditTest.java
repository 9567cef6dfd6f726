/*
 * Checks adding, editing and deleting a customer through the customer module, and what each leaves
 * in the backend's customers table. Adding goes through the activity started from the search
 * button. Its result is handed back to the list by hand, which makes the list fetch again.
 */
package com.dallevio.richtalk.agimis.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dallevio.richtalk.agimis.R;
import com.dallevio.richtalk.agimis.ui.CustomerActivity;
import com.dallevio.richtalk.agimis.ui.CustomerAddActivity;
import com.dallevio.richtalk.agimis.ui.CustomerUpdateActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CustomerEditTest extends CustomerBase {

    @Test
    public void addNeedsNameContactAndPhoneThenSavesAndTheListReloads() {
        storeCustomers();
        CustomerActivity a = openCustomers();
        a.findViewById(R.id.search_button).performClick();
        // The started intent is kept so the add screen's result can be delivered against it later.
        Intent started = shadowOf(a).peekNextStartedActivity();
        CustomerAddActivity add = next(a, CustomerAddActivity.class);
        ((EditText) add.findViewById(R.id.name_edit)).setText("东方公司");
        // Only the name is filled, so the save is refused with the missing-contact toast.
        add.findViewById(R.id.submit_button).performClick();
        assertEquals("联系人员不能为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.contact_edit)).setText("王经理");
        ((EditText) add.findViewById(R.id.phone_edit)).setText("13912345678");
        add.findViewById(R.id.submit_button).performClick();
        waitUntil(add::isFinishing);
        assertEquals("恭喜您，客户新增成功！", ShadowToast.getTextOfLatestToast());
        // storeCustomers() with no names emptied the table, so the new customer is its only row.
        JSONObject saved = backend.table("customers").get(0);
        assertEquals("王经理", saved.getString("contact"));
        assertEquals(TEL, saved.getString("terminal"));

        // Delivering the add screen's result code to the list activity is what makes it reload;
        // the list was empty, so one row is awaited.
        shadowOf(a).receiveResult(started, shadowOf(add).getResultCode(), null);
        ListView list = a.findViewById(R.id.customer_list);
        waitUntil(() -> rows(list) == 1);
        assertEquals("东方公司", text(row(list, 0), R.id.customerName));
    }

    @Test
    public void editSavesTheChangedFields() {
        storeCustomers("东方公司");
        CustomerActivity a = openCustomers();
        row(a.findViewById(R.id.customer_list), 0).findViewById(R.id.customerDetail).performClick();
        CustomerUpdateActivity edit = next(a, CustomerUpdateActivity.class);
        EditText contact = edit.findViewById(R.id.contact_edit);
        // The form is filled from the stored row, and storeCustomers gives c0 the contact 联系人0.
        assertEquals("联系人0", contact.getText().toString());
        contact.setText("李经理");
        edit.findViewById(R.id.submit_button).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("恭喜您，客户修改成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("李经理", backend.table("customers").get(0).getString("contact"));
    }

    @Test
    public void deleteAfterConfirmRemovesTheRow() {
        storeCustomers("东方公司", "西山公司");
        CustomerActivity a = openCustomers();
        ListView list = a.findViewById(R.id.customer_list);
        // The list is newest first, so row 0 is the second stored name (c1, created at now+1);
        // deleting it leaves the first name as the only row.
        row(list, 0).findViewById(R.id.customerDelete).performClick();
        confirm();
        waitUntil(() -> rows(list) == 1);
        assertEquals("恭喜您，删除操作成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("东方公司", text(row(list, 0), R.id.customerName));
        // The backend's table shrinks as well, from two rows to one.
        assertEquals(1, backend.table("customers").size());
    }
}
