// Replacement backend server (the app's backend is not available here): the driver's messages: list, open one
// (marks it read), mark all read. Keys read: userid, pageno, messageid (any case; id/ID also taken).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class Messages extends Area {

    Messages(State state) {
        super(state);
    }

    @Override
    JsonElement handle(String route, Req req) {
        if ("shared/getusermessage".equals(route)) {
            JsonObject d = driver(req.user());
            if (d == null) {
                return unknownUser();
            }
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject m : of(state, Json.s(d, "UserID"))) {
                rows.add(row(m));
            }
            int size = req.integer(10, "pagesize");
            JsonObject extra = Json.o("PageSize", size, "PageCount", (rows.size() + size - 1) / size);
            return Json.paged(rows, req.integer(1, "pageno", "pageindex", "page"), size, extra);
        } else if ("shared/getusermessagecontent".equals(route)) {
            String userId = req.user();
            String id = req.text("messageid", "id", "msgid");
            JsonObject m = state.find("messages", "ID", id);
            if (m == null || !Json.s(m, "UserID", "").equals(userId)) {
                return Json.fail(2, "消息不存在");
            }
            m.addProperty("IsReaded", true);
            return Json.ok(row(m));
        } else if ("shared/setallread".equals(route)) {
            JsonObject d = driver(req.user());
            if (d == null) {
                return unknownUser();
            }
            for (JsonObject m : of(state, Json.s(d, "UserID"))) {
                m.addProperty("IsReaded", true);
            }
            return Json.ok("已全部标为已读", null);
        }
        return null;
    }

    /** The driver's messages, newest first. */
    static List<JsonObject> of(State state, String userId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject m : state.all("messages")) {
            if (userId != null && userId.equals(Json.s(m, "UserID"))) {
                list.add(m);
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Json.s(b, "CreateDateStr", "").compareTo(Json.s(a, "CreateDateStr", ""));
            }
        });
        return list;
    }

    static int unread(State state, String userId) {
        int n = 0;
        for (JsonObject m : of(state, userId)) {
            if (!Json.b(m, "IsReaded")) {
                n++;
            }
        }
        return n;
    }

    /** A message as MessageInfo / ActiveList read it. */
    static JsonObject row(JsonObject m) {
        return Json.o("ID", Json.s(m, "ID"), "Title", Json.s(m, "Title", ""), "Content", Json.s(m, "Content", ""),
                "Url", Json.s(m, "Url", ""), "CanClick", Json.b(m, "CanClick"), "IsReaded", Json.b(m, "IsReaded"),
                "CreateDateStr", Json.s(m, "CreateDateStr", ""));
    }
}
