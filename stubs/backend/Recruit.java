// Replacement backend server (the app's backend is not available here): recruitment (SmartTruckPlan): demands,
// the unread badge, applications, and the driver's delivery plans (Carplanstatus 1 to sign, 2 delivering,
// 3 done, 4 cancelled, 9 not served) with sign-in and finish.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Recruit extends Area {

    Recruit(State state) {
        super(state);
    }

    @Override
    JsonElement handle(String route, Req req) {
        if ("smarttruckplan/getdemandunreadcount".equals(route)) {
            JsonObject d = driver(req.user());
            if (d == null) {
                return unknownUser();
            }
            int unread = 0;
            for (JsonObject demand : openDemands(state)) {
                if (!Json.containsString(Json.array(d, "SeenDemands"), Json.s(demand, "Id"))) {
                    unread++;
                }
            }
            return Json.ok(Json.el(unread));
        } else if ("smarttruckplan/postreadstatus".equals(route)) {
            JsonObject d = driver(req.user());
            if (d == null) {
                return unknownUser();
            }
            for (JsonObject demand : openDemands(state)) {
                if (!Json.containsString(Json.array(d, "SeenDemands"), Json.s(demand, "Id"))) {
                    Json.array(d, "SeenDemands").add(Json.s(demand, "Id"));
                }
            }
            return Json.ok(null);
        } else if ("smarttruckplan/getdemandpagelist".equals(route)) {
            String userId = req.user();
            if (driver(userId) == null) {
                return unknownUser();
            }
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject demand : state.all("demands")) {
                rows.add(demandView(demand, userId));
            }
            return Json.paged(rows, req.integer(1, "pageNum"), req.integer(10, "pageSize"), null);
        } else if ("smarttruckplan/getdemanddetailbytruckuserid".equals(route)) {
            String userId = req.user();
            if (driver(userId) == null) {
                return unknownUser();
            }
            JsonObject demand = state.find("demands", "Id", req.text("demandId"));
            return demand == null ? badParameter("招募信息不存在") : Json.ok(demandView(demand, userId));
        } else if ("smarttruckplan/getapplyrecord".equals(route)) {
            return applyRecord(req);
        } else if ("smarttruckplan/posttruckusersign".equals(route)) {
            return apply(req);
        } else if ("smarttruckplan/getcarplan".equals(route)) {
            return plans(req);
        } else if ("smarttruckplan/posttruckplanstatus".equals(route)) {
            return changePlan(req.user(), req.text("truckPlanId"), 1, 2, "签到成功", "签到", req.obj("locationEx"));
        } else if ("smarttruckplan/posttruckrecords".equals(route)) {
            // A back-filled plan (Status 0) still to sign is confirmed at once; others are finished while delivering.
            JsonObject plan = state.find("plans", "Id", req.text("carplan_id"));
            if (plan != null && Json.i(plan, "Status") == 0 && Json.i(plan, "Carplanstatus") == 1) {
                return changePlan(req.user(), req.text("carplan_id"), 1, 3, "确认成功", "补录确认", null);
            }
            return changePlan(req.user(), req.text("carplan_id"), 2, 3, "配送完成", "完成配送", null);
        } else if ("truck/opplanv3".equals(route)) {
            int type = req.integer(0, "type");
            if (type == 2) {
                return changePlan(req.user(), req.text("truckerPlanId"), 1, 2, "签到成功", "签到", req.obj("location"));
            } else if (type == 3) {
                return changePlan(req.user(), req.text("truckerPlanId"), 2, 3, "配送完成", "完成配送", req.obj("location"));
            }
            return badParameter("操作类型错误");
        }
        return null;
    }

    /** Demands still recruiting (Recruit_status 1). */
    static List<JsonObject> openDemands(State state) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject demand : state.all("demands")) {
            if (Json.i(demand, "Recruit_status") == 1) {
                list.add(demand);
            }
        }
        return list;
    }

    /** The driver's plans still to serve (to sign or delivering). */
    static List<JsonObject> plansOf(State state, String userId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject plan : state.all("plans")) {
            int s = Json.i(plan, "Carplanstatus");
            if (Json.s(plan, "Truckeruserid", "").equals(userId) && (s == 1 || s == 2)) {
                list.add(plan);
            }
        }
        return list;
    }

    private JsonObject application(String demandId, String userId) {
        JsonObject found = null;
        for (JsonObject a : state.all("applications")) {
            if (Json.s(a, "Truckeruser_id", "").equals(userId) && (demandId == null || demandId.equals(Json.s(a, "Demand_id")))) {
                found = a;
            }
        }
        return found;
    }

    /** A demand as RecruitItemBean reads it, with the driver's apply_status (0 none, 1 applied … 4 joined). */
    private JsonObject demandView(JsonObject demand, String userId) {
        JsonObject v = demand.deepCopy();
        JsonObject a = application(Json.s(demand, "Id"), userId);
        v.addProperty("apply_status", a == null ? 0 : Json.i(a, "Apply_status"));
        v.addProperty("Refuse_reason", a == null ? "" : Json.s(a, "Refuse_reason", ""));
        v.addProperty("ApplyRefuse", a == null ? "" : Json.s(a, "Refuse_reason", ""));
        v.addProperty("truckeruser_id", userId);
        return v;
    }

    /** The driver's application to a demand, or the latest one when no demandId (fills the form); no Data when none. */
    private JsonElement applyRecord(Req req) {
        String userId = req.user();
        if (driver(userId) == null) {
            return unknownUser();
        }
        String demandId = req.has("demandId") ? req.text("demandId") : null;
        JsonObject a = application(demandId, userId);
        return Json.ok(a == null ? null : a.deepCopy());
    }

    /** truckPlanId is the demand's Id; -1 when the demand no longer recruits or the driver applied already. */
    private JsonElement apply(Req req) {
        String userId = req.user();
        if (driver(userId) == null) {
            return unknownUser();
        }
        JsonObject demand = state.find("demands", "Id", req.text("truckPlanId"));
        if (demand == null) {
            return badParameter("招募信息不存在");
        }
        if (Json.i(demand, "Recruit_status") != 1) {
            return Json.fail(-1, "该招募已结束，请关注其他招募信息");
        }
        if (application(Json.s(demand, "Id"), userId) != null) {
            return Json.fail(-1, "您已报名该招募，请耐心等待审核");
        }
        String address = req.text("addressOtfen");
        if (address.length() == 0 || req.text("driverYears").length() == 0 || req.text("vehicleYears").length() == 0) {
            return badParameter("请填写驾龄、车龄和常住地址");
        }
        state.add("applications", Json.o("Id", state.newId("AP"), "Demand_id", Json.s(demand, "Id"),
                "Truckeruser_id", userId, "Often_address", address, "Driving_years", req.text("driverYears"),
                "Vehicle_age", req.text("vehicleYears"), "Lat", req.text("lat"), "Lon", req.text("lng"),
                "Reply_content", req.text("content"), "Refuse_reason", "", "Apply_status", 1, "Status", 1,
                "Create_time", Json.nowText(), "Create_user", userId));
        return Json.ok("报名成功，请等待审核", null);
    }

    /** The driver's plans on the day of dateTime (epoch ms). */
    private JsonElement plans(Req req) {
        String userId = req.user();
        if (driver(userId) == null) {
            return unknownUser();
        }
        long time = (long) req.num(Json.now(), "dateTime");
        String day = Json.format(time, Json.DATE);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject plan : state.all("plans")) {
            if (Json.s(plan, "Truckeruserid", "").equals(userId) && Json.s(plan, "Usecartime1", "").startsWith(day)) {
                JsonObject v = plan.deepCopy();
                v.remove("Logs");
                rows.add(v);
            }
        }
        return Json.paged(rows, req.integer(1, "pageNum"), req.integer(10, "pageSize"), null);
    }

    private JsonElement changePlan(String userId, String planId, int from, int to, String done, String action, JsonObject loc) {
        if (driver(userId) == null) {
            return unknownUser();
        }
        JsonObject plan = state.find("plans", "Id", planId);
        if (plan == null || !Json.s(plan, "Truckeruserid", "").equals(userId)) {
            return badParameter("出车任务不存在");
        }
        int status = Json.i(plan, "Carplanstatus");
        if (status != from && !(to == 3 && status == 9)) {
            return Json.fail(1, status == to ? "请勿重复操作" : "当前任务状态不能" + action);
        }
        plan.addProperty("Carplanstatus", to);
        JsonObject log = Json.o("Time", Json.nowText(), "Action", action);
        if (loc != null) {
            log.add("Location", loc.deepCopy());
        }
        Json.array(plan, "Logs").add(log);
        return Json.ok(done, null);
    }
}
