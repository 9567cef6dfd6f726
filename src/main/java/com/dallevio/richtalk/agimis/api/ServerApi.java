package com.dallevio.richtalk.agimis.api;

import android.content.Context;

import com.dallevio.richtalk.agimis.domain.BusinessTrip;
import com.dallevio.richtalk.agimis.domain.BusinessTripList;
import com.dallevio.richtalk.agimis.domain.Customer;
import com.dallevio.richtalk.agimis.domain.CustomerList;
import com.dallevio.richtalk.agimis.domain.Leave;
import com.dallevio.richtalk.agimis.domain.LeaveList;
import com.dallevio.richtalk.agimis.domain.VisitRecord;
import com.dallevio.richtalk.agimis.domain.VisitRecordList;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerApi {
	// ====json相关的字符串定义
	public static String codeKey = "code";
	/**
	 * Key names read from the server's JSON replies; codeKey drives every success check in this
	 * class.
	 */
	public static String messageKey = "message";

	/**
	 * Every insert and delete method returns true only when code equals successCode. Any other
	 * number, 0 included, yields false.
	 */
	public static int successCode = 1;
	public static int failureCode = 0;

	/**
	 * Page number and size are sent under these keys as decimal strings. For page 2 with 20 rows
	 * per page, the form holds curpage=2 and pagesize=20.
	 */
	public static String pageSizeKey = "pagesize"; // 分页大小 每页内容多少的键
	public static String currentPageKey = "curpage"; // 分页 第几页的键
	public static String totalCountKey = "totalCount"; // 分页 总记录条数
	public static String listKey = "list";

	/**
	 * Goes into the single %s of every URL template through String.format. A port, if the server
	 * needs one, must be part of host, because the templates add none after it.
	 */
	public static String host = "";

	// ==================请假相关网络请求api============================================

	// 获取请假列表
	public static String leaveListUrl = "http://%s/leaverecord/getleaverecordlist";

	/**
	 * 获取指定页的请假记录
	 * 
	 * @param leavedesc
	 *            请假描述 可有可无
	 * @param curpage
	 *            当前页
	 * @param pagesize
	 *            每页大小
	 * @return LeaveList json 分析对象
	 */
	public static LeaveList fetchLeaves(String leavedesc, int curpage,
			int pagesize) {
		Map map = new HashMap();
		System.out.println("2222" + host);
		// Ints are turned into strings with + "" because HttpUtil casts every map value to String;
		// putting the int itself would throw ClassCastException there.
		map.put(ServerApi.currentPageKey, curpage + "");
		map.put("leavedesc", leavedesc);
		map.put("tel",
				AppState.terminalId);
		map.put(ServerApi.pageSizeKey, pagesize + "");
		String jsonString = HttpUtil.postForm(
				String.format(leaveListUrl, ServerApi.host), map);
		return LeaveList.parse(jsonString);
	}

	// 请假添加
	public static String leaveInsertUrl = "http://%s/leaverecord/insertleaverecord";

	/**
	 * 请假条的添加
	 * 
	 * @param leave
	 *            请假条对象 除去ID属性 其他属性都是添加 请假所需要
	 * @return true 添加成功，false 添加失败
	 * @throws JSONException
	 */
	public static boolean insertLeave(Leave leave) throws JSONException {
		Map leaveform = new HashMap();
		leaveform.put("leavedesc", leave.getLeavedesc());
		leaveform.put("remark", leave.getRemark());
		// A new leave is always sent with status "0". No id is sent.
		leaveform.put("status", "0");
		leaveform.put("tel",
				AppState.terminalId);
		// getInt throws JSONException when the reply lacks a numeric code, so a malformed reply
		// surfaces as an exception rather than as false.
		String response = HttpUtil.postForm(
				String.format(leaveInsertUrl, ServerApi.host), leaveform);
		// 设置json对象
		JSONObject jsonObject = new JSONObject(response);

		// 返回jsonObject 对象中的code
		return jsonObject.getInt(codeKey) == successCode;
	}

	// 删除请假条
	public static String leaveDeleteUrl = "http://%s/leaverecord/delleaverecord";

	/**
	 * 删除请假条
	 * 
	 * @param id
	 *            请假条的ID号
	 * @return true 表示删除成功,false 表示删除失败
	 * @throws JSONException
	 */
	public static boolean deleteLeave(String id) throws JSONException {
		Map map = new HashMap();
		map.put("id", id);
		String response = HttpUtil.postForm(
				String.format(leaveDeleteUrl, ServerApi.host), map);

		// 设置json对象
		JSONObject jsonObject = new JSONObject(response);

		// Unlike updateCustomer, which uses optInt, getInt here throws on a missing code instead
		// of yielding 0.
		return jsonObject.getInt(codeKey) == successCode;
	}

	// ====请假 详情
	public static String leaveViewUrl = "http://%s/leaverecord/viewleaverecord";

	// ==================出差相关网络请求api============================================
	// 获取出差列表
	public static String travelListUrl = "http://%s/travel/gettravellist";

	/**
	 * 获取出差列表方法 ，name 查询外差名称
	 * 
	 * @param curpage
	 *            当前页
	 * @param pagesize
	 *            每页大小
	 * @param name
	 *            查询外差名称
	 * @return 外差列表
	 */
	public static BusinessTripList fetchBusinessTrips(int curpage,
			int pagesize, String name) {
		// HashMap iteration order, not the order of the put calls, decides the field order in the
		// posted form, so reordering these lines changes nothing on the wire.
		Map map = new HashMap();
		map.put(ServerApi.currentPageKey, curpage + "");
		map.put("tel",
				AppState.terminalId);
		map.put(ServerApi.pageSizeKey, pagesize + "");
		map.put("name", name);
		String response = HttpUtil.postForm(
				String.format(travelListUrl, ServerApi.host), map);
		// 设置json对象
		return BusinessTripList.parse(response);
	}

	public static String travelInsertUrl = "http://%s/travel/inserttravel";

	/**
	 * 出差申请添加方法 ，trip 出差对象
	 * 
	 * @param trip
	 *            出差对象
	 * @param context
	 *            上下文
	 * @return true 添加成功，false 添加失败
	 * @throws JSONException
	 */
	public static boolean insertBusinessTrip(BusinessTrip trip, Context context)
			throws JSONException {
		Map business = new HashMap();
		// tel comes from the trip itself rather than from AppState.terminalId, so the caller must
		// fill in the trip's terminal before calling.
		business.put("tel", trip.getTerminal());
		business.put("name", trip.getSubject());
		business.put("plan", trip.getTimePlan());
		business.put("remark", trip.getCurrentStatusRemark());
		String jsonString = HttpUtil.postForm(
				String.format(travelInsertUrl, ServerApi.host), business);

		JSONObject jsonobj = new JSONObject(jsonString);

		return jsonobj.getInt(codeKey) == successCode;

	} // 添加出差轨迹

	public static String travelRecordInsertUrl = "http://%s/travel/inserttravelrecord";

	/**
	 * 
	 * @param id
	 *            table表的ID主键
	 * @param remark
	 *            备注
	 * @param lon
	 *            经度
	 * @param lat
	 *            纬度
	 * @param locDesc
	 *            位置信息 文字描述
	 * @param currentStatus
	 *            现在状态
	 * @return true 添加成功，false 添加失败
	 * @throws JSONException
	 */
	public static boolean insertTravelRecord(String id, String remark,
			double lon, double lat, String locDesc, int currentStatus)
			throws JSONException {
		Map map = new HashMap();
		map.put("id", id);
		map.put("remark", remark);
		// Coordinates go out through Double.toString. For example, 116.4 becomes "116.4", but
		// values below 0.001 use exponent form, so 0.00001 becomes "1.0E-5".
		map.put("lon", lon + "");
		map.put("lat", lat + "");
		map.put("locdesc", locDesc);
		map.put("status", currentStatus + "");
		String jsonString = HttpUtil.postForm(
				String.format(travelRecordInsertUrl, ServerApi.host), map);

		JSONObject jsonobj = new JSONObject(jsonString);

		return jsonobj.getInt(codeKey) == successCode;

	}

	// 删除出差信息
	public static String travelDeleteUrl = "http://%s/travel/deltravel";

	/**
	 * 删除出差申请信息方法
	 * 
	 * @param id
	 *            表ID
	 * @return true 删除成功，false 删除失败
	 * @throws JSONException
	 */
	public static boolean deleteBusinessTrip(String id) throws JSONException {
		Map business = new HashMap();
		business.put("id", id);
		String jsonString = HttpUtil.postForm(
				String.format(travelDeleteUrl, ServerApi.host), business);

		JSONObject jsonObject = new JSONObject(jsonString);

		return jsonObject.getInt(codeKey) == successCode;

	}

	public static String travelViewUrl = "http://%s/travel/viewtravel";

	/**
	 * 通过ID 查看出差申请信息
	 * 
	 * @param id
	 *            tableID
	 * @return BusinessTrip 出差对象 查询对应ID的出差申请信息
	 */
	public static BusinessTrip fetchBusinessTrip(String id) {
		// Posts only the id, with no terminal field, and hands the raw reply to
		// BusinessTrip.parse.
		Map map = new HashMap();
		map.put("id", id);
		String response = HttpUtil.postForm(
				String.format(travelViewUrl, ServerApi.host), map);
		return BusinessTrip.parse(response);
	}

	// ==================客户拜访相关网络请求api============================================
	// 客户拜访列表查询
	public static String visitorSearchListUrl = "http://%s/visitor/searchList";

	/**
	 * 查询客户列表
	 * 
	 * @param curpage
	 *            当前页
	 * @param pagesize
	 *            页面大小
	 * @param name
	 *            查询客户名称
	 * @return CustomerList 客户列表
	 */
	public static CustomerList fetchCustomers(int curpage, int pagesize,
			String name) {
		// The visitor endpoints identify the caller under the key terminal instead of tel.
		Map map = new HashMap();
		map.put(ServerApi.currentPageKey, curpage + "");
		map.put("terminal",
				AppState.terminalId);
		map.put(ServerApi.pageSizeKey, pagesize + "");
		map.put("name", name);
		String response = HttpUtil.postForm(
				String.format(visitorSearchListUrl, ServerApi.host), map);
		return CustomerList.parse(response);

	}

	// 添加客户
	public static String visitorInsertUrl = "http://%s/visitor/insert";

	/**
	 * 添加客户信息
	 * 
	 * @param cus
	 *            客户对象
	 * @return true 添加成功，false 添加失败
	 * @throws JSONException
	 */
	public static boolean insertCustomer(Customer cus) throws JSONException {
		Map map = new HashMap();
		map.put("name", cus.getName());
		map.put("contact", cus.getContact());
		map.put("telnum", cus.getTelnum());
		map.put("remark", cus.getRemark());
		map.put("terminal",
				AppState.terminalId);
		String response = HttpUtil.postForm(
				String.format(visitorInsertUrl, ServerApi.host), map);
		JSONObject jsonObject = new JSONObject(response);
		return jsonObject.getInt(codeKey) == successCode;

	}

	// 客户拜访编辑
	public static String visitorUpdateUrl = "http://%s/visitor/update";

	/**
	 * 客户拜访编辑方法
	 * 
	 * @param cus
	 *            客户对象
	 * @return 服务器返回的code，没有时为0
	 * @throws JSONException
	 */
	public static int updateCustomer(Customer cus) throws JSONException {
		Map map = new HashMap();
		// getId is put as is; since HttpUtil casts every value to String, it must return a String
		// or the post fails with ClassCastException.
		map.put("id", cus.getId());
		map.put("name", cus.getName());
		map.put("contact", cus.getContact());
		map.put("telnum", cus.getTelnum());
		map.put("remark", cus.getRemark());
		map.put("terminal",
				AppState.terminalId);
		String response = HttpUtil.postForm(
				String.format(visitorUpdateUrl, ServerApi.host), map);
		JSONObject jsonObject = new JSONObject(response);
		// Returns the raw code instead of a boolean. optInt gives 0 when code is missing or not a
		// number, which equals failureCode, so callers compare the result with successCode
		// themselves.
		return jsonObject.optInt(codeKey);

	}

	// 客户拜访删除
	public static String visitorDeleteUrl = "http://%s/visitor/delete";

	/**
	 * 根据ID删除指定的客户必访
	 * 
	 * @param id
	 *            tableID
	 * @return true 删除成功，false 删除失败
	 * @throws JSONException
	 */
	public static boolean deleteVisitor(String id) throws JSONException {
		Map map = new HashMap();
		map.put("id", id);
		String response = HttpUtil.postForm(
				String.format(visitorDeleteUrl, ServerApi.host), map);
		JSONObject jsonObject = new JSONObject(response);
		return jsonObject.getInt(codeKey) == successCode;

	}

	// 客户拜访详情查看
	public static String visitorSearchUrl = "http://%s/visitor/search";

	// ==================客户拜访轨迹相关网络请求api============================================
	// 客户拜访轨迹列表查询
	public static String visitRecordSearchListUrl = "http://%s/visitorrecord/searchlist";

	/**
	 * 查询指定客户的轨迹列表
	 * 
	 * @param vistorid
	 *            客户的ID编号
	 * @param curpage
	 *            当前页
	 * @param pagesize
	 *            页面大小
	 * @return VisitRecordList
	 */
	public static VisitRecordList fetchVisitRecords(String vistorid,
			int curpage, int pagesize) {
		Map map = new HashMap();
		map.put(ServerApi.currentPageKey, curpage + "");
		// The customer id is sent under visitid, the same key insertVisitRecord uses for a
		// record's customer.
		map.put("visitid", vistorid);
		map.put("terminal",
				AppState.terminalId);
		map.put(ServerApi.pageSizeKey, pagesize + "");
		String response = HttpUtil.postForm(
				String.format(visitRecordSearchListUrl, ServerApi.host), map);

		return VisitRecordList.parse(response);
	}

	// 客户拜访轨迹添加
	public static String visitRecordInsertUrl = "http://%s/visitorrecord/insert";

	/**
	 * 客户拜访轨迹添加
	 * 
	 * @param visitRecord
	 *            客户拜访轨迹对象
	 * @return true 添加成功，false 添加失败
	 * @throws JSONException
	 */
	public static boolean insertVisitRecord(VisitRecord visitRecord)
			throws JSONException {
		Map map = new HashMap();
		map.put("visitid", visitRecord.getVisitid());
		// The key here is locDesc, while insertTravelRecord sends locdesc. Form keys are
		// case-sensitive, so these are two different fields.
		map.put("locDesc", visitRecord.getLocDesc());
		map.put("lon", visitRecord.getLon() + "");
		map.put("lat", visitRecord.getLat() + "");
		map.put("remark", visitRecord.getRemark());
		map.put("terminal",
				AppState.terminalId);

		String response = HttpUtil.postForm(
				String.format(visitRecordInsertUrl, ServerApi.host), map);

		JSONObject jsonObject = new JSONObject(response);
		return jsonObject.getInt(codeKey) == successCode;
	}

	// 客户拜访轨迹删除
	public static String visitRecordDeleteUrl = "http://%s/visitorrecord/delete";
	// 客户拜访轨迹详情查看
	public static String visitRecordSearchUrl = "http://%s/visitorrecord/search";
}
