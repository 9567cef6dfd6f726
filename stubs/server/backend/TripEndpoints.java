/*
 * Stand-in backend: the attendance list, business trips with their stage records, and leave
 * requests (see Backend). Attendance records and a few leaves come from seed.json; what the app
 * posts is stored in the tables "attendance", "travels", "travelrecords" and "leaves". A record
 * shows as checked in once CustomerEndpoints' check-in stored a check for it ("attendanceChecks").
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

class TripEndpoints {

    static final AtomicInteger ids = new AtomicInteger(100);

    static void register(Backend b) {
        load(b, "attendance", "attTime");
        load(b, "leaves", "createtime", "checktime");

        // 考勤: the terminal's records up to the report date, newest first, a page at a time
        b.on("/agmis/getAttencPageByTerminal", call -> {
            JSONObject body = call.json();
            String terminal = body.getString("terminal");
            String day = body.getString("reportDate");
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
            List<JSONObject> mine = select(b.table("attendance"), r -> terminal != null
                    && terminal.equals(r.getString("terminal"))
                    && (day == null || fmt.format(r.getLongValue("attTime")).compareTo(day) <= 0));
            mine.sort((x, y) -> Long.compare(y.getLongValue("attTime"), x.getLongValue("attTime")));
            // a record is checked in once the check-in endpoint stored a check for it
            List<JSONObject> shown = new ArrayList<>();
            for (JSONObject r : mine) {
                JSONObject row = r.clone();
                if (!select(b.table("attendanceChecks"), c -> r.getString("id").equals(c.getString("attendanceid"))).isEmpty()) {
                    row.put("isSuccess", 1);
                }
                shown.add(row);
            }
            return Backend.Reply.json(page(shown, body.getIntValue("curpage"), body.getIntValue("pagesize"), "attencList"));
        });

        // 请假
        b.on("/leaverecord/getleaverecordlist", call -> listPage(b.table("leaves"), "leavedesc", call.form()));
        b.on("/leaverecord/insertleaverecord", call -> {
            Map<String, String> form = call.form();
            if (b.terminal("tel", form.get("tel")) == null || empty(form.get("leavedesc"))) {
                return Backend.Reply.json(CoreEndpoints.code(0, "请假条不完整"));
            }
            JSONObject leave = new JSONObject();
            leave.put("id", String.valueOf(ids.incrementAndGet()));
            leave.put("createtime", System.currentTimeMillis());
            leave.put("terminal", form.get("tel"));
            leave.put("leavedesc", form.get("leavedesc"));
            leave.put("remark", form.get("remark"));
            leave.put("status", num(form.get("status")));
            b.table("leaves").add(leave);
            return Backend.Reply.json(CoreEndpoints.code(1, "ok"));
        });
        b.on("/leaverecord/delleaverecord", call -> {
            String id = call.form().get("id");
            boolean removed = b.table("leaves").removeIf(r -> r.getString("id").equals(id) && r.getIntValue("status") == 0);
            return Backend.Reply.json(CoreEndpoints.code(removed ? 1 : 0, removed ? "ok" : "无此请假条"));
        });

        // 出差
        b.on("/travel/gettravellist", call -> listPage(b.table("travels"), "name", call.form()));
        b.on("/travel/inserttravel", call -> {
            Map<String, String> form = call.form();
            JSONObject terminal = b.terminal("tel", form.get("tel"));
            if (terminal == null || empty(form.get("name")) || empty(form.get("plan"))) {
                return Backend.Reply.json(CoreEndpoints.code(0, "差旅计划不完整"));
            }
            JSONObject travel = new JSONObject();
            travel.put("id", String.valueOf(ids.incrementAndGet()));
            travel.put("createtime", System.currentTimeMillis());
            travel.put("terminal", form.get("tel"));
            travel.put("imsi", terminal.getString("imsi"));
            travel.put("name", form.get("name"));
            travel.put("plan", form.get("plan"));
            travel.put("remark", form.get("remark"));
            travel.put("status", 0);
            b.table("travels").add(travel);
            return Backend.Reply.json(CoreEndpoints.code(1, "ok"));
        });
        b.on("/travel/inserttravelrecord", call -> {
            Map<String, String> form = call.form();
            JSONObject travel = find(b.table("travels"), form.get("id"));
            int status = num(form.get("status"));
            // only the next stage of an existing trip can be registered
            if (travel == null || status != travel.getIntValue("status") + 1 || status > 4) {
                return Backend.Reply.json(CoreEndpoints.code(0, "无法登记该流程"));
            }
            JSONObject record = new JSONObject();
            record.put("travelId", travel.getString("id"));
            record.put("createtime", System.currentTimeMillis());
            record.put("lon", Double.parseDouble(form.get("lon")));
            record.put("lat", Double.parseDouble(form.get("lat")));
            record.put("locDesc", form.get("locdesc"));
            record.put("status", status);
            record.put("remark", form.get("remark"));
            b.table("travelrecords").add(record);
            travel.put("status", status);
            return Backend.Reply.json(CoreEndpoints.code(1, "ok"));
        });
        b.on("/travel/deltravel", call -> {
            String id = call.form().get("id");
            boolean removed = b.table("travels").removeIf(r -> r.getString("id").equals(id) && r.getIntValue("status") == 0);
            return Backend.Reply.json(CoreEndpoints.code(removed ? 1 : 0, removed ? "ok" : "无此差旅计划"));
        });
        b.on("/travel/viewtravel", call -> {
            String id = call.form().get("id");
            JSONObject travel = find(b.table("travels"), id);
            if (travel == null) {
                return Backend.Reply.json(CoreEndpoints.code(0, "无此差旅计划"));
            }
            JSONObject reply = CoreEndpoints.code(1, "ok");
            reply.put("travel", travel);
            List<JSONObject> records = select(b.table("travelrecords"), r -> id.equals(r.getString("travelId")));
            records.sort((x, y) -> Integer.compare(x.getIntValue("status"), y.getIntValue("status")));
            reply.put("recordlist", records);
            return Backend.Reply.json(reply);
        });
    }

    /** Copies the seed's section into the table of that name, dates ("yyyy-MM-dd HH:mm:ss") as ms. */
    static void load(Backend b, String name, String... dateFields) {
        JSONArray seeded = b.seed.getJSONArray(name);
        for (int i = 0; seeded != null && i < seeded.size(); i++) {
            JSONObject row = seeded.getJSONObject(i).clone();
            for (String field : dateFields) {
                if (row.get(field) instanceof String) {
                    row.put(field, row.getDate(field).getTime());
                }
            }
            b.table(name).add(row);
        }
    }

    /** One page of rows under listKey, with code, curpage, pagesize and the total count. */
    static JSONObject page(List<JSONObject> rows, int page, int size, String listKey) {
        page = Math.max(1, page);
        size = Math.max(1, size);
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            list.add(rows.get(i));
        }
        JSONObject reply = CoreEndpoints.code(1, "ok");
        reply.put("curpage", page);
        reply.put("pagesize", size);
        reply.put("count", rows.size());
        reply.put(listKey, list);
        return reply;
    }

    /** One page of the terminal's records whose field holds the keyword, newest first. */
    static Backend.Reply listPage(List<JSONObject> table, String field, Map<String, String> form) {
        String tel = form.get("tel");
        String key = form.getOrDefault(field, "");
        List<JSONObject> mine = select(table, r -> tel != null && tel.equals(r.getString("terminal"))
                && r.getString(field).contains(key));
        mine.sort((x, y) -> Long.compare(y.getLongValue("createtime"), x.getLongValue("createtime")));
        return Backend.Reply.json(page(mine, num(form.get("curpage")), num(form.get("pagesize")), "entityList"));
    }

    static List<JSONObject> select(List<JSONObject> table, Predicate<JSONObject> which) {
        List<JSONObject> found = new ArrayList<>();
        synchronized (table) {
            for (JSONObject r : table) {
                if (which.test(r)) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    static JSONObject find(List<JSONObject> table, String id) {
        List<JSONObject> found = select(table, r -> r.getString("id").equals(id));
        return found.isEmpty() ? null : found.get(0);
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
