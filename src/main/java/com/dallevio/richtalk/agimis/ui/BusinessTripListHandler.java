/*
 * Applies search and delete results to BusinessActivity's shared list state. A what of -101 means
 * a successful delete, with arg1 as the row to remove, and -100 means a failed delete. A
 * non-negative what is the number of trips received: arg1 1 or 2 replaces the list, and 3 appends
 * a page while skipping ids already present. A what of -1 marks a failed load. Afterwards
 * loadState and the footer are set from the count, and an empty list switches to the empty state.
 * An arg1 of 2 also stamps the update time and scrolls to the top.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.dallevio.richtalk.agimis.StringRes;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.DateUtil;
import com.dallevio.richtalk.agimis.domain.BusinessTrip;
import com.dallevio.richtalk.agimis.domain.BusinessTripList;

import java.util.Date;
import java.util.List;

class BusinessTripListHandler extends Handler {
	private final BusinessActivity activity;

	BusinessTripListHandler(BusinessActivity businessActivity) {
		this.activity = businessActivity;
	}


	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		this.activity.loadingBar.setVisibility(View.GONE);
		// Both delete outcomes return early, leaving loadState, the footer text and the footer
		// progress untouched; only the loading bar has been hidden.
		if (msg.what == -101) {
			// Example: after two full pages loadedCount is 16, and one delete makes it 15. The
			// scroll listener's 15 / 8 + 1 then asks for page 2 again, and case 3 below drops the
			// ids already shown.
			this.activity.loadedCount = this.activity.loadedCount - 1;
			int position = msg.arg1;
			this.activity.resultList.remove(position);
			this.activity.tripListAdapter.notifyDataSetChanged();
			CallLauncher.showShortToast(this.activity, "恭喜您，删除操作成功！");
			return;
		}
		if (msg.what == -100) {
			CallLauncher.showShortToast(this.activity, "不好意思，删除操作出错啦！");
			return;
		}

		if (msg.what >= 0) {
			BusinessTripList trips = (BusinessTripList) msg.obj;
			// Cases 1 and 2 both reset loadedCount to this page's count and replace the whole
			// list.
			switch (msg.arg1) {
			case 1:
				this.activity.loadedCount = msg.what;
				this.activity.resultList.clear();
				this.activity.resultList.addAll(trips.getList());
				break;
			case 3:
				// loadedCount grows by the count received, even when duplicates are dropped below.
				this.activity.loadedCount = this.activity.loadedCount + msg.what;
				if (this.activity.resultList.size() > 0) {
					// The duplicate check compares each incoming id against every row already
					// shown, so its cost is list size times page size.
					for (BusinessTrip trip : (List<BusinessTrip>) trips.getList()) {
						boolean exist = false;
						for (Object item : this.activity.resultList) {
							BusinessTrip cur = (BusinessTrip) item;
							if (trip.getId().equals(cur.getId())) {
								exist = true;
								break;
							}
						}
						if (!exist) {
							this.activity.resultList.add(trip);
						}
					}
				} else {
					this.activity.resultList.addAll(trips.getList());
				}
				break;
			case 2:
				this.activity.loadedCount = msg.what;
				this.activity.resultList.clear();
				this.activity.resultList.addAll(trips.getList());
				break;
			}

			// Fewer than 8 means no more pages. loadState 3 stops the scroll listener from
			// loading more. More than 8 leaves the footer text unchanged.
			if (msg.what < 8) {
				this.activity.loadState = 3;
				this.activity.tripListAdapter.notifyDataSetChanged();
				this.activity.footerText.setTextSize(10.0F);
				this.activity.footerText.setText(StringRes.load_finished);
			} else if (msg.what == 8) {
				this.activity.loadState = 1;
				this.activity.tripListAdapter.notifyDataSetChanged();
				this.activity.footerText.setTextSize(10.0F);
				this.activity.footerText.setText(StringRes.load_more);
			}
		} else if (msg.what == -1) {
			// A failed load sets loadState 1 and leaves loadedCount unchanged, so the scroll
			// listener asks for the same page again when the footer is next visible.
			this.activity.loadState = 1;
			this.activity.footerText.setTextSize(10.0F);
			this.activity.footerText.setText(StringRes.load_failed);
		}

		Log.i("pageCount", String.valueOf(this.activity.loadedCount));
		// Runs after every outcome, failures included. An empty list replaces the footer with the
		// larger empty-list text and sets loadState 4. The scroll listener never loads more for an
		// empty list.
		if (this.activity.resultList.size() == 0) {
			this.activity.loadState = 4;
			this.activity.footerText.setTextSize(14.0F);
			this.activity.footerText.setText(StringRes.list_empty);
		}
		this.activity.footerProgress.setVisibility(View.GONE);
		// Only arg1 2, the value passed by the search-key, clear and reload callbacks, stamps the
		// time and scrolls to the top. Pages appended with 3 keep the scroll position.
		if (msg.arg1 == 2) {
			this.activity.listView.showMessage(this.activity.getString(StringRes.last_updated)
					+ DateUtil.formatDate(new Date(),
							"yyyy-MM-dd HH:mm:ss"));
			this.activity.listView.setSelection(0);
		}
	}
}
