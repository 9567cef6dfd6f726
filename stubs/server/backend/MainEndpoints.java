/* Stand-in backend: talk groups, terminal status and dispatchers (see Backend). */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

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
    }
}
