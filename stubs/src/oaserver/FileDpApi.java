/*
 * Part of the stand-in OA server (see OaServer): the requests of the app's filedp screens.
 * Inbox/outbox lists, file detail, forward, reply and the forward dialog's person selector,
 * computed from data.json "filedp": "sent" files (sendId, creator uid, title, date, HTML detail,
 * attachs) and "received" copies (recFileId, sendId, receiver uid, replies); people are the
 * "users", known to the app by their numeric userId.
 */
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class FileDpApi {

    static final String GONE = "文件不存在或已被删除";

    static void register(OaServer server) {
        // typeId 0: the user's received copies; otherwise the files the user sent. Newest first.
        server.route("action:get_filedp_list", r -> {
            JsonArray sent = part(server, "sent"), received = part(server, "received");
            String uid = r.user().get("uid").getAsString();
            boolean inbox = r.intParam("typeId", 0) == 0;
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : inbox ? received : sent) {
                JsonObject o = e.getAsJsonObject();
                if (!o.get(inbox ? "uid" : "creator").getAsString().equals(uid)) continue;
                JsonObject file = inbox ? find(sent, "sendId", o.get("sendId").getAsInt()) : o;
                JsonObject item = new JsonObject();
                item.add("recFileId", o.get("recFileId"));
                item.add("sendId", file.get("sendId"));
                item.add("fileTitle", file.get("fileTitle"));
                item.addProperty("createPersonName", name(server, file.get("creator").getAsString()));
                item.add("sendDate", file.get("sendDate"));
                items.add(0, item);
            }
            return OaServer.page(items, r);
        });

        server.route("action:get_filedp_show", r -> {
            JsonObject copy = copy(part(server, "received"), r.intParam("recFileId", -1), r.user());
            if (copy == null) return OaServer.fail(GONE);
            return OaServer.ok(detail(server, find(part(server, "sent"), "sendId", copy.get("sendId").getAsInt())));
        });

        server.route("action:get_send_filedp_show", r -> {
            JsonArray sent = part(server, "sent"), received = part(server, "received");
            JsonObject file = visible(sent, received, r.intParam("sendId", -1), r.user());
            return file == null ? OaServer.fail(GONE) : OaServer.ok(detail(server, file));
        });

        // Each receiver (a user found by userId) gets a copy in the inbox.
        server.route("action:forwardFile", r -> {
            JsonArray sent = part(server, "sent"), received = part(server, "received");
            JsonObject file = visible(sent, received, r.intParam("sendId", -1), r.user());
            if (file == null) return OaServer.fail(GONE);
            JsonArray receivers = JsonParser.parseString(r.param("receivers", "[]")).getAsJsonArray();
            if (receivers.size() == 0) return OaServer.fail("请选择接收人");
            List<String> uids = new ArrayList<>();
            for (JsonElement e : receivers) {
                String uid = null;
                for (JsonElement u : server.data.getAsJsonArray("users")) {
                    if (u.getAsJsonObject().get("userId").equals(e.getAsJsonObject().get("userId"))) uid = u.getAsJsonObject().get("uid").getAsString();
                }
                if (uid == null) return OaServer.fail("接收人不存在");
                uids.add(uid);
            }
            for (String uid : uids) {
                int next = 1;
                for (JsonElement e : received) next = Math.max(next, e.getAsJsonObject().get("recFileId").getAsInt() + 1);
                JsonObject copy = new JsonObject();
                copy.addProperty("recFileId", next);
                copy.add("sendId", file.get("sendId"));
                copy.addProperty("uid", uid);
                received.add(copy);
            }
            return OaServer.ok(uids.size());
        });

        server.route("action:recReply", r -> {
            JsonObject copy = copy(part(server, "received"), r.intParam("recFileId", -1), r.user());
            if (copy == null) return OaServer.fail(GONE);
            String content = r.param("replyContent", "").trim();
            if (content.isEmpty() || content.length() > 400) return OaServer.fail("回复内容须为1至400字");
            JsonObject reply = new JsonObject();
            reply.addProperty("replyContent", content);
            reply.addProperty("replyDate", DocumentDetailApi.now());
            if (!copy.has("replies")) copy.add("replies", new JsonArray());
            copy.getAsJsonArray("replies").add(reply);
            return OaServer.ok(null);
        });

        // Everyone but the signed-in user.
        server.route("action:get_selector_persons", r -> {
            String me = r.user().get("uid").getAsString();
            JsonArray persons = new JsonArray();
            for (JsonElement e : server.data.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                String uid = u.get("uid").getAsString();
                if (uid.equals(me)) continue;
                JsonObject p = new JsonObject();
                p.add("name", u.get("personName"));
                p.add("mobile", u.get("mobile"));
                p.addProperty("organId", u.get("organId").getAsInt());
                p.add("organName", u.get("organName"));
                p.add("userId", u.get("userId"));
                persons.add(p);
            }
            return OaServer.ok(persons);
        });
    }

    static JsonArray part(OaServer server, String key) {
        return server.data.getAsJsonObject("filedp").getAsJsonArray(key);
    }

    static JsonObject find(JsonArray items, String key, int id) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get(key).getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** The user's own received copy recFileId, or null. */
    static JsonObject copy(JsonArray received, int recFileId, JsonObject user) {
        JsonObject copy = find(received, "recFileId", recFileId);
        return copy != null && copy.get("uid").equals(user.get("uid")) ? copy : null;
    }

    /** File sendId if the user sent or received it, else null. */
    static JsonObject visible(JsonArray sent, JsonArray received, int sendId, JsonObject user) {
        JsonObject file = find(sent, "sendId", sendId);
        if (file == null || file.get("creator").equals(user.get("uid"))) return file;
        for (JsonElement e : received) {
            JsonObject copy = e.getAsJsonObject();
            if (copy.get("sendId").getAsInt() == sendId && copy.get("uid").equals(user.get("uid"))) return file;
        }
        return null;
    }

    static JsonObject detail(OaServer server, JsonObject file) {
        Set<String> names = new LinkedHashSet<>();
        for (JsonElement e : part(server, "received")) {
            JsonObject copy = e.getAsJsonObject();
            if (copy.get("sendId").equals(file.get("sendId"))) names.add(name(server, copy.get("uid").getAsString()));
        }
        JsonObject detail = new JsonObject();
        detail.add("fileTitle", file.get("fileTitle"));
        detail.addProperty("recPersonNames", String.join("、", names));
        detail.addProperty("createPersonName", name(server, file.get("creator").getAsString()));
        detail.add("sendDate", file.get("sendDate"));
        detail.add("detailInfo", file.get("detailInfo"));
        detail.add("attachs", file.get("attachs"));
        return detail;
    }

    static String name(OaServer server, String uid) {
        return server.findUser(uid).get("personName").getAsString();
    }
}
