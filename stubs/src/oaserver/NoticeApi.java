/*
 * Part of the stand-in OA server (see OaServer): the requests of the app's notice screens.
 * data.json "notices": "categories" ({id, code, title, organs}: shown to users of those organs) and
 * "items" ({infoId, code, title, createPersonName, createDate, content, readBy: [uid]}).
 */
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

class NoticeApi {

    static void register(OaServer server) {
        JsonObject notices = server.data.getAsJsonObject("notices");
        JsonArray items = notices.getAsJsonArray("items");

        // Categories of the user's organ with the items this user has not read; none gives a null list.
        server.route("action:get_notice", r -> {
            JsonObject user = r.user();
            JsonArray list = new JsonArray();
            for (JsonElement e : notices.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject();
                if (!c.getAsJsonArray("organs").contains(user.get("organId"))) continue;
                int unread = 0;
                for (JsonObject item : inCategory(items, c.get("code").getAsString())) {
                    if (!item.getAsJsonArray("readBy").contains(user.get("uid"))) unread++;
                }
                JsonObject entry = new JsonObject();
                entry.add("id", c.get("id"));
                entry.add("code", c.get("code"));
                entry.add("title", c.get("title"));
                entry.addProperty("unReadNum", unread);
                list.add(entry);
            }
            JsonObject data = new JsonObject();
            if (list.size() > 0) data.add("list", list);
            return OaServer.ok(data);
        });

        // One page of a category's items, without their content.
        server.route("action:get_notice_list", r -> {
            r.user();
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject item : inCategory(items, r.param("code", ""))) {
                JsonObject row = item.deepCopy();
                row.remove("content");
                row.remove("readBy");
                page.add(row);
            }
            JsonObject reply = OaServer.page(page, r);
            reply.addProperty("checkLogin", true);
            return reply;
        });

        // One item of the category with its content; showing it marks it read for the user.
        server.route("action:get_notice_show", r -> {
            JsonPrimitive uid = r.user().getAsJsonPrimitive("uid");
            for (JsonObject item : inCategory(items, r.param("code", ""))) {
                if (item.get("infoId").getAsInt() != r.intParam("id", -1)) continue;
                if (!item.getAsJsonArray("readBy").contains(uid)) item.getAsJsonArray("readBy").add(uid);
                JsonObject shown = item.deepCopy();
                shown.remove("readBy");
                return OaServer.ok(shown);
            }
            return OaServer.fail("该通知不存在");
        });
    }

    private static List<JsonObject> inCategory(JsonArray items, String code) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) found.add(e.getAsJsonObject());
        }
        return found;
    }
}
