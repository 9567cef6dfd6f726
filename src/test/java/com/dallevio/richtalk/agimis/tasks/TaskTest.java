/*
 * Exercises the task list and task detail screens against tasks held in backend tables. openList
 * signs in, opens the module and waits for the first page. openTask then clicks a row, keeps the
 * started intent in detailIntent and builds TaskInfoActivity from it, so later steps can rebuild
 * the same detail or hand its result back to the list. items() reaches past the
 * HeaderViewListAdapter wrapper to the TaskListAdapter's tasks, and shown() turns them into day
 * headers and titles in list order. Tests that change a backend table put it back in finally, so
 * later tests see the original rows.
 */
package com.dallevio.richtalk.agimis.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dallevio.richtalk.agimis.AppTest;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.R;
import com.dallevio.richtalk.agimis.adapter.TaskListAdapter;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.domain.TaskEntity;
import com.dallevio.richtalk.agimis.ui.TaskActivity;
import com.dallevio.richtalk.agimis.ui.TaskInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The task list, a task's detail, its feedback and finishing it, against the stand-in's tasks. */
public class TaskTest extends AppTest {

    /**
     * Set by openList or by the no-number test; every row helper below reads it.
     */
    private TaskActivity list;
    /**
     * Set only by openTask; holds the intent that opened the detail.
     */
    private Intent detailIntent;

    private ListView rows() {
        return list.findViewById(IdRes.taskList);
    }

    private List<TaskEntity> items() {
        // The list's adapter is a HeaderViewListAdapter because of its footer; the wrapped
        // TaskListAdapter holds the entries, day headers included.
        return ((TaskListAdapter) ((HeaderViewListAdapter) rows().getAdapter()).getWrappedAdapter()).tasks;
    }

    private List<String> shown() {
        List<String> shown = new ArrayList<>();
        for (TaskEntity t : items()) {
            // An entry with taskDate is a day header; the rest show their title, giving for
            // example [day, title, title, next day, title].
            shown.add(t.taskDate != null ? t.taskDate : t.getTaskTitle());
        }
        return shown;
    }

