/*
 * Part of the stand-in OA server (see OaServer): the requests of the app's personal screens.
 * The document counts come from data.json "documents" (see DocumentsApi.mine); profile changes
 * are written into the signed-in user's record in "users".
 */
package oaserver;

import com.google.gson.JsonObject;

class PersonalApi {

    static void register(OaServer server) {
        server.route("action:get_document_statuc_count", r -> {
            JsonObject docs = server.data.getAsJsonObject("documents"), user = r.user(), counts = new JsonObject();
            counts.addProperty("recDocNum", DocumentsApi.mine(docs, false, user, "todo").size());
            counts.addProperty("recDocHandleNum", DocumentsApi.mine(docs, false, user, "handled").size());
            counts.addProperty("sendDocNum", DocumentsApi.mine(docs, true, user, "todo").size());
            counts.addProperty("sendDocHandleNum", DocumentsApi.mine(docs, true, user, "handled").size());
            return OaServer.ok(counts);
        });
        update(server, "/mobile/updateUserMobile", "mobile");
        update(server, "/mobile/updateUserOfficePhone", "officePhone");
        update(server, "/mobile/updateUserOfficeAddress", "officeAddress");
        server.route("/mobile/updateUserPass", r -> {
            JsonObject user = r.user();
            if (!user.get("password").getAsString().equals(r.param("oldPass"))) return OaServer.fail("原密码错误");
            user.addProperty("password", r.param("password", ""));
            return OaServer.ok(null);
        });
    }

    /** Stores the request's value of key in the signed-in user's record. */
    static void update(OaServer server, String route, String key) {
        server.route(route, r -> {
            JsonObject user = r.user();
            user.addProperty(key, r.param(key, ""));
            return OaServer.ok(null);
        });
    }
}
