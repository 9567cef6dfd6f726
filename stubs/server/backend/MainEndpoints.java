/* Stand-in backend: talk groups, terminal status and dispatchers (see Backend). */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class MainEndpoints {

    static void register(Backend b) {
        b.on("/agimis/getgroupterminalrels", call -> {
            JSONObject body = call.json();
            String tel = body.getString("tel");
            String search = body.getString("searchtel");
            JSONArray data = new JSONArray();
            JSONArray groups = b.seed.getJSONArray("groups");
            for (int i = 0; i < groups.size(); i++) {
                JSONObject group = groups.getJSONObject(i);
                JSONArray members = group.getJSONArray("terminals");
                if (!members.contains(tel)) {
                    continue;
                }
                JSONArray infos = new JSONArray();
                for (int k = 0; k < members.size(); k++) {
                    JSONObject t = b.terminal("tel", members.getString(k));
                    if (search == null || search.isEmpty() || t.getString("tel").contains(search)
                            || t.getString("name").contains(search)) {
                        JSONObject info = new JSONObject();
                        info.put("terminal", t.getString("tel"));
                        info.put("terminalname", t.getString("name"));
                        infos.add(info);
                    }
                }
                if (infos.isEmpty()) {
                    continue;
                }
                JSONObject g = new JSONObject();
                g.put("id", group.getString("id"));
                g.put("alias", group.getString("alias"));
                g.put("outcode", group.getString("outcode"));
                g.put("type", group.getIntValue("type"));
                g.put("terminalinfo", infos);
                data.add(g);
            }
            JSONObject reply = CoreEndpoints.code(1, "ok");
            reply.put("data", data);
            return Backend.Reply.json(reply);
        });
        // Online ("1") is a terminal whose heartbeat has been received, offline ("0") any other.
        b.on("/agimis/getterminalsstatus", call -> {
            JSONObject body = call.json();
            List<String> tels = new ArrayList<>();
            if (body.containsKey("groupid")) {
                JSONArray groups = b.seed.getJSONArray("groups");
                for (int i = 0; i < groups.size(); i++) {
                    if (groups.getJSONObject(i).getString("id").equals(body.getString("groupid"))) {
                        tels.addAll(groups.getJSONObject(i).getJSONArray("terminals").toJavaList(String.class));
                    }
                }
            } else if (!body.getString("tels").isEmpty()) {
                tels.addAll(Arrays.asList(body.getString("tels").split(",")));
            }
            JSONArray list = new JSONArray();
            for (String tel : tels) {
                boolean online;
                synchronized (b.table("heartbeats")) {
                    online = b.table("heartbeats").stream().anyMatch(h -> tel.equals(h.getString("tel")));
                }
                JSONObject status = new JSONObject();
                status.put("terminal", tel);
                status.put("status", online ? "1" : "0");
                list.add(status);
            }
            JSONObject reply = CoreEndpoints.code(1, "ok");
            reply.put("entitylist", list);
            return Backend.Reply.json(reply);
        });
        b.on("/agimis/getonlinedisp", call -> {
            JSONArray data = new JSONArray();
            JSONArray dispatchers = b.seed.getJSONArray("dispatchers");
            for (int i = 0; i < dispatchers.size(); i++) {
                JSONObject d = dispatchers.getJSONObject(i);
                if (d.getBooleanValue("online")) {
                    JSONObject disp = new JSONObject();
                    disp.put("enname", d.getString("enname"));
                    disp.put("cnname", d.getString("cnname"));
                    disp.put("bindtel", d.getString("bindTelNum"));
                    data.add(disp);
                }
            }
            JSONObject reply = CoreEndpoints.code(1, "ok");
            reply.put("data", data);
            return Backend.Reply.json(reply);
        });
    }
}
