// Replacement backend server (the app's backend is not available here): the "ping" stack (拼单 shared and 派单
// dispatched spells): offers, grabbing, confirming or refusing, arrival, loading, unloading, goods changes,
// node details, dictionaries and receipt photos. Envelope {"errorCode":0,"errorMsg":…,"data":…}; no signing.
//
// Spell status: 0 offered (new), 7 dispatched to a driver awaiting confirmation, 1 accepted, waiting for
// loading, 2 in transit (something loaded), 3 arrived (all unloaded), 4 settled, 10 cancelled.
// Node (orderNode) nodeType 0 load, 1 unload; status 0 not arrived, 1 arrived, 2 loaded, 3 unloaded. Arrival is
// refused when the location sent with it is farther than 500 m from the node.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnevex.common.url.ServerUrl;

import java.util.ArrayList;
import java.util.List;

class Ping extends Area {

    static final int NODE_EMPTY = 0;
    static final int NODE_ARRIVED = 1;
    static final int NODE_LOADED = 2;
    static final int NODE_UNLOADED = 3;
    static final int TYPE_LOAD = 0;
    static final int TYPE_UNLOAD = 1;

    Ping(State state) {
        super(state);
    }

    static boolean isFinished(JsonObject spell) {
        int s = Json.i(spell, "status");
        return s == 3 || s == 4 || s == 10 || s == 11;
    }

    @Override
    JsonElement handle(String route, Req req) {
        if ("dic/getversion".equals(route)) {
            JsonObject dic = Json.obj(state.config(), "dictionary");
            return Json.pingOk("成功", Json.o("version", Json.s(dic, "version", "1"), "serverTime", Json.now()));
        } else if ("dic/cargoinfo".equals(route)) {
            JsonObject dic = Json.obj(state.config(), "dictionary");
            JsonObject entity = Json.o("city", Json.s(dic, "city", req.text("city")),
                    "goodsType", Json.array(dic, "goodsType").deepCopy(), "weigth", Json.array(dic, "weigth").deepCopy(),
                    "volume", Json.array(dic, "volume").deepCopy());
            return Json.pingOk("成功", Json.o("version", Json.s(dic, "version", "1"), "dic", entity));
        } else if ("order/getphotobynode".equals(route)) {
            JsonArray data = new JsonArray();
            for (JsonObject p : photosOf(req.text("nodeId"))) {
                data.add(Json.o("photo", Json.o("photoId", Json.s(p, "photoId"), "smallUrl", Json.s(p, "smallUrl"),
                        "bigUrl", Json.s(p, "bigUrl"))));
            }
            return Json.pingOk("成功", data);
        } else if ("order/delphoto".equals(route)) {
            JsonObject p = state.find("receipts", "photoId", req.text("photoId"));
            if (p == null) {
                return Json.pingFail(1, "照片不存在");
            }
            state.remove("receipts", p);
            state.removeFile(Json.s(p, "path"));
            return Json.pingOk("删除成功", null);
        } else if ("spellbill/uploadreceipt".equals(route)) {
            return uploadReceipt(req);
        } else if ("spellbill/findtruckerspells".equals(route)) {
            return mySpells(req);
        }
        String truckerId = req.text("truckerId");
        if (driver(truckerId) == null) {
            return Json.pingFail(11, "司机不存在");
        }
        if ("order/updategoods".equals(route)) {
            return updateGoods(req, truckerId);
        }
        JsonObject spell = state.spell(req.text("spellId"));
        if (spell == null) {
            return Json.pingFail(1, "订单不存在");
        }
        if ("order/getspelldetail".equals(route)) {
            return Json.pingOk("成功", view(spell));
        } else if ("spellbill/grabspellbill".equals(route)) {
            return grab(spell, truckerId);
        } else if ("order/rejectorder".equals(route)) {
            return reject(spell, truckerId, req.text("content"));
        } else if ("order/comfirmspell".equals(route)) {
            return confirm(spell, truckerId);
        } else if ("spellbill/mismatchspell".equals(route)) {
            return mismatch(spell, truckerId, req.text("content"));
        } else if ("order/gettruckerspelldetailnew".equals(route) || "order/gettruckerspelldetail".equals(route)) {
            return detail(spell, truckerId);
        }
        JsonObject node = node(spell, req.text("nodeId"));
        if (node == null) {
            return Json.pingFail(1, "节点不存在");
        }
        if (!truckerId.equals(Json.s(spell, "truckerId"))) {
            return Json.pingFail(51, "这不是您的订单");
        }
        if ("order/arrivecomfirm".equals(route)) {
            return arrive(spell, node, truckerId, req.obj("location"));
        } else if ("order/loaddone".equals(route)) {
            return load(spell, node, truckerId);
        } else if ("order/unloaddone".equals(route)) {
            return unload(spell, node, truckerId);
        } else if ("order/getnodedetail".equals(route)) {
            return nodeDetail(spell, node);
        }
        return null;
    }

