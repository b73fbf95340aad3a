// Replacement backend server (the app's backend is not available here): the common part of the server's areas
// (accounts, home, messages, orders, wallet, recruit, ping), each answering the calls of one part of the app.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

abstract class Area {

    final State state;

    Area(State state) {
        this.state = state;
    }

    /**
     * @param route "svc/action" of the main API ("truck/logintruck"), or "module/action" of the ping stack, in
     *              lower case
     * @return the whole reply body, or null when the route is not this area's
     */
    abstract JsonElement handle(String route, Req req);

    JsonObject driver(String userId) {
        return state.driver(userId);
    }

    static JsonObject unknownUser() {
        return Json.fail(11, "用户不存在");
    }

    static JsonObject badParameter(String msg) {
        return Json.fail(2, msg);
    }

    /** The profile of a driver as LoginResponse.Data / UserResponse.d read it (no password). */
    static JsonObject profile(JsonObject d) {
        JsonObject p = new JsonObject();
        String[] keys = {"UserID", "FakeID", "Name", "PhoneNumber", "UserGroup", "UserType", "UserCatalog",
                "TruckNo", "TruckName", "TruckCarName", "TruckType", "BrandName", "VersionName", "TruckLength",
                "TruckCapacity", "Photos", "Verified", "AuditStatus", "Carpoolstype", "ExaminationStatus",
                "Remark", "TotalDeal", "MinFee", "FeePerKM", "MinDistance", "Rating"};
        for (String key : keys) {
            if (d.has(key)) {
                p.add(key, d.get(key).deepCopy());
            }
        }
        return p;
    }
}
