/*
 * Part of the stand-in OA server (see OaServer): the requests of the app's documents screens.
 * The document lists (to-do, handled, sign-in) and their option lists, computed from data.json
 * "documents" for the signed-in user: "received" and "sent" documents, each with
 * a state record per user in "users" (todo, handled, unsigned, signed), and the option lists.
 */
package oaserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class DocumentsApi {

    /** An option list, for signed-in users. */
    static void options(OaServer server, String route, JsonObject docs, String key) {
        server.route(route, r -> {
            r.user();
            return OaServer.ok(docs.get(key));
        });
    }

    static void register(OaServer server) {
        JsonObject docs = server.data.getAsJsonObject("documents");
        options(server, "/mobile/getDocTypeOptions", docs, "docTypes");
        options(server, "/mobile/getGenerationWordOptions", docs, "generationWords");
        options(server, "/mobile/getDocKindOptions", docs, "docKinds");

        server.route("action:get_document_todo", r -> {
            boolean sent = r.intParam("typeId", 0) != 0;
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject[] du : mine(docs, sent, r.user(), "todo")) {
                JsonObject d = du[0], u = du[1], item = new JsonObject();
                item.add("title", d.get("title"));
                if (sent) {
                    item.add("docKind", d.get("docKind"));
                    item.add("prevName", u.get("prevName"));
                    item.add("sendDocNum", d.get("docNo"));
                } else {
                    item.add("docTypeName", d.get("docTypeName"));
                    item.add("sendUnitName", d.get("sendUnitName"));
                    item.add("sendDate", d.get("sendDate"));
                }
                item.add("arriveDate", u.get("arriveDate"));
                item.add("name", u.get("name"));
                item.add("recordId", d.get("id"));
                item.add("taskId", u.get("taskId"));
                items.add(item);
            }
            return OaServer.page(newestFirst(items, "arriveDate"), r);
        });

        server.route("action:get_document_handled", r -> {
            boolean sent = r.intParam("typeId", 0) != 0;
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject[] du : mine(docs, sent, r.user(), "handled")) {
                JsonObject d = du[0], u = du[1];
                if (!contains(d, "title", r.param("docTitle"))
                        || !contains(d, "docNo", r.param(sent ? "docNum" : "docNo"))
                        || !equal(d, "year", r.param(sent ? "docYear" : "sendYear"))
                        || !equal(d, "docTypeId", sent ? null : r.param("docTypeId"))
                        || !equal(d, "docKindId", sent ? r.param("docKind") : null)
                        || !equal(d, "organGenerationWordId", sent ? r.param("organGenerationWordId") : null)
                        || !inRange(u, "dealTime", r)) continue;
                JsonObject item = new JsonObject();
                item.add("docTitle", d.get("title"));
                item.add("dealTime", u.get("dealTime"));
                if (sent) {
                    item.add("docKind", d.get("docKind"));
                    item.add("sendDocNum", d.get("docNo"));
                    item.add("curActivityName", d.get("curStep"));
                    item.add("sendDocId", d.get("id"));
                } else {
                    item.add("docTypeName", d.get("docTypeName"));
                    item.add("sendUnitName", d.get("sendUnitName"));
                    item.add("curStep", d.get("curStep"));
                    item.add("receiveDocumentId", d.get("id"));
                }
                items.add(item);
            }
            return OaServer.page(newestFirst(items, "dealTime"), r);
        });

        server.route("action:get_sign_rec", r -> {
            boolean signed = "true".equals(r.param("isSign"));
            String date = signed ? "receiveDate" : "sendDate";
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject[] du : mine(docs, false, r.user(), signed ? "signed" : "unsigned")) {
                JsonObject d = du[0], u = du[1];
                if (!contains(d, "title", r.param("title"))
                        || !contains(d, "docNo", r.param("docNo"))
                        || !equal(d, "year", r.param("sendYear"))
                        || !equal(d, "docTypeId", r.param("docTypeId"))
                        || !inRange(signed ? u : d, date, r)) continue;
                JsonObject item = new JsonObject();
                item.add("docTitle", d.get("title"));
                item.add("sendDocNum", d.get("docNo"));
                item.add("sendUnitName", d.get("sendUnitName"));
                item.add("receiveDate", u.get("receiveDate"));
                item.add("sendDate", d.get("sendDate"));
                item.add("curStep", d.get("curStep"));
                item.add("receiveDocumentId", d.get("id"));
                items.add(item);
            }
            return OaServer.page(newestFirst(items, signed ? "receiveDate" : "sendDate"), r);
        });
    }

    /** The user's documents of one kind in the given state, as {document, the user's record}. */
    static List<JsonObject[]> mine(JsonObject docs, boolean sent, JsonObject user, String state) {
        List<JsonObject[]> list = new ArrayList<>();
        for (JsonElement e : docs.getAsJsonArray(sent ? "sent" : "received")) {
            JsonObject d = e.getAsJsonObject();
            JsonElement u = d.getAsJsonObject("users").get(user.get("uid").getAsString());
            if (u != null && state.equals(u.getAsJsonObject().get("state").getAsString())) {
                list.add(new JsonObject[] {d, u.getAsJsonObject()});
            }
        }
        return list;
    }

    static List<JsonObject> newestFirst(List<JsonObject> items, String key) {
        items.sort(Comparator.comparing((JsonObject o) -> text(o, key)).reversed());
        return items;
    }

    static String text(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static boolean contains(JsonObject o, String key, String wanted) {
        return wanted == null || wanted.trim().isEmpty() || text(o, key).contains(wanted.trim());
    }

    static boolean equal(JsonObject o, String key, String wanted) {
        return wanted == null || wanted.isEmpty() || text(o, key).equals(wanted);
    }

    /** startDate/endDate ("y-M-d", padded or not; empty = open) bound the date part of o's key. */
    static boolean inRange(JsonObject o, String key, OaServer.Request r) {
        LocalDate date = date(text(o, key)), from = date(r.param("startDate")), to = date(r.param("endDate"));
        return (from == null || (date != null && !date.isBefore(from))) && (to == null || (date != null && !date.isAfter(to)));
    }

    static LocalDate date(String text) {
        if (text == null) return null;
        String[] p = text.trim().split("[-\\s:]");
        try {
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