    // ------------------------------------------------------------------ views

    /** The spell as GetSpellDetailResponse.DataEntity reads it. */
    private static JsonObject view(JsonObject spell) {
        JsonObject v = spell.deepCopy();
        for (String internal : new String[]{"orders", "operators", "rejectedBy", "dispatchTo"}) {
            v.remove(internal);
        }
        return v;
    }

    private static List<JsonObject> nodes(JsonObject spell) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject n : Json.objects(Json.array(spell, "nodes"))) {
            JsonObject node = Json.obj(n, "orderNode");
            if (node != null && Json.i(n, "iscancled") == 0) {
                list.add(node);
            }
        }
        return list;
    }

    private static JsonObject node(JsonObject spell, String nodeId) {
        for (JsonObject node : nodes(spell)) {
            if (nodeId.equals(Json.s(node, "id"))) {
                return node;
            }
        }
        return null;
    }

    private JsonObject spellOfNode(String nodeId) {
        for (JsonObject spell : state.all("spells")) {
            if (node(spell, nodeId) != null) {
                return spell;
            }
        }
        return null;
    }

    private static JsonObject orderOf(JsonObject spell, JsonObject node) {
        for (JsonObject o : Json.objects(Json.array(spell, "orders"))) {
            if (Json.s(o, "id", "").equals(Json.s(node, "orderId"))) {
                return o;
            }
        }
        return null;
    }

    private void operate(JsonObject spell, String truckerId, String action, String content) {
        Json.array(spell, "operators").add(Json.o("truckerId", truckerId, "operatorType", 2, "userType", 2,
                "createDate", Json.nowText(), "action", action, "content", content, "isNewRecord", false));
    }

    // ------------------------------------------------------------------ taking a spell

    private JsonElement grab(JsonObject spell, String truckerId) {
        if (Json.i(spell, "status") != 0 || Json.s(spell, "truckerId", "").length() > 0) {
            return Json.pingFail(1, "手慢了，该订单已被抢走");
        }
        if (Json.containsString(Json.array(spell, "rejectedBy"), truckerId)) {
            return Json.pingFail(1, "您已拒绝该订单");
        }
        spell.addProperty("truckerId", truckerId);
        spell.addProperty("status", 1);
        operate(spell, truckerId, "抢单", "司机抢单成功");
        return Json.pingOk("抢单成功", null);
    }

    /** Accept a spell dispatched to the driver (status 7) → 1; answered the same when already accepted. */
    private JsonElement confirm(JsonObject spell, String truckerId) {
        int status = Json.i(spell, "status");
        if (status == 7 && truckerId.equals(Json.s(spell, "dispatchTo"))) {
            spell.addProperty("truckerId", truckerId);
            spell.addProperty("status", 1);
            spell.remove("dispatchTo");
            operate(spell, truckerId, "确认", "司机确认派单");
        } else if (!(truckerId.equals(Json.s(spell, "truckerId")) && (status == 1 || status == 2))) {
            return Json.pingFail(1, "该订单不能确认");
        }
        JsonObject data = Json.o("id", Json.s(spell, "id"), "billNo", Json.s(spell, "billNo"),
                "status", String.valueOf(Json.i(spell, "status")), "truckerId", truckerId,
                "createDate", Json.s(spell, "createDate", ""), "orderNumber", Json.array(spell, "orders").size(),
                "isNewRecord", false, "nodes", Json.array(view(spell), "nodes"));
        return Json.pingOk("确认成功", data);
    }

    /** Refuse an offer, or give back a spell not yet loaded. */
    private JsonElement reject(JsonObject spell, String truckerId, String content) {
        int status = Json.i(spell, "status");
        boolean mine = truckerId.equals(Json.s(spell, "truckerId")) || truckerId.equals(Json.s(spell, "dispatchTo"));
        if (status == 0 || status == 7 || (mine && status == 1)) {
            if (mine) {
                spell.addProperty("truckerId", "");
                spell.addProperty("status", 0);
                spell.remove("dispatchTo");
            }
            if (!Json.containsString(Json.array(spell, "rejectedBy"), truckerId)) {
                Json.array(spell, "rejectedBy").add(truckerId);
            }
            operate(spell, truckerId, "拒单", content);
            return Json.pingOk("已拒单", null);
        }
        return Json.pingFail(1, mine ? "已装货，不能拒单" : "该订单不能拒单");
    }

    /** Refuse a dispatched spell because of its fee. */
    private JsonElement mismatch(JsonObject spell, String truckerId, String content) {
        if (Json.i(spell, "status") != 7 || !truckerId.equals(Json.s(spell, "dispatchTo"))) {
            return Json.pingFail(1, "该订单不能拒绝");
        }
        if (content.length() == 0) {
            return Json.pingFail(2, "请选择拒绝原因");
        }
        spell.addProperty("status", 0);
        spell.remove("dispatchTo");
        Json.array(spell, "rejectedBy").add(truckerId);
        operate(spell, truckerId, "费用不匹配", content);
        return Json.pingOk("已拒绝", null);
    }

    // ------------------------------------------------------------------ carrying it out

    private JsonElement arrive(JsonObject spell, JsonObject node, String truckerId, JsonObject location) {
        int status = Json.i(spell, "status");
        if (status != 1 && status != 2) {
            return Json.pingFail(1, "当前订单状态不能确认到达");
        }
        if (Json.i(node, "status") != NODE_EMPTY) {
            return Json.pingFail(1, "您已确认到达");
        }
        if (location == null || Json.distanceKm(Json.d(location, "latitude"), Json.d(location, "longitude"),
                Json.d(node, "latitude"), Json.d(node, "longitude")) > 0.5) {
            return Json.pingFail(1, "您不在该" + (Json.i(node, "nodeType") == TYPE_LOAD ? "装货" : "卸货") + "点500米范围内，不能确认到达");
        }
        node.addProperty("status", NODE_ARRIVED);
        node.add("arriveLocation", location.deepCopy());
        operate(spell, truckerId, "到达", Json.s(node, "addressName", ""));
        return Json.pingOk("确认到达成功", null);
    }

    private JsonElement load(JsonObject spell, JsonObject node, String truckerId) {
        if (Json.i(node, "nodeType") != TYPE_LOAD || Json.i(node, "status") != NODE_ARRIVED) {
            return Json.pingFail(1, Json.i(node, "status") == NODE_LOADED ? "已完成装货" : "请先确认到达装货地");
        }
        node.addProperty("status", NODE_LOADED);
        spell.addProperty("status", 2);
        operate(spell, truckerId, "装货完成", Json.s(node, "addressName", ""));
        return Json.pingOk("装货完成", Json.el("装货完成"));
    }

    /** Unloading needs the same order's load nodes loaded; the last unload ends the spell (3) and pays rewards. */
    private JsonElement unload(JsonObject spell, JsonObject node, String truckerId) {
        if (Json.i(node, "nodeType") != TYPE_UNLOAD || Json.i(node, "status") != NODE_ARRIVED) {
            return Json.pingFail(1, Json.i(node, "status") == NODE_UNLOADED ? "已完成卸货" : "请先确认到达卸货地");
        }
        for (JsonObject other : nodes(spell)) {
            if (Json.i(other, "nodeType") == TYPE_LOAD && Json.s(other, "orderId", "").equals(Json.s(node, "orderId"))
                    && Json.i(other, "status") != NODE_LOADED) {
                return Json.pingFail(1, "请先完成装货");
            }
        }
        node.addProperty("status", NODE_UNLOADED);
        operate(spell, truckerId, "卸货完成", Json.s(node, "addressName", ""));
        boolean all = true;
        for (JsonObject other : nodes(spell)) {
            if (Json.i(other, "nodeType") == TYPE_UNLOAD && Json.i(other, "status") != NODE_UNLOADED) {
                all = false;
            }
        }
        if (all) {
            spell.addProperty("status", 3);
            for (JsonObject r : Json.objects(Json.array(spell, "reward"))) {
                if (Json.i(r, "status") == 1) {
                    r.addProperty("status", 2);
                    r.addProperty("updateDate", Json.nowText());
                }
            }
        }
        JsonObject serve = Json.obj(node, "nodeServe");
        return Json.pingOk("卸货完成", Json.o("cost", Json.d(serve, "truckerPrice"),
                "reward", all ? Json.array(spell, "reward").deepCopy() : new JsonArray()));
    }

    private JsonElement updateGoods(Req req, String truckerId) {
        JsonObject spell = spellOfNode(req.text("nodeId"));
        JsonObject node = spell == null ? null : node(spell, req.text("nodeId"));
        if (node == null) {
            return Json.pingFail(1, "节点不存在");
        }
        if (!truckerId.equals(Json.s(spell, "truckerId"))) {
            return Json.pingFail(51, "这不是您的订单");
        }
        int status = Json.i(node, "status");
        if (status != NODE_EMPTY && status != NODE_ARRIVED) {
            return Json.pingFail(1, "已装卸货，不能修改货物信息");
        }
        double weight = req.num(-1, "weight");
        double volume = req.num(-1, "volume");
        if (req.text("goodsType").length() == 0 || weight < 0 || volume < 0) {
            return Json.pingFail(2, "请填写货物类型、重量和体积");
        }
        JsonObject serve = Json.obj(node, "nodeServe");
        if (serve == null) {
            serve = new JsonObject();
            node.add("nodeServe", serve);
        }
        serve.addProperty("goodsType", req.text("goodsType"));
        serve.addProperty("weigth", weight);
        serve.addProperty("volume", volume);
        operate(spell, truckerId, "修改货物", req.text("goodsType") + " " + weight + "吨 " + volume + "方");
        return Json.pingOk("修改成功", null);
    }

    // ------------------------------------------------------------------ details and lists

    private JsonElement detail(JsonObject spell, String truckerId) {
        int status = Json.i(spell, "status");
        boolean offered = status == 0 || (status == 7 && truckerId.equals(Json.s(spell, "dispatchTo")));
        if (!offered && !truckerId.equals(Json.s(spell, "truckerId"))) {
            return Json.pingFail(51, "这不是您的订单");
        }
        JsonArray cost = new JsonArray();
        for (JsonObject o : Json.objects(Json.array(spell, "orders"))) {
            JsonArray notes = new JsonArray();
            for (JsonObject node : nodes(spell)) {
                if (Json.s(node, "orderId", "").equals(Json.s(o, "id"))) {
                    JsonObject serve = Json.obj(node, "nodeServe");
                    notes.add(Json.o("nodeType", Json.i(node, "nodeType"), "price", Json.d(serve, "truckerPrice"),
                            "payerType", String.valueOf(Json.i(serve, "payerType"))));
                }
            }
            cost.add(Json.o("order", Json.o("rateStatus", Json.i(o, "rateStatus"), "orderNo", Json.s(o, "orderNo"),
                    "rate", Json.array(o, "rate").deepCopy(), "nodes", notes, "orderType", Json.i(o, "orderType"),
                    "price", Json.d(o, "price"), "payStatus", Json.i(o, "payStatus"),
                    "cargoUser", Json.obj(o, "cargoUser") == null ? new JsonObject() : Json.obj(o, "cargoUser").deepCopy())));
        }
        return Json.pingOk("成功", Json.o("spell", view(spell), "cost", cost,
                "operators", Json.array(spell, "operators").deepCopy()));
    }

    /** data{orderType, order: OrderDetail, loadNode[the node first when it loads], unloadNode[…], cargoUser}. */
    private JsonElement nodeDetail(JsonObject spell, JsonObject node) {
        JsonObject order = orderOf(spell, node);
        JsonArray load = new JsonArray();
        JsonArray unload = new JsonArray();
        int type = Json.i(node, "nodeType");
        (type == TYPE_LOAD ? load : unload).add(node.deepCopy());
        for (JsonObject other : nodes(spell)) {
            if (other != node && Json.s(other, "orderId", "").equals(Json.s(node, "orderId"))) {
                (Json.i(other, "nodeType") == TYPE_LOAD ? load : unload).add(other.deepCopy());
            }
        }
        JsonObject cargoUser = order == null || Json.obj(order, "cargoUser") == null ? new JsonObject() : Json.obj(order, "cargoUser").deepCopy();
        JsonObject detail = order == null ? new JsonObject() : order.deepCopy();
        detail.remove("rate");
        detail.add("loadNode", load.deepCopy());
        detail.add("unLoadNode", unload.deepCopy());
        detail.addProperty("truckUserId", Json.s(spell, "truckerId"));
        detail.add("operators", Json.array(spell, "operators").deepCopy());
        JsonObject d = driver(Json.s(spell, "truckerId"));
        if (d != null) {
            detail.add("trucker", Json.o("id", Json.s(d, "UserID"), "phoneNumber", Json.s(d, "PhoneNumber"),
                    "truckNo", Json.s(d, "TruckNo"), "truckType", Json.s(d, "TruckCarName"), "truckName", Json.s(d, "Name"),
                    "isNewRecord", false));
        }
        return Json.pingOk("成功", Json.o("orderType", order == null ? 0 : Json.i(order, "orderType"), "order", detail,
                "loadNode", load, "unloadNode", unload, "cargoUser", cargoUser));
    }

    /** status 1: finished spells; any other value: unfinished ones. 10 a page, newest first. */
    private JsonElement mySpells(Req req) {
        String truckerId = req.text("truckerId");
        if (driver(truckerId) == null) {
            return Json.pingFail(11, "司机不存在");
        }
        boolean finished = req.integer(2, "status") == 1;
        List<JsonObject> rows = new ArrayList<JsonObject>();
        List<JsonObject> spells = state.all("spells");
        for (int i = spells.size() - 1; i >= 0; i--) {
            JsonObject s = spells.get(i);
            if (truckerId.equals(Json.s(s, "truckerId")) && isFinished(s) == finished) {
                rows.add(view(s));
            }
        }
        return Json.pingOk("成功", Json.arr(Json.page(rows, req.integer(1, "pageNo"), 10)));
    }

    // ------------------------------------------------------------------ receipt photos

    private List<JsonObject> photosOf(String nodeId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject p : state.all("receipts")) {
            if (nodeId.equals(Json.s(p, "nodeId"))) {
                list.add(p);
            }
        }
        return list;
    }

    /**
     * Multipart: query spellId, truckerId, nodeId; file part "photo"; at most 4 photos a node.
     */
    private JsonElement uploadReceipt(Req req) {
        String truckerId = req.text("truckerId");
        String nodeId = req.text("nodeId");
        JsonObject spell = state.spell(req.text("spellId"));
        byte[] bytes = req.file("photo");
        if (spell == null || node(spell, nodeId) == null) {
            return Json.pingFail(1, "节点不存在");
        }
        if (!truckerId.equals(Json.s(spell, "truckerId"))) {
            return Json.pingFail(51, "这不是您的订单");
        }
        if (bytes == null || bytes.length == 0) {
            return Json.pingFail(2, "请选择照片");
        }
        if (photosOf(nodeId).size() >= 4) {
            return Json.pingFail(1, "每个节点最多上传4张回单");
        }
        String photoId = state.newId("PH");
        String path = "receipts/" + photoId + ".jpg";
        state.storeFile(path, bytes);
        String url = ServerUrl.getCargoHeadUrl() + path;
        state.add("receipts", Json.o("photoId", photoId, "nodeId", nodeId, "spellId", Json.s(spell, "id"),
                "path", path, "bigUrl", url, "smallUrl", url, "type", 1, "createDate", Json.nowText()));
        return Json.pingOk("上传成功", Json.o("photoId", photoId, "bigUrl", url, "smallUrl", url));
    }
}
