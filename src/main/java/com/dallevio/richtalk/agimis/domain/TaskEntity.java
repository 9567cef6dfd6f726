/*
 * Turns server JSON into tasks. parseJsonObject reads one page of the task list into an outer
 * entity whose list holds one TaskEntity per item, along with page and allPage.
 * parseItemJsonObject reads one task's detail into an entity whose feedBackList holds
 * FeedBackEntity items. Both copy the response code into the inherited code field whatever its
 * value, but fill in data only when it equals ServerApi.successCode, so callers should test code
 * before reading the other fields.
 */
package com.dallevio.richtalk.agimis.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dallevio.richtalk.agimis.api.ServerApi;

/**
 * Serves both as one page of tasks (list, page, allPage) and as a single task detail
 * (feedBackList).
 */
public class TaskEntity extends BaseEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	private String taskId;

	private String taskTitle;
	public int allPage;
	private String taskContent;

	private String taskState;

	/**
	 * As a boxed Short, isRead starts at 0, so getIsRead returns 0 rather than null until it is
	 * set.
	 */
	private Short isRead=0;

	private long sendTime;

	private int isFloatItem;

	private String mark;

	private int page;

	private int pageSize;

	public String taskDate;
	
	/**
	 * list and dataMap are raw, public and non-null from construction; parseJsonObject replaces
	 * list with a list it builds itself.
	 */
	public List list = new ArrayList();
	
	public Map dataMap = new HashMap();
	
	
	/**
	 * Only a successful parseItemJsonObject sets this, so in every other case it stays null.
	 */
	private List feedBackList;

	public TaskEntity() {
	}

	public TaskEntity(String taskDate) {
		this.taskDate = taskDate;
	}

	public List getFeedBackList() {
		return feedBackList;
	}

	public int getIsFloatItem() {
		return isFloatItem;
	}

	public Short getIsRead() {
		return isRead;
	}

	public String getMark() {
		return mark;
	}

	public int getPage() {
		return page;
	}
	
	public int getPageSize() {
		return pageSize;
	}

	public long getSendTime() {
		return sendTime;
	}

	public String getTaskContent() {
		return taskContent;
	}

	public String getTaskId() {
		return taskId;
	}

	public String getTaskState() {
		return taskState;
	}

	public String getTaskTitle() {
		return taskTitle;
	}

	public void setFeedBackList(List feedBackList) {
		this.feedBackList = feedBackList;
	}

	public void setIsFloatItem(int isFloatItem) {
		this.isFloatItem = isFloatItem;
	}

	public void setIsRead(Short isRead) {
		this.isRead = isRead;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public void setPage(int page) {
		this.page = page;
	}
	
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public void setTaskContent(String taskContent) {
		this.taskContent = taskContent;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setTaskState(String taskState) {
		this.taskState = taskState;
	}

	public void setTaskTitle(String taskTitle) {
		this.taskTitle = taskTitle;
	}

	// taskDispatchId":"2090221203109701","taskTitle":"eclipse测试任务","taskCurrentStatus":"3","taskDispTimeSeconds":1425171229000
	public static TaskEntity parseJsonObject(JSONObject json)
			throws JSONException {
		List list = new ArrayList();
		TaskEntity taskEntity = new TaskEntity();
		// optInt gives 0 when "code" is missing or not a number, so such a response counts as
		// success only if ServerApi.successCode is 0.
		int code = json.optInt("code");
		if (code == ServerApi.successCode) {
			// A success response must contain a "tasklist" object holding a "list" array.
			// optJSONObject returns null when the object is absent, and getJSONArray throws
			// JSONException when the array is absent.
			JSONObject taskListObject = json.optJSONObject("tasklist");
			taskEntity.setPage(taskListObject.optInt("currentPage"));
			taskEntity.allPage = taskListObject.optInt("allPage");
			JSONArray taskArray = taskListObject.getJSONArray("list");
			for (int i = 0; i < taskArray.length(); i++) {
				TaskEntity task = new TaskEntity();
				JSONObject taskObject = taskArray.getJSONObject(i);
				task.setTaskId(taskObject.optString("taskDispatchId"));
				task.setTaskTitle(taskObject.optString("taskTitle"));
				task.setTaskState(taskObject.optString("taskCurrentStatus"));
				// The value is stored unconverted in sendTime; optLong gives 0 when the key is
				// absent.
				task.setSendTime(taskObject.optLong("taskDispTimeSeconds"));
				list.add(task);
			}
		}
		taskEntity.code = code;
		// On a non-success code, list is still replaced by the new empty list, and page and
		// allPage stay 0.
		taskEntity.list = list;
		return taskEntity;
	}

	public static TaskEntity parseItemJsonObject(JSONObject json)
			throws JSONException {
		TaskEntity taskEntity = new TaskEntity();
		int code = json.optInt("code");
		if (code == ServerApi.successCode) {
			JSONObject detailObject = json.optJSONObject("taskdetail");
			taskEntity.setTaskId(detailObject.optString("dispId"));
			taskEntity.setTaskTitle(detailObject.optString("title"));
			taskEntity.setTaskContent(detailObject.optString("content"));
			taskEntity.setTaskState(detailObject.optString("status"));
			// The server's isOrder flag lands in isFloatItem, as 0 when absent.
			taskEntity.setIsFloatItem(detailObject.optInt("isOrder"));
			taskEntity.setMark(detailObject.optString("remark"));

			JSONArray array = detailObject.getJSONArray("list");
			List list = new ArrayList();
			for (int j = 0; j < array.length(); j++) {
				JSONObject obj = array.getJSONObject(j);
				FeedBackEntity feedBack = new FeedBackEntity();
				feedBack.setFeedId(obj.optString("feedId"));
				feedBack.setFeedName(obj.optString("feedText"));
				// The cast narrows the order to short, so values outside -32768..32767 wrap
				// around; for example, 40000 becomes -25536.
				feedBack.setFeedOrder((short) obj.optInt("order"));
				list.add(feedBack);
			}
			taskEntity.setFeedBackList(list);

		}
		// The code is recorded even on failure, when every task field and feedBackList remain
		// unset.
		taskEntity.code = code;
		return taskEntity;
	}
}
