/*
 * Stand-in backend: customers and their visits (/visitor/*, /visitorrecord/*), the attendance
 * check-in (/agmis/attendanceSendServlet) and the POI service that PoiActivity posts to (reached
 * as poi-service.example through stubs/hosts). See Backend.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

class CustomerEndpoints {

    static final AtomicLong ids = new AtomicLong(100);

    static void register(Backend b) {
        List<JSONObject> customers = b.table("customers");
        List<JSONObject> visits = b.table("visits");

        b.on("/visitor/searchList", call -> {
            Map<String, String> f = call.form();
            String name = f.getOrDefault("name", "");
            return page(f, customers, c -> c.getString("terminal").equals(f.get("terminal"))
                    && c.getString("name").contains(name));
        });
        b.on("/visitor/insert", call -> {
            Map<String, String> f = call.form();
            if (b.terminal("tel", f.get("terminal")) == null || isBlank(f.get("name"))) {
                return reply(0);
            }
            JSONObject c = new JSONObject();
            c.put("id", String.valueOf(ids.incrementAndGet()));
            for (String k : new String[] {"name", "contact", "telnum", "remark", "terminal"}) {
                c.put(k, f.getOrDefault(k, ""));
            }
            c.put("address", "");
            c.put("status", 0);
            c.put("createtime", System.currentTimeMillis());
            customers.add(c);
            return reply(1);
        });
        b.on("/visitor/update", call -> {
            Map<String, String> f = call.form();
            JSONObject c = find(customers, f.get("id"));
            if (c == null || !c.getString("terminal").equals(f.get("terminal"))) {
                return reply(0);
            }
            if (c.getIntValue("status") > 0) {
                return reply(-1);
            }
            for (String k : new String[] {"name", "contact", "telnum", "remark"}) {
                c.put(k, f.getOrDefault(k, ""));
            }
            return reply(1);
        });
        b.on("/visitor/delete", call -> {
            JSONObject c = find(customers, call.form().get("id"));
            return reply(c != null && c.getIntValue("status") == 0 && customers.remove(c) ? 1 : 0);
        });
        b.on("/visitorrecord/searchlist", call -> {
            Map<String, String> f = call.form();
            return page(f, visits, v -> v.getString("visitid").equals(f.get("visitid")));
        });
        b.on("/visitorrecord/insert", call -> {
            Map<String, String> f = call.form();
            JSONObject c = find(customers, f.get("visitid"));
            if (c == null || isBlank(f.get("locDesc"))) {
                return reply(0);
            }
            JSONObject v = new JSONObject();
            v.put("id", String.valueOf(ids.incrementAndGet()));
            for (String k : new String[] {"visitid", "terminal", "locDesc", "remark"}) {
                v.put(k, f.getOrDefault(k, ""));
            }
            v.put("lon", Double.valueOf(f.get("lon")));
            v.put("lat", Double.valueOf(f.get("lat")));
            v.put("createtime", System.currentTimeMillis());
            visits.add(v);
            // A visited customer can no longer be edited or deleted.
            c.put("status", c.getIntValue("status") + 1);
            return reply(1);
        });
        b.on("/agmis/attendanceSendServlet", call -> {
            JSONObject body = call.json();
            JSONObject reply = new JSONObject();
            boolean ok = b.terminal("tel", body.getString("terminal")) != null
                    && !isBlank(body.getString("attendanceid"));
            if (ok) {
                b.table("attendanceChecks").add(body);
            }
            reply.put("checkResult", ok);
            return Backend.Reply.json(reply);
        });
        b.on("/w8/mapSerMng/mapcrl", call -> {
            Map<String, String> f = call.form();
            if (!"addpoi".equals(f.get("act")) || isBlank(f.get("poiname"))) {
                return Backend.Reply.text("0");
            }
            JSONObject poi = new JSONObject();
            poi.put("poiname", f.get("poiname"));
            poi.put("lon", Double.valueOf(f.get("lon")));
            poi.put("lat", Double.valueOf(f.get("lat")));
            poi.put("poiaddr", f.get("poiaddr"));
            poi.put("remark", f.get("remark"));
            poi.put("comid", f.get("comid"));
            b.table("pois").add(poi);
            return Backend.Reply.text("1");
        });
    }

    /** One page (curpage from 1, pagesize) of the matching rows, newest first. */
    static Backend.Reply page(Map<String, String> f, List<JSONObject> table, Predicate<JSONObject> match) {
        int curpage = Integer.parseInt(f.getOrDefault("curpage", "1"));
        int pagesize = Integer.parseInt(f.getOrDefault("pagesize", "8"));
        List<JSONObject> all = new ArrayList<>();
        synchronized (table) {
            for (JSONObject row : table) {
                if (match.test(row)) {
                    all.add(row);
                }
            }
        }
        all.sort(Comparator.comparingLong((JSONObject row) -> row.getLongValue("createtime")).reversed());
        JSONObject reply = code(1);
        int from = Math.min(all.size(), (curpage - 1) * pagesize);
        reply.put("list", all.subList(from, Math.min(all.size(), from + pagesize)));
        reply.put("curpage", curpage);
        reply.put("pagesize", pagesize);
        reply.put("count", all.size());
        return Backend.Reply.json(reply);
    }

    static JSONObject find(List<JSONObject> table, String id) {
        synchronized (table) {
            for (JSONObject row : table) {
                if (row.getString("id").equals(id)) {
                    return row;
                }
            }
        }
        return null;
    }

    static Backend.Reply reply(int code) {
        return Backend.Reply.json(code(code));
    }

    static JSONObject code(int code) {
        JSONObject o = new JSONObject();
        o.put("code", code);
        return o;
    }

    static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
