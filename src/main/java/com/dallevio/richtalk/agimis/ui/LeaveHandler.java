/*
 * Applies load results from LeaveLoadThread, and delete results, to the leave list screen on the
 * handler's thread. The codes -101 and -100 report a delete's success or failure, with arg1
 * holding the deleted position. -1 is a failed load. Zero or more is the count of items loaded,
 * with msg.obj the LeaveList and arg1 the caller's mode. LeaveScrollListener reads the shared
 * fields loadState, loadedCount and leaves to decide whether, and which page, to fetch next.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.dallevio.richtalk.agimis.StringRes;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.DateUtil;
import com.dallevio.richtalk.agimis.domain.Leave;
import com.dallevio.richtalk.agimis.domain.LeaveList;

import java.util.Date;
import java.util.List;

class LeaveHandler extends Handler {
    final LeaveActivity activity;

    LeaveHandler(LeaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The top progress bar hides on every message, including failures and deletes.
        activity.progressBar.setVisibility(View.GONE);

        if (msg.what == -101) {
            // loadedCount counts loaded items, so it shrinks with each delete.
            activity.loadedCount--;
            int position = msg.arg1;
            // arg1 must be a valid index into leaves, or remove throws. The adapter refresh then
            // redraws the list without that item.
            activity.leaves.remove(position);
            activity.leaveAdapter.notifyDataSetChanged();
            CallLauncher.showShortToast(activity, "恭喜您，删除操作成功！");
        } else if (msg.what == -100) {
            CallLauncher.showShortToast(activity, "不好意思，删除操作出错啦！");
        } else {
            // A what below -1 other than the two delete codes skips both branches here. It still
            // reaches the empty-list check and hides the footer spinner.
            if (msg.what >= 0) {
                LeaveList leaveList = (LeaveList)msg.obj;
                // Modes 1 and 2 replace the list and reset loadedCount. Mode 3 appends one page.
                switch (msg.arg1) {
                    case 1:
                    case 2:
                        activity.loadedCount = msg.what;
                        activity.leaves.clear();
                        activity.leaves.addAll(leaveList.getList());
                        break;
                    case 3:
                        // loadedCount grows by the full fetched count even if some items are skipped
                        // below.
                        activity.loadedCount += msg.what;
                        // Each fetched item is compared against every listed one, so 8 fetched
                        // against 40 listed costs up to 320 id comparisons. An item whose id is
                        // already listed is dropped.
                        if (activity.leaves.size() > 0) {
                            for (Leave fetched : (List<Leave>) leaveList.getList()) {
                                boolean listed = false;
                                for (Object leave : activity.leaves) {
                                    // The fetched item's getId must be non-null, since equals is
                                    // called on it.
                                    if (fetched.getId().equals(((Leave) leave).getId())) {
                                        listed = true;
                                        break;
                                    }
                                }
                                if (!listed) {
                                    activity.leaves.add(fetched);
                                }
                            }
                        } else {
                            activity.leaves.addAll(leaveList.getList());
                        }
                        break;
                }

                // Fewer than 8 items means the last page, and loadState 3 stops further paging.
                // Exactly 8 sets loadState 1 so scrolling to the end loads more.
                if (msg.what < 8) {
                    activity.loadState = 3;
                    activity.leaveAdapter.notifyDataSetChanged();
                    activity.footerText.setTextSize(10.0f);
                    activity.footerText.setText(StringRes.noMoreData);
                } else if (msg.what == 8) {
                    activity.loadState = 1;
                    activity.leaveAdapter.notifyDataSetChanged();
                    activity.footerText.setTextSize(10.0f);
                    activity.footerText.setText(StringRes.loadMore);
                }
            } else if (msg.what == -1) {
                activity.loadState = 1;
                activity.footerText.setTextSize(10.0f);
                activity.footerText.setText(StringRes.loadFailed);
            }

            Log.i("pageCount", activity.loadedCount + "");
            // An empty list overrides any footer state with loadState 4 and larger text.
            if (activity.leaves.size() == 0) {
                activity.loadState = 4;
                activity.footerText.setTextSize(14.0f);
                activity.footerText.setText(StringRes.noData);
            }

            // Hides the footer spinner, which LeaveScrollListener shows while a page loads, after
            // every non-delete message.
            activity.footerProgressBar.setVisibility(View.GONE);

            // Mode 2 is the mode the search key handling passes. It shows the last-updated time
            // and scrolls the list back to the top.
            if (msg.arg1 == 2) {
                activity.leaveListView
                        .showMessage(activity.getString(StringRes.lastUpdatePrefix) +
                                DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                activity.leaveListView.setSelection(0);
            }
        }
    }
}