    private String footer() {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) rows().getAdapter();
        // The footer is the wrapper's last position; getView renders it fresh so its current text
        // can be read.
        View footer = adapter.getView(adapter.getCount() - 1, null, rows());
        return ((TextView) footer.findViewById(IdRes.footerText)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void openList() {
        signIn();
        list = openModule("task_list", TaskActivity.class).get();
        // Waits for the first page, since the module loads it after opening.
        waitUntil(() -> !items().isEmpty());
    }

    private TaskInfoActivity openTask(String title) {
        openList();
        shadowOf(rows()).clickFirstItemContainingText(title);
        // peek leaves the intent queued so next() can start the detail from it.
        detailIntent = shadowOf(list).peekNextStartedActivity();
        TaskInfoActivity info = next(list, TaskInfoActivity.class);
        // taskTitle exists only once the detail's content is laid out; the wait guards the title
        // check.
        waitUntil(() -> info.findViewById(IdRes.taskTitle) != null);
        assertEquals(title, text(info, IdRes.taskTitle));
        return info;
    }

    @Test
    public void listGroupsTasksByDayAndLoadsTheNextPage() {
        openList();
        assertEquals("任务列表", text(list, IdRes.tvTitle));
        assertEquals(List.of("2025年03月03日", "巡查一号仓库", "回访客户王先生", "2025年03月02日", "抄录电表读数",
                "更换门禁电池", "清点库存", "2025年03月01日", "送达文件"), shown());
        // After the first page the footer offers more, so another page is expected.
        assertEquals(list.getString(R.string.load_more), footer());

        // Selecting the last row, waiting until it is visible and then sending SCROLL_STATE_IDLE
        // imitates a scroll that stops at the end; the test expects that stop to fetch the next
        // page.
        rows().setSelection(rows().getCount() - 1);
        waitUntil(() -> rows().getLastVisiblePosition() == rows().getCount() - 1);
        shadowOf(rows()).getOnScrollListener().onScrollStateChanged(rows(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> shown().contains("检查监控"));
        // Ten entries in all, one more than the nine shown before, and the footer switches to the
        // finished text.
        assertEquals(10, items().size());
        assertEquals(list.getString(R.string.load_finished), footer());
    }

    @Test
    public void tappingATaskShowsItsDetailWithItsFeedbackOptions() {
        TaskInfoActivity info = openTask("巡查一号仓库");
        assertEquals("任务详情", text(info, IdRes.tvTitle));
        assertEquals("检查仓库门窗与消防器材", text(info, IdRes.taskContent));
        assertEquals("未完成", text(info, IdRes.taskState));
        Spinner options = info.findViewById(IdRes.feedBackSpinner);
        // An open task offers two feedback options in the spinner.
        assertEquals(2, options.getAdapter().getCount());
    }

    @Test
    public void aFinishedTaskOpensReadOnly() {
        TaskInfoActivity info = openTask("抄录电表读数");
        assertEquals("已完成", text(info, IdRes.taskState));
        // A finished task has no feedback button, and its remark is not an editable field.
        assertNull(info.findViewById(IdRes.btnFeedBack));
        assertFalse(info.findViewById(IdRes.taskMark) instanceof EditText);
    }

    @Test
    public void feedbackOnASingleOptionTaskIsSentWithTheRemarkShownOnceFinished() {
        TaskInfoActivity info = openTask("回访客户王先生");
        Button feedback = info.findViewById(IdRes.btnFeedBack);
        // The button shows the single option's label as five characters followed by "...".
        assertEquals("已经联系客...", feedback.getText().toString());
        ((EditText) info.findViewById(IdRes.taskMark)).setText("客户很满意");
        feedback.performClick();
        waitUntil(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        List<JSONObject> sent = backend.table("taskFeedbacks");
        JSONObject last = sent.get(sent.size() - 1);
        // dispid names the task and feedid the chosen option; the typed remark is sent with them.
        assertEquals("9002", last.getString("dispid"));
        assertEquals("3", last.getString("feedid"));
        assertEquals("客户很满意", last.getString("remark"));

        info.findViewById(R.id.btnFinish).performClick();
        // Accepts the confirm dialog that btnFinish opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(info::isFinishing);
        // Rebuilding from detailIntent loads the same task fresh, so the finished state and the
        // saved remark must come from the backend.
        TaskInfoActivity finished = Robolectric.buildActivity(TaskInfoActivity.class, detailIntent).setup().get();
        waitUntil(() -> finished.findViewById(IdRes.taskState) != null && "已完成".equals(text(finished, IdRes.taskState)));
        assertEquals("客户很满意", text(finished, IdRes.taskMark));
    }

    @Test
    public void finishingATaskReturnsToTheReloadedList() {
        TaskInfoActivity info = openTask("更换门禁电池");
        info.findViewById(R.id.btnFinish).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你确定要完成任务吗！", ((TextView) confirm.findViewById(IdRes.dialog_message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(info::isFinishing);
        assertEquals("任务成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        // Hands the detail's result to the list as onActivityResult would; the list must then
        // reload and show the task finished.
        shadowOf(list).receiveResult(detailIntent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        waitUntil(() -> items().stream().anyMatch(t -> "更换门禁电池".equals(t.getTaskTitle())
                && "已完成".equals(t.getTaskState())));
    }

    @Test
    public void withoutAStoredNumberTheListClosesWithoutAsking() {
        signIn();
        // Clearing tel on the stored auth info after sign-in makes the list find no number when it
        // opens.
        AppSettings.getAuthInfo(app).tel = null;
        long asked = searches();
        list = openModule("task_list", TaskActivity.class).get();
        assertEquals("模块异常,无法获取授权信息", ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());
        // No task search was made, so the list closed before asking.
        assertEquals(asked, searches());
    }

    private long searches() {
        // Settles pending work before counting, so a late search would be counted.
        settle();
        return calls("/agimis/taskpagesearch");
    }

    @Test
    public void feedbackOnATaskWithoutOptionsSendsNothing() {
        // Takes task 9005's row and empties its options for this test only; the finally block puts
        // the original array back.
        JSONObject task = backend.table("tasks").stream().filter(t -> "9005".equals(t.getString("dispId"))).findFirst().get();
        JSONArray options = task.getJSONArray("feedbacks");
        task.put("feedbacks", new JSONArray());
        try {
            TaskInfoActivity info = openTask("清点库存");
            info.findViewById(IdRes.btnFeedBack).performClick();
            // With no options, the feedback click must not leave a dialog showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            task.put("feedbacks", options);
        }
    }

    @Test
    public void aTaskOpenedWithoutNetworkLeavesForTheList() {
        openList();
        shadowOf(rows()).clickFirstItemContainingText("送达文件");
        // The network is removed after the click but before next() creates the detail, so the
        // detail has no network when it starts.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TaskInfoActivity info = next(list, TaskInfoActivity.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(info.isFinishing());
    }

    @Test
    public void aTaskWithoutFeedbackOptionsSaysItsDetailCannotBeShown() {
        // A task built without a feedbacks key, added only for this test and removed in finally.
        JSONObject task = new JSONObject();
        task.put("dispId", "9009");
        task.put("tel", TEL);
        task.put("title", "临时检查");
        task.put("content", "检查配电房");
        task.put("status", "未完成");
        task.put("sent", "2025-03-03 10:00:00");
        backend.table("tasks").add(task);
        try {
            openList();
            shadowOf(rows()).clickFirstItemContainingText("临时检查");
            next(list, TaskInfoActivity.class);
            waitUntil(() -> "无法获取详情！请返回".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            backend.table("tasks").remove(task);
        }
    }
}
