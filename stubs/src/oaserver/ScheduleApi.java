/*
 * Part of the stand-in OA server (see OaServer): the requests of the app's schedule screens.
 * data.json "schedule": uid -> that user's entries ({title, time}).
 */
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class ScheduleApi {

    static void register(OaServer server) {
        // The signed-in user's entries; a user without entries gets an empty list.
        server.route("action:get_schedule", r -> {
            JsonObject schedule = server.data.getAsJsonObject("schedule");
            String uid = r.user().get("uid").getAsString();
            return OaServer.ok(schedule.has(uid) ? schedule.getAsJsonArray(uid) : new JsonArray());
        });
    }
}
