/*
 * Parses one page of attendance records from a server reply into an AttendanceEntity that carries
 * the paging data, with the records held as a list of further AttendanceEntity objects. The same
 * class serves as page wrapper and as single record, so which fields mean something depends on how
 * an instance was built. Only a success code reads the record array; any other code yields an
 * empty list with the reply's code and message.
 */
package com.dallevio.richtalk.agimis.domain;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dallevio.richtalk.agimis.api.ServerApi;

public class AttendanceEntity extends BaseEntity {
    public Map dataMap = new HashMap();

    public String attendanceDate;

    public AttendanceEntity() {

    }

    public AttendanceEntity(String date) {
        attendanceDate = date;

    }

    public String id;
    public String name;
    public Date attTime;
    public Double longitude;
    public Double latitude;
    public Integer preTime;
    public Integer offset;
    public Integer isSuccess;
    public Integer count;
    /**
     * Holds the parsed AttendanceEntity records; empty when the code is not success.
     */
    public List list;
    public Integer curpage;
    public Integer pagesize;

    public static AttendanceEntity parseJsonObject(JSONObject jsonObject) throws JSONException {
        int code;
        // optInt gives 0 for a missing or non-numeric code, which then takes the failure path
        // unless successCode is 0.
        code = jsonObject.optInt("code");// 获取是否成功信息
        String message = jsonObject.optString("message");// 获取返回消息
        int curpage = jsonObject.optInt("curpage");// 获取当前页
        int pagesize = jsonObject.optInt("pagesize");// 获取每页大小
        int count = jsonObject.optInt("count");// 获取总记录数
        AttendanceEntity obj = new AttendanceEntity();
        List<AttendanceEntity> attendanceList = new ArrayList<AttendanceEntity>();
        if (code == ServerApi.successCode) {
            // On success the array is required: a missing "attencList", or a record without
            // "pointName" or "id", throws JSONException to the caller and no partial list is
            // returned.
            JSONArray attencList = jsonObject.getJSONArray("attencList");// 获取考勤记录集合
            for (int i = 0; i < attencList.length(); i++) {
                JSONObject recordObject = attencList.getJSONObject(i);// 循环获取数据
                String name = recordObject.getString("pointName");
                String id = recordObject.getString("id");
                // A missing attTime becomes 0, so the record's Date is the epoch; missing
                // coordinates come back as NaN from optDouble, and missing integers as 0.
                Long attTime = recordObject.optLong("attTime");
                Double longitude = recordObject.optDouble("longitude");
                Double latitude = recordObject.optDouble("latitude");
                Integer preTime = recordObject.optInt("preTime");
                Integer offset = recordObject.optInt("offset");
                Integer isSuccess = recordObject.optInt("isSuccess");
                AttendanceEntity entity = new AttendanceEntity();
                entity.id = id;
                entity.name = name;
                entity.attTime = new Date(attTime);
                entity.longitude = longitude;
                entity.latitude = latitude;
                entity.preTime = preTime;
                entity.offset = offset;
                entity.isSuccess = isSuccess;
                attendanceList.add(entity);
            }
        }
        obj.code = code;
        obj.message = message;
        obj.list = attendanceList;
        obj.curpage = curpage;
        // Turns the record total into a page count, rounding up: 25 records with pagesize 10 give
        // 3 pages. A reply without a pagesize (a failed one) has no pages.
        obj.count = pagesize == 0 ? 0 : count % pagesize == 0 ? count / pagesize : count / pagesize + 1;
        obj.pagesize = pagesize;

        return obj;
    }

}
