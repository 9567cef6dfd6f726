/*
 * Seeds the backend's customer rows for this phone and drives the customer module the way a user
 * would. Tests call storeCustomers before openCustomers, since the first page is fetched while the
 * module opens. The static helpers then read rows and footers from the ListView's adapter and
 * answer confirmation dialogs.
 */
package com.dallevio.richtalk.agimis.customer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dallevio.richtalk.agimis.AppTest;
import com.dallevio.richtalk.agimis.R;
import com.dallevio.richtalk.agimis.ui.CustomerActivity;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The customer module of this phone, opened after sign-in, over customers the stand-in holds. */
abstract class CustomerBase extends AppTest {

    /** Puts these customers of this phone in the stand-in's store (ids c0, c1, ...; the last newest). */
    void storeCustomers(String... names) {
        // Visits are cleared too, so each test starts with no visits and a new visit lands at
        // index 0; with no names both tables end up empty.
        backend.table("customers").clear();
        backend.table("visits").clear();
        long now = System.currentTimeMillis();
        for (int i = 0; i < names.length; i++) {
            JSONObject c = new JSONObject();
            c.put("id", "c" + i);
            c.put("name", names[i]);
            c.put("contact", "联系人" + i);
            c.put("telnum", "1390000000" + i);
            c.put("remark", "");
            c.put("address", "");
            c.put("terminal", TEL);
            c.put("status", 0);
            // createtime grows with i, so for two names c1 (now+1) is newer than c0 (now) and is
            // listed first.
            c.put("createtime", now + i);
            backend.table("customers").add(c);
        }
    }

    /** Signs in and opens the customer module, waiting for the phone's position and the first page. */
    CustomerActivity openCustomers() {
        signIn();
        CustomerActivity a = openModule("customer_visit", CustomerActivity.class).get();
        // The dialog shown while locating is taken once, right after opening; null means none was
        // shown, and the wait then needs only the progress bar gone.
        Dialog locating = ShadowDialog.getLatestDialog();
        waitUntil(() -> a.findViewById(R.id.progress_bar).getVisibility() == View.GONE
                && (locating == null || !locating.isShowing()));
        return a;
    }

    static int rows(ListView l) {
        // The adapter also counts header and footer views: with no header, eight customers and the
        // load-more footer give 9 - 0 - 1 = 8.
        return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    static View row(ListView l, int i) {
        // Header views come first in the adapter, so row i sits at i plus the header count; a null
        // convertView builds a fresh view from the adapter's data.
        return l.getAdapter().getView(i + l.getHeaderViewsCount(), null, l);
    }

    static String footer(ListView l) {
        // The footer is the adapter's last position.
        return text(l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l), R.id.footerText);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
