/*
 * Checks the customer list's paging, search and key handling on top of CustomerBase. Nine stored
 * customers fill one page of eight, newest first. The rest arrives when the list is idle at its
 * footer, and a search by name replaces the rows.
 */
package com.dallevio.richtalk.agimis.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.dallevio.richtalk.agimis.R;
import com.dallevio.richtalk.agimis.api.AppState;
import com.dallevio.richtalk.agimis.ui.CustomerActivity;

import org.junit.Test;

public class CustomerListTest extends CustomerBase {

    @Test
    public void showsThisPhonesCustomersEightAPageLoadsMoreAndSearchesByName() {
        storeCustomers("客户1", "客户2", "客户3", "客户4", "客户5", "客户6", "客户7", "客户8", "客户9");
        CustomerActivity a = openCustomers();
        ListView list = a.findViewById(R.id.customer_list);
        // Nine are stored and eight are shown, with the newest (the ninth name) as row 0.
        assertEquals(8, rows(list));
        assertEquals("客户9", text(row(list, 0), R.id.customerName));
        assertEquals(a.getString(R.string.load_more), footer(list));
        assertEquals(TEL, backend.last("/visitor/searchList").form().get("terminal"));

        // scrolled down to the footer: the last customer comes
        list.setSelection(list.getCount() - 1);
        waitUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        // The scroll listener is called directly with the idle state once the footer is the last
        // visible position, which is what asks for the next page.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> rows(list) == 9);
        // The ninth row is the oldest customer, and with nothing more to load the footer text
        // changes to load_finished.
        assertEquals("客户1", text(row(list, 8), R.id.customerName));
        assertEquals(a.getString(R.string.load_finished), footer(list));

        EditText search = a.findViewById(R.id.search_edit);
        search.setText("客户3");
        // Enter in the search box starts the search.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitUntil(() -> rows(list) == 1);
        assertEquals("客户3", text(row(list, 0), R.id.customerName));
    }

    @Test
    public void eachFixKeepsItsOwnPlaceAndOtherKeysGoOnToThePhone() {
        storeCustomers("客户1");
        CustomerActivity a = openCustomers();
        lastFix(31.2400, 121.4900);
        openModule("customer_visit", CustomerActivity.class);
        // Reopening the module after a new fix adds a second item: the first keeps the earlier
        // longitude and the second has the new one.
        waitUntil(() -> AppState.items.size() == 2);
        assertEquals(121.4737, AppState.items.get(0).getLongitude(), 1e-4);
        assertEquals(121.4900, AppState.items.get(1).getLongitude(), 1e-4);

        // A volume key is not consumed by the activity, so dispatchKeyEvent returns false.
        assertFalse(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }
}
