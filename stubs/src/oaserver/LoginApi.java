/*
 * Part of the stand-in OA server (see OaServer): the requests of the app's login and main screens.
 * Users, their passwords and the organs each may switch to (with the unit of each) are in data.json
 * "users".
 */
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class LoginApi {

    static final String[] PERSON_FIELDS = {"uid", "organId", "unitId", "personName", "mobile", "organName",
            "officePhone", "officeAddress", "phone"};

    static void register(OaServer server) {
        server.route("/mobile/checkLogin", r -> {
            JsonObject user = server.findUser(r.param("uid", ""));
            if (user == null || !user.get("password").getAsString().equals(r.param("password"))) {
                return OaServer.fail("用户名或密码错误");
            }
            r.signIn(user.get("uid").getAsString());
            return person(server, user);
        });
        server.route("/mobile/logout", r -> {
            r.signOut();
            return OaServer.ok(null);
        });
        server.route("/mobile/getAllPersons4CurrentUser", r -> {
            JsonObject user = r.user();
            JsonArray organs = new JsonArray();
            for (Map.Entry<String, JsonElement> entry : user.getAsJsonObject("organs").entrySet()) {
                JsonObject organ = new JsonObject();
                organ.addProperty("organId", entry.getKey());
                organ.add("organName", entry.getValue().getAsJsonObject().get("organName"));
                organs.add(organ);
            }
            return OaServer.ok(organs);
        });
        server.route("/mobile/switchOrgan", r -> {
            JsonObject user = r.user();
            String organId = r.param("organId", "");
            JsonElement organ = user.getAsJsonObject("organs").get(organId);
            if (organ == null) return OaServer.fail("无权切换到该部门");
            user.addProperty("organId", organId);
            user.add("organName", organ.getAsJsonObject().get("organName"));
            user.add("unitId", organ.getAsJsonObject().get("unitId"));
            return person(server, user);
        });
    }

    /** The user as the app's Person: {status, data:{the PERSON_FIELDS, downLoadIp}}. */
    static JsonObject person(OaServer server, JsonObject user) {
        JsonObject data = new JsonObject();
        for (String field : PERSON_FIELDS) data.add(field, user.get(field));
        data.addProperty("downLoadIp", server.url());
        return OaServer.ok(data);
    }
}
