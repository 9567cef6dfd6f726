/* Stand-in backend: sign-in, binding, heartbeat, location reports, log uploads and update files (see Backend). */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class CoreEndpoints {

    static final Random random = new Random();

    static void register(Backend b) {
        b.on("/agimis/auth", call -> Backend.Reply.json(auth(b, call.json().getString("imsi"))));
        b.on("/agimis/vericode", call -> {
            String tel = call.json().getString("tel");
            JSONObject sent = new JSONObject();
            sent.put("tel", tel);
            sent.put("code", String.format("%06d", random.nextInt(1000000)));
            b.table("vericodes").add(sent);
            return Backend.Reply.json(code(1, "验证码已发送"));
        });
        b.on("/agimis/bind", call -> {
            JSONObject body = call.json();
            String tel = body.getString("tel");
            JSONObject sent = lastCode(b, tel);
            if (sent == null || !sent.getString("code").equals(body.getString("authcode"))
                    || b.terminal("tel", tel) == null) {
                return Backend.Reply.json(code(0, "验证码错误"));
            }
            JSONObject bound = new JSONObject();
            bound.put("imsi", body.getString("imsi"));
            bound.put("tel", tel);
            b.table("bound").add(bound);
            return Backend.Reply.json(auth(b, body.getString("imsi")));
        });
        b.on("/agimis/heartbeat", call -> {
            JSONObject body = call.json();
            b.table("heartbeats").add(body);
            JSONObject reply = new JSONObject(b.seed.getJSONObject("heartbeat"));
            String tel = body.getString("tel");
            JSONObject terminal = b.terminal("tel", tel);
            reply.put("code", 1);
            reply.put("au", terminal != null && "bound".equals(terminal.getString("state")) ? 1 : 0);
            reply.put("tk", TaskEndpoints.hasNewTask(b, tel) ? 1 : 0);
            reply.put("ulg", b.table("logRequests").removeIf(r -> tel.equals(r.getString("tel"))) ? 1 : 0);
            return Backend.Reply.json(reply);
        });
        b.on("/agimis/report", call -> {
            JSONObject body = call.json();
            b.table("reports").add(body);
            return Backend.Reply.json(code(1, "ok"));
        });
        b.on("/android/uploadlog", call -> {
            JSONObject log = uploadedLog(call.body);
            log.put("tel", call.query == null ? null : call.query.replaceFirst("^.*tel=", ""));
            b.table("logs").add(log);
            return Backend.Reply.json(code(1, "ok"));
        });
        b.on("/update/main/version.txt",
                call -> Backend.Reply.text(String.valueOf(b.seed.getJSONObject("updates").getIntValue("main"))));
        b.on("/update/modules/version.json",
                call -> Backend.Reply.json(b.seed.getJSONObject("updates").getJSONObject("modules")));
        b.on("/guard/version.json", call -> {
            JSONObject reply = new JSONObject();
            reply.put("versionCode", b.seed.getJSONObject("updates").getIntValue("guard"));
            return Backend.Reply.json(reply);
        });
        // A file listed in the "withdrawn" table is gone from the server (404). One listed in the
        // "served" table is that entry's "size" bytes long, and sent chunked if the entry says so.
        Backend.Endpoint apk = call -> {
            if (b.table("withdrawn").stream().anyMatch(w -> call.path.equals(w.getString("path")))) {
                return new Backend.Reply(404, "text/plain", new byte[0]);
            }
            byte[] body = ("apk " + call.path).getBytes();
            JSONObject served = b.table("served").stream().filter(s -> call.path.equals(s.getString("path")))
                    .findFirst().orElse(new JSONObject());
            Backend.Reply reply = new Backend.Reply(200, "application/vnd.android.package-archive",
                    Arrays.copyOf(body, served.getIntValue("size") > 0 ? served.getIntValue("size") : body.length));
            reply.chunked = served.getBooleanValue("chunked");
            return reply;
        };
        for (String path : new String[] {"/update/main/agimis.apk", "/update/modules/talkback_talkback.apk",
                "/update/modules/qchat_call.apk", "/guard/guard.apk"}) {
            b.on(path, apk);
        }
    }

    static JSONObject code(int code, String message) {
        JSONObject o = new JSONObject();
        o.put("code", code);
        o.put("message", message);
        return o;
    }

    /** The file of a multipart upload: its name and, for a zip, each entry's name and text. */
    static JSONObject uploadedLog(byte[] body) throws IOException {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = text.substring(0, text.indexOf("\r\n"));
        int start = text.indexOf("\r\n\r\n") + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        JSONObject log = new JSONObject();
        Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(text);
        log.put("file", name.find() ? name.group(1) : null);
        JSONObject entries = new JSONObject();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(body, start, end - start))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                entries.put(e.getName(), new String(Backend.readAll(zip), StandardCharsets.UTF_8));
            }
        }
        log.put("entries", entries);
        return log;
    }

    static JSONObject lastCode(Backend b, String tel) {
        JSONObject found = null;
        for (JSONObject sent : b.table("vericodes")) {
            if (sent.getString("tel").equals(tel)) {
                found = sent;
            }
        }
        return found;
    }

    /** code 1 and the organisation for a bound IMSI, 0 for a refused one, 2 for an unknown one. */
    static JSONObject auth(Backend b, String imsi) {
        JSONObject terminal = b.terminal("imsi", imsi);
        if (terminal == null) {
            for (JSONObject bound : b.table("bound")) {
                if (bound.getString("imsi").equals(imsi)) {
                    terminal = b.terminal("tel", bound.getString("tel"));
                }
            }
            if (terminal == null) {
                return code(2, "终端未注册");
            }
        }
        if (!"bound".equals(terminal.getString("state"))) {
            return code(0, "终端已停用");
        }
        JSONObject org = b.seed.getJSONObject("organisation");
        JSONObject reply = code(1, "ok");
        reply.putAll(org);
        reply.put("tel", terminal.getString("tel"));
        reply.put("telname", terminal.getString("name"));
        reply.put("url", "http://" + org.getString("ip") + ":" + org.getString("port") + "/agimis/heartbeat");
        reply.put("modules", b.seed.getJSONArray("modules"));
        return reply;
    }
}
