/*
 * Part of the stand-in OA server (see OaServer): the requests of the document detail screen. The
 * form, buttons and hidden values of a document, its body path, history and attachments, and the
 * sign-in, send-back, read-message and task-sign actions, computed from data.json "documents"
 * ("details" holds the to-do buttons by kind and the handwriting fields) for the signed-in user.
 */
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

class DocumentDetailApi {

    static void register(OaServer server) {
        JsonObject docs = server.data.getAsJsonObject("documents");
        JsonObject details = docs.getAsJsonObject("details");

        server.route("action:get_document_show", r -> {
            String kind = r.intParam("typeId", 0) == 0 ? "received" : "sent";
            JsonObject d = find(docs, kind, "id", r.param("recordId"));
            JsonObject u = record(d, r.user());
            if (u == null) return OaServer.fail("没有找到该公文");
            String state = DocumentsApi.text(u, "state");
            boolean todo = state.equals("todo");

            JsonArray buttons = docs.getAsJsonObject("buttons").getAsJsonArray(state).deepCopy();
            if (todo) buttons.addAll(details.getAsJsonObject("todoButtons").getAsJsonArray(kind));

            JsonArray hidden = new JsonArray();
            if (state.equals("unsigned") || state.equals("signed")) hidden(hidden, "status", state.equals("signed") ? "Signed" : "Unsigned");
            hidden(hidden, "recordId", DocumentsApi.text(d, "id"));
            for (String key : new String[] {"mainBodyId", "procInstId", "caseId", "caseType"}) hidden(hidden, key, DocumentsApi.text(d, key));
            hidden(hidden, "taskId", todo ? DocumentsApi.text(u, "taskId") : "");
            hidden(hidden, "needSign", todo && !u.has("taskSigned") ? "1" : "0");

            JsonArray fields = new JsonArray();
            for (JsonElement e : docs.getAsJsonObject("forms").getAsJsonArray(kind)) fields.add(field(d, e.getAsJsonObject()));
            for (JsonElement e : details.getAsJsonObject("signFields").getAsJsonArray(kind)) {
                JsonObject f = field(d, e.getAsJsonObject());
                // Only the user who has the document to do may sign its fields.
                if (todo) {
                    JsonObject element = new JsonObject();
                    element.addProperty("id", "webSignFieldId_" + DocumentsApi.text(f, "id"));
                    f.add("hiddenElement", element);
                }
                fields.add(f);
            }

            JsonObject data = new JsonObject();
            data.add("buttonList", buttons);
            data.add("hiddenList", hidden);
            data.add("fieldList", fields);
            return OaServer.ok(data);
        });

        server.route("action:signIn", r -> {
            JsonObject u = record(find(docs, "received", "id", r.param("receiveDocumentId")), r.user());
            if (u == null || !DocumentsApi.text(u, "state").equals("unsigned")) return OaServer.fail("该公文不需要签收");
            u.addProperty("state", "signed");
            u.addProperty("receiveDate", now());
            return OaServer.ok(null);
        });

        server.route("action:sendBack", r -> {
            JsonObject d = find(docs, "received", "id", r.param("receiveDocumentId"));
            JsonObject user = r.user();
            JsonObject u = record(d, user);
            String state = u == null ? "" : DocumentsApi.text(u, "state");
            if (!state.equals("unsigned") && !state.equals("signed")) return OaServer.fail("该公文不能回退");
            if (r.param("reason", "").trim().isEmpty()) return OaServer.fail("原因不能为空");
            d.getAsJsonObject("users").remove(DocumentsApi.text(user, "uid"));
            JsonObject log = new JsonObject();
            log.add("unitName", user.get("organName"));
            log.addProperty("step", "回退");
            log.add("personName", user.get("personName"));
            log.addProperty("time", now());
            log.addProperty("opinion", r.param("reason").trim());
            if (!d.has("history")) d.add("history", new JsonArray());
            d.getAsJsonArray("history").add(log);
            return OaServer.ok(null);
        });

        server.route("/messageCall/readMessage", r -> {
            JsonObject u = task(docs, r.user(), r.param("resourceId"));
            if (u == null || !"document".equals(r.param("module"))) return OaServer.fail("没有找到该消息");
            u.addProperty("read", true);
            return OaServer.ok(null);
        });

        server.route("/mobile/document/process/taskSign", r -> {
            JsonObject u = task(docs, r.user(), r.param("taskId"));
            if (u == null) return OaServer.fail("没有找到该任务");
            u.addProperty("taskSigned", true);
            return OaServer.ok(null);
        });

        server.route("/mobile/getGovFilePath", r -> {
            JsonObject d = visible(docs, r.user(), "mainBodyId", r.param("recordId"));
            if (d == null) return OaServer.fail("没有找到正文");
            return OaServer.ok(DocumentsApi.text(d, "mainBody"));
        });

        server.route("action:get_document_histLog", r -> {
            JsonObject d = visible(docs, r.user(), "id", r.param("recordId"));
            if (d == null || !DocumentsApi.text(d, "procInstId").equals(r.param("procInstId"))) return OaServer.fail("没有找到流程记录");
            return OaServer.ok(d.has("history") ? d.get("history") : new JsonArray());
        });

        server.route("/document/cascadeReceive/getCasecadeReceiveLog", r -> {
            JsonObject d = find(docs, "received", "id", r.param("receiveDocumentId"));
            if (record(d, r.user()) == null) return OaServer.fail("没有找到流转记录");
            // One group per unit, in the order the units first appear.
            JsonObject groups = new JsonObject();
            JsonArray units = new JsonArray();
            for (JsonElement e : d.has("history") ? d.getAsJsonArray("history") : new JsonArray()) {
                JsonObject log = e.getAsJsonObject().deepCopy();
                String unit = DocumentsApi.text(log, "unitName");
                if (!groups.has(unit)) {
                    JsonObject group = new JsonObject();
                    group.addProperty("unitName", unit);
                    group.add("logs", new JsonArray());
                    groups.add(unit, group);
                    units.add(group);
                }
                log.remove("unitName");
                groups.getAsJsonObject(unit).getAsJsonArray("logs").add(log);
            }
            return OaServer.ok(units);
        });

        server.route("action:get_document_attach", r -> {
            JsonObject d = visible(docs, r.user(), "caseId", r.param("caseId"));
            if (d == null || !DocumentsApi.text(d, "caseType").equals(r.param("caseType"))) return OaServer.fail("没有找到该公文");
            return OaServer.ok(d.has("attachments") ? d.get("attachments") : new JsonArray());
        });
    }

