/* Stand-in backend: the endpoints of one area of the app (see Backend). */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Photo and video reports: /agimis/upload takes a file in segments, one POST each. The body is
 * the raw DataOutputStream of the app's FileUploadTask: writeUTF(identity), then writeUTF pairs
 * of field name and value, "curseg" and "segcount" as shorts, and "content" followed by the
 * segment's bytes up to the end. Segments are kept per identity and uploadtime; when all have
 * arrived, the joined file and its fields go to table "uploads" (content as bytes, size,
 * identity and the fields). Answers {"code":1}, or code 0 for an unknown identity or a segment
 * number outside 1..segcount.
 */
class MediaEndpoints {

    /** Segments received so far, per identity + "/" + uploadtime. */
    static final Map<String, byte[][]> pending = new ConcurrentHashMap<>();

    static void register(Backend b) {
        b.on("/agimis/upload", call -> {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(call.body));
            JSONObject upload = new JSONObject();
            upload.put("identity", in.readUTF());
            int curseg = 0;
            int segcount = 0;
            byte[] content = null;
            while (content == null) {
                String key = in.readUTF();
                if ("curseg".equals(key)) {
                    curseg = in.readShort();
                } else if ("segcount".equals(key)) {
                    segcount = in.readShort();
                } else if ("content".equals(key)) {
                    content = in.readAllBytes();
                } else {
                    upload.put(key, in.readUTF());
                }
            }
            if (b.terminal("tel", upload.getString("identity")) == null || curseg < 1
                    || curseg > segcount) {
                return Backend.Reply.json(Map.of("code", 0));
            }
            String id = upload.getString("identity") + "/" + upload.getString("uploadtime");
            int count = segcount;
            byte[][] segments = pending.computeIfAbsent(id, k -> new byte[count][]);
            if (segments.length != segcount) {
                return Backend.Reply.json(Map.of("code", 0));
            }
            segments[curseg - 1] = content;
            for (byte[] segment : segments) {
                if (segment == null) {
                    return Backend.Reply.json(Map.of("code", 1));
                }
            }
            pending.remove(id);
            upload.put("content", join(segments));
            upload.put("size", ((byte[]) upload.get("content")).length);
            b.table("uploads").add(upload);
            return Backend.Reply.json(Map.of("code", 1));
        });
    }

    static byte[] join(byte[][] segments) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] segment : segments) {
            out.write(segment);
        }
        return out.toByteArray();
    }
}
