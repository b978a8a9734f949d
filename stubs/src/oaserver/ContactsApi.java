/*
 * Part of the stand-in OA server (see OaServer): the requests of the app's contacts screens.
 * data.json "contacts": "tree" (organs with children; people carry userId and mobile; organs
 * marked "unit" are units) and "groups" (UNIT groups of a unit, PERSON groups of one user, each
 * listing member units and people).
 */
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class ContactsApi {

    static void register(OaServer server) {
        JsonObject contacts = server.data.getAsJsonObject("contacts");

        // The units, as the contacts tab lists them (plain id, opened with it).
        server.route("/mobile/getUnitPersons", r -> {
            r.user();
            List<JsonObject> units = new ArrayList<>();
            for (JsonObject n : nodes(contacts)) {
                if (n.has("unit")) {
                    JsonObject unit = new JsonObject();
                    unit.addProperty("type", "IN_SYSTEM_UNIT");
                    unit.addProperty("id", n.get("id").getAsString());
                    unit.addProperty("name", n.get("name").getAsString());
                    units.add(unit);
                }
            }
            return OaServer.ok(units);
        });

        // The children of one node ("" = the roots), organs first as in the tree.
        server.route("/treeNode/getNodes", r -> {
            r.user();
            String parentId = r.param("parentId", "");
            List<JsonObject> children = new ArrayList<>();
            for (JsonObject n : nodes(contacts)) {
                if (n.get("parentId").getAsString().equals(parentId)) children.add(entry(n));
            }
            return OaServer.ok(children);
        });

        // The signed-in user's unit groups (type UNIT) or own groups (PERSON).
        server.route("action:get_addressbook_listgroup", r -> {
            JsonObject user = r.user();
            boolean unitGroups = "UNIT".equals(r.param("type"));
            JsonArray list = new JsonArray();
            for (JsonElement e : contacts.getAsJsonArray("groups")) {
                JsonObject g = e.getAsJsonObject();
                if (!g.get("type").getAsString().equals(unitGroups ? "UNIT" : "PERSON")) continue;
                String holder = unitGroups ? user.get("unitId").getAsString() : user.get("uid").getAsString();
                if (!g.get(unitGroups ? "unitId" : "owner").getAsString().equals(holder)) continue;
                JsonObject item = new JsonObject();
                item.addProperty("id", g.get("id").getAsInt());
                item.addProperty("name", g.get("name").getAsString());
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return OaServer.ok(data);
        });

        // One page of a group's members: its units, then its people.
        server.route("action:get_addressbook_contactList", r -> {
            r.user();
            String groupId = r.param("groupId", "");
            List<JsonObject> members = new ArrayList<>();
            for (JsonElement e : contacts.getAsJsonArray("groups")) {
                JsonObject g = e.getAsJsonObject();
                if (!g.get("id").getAsString().equals(groupId)) continue;
                for (String key : new String[] {"units", "people"}) {
                    for (JsonElement id : g.getAsJsonArray(key)) {
                        for (JsonObject n : nodes(contacts)) {
                            if (key.equals("units") ? n.has("id") && n.get("id").equals(id) : n.has("userId") && n.get("userId").equals(id)) {
                                JsonObject m = new JsonObject();
                                m.addProperty("id", id.getAsInt());
                                m.addProperty("name", n.get("name").getAsString());
                                if (n.has("mobile")) m.addProperty("mobile", n.get("mobile").getAsString());
                                m.addProperty("contactType", key.equals("units") ? "IN_SYSTEM_UNIT" : "IN_SYSTEM_PERSON");
                                m.addProperty("unitName", n.get("unitName").getAsString());
                                members.add(m);
                            }
                        }
                    }
                }
            }
            return OaServer.page(members, r);
        });

        // People whose name or mobile contains the keyword.
        server.route("/mobile/getListPages", r -> {
            r.user();
            String keyWord = r.param("keyWord", "");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject n : nodes(contacts)) {
                if (n.has("userId") && (n.get("name").getAsString().contains(keyWord) || n.get("mobile").getAsString().contains(keyWord))) {
                    found.add(entry(n));
                }
            }
            return OaServer.page(found, r);
        });
    }

    /** Every node of the tree, in tree order, each a copy with its parentId and unitName added. */
    static List<JsonObject> nodes(JsonObject contacts) {
        List<JsonObject> out = new ArrayList<>();
        walk(contacts.getAsJsonArray("tree"), "", "", out);
        return out;
    }

    private static void walk(JsonArray children, String parentId, String unitName, List<JsonObject> out) {
        for (JsonElement e : children) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            n.addProperty("parentId", parentId);
            boolean organ = n.has("children");
            n.addProperty("unitName", organ && (n.has("unit") || unitName.isEmpty()) ? n.get("name").getAsString() : unitName);
            n.remove("children");
            out.add(n);
            if (organ) walk(e.getAsJsonObject().getAsJsonArray("children"), n.get("id").getAsString(), n.get("unitName").getAsString(), out);
        }
    }

    /** A tree node as the address book sends it: an organ ("OrganEO" id) or a person. */
    private static JsonObject entry(JsonObject n) {
        JsonObject entry = new JsonObject();
        boolean organ = n.has("id");
        entry.addProperty("type", organ ? "IN_SYSTEM_UNIT" : "Person");
        entry.addProperty("id", organ ? "OrganEO" + n.get("id").getAsString() : "PersonEO" + n.get("userId").getAsString());
        if (!organ) entry.addProperty("userId", n.get("userId").getAsInt());
        entry.addProperty("name", n.get("name").getAsString());
        if (!organ) entry.addProperty("mobile", n.get("mobile").getAsString());
        entry.addProperty("unitName", organ ? n.get("name").getAsString() : n.get("unitName").getAsString());
        return entry;
    }
}