    /** The document of that kind whose key has the value, or null. */
    static JsonObject find(JsonObject docs, String kind, String key, String value) {
        for (JsonElement e : docs.getAsJsonArray(kind)) {
            if (DocumentsApi.text(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The user's record on the document, or null. */
    static JsonObject record(JsonObject d, JsonObject user) {
        if (d == null) return null;
        JsonElement u = d.getAsJsonObject("users").get(DocumentsApi.text(user, "uid"));
        return u == null ? null : u.getAsJsonObject();
    }

    /** A document of either kind that the user sees, by key. */
    static JsonObject visible(JsonObject docs, JsonObject user, String key, String value) {
        for (String kind : new String[] {"received", "sent"}) {
            JsonObject d = find(docs, kind, key, value);
            if (record(d, user) != null) return d;
        }
        return null;
    }

    /** The user's to-do record with that task id, or null. */
    static JsonObject task(JsonObject docs, JsonObject user, String taskId) {
        for (String kind : new String[] {"received", "sent"}) {
            for (JsonObject[] du : DocumentsApi.mine(docs, kind.equals("sent"), user, "todo")) {
                if (DocumentsApi.text(du[1], "taskId").equals(taskId)) return du[1];
            }
        }
        return null;
    }

    static void hidden(JsonArray list, String key, String value) {
        JsonObject h = new JsonObject();
        h.addProperty("id", key);
        h.addProperty("name", key);
        h.addProperty("data", value);
        list.add(h);
    }

    /** A form row: the form's id and name, and the document's value under that id. */
    static JsonObject field(JsonObject d, JsonObject form) {
        JsonObject f = form.deepCopy();
        f.addProperty("value", DocumentsApi.text(d, DocumentsApi.text(form, "id")));
        return f;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }
}
