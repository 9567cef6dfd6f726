/*
 * Stand-in backend: tasks dispatched to terminals (list, detail, feedback, finish), NFC patrol
 * swipes, the terminal directory pages and the recorded-video log (see Backend). Tasks and patrol
 * points come from seed.json; what the app posts is stored in tables.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

class TaskEndpoints {

    static void register(Backend b) {
        List<JSONObject> tasks = b.table("tasks");
        JSONArray seeded = b.seed.getJSONArray("tasks");
        for (int i = 0; i < seeded.size(); i++) {
            tasks.add(seeded.getJSONObject(i).clone());
        }
        b.on("/agimis/taskpagesearch", call -> {
            JSONObject body = call.json();
            int page = Math.max(1, body.getIntValue("curpage"));
            int size = Math.max(1, body.getIntValue("pagesize"));
            List<JSONObject> mine = tasksOf(b, body.getString("tel"));
            mine.sort((x, y) -> Long.compare(sent(y), sent(x)));
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
                JSONObject t = mine.get(i);
                JSONObject row = new JSONObject();
                row.put("taskDispatchId", t.getString("dispId"));
                row.put("taskTitle", t.getString("title"));
                row.put("taskCurrentStatus", t.getString("status"));
                row.put("taskDispTimeSeconds", sent(t));
                list.add(row);
            }
            JSONObject tasklist = new JSONObject();
            tasklist.put("currentPage", page);
            tasklist.put("allPage", (mine.size() + size - 1) / size);
            tasklist.put("list", list);
            JSONObject reply = CoreEndpoints.code(1, "ok");
            reply.put("tasklist", tasklist);
            return Backend.Reply.json(reply);
        });
        b.on("/agimis/taskdetail", call -> {
            JSONObject t = task(b, call.json());
            if (t == null) {
                return Backend.Reply.json(CoreEndpoints.code(0, "任务不存在"));
            }
            JSONObject detail = new JSONObject();
            detail.put("dispId", t.getString("dispId"));
            detail.put("title", t.getString("title"));
            detail.put("content", t.getString("content"));
            detail.put("status", t.getString("status"));
            detail.put("isOrder", t.getIntValue("isOrder"));
            detail.put("remark", t.getString("remark"));
            detail.put("list", t.getJSONArray("feedbacks"));
            JSONObject reply = CoreEndpoints.code(1, "ok");
            reply.put("taskdetail", detail);
            return Backend.Reply.json(reply);
        });
        b.on("/agimis/taskfeedback", call -> {
            JSONObject body = call.json();
            JSONObject t = task(b, body);
            if (t == null || "已完成".equals(t.getString("status"))
                    || !hasFeedback(t, body.getString("feedid"))) {
                return Backend.Reply.json(CoreEndpoints.code(0, "反馈失败"));
            }
            b.table("taskFeedbacks").add(body);
            t.put("remark", body.getString("remark"));
            return Backend.Reply.json(CoreEndpoints.code(1, "ok"));
        });
        b.on("/agimis/taskfinish", call -> {
            JSONObject t = task(b, call.json());
            if (t == null || "已完成".equals(t.getString("status"))) {
                return Backend.Reply.json(CoreEndpoints.code(0, "任务失败"));
            }
            t.put("status", "已完成");
            return Backend.Reply.json(CoreEndpoints.code(1, "ok"));
        });
        b.on("/agimis/nfcSendServlet", call -> {
            JSONObject body = call.json();
            String nfc = body.getString("nfc");
            String card = nfc == null || nfc.length() <= 14 ? "" : nfc.substring(14);
            JSONObject point = null;
            JSONArray points = b.seed.getJSONArray("patrolPoints");
            for (int i = 0; i < points.size(); i++) {
                if (points.getJSONObject(i).getString("card").equalsIgnoreCase(card)) {
                    point = points.getJSONObject(i);
                }
            }
            JSONObject reply = new JSONObject();
            if (point == null || b.terminal("tel", body.getString("terminal")) == null) {
                reply.put("checkResult", 0);
                reply.put("message", point == null ? "未登记的巡更卡" : "终端未注册");
            } else {
                JSONObject swipe = new JSONObject(body);
                swipe.put("card", card);
                swipe.put("point", point.getString("name"));
                b.table("nfcSwipes").add(swipe);
                reply.put("checkResult", 1);
                reply.put("message", point.getString("name"));
            }
            return Backend.Reply.json(reply);
        });
        b.on("/agimis/getterminalpagebyterminal", call -> {
            JSONObject body = call.json();
            int page = Math.max(1, body.getIntValue("curpage"));
            int size = Math.max(1, body.getIntValue("pagesize"));
            JSONObject org = b.seed.getJSONObject("organisation");
            List<JSONObject> terminals = new ArrayList<>();
            JSONArray all = b.seed.getJSONArray("terminals");
            for (int i = 0; i < all.size(); i++) {
                if ("bound".equals(all.getJSONObject(i).getString("state"))) {
                    terminals.add(all.getJSONObject(i));
                }
            }
            if (!org.getString("orgid").equals(body.getString("orgid"))
                    || b.terminal("tel", body.getString("tel")) == null) {
                terminals.clear();
            }
            JSONArray entities = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(terminals.size(), page * size); i++) {
                JSONObject entity = new JSONObject();
                entity.put("terminal", terminals.get(i).getString("tel"));
                entity.put("terminalname", terminals.get(i).getString("name"));
                entities.add(entity);
            }
            JSONObject reply = CoreEndpoints.code(1, "ok");
            reply.put("pagesize", size);
            reply.put("count", terminals.size());
            reply.put("entitylist", entities);
            return Backend.Reply.json(reply);
        });
        b.on("/vtranscribeRecordServerLog", call -> {
            JSONObject body = call.json();
            if (b.terminal("tel", body.getString("sponsor")) == null) {
                return Backend.Reply.json(CoreEndpoints.code(0, "终端未注册"));
            }
            b.table("recordVideoLogs").add(body);
            return Backend.Reply.json(CoreEndpoints.code(1, "ok"));
        });
    }

    /** Whether the terminal has a task it has not been told of yet; telling marks them told. */
    static boolean hasNewTask(Backend b, String tel) {
        boolean found = false;
        for (JSONObject t : tasksOf(b, tel)) {
            if (!t.getBooleanValue("announced")) {
                t.put("announced", true);
                found = true;
            }
        }
        return found;
    }

    static List<JSONObject> tasksOf(Backend b, String tel) {
        List<JSONObject> mine = new ArrayList<>();
        synchronized (b.table("tasks")) {
            for (JSONObject t : b.table("tasks")) {
                if (t.getString("tel").equals(tel)) {
                    mine.add(t);
                }
            }
        }
        return mine;
    }

    /** The task named by dispid, if it was sent to tel. */
    static JSONObject task(Backend b, JSONObject body) {
        for (JSONObject t : tasksOf(b, body.getString("tel"))) {
            if (t.getString("dispId").equals(body.getString("dispid"))) {
                return t;
            }
        }
        return null;
    }

    static boolean hasFeedback(JSONObject task, String feedId) {
        JSONArray options = task.getJSONArray("feedbacks");
        for (int i = 0; i < options.size(); i++) {
            if (options.getJSONObject(i).getString("feedId").equals(feedId)) {
                return true;
            }
        }
        return false;
    }

    static long sent(JSONObject task) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(task.getString("sent")).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
