// Replacement backend server (the app's backend is not available here): direct orders: waiting orders, grabbing
// (RushOrder) and grab records, the driver's order list and detail, call log, pickup, delivery, rating the
// owner, lottery chance, "not traded", regular cargo owners and bills per owner.
//
// Order Status as the app reads it: 2 Choosing (open for grabbing), 5 Chosen, 6 Payed, 7 Deliveried,
// 8 Rated, 11 Mismatched, 88 TruckRate. Grab records (rushes) have RushResult 998 waiting, 1 won, 0 lost.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class Orders extends Area {

    Orders(State state) {
        super(state);
    }

    @Override
    JsonElement handle(String route, Req req) {
        if ("truck/getneworderv2".equals(route)) {
            return newOrder(req);
        } else if ("orders/rushorder".equals(route)) {
            return rush(req);
        } else if ("truck/ignoreorder".equals(route)) {
            return ignore(req);
        } else if ("orders/getwaitrushorders".equals(route)) {
            return waiting(req);
        } else if ("orders/getrushorderresult".equals(route)) {
            return rushResults(req);
        } else if ("orders/getsinglerushorderresult".equals(route)) {
            return singleResult(req);
        } else if ("truck/getpagedorderlistv2android".equals(route)) {
            return myOrders(req);
        } else if ("truck/getneworderdeal".equals(route)) {
            return detail(req);
        } else if ("truck/createtruckdeallog".equals(route)) {
            return dealLog(req);
        } else if ("account/ordershipment".equals(route)) {
            return shipment(req);
        } else if ("truck/deliveryex".equals(route)) {
            return delivery(req);
        } else if ("shared/createcargoratev2".equals(route)) {
            return rateOwner(req);
        } else if ("luckdraw/getluckorderchance".equals(route)) {
            return luckChance(req);
        } else if ("shared/setmismatch".equals(route)) {
            return mismatch(req);
        } else if ("truck/searchfreqcargos".equals(route)) {
            return freqCargos(req);
        } else if ("truck/deletefreqcargo".equals(route)) {
            return deleteFreqCargo(req);
        } else if ("truck/getcargouserbill".equals(route)) {
            return bill(req);
        } else if ("truck/getcargouserdetailbill".equals(route)) {
            return billDetail(req);
        }
        return null;
    }

    // ------------------------------------------------------------------ state helpers

    static List<JsonObject> ordersOf(State state, String userId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject o : state.all("orders")) {
            if (userId != null && userId.equals(Json.s(o, "TruckUserID"))) {
                list.add(o);
            }
        }
        return list;
    }

    static boolean isFinished(JsonObject o) {
        int s = Json.i(o, "Status");
        return s == 8 || s == 9 || s == 10 || s == 11 || s == 88;
    }

    static boolean isShipped(JsonObject o) {
        int t = Json.i(o, "ShippedUserType");
        return t == 2 || t == 3;
    }

    /** What the driver earns on the order: DealCost, else cost plus gratuity. */
    static double income(JsonObject o) {
        double deal = Json.d(o, "DealCost");
        JsonObject inv = Json.obj(o, "Invariant");
        return deal > 0 ? deal : Json.d(inv, "Cost") + Json.d(inv, "Gratuity");
    }

    /** Orders open for grabbing that the driver has neither ignored nor grabbed, nearest first. */
    static List<JsonObject> openFor(final State state, final String userId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject o : state.all("orders")) {
            if (Json.i(o, "Status") == 2 && !Json.containsString(Json.array(o, "IgnoredBy"), userId)
                    && state.rush(Json.s(o, "ID"), userId == null ? "" : userId) == null) {
                list.add(o);
            }
        }
        final JsonObject driver = state.driver(userId);
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(distanceTo(driver, a), distanceTo(driver, b));
            }
        });
        return list;
    }

    /** km from the driver's last location to the order's start (0 when either is unknown). */
    static double distanceTo(JsonObject driver, JsonObject order) {
        double[] d = driver == null ? null : Req.latLng(Json.obj(driver, "Location"));
        JsonObject start = start(order);
        if (d == null || start == null) {
            return 0;
        }
        return Json.distanceKm(d[0], d[1], Json.d(start, "Latitude"), Json.d(start, "Longitude"));
    }

    private static JsonObject start(JsonObject order) {
        JsonArray nodes = Json.array(Json.obj(order, "Invariant"), "PathNodes");
        return nodes.size() > 0 && nodes.get(0).isJsonObject() ? nodes.get(0).getAsJsonObject() : null;
    }

    private static int rushers(State state, String orderId) {
        int n = 0;
        for (JsonObject r : state.all("rushes")) {
            if (orderId.equals(Json.s(r, "OrderId"))) {
                n++;
            }
        }
        return n;
    }

    /** The driver wins the order: Status 5 Chosen, the driver's grab record 1, the others' 0. */
    static void win(State state, JsonObject order, String userId) {
        String orderId = Json.s(order, "ID");
        order.addProperty("Status", 5);
        order.addProperty("TruckUserID", userId);
        order.addProperty("ChosenDate", Json.nowText());
        order.addProperty("ShippedUserType", 0);
        order.addProperty("DealCost", income(order));
        for (JsonObject r : state.all("rushes")) {
            if (orderId.equals(Json.s(r, "OrderId"))) {
                r.addProperty("RushResult", userId.equals(Json.s(r, "TruckId")) ? 1 : 0);
                r.addProperty("LastUpdateTime", Json.nowText());
            }
        }
    }

    /** The order as NewOrderResponse reads it, from the asking driver's view, with its owner filled in. */
    private JsonObject view(JsonObject order, String userId) {
        JsonObject v = order.deepCopy();
        for (String internal : new String[]{"OwnerFakeID", "OwnerDecides", "IgnoredBy", "DealLogs", "LuckDrawn", "ChosenDate"}) {
            v.remove(internal);
        }
        String chosen = Json.s(order, "TruckUserID");
        boolean hasChosen = chosen != null && chosen.length() > 0;
        JsonObject mine = userId == null ? null : state.rush(Json.s(order, "ID"), userId);
        v.addProperty("HasChosen", hasChosen);
        v.addProperty("Chosen", hasChosen);
        v.addProperty("YouAreChosen", hasChosen && chosen.equals(userId));
        v.addProperty("YourPrice", mine == null ? 0 : (int) Math.round(Json.d(mine, "Price")));
        v.addProperty("ChosenPrice", hasChosen ? (int) Math.round(income(order)) : 0);
        v.addProperty("Countdown", Json.i(order, "Status") == 2 ? Json.i(state.config(), "rushCountdown") : 0);
        JsonObject owner = state.find("owners", "FakeID", Json.s(order, "OwnerFakeID"));
        if (owner != null) {
            JsonObject o = owner.deepCopy();
            v.add("OwnerUser", o);
            v.addProperty("PhoneNumber", Json.s(owner, "PhoneNumber"));
        }
        return v;
    }

    /**
     * A row of OrderResultResponse / NewOrderResult: an open order, or a grab record with its order. Distance is the
     * transport distance the screens show as 运输里程; DistanceFromCargo the way from the driver to the start.
     */
    private JsonObject resultRow(JsonObject order, JsonObject rush, JsonObject driver) {
        JsonObject inv = Json.obj(order, "Invariant");
        String orderId = Json.s(order, "ID");
        JsonArray nodes = new JsonArray();
        for (JsonObject n : Json.objects(Json.array(inv, "PathNodes"))) {
            nodes.add(Json.o("Address", Json.s(n, "Address", ""), "AddressName", Json.s(n, "AddressName", ""),
                    "Area", Json.s(n, "Area", ""), "City", Json.s(n, "City", ""), "Province", Json.s(n, "Province", ""),
                    "Country", Json.s(n, "Country", "中国"), "Latitude", Json.d(n, "Latitude"),
                    "Longitude", Json.d(n, "Longitude"), "Altitude", 0));
        }
        double distance = distanceTo(driver, order);
        JsonObject owner = state.find("owners", "FakeID", Json.s(order, "OwnerFakeID"));
        return Json.o("Id", rush == null ? orderId : Json.s(rush, "Id"), "OrderId", orderId,
                "TruckId", rush == null ? "" : Json.s(rush, "TruckId"),
                "RushResult", rush == null ? 998 : Json.i(rush, "RushResult"),
                "CreateTime", rush == null ? Json.s(inv, "CreateAt", "") : Json.s(rush, "CreateTime"),
                "LastUpdateTime", rush == null ? "" : Json.s(rush, "LastUpdateTime", ""),
                "UseTruckTime", Json.l(inv, "TimeTick"), "Price",
                (int) Math.round(rush != null && Json.d(rush, "Price") > 0 ? Json.d(rush, "Price") : Json.d(inv, "Cost")),
                "Gratuity", Json.d(inv, "Gratuity"), "IsImmediate", Json.b(inv, "Immediate"),
                "TruckType", Json.s(inv, "TruckType", ""), "Distance", Json.d(inv, "Distance"), "DistanceFromCargo", distance,
                "TransportDistance", Json.d(inv, "Distance"), "BeatTruckCount", Math.max(0, rushers(state, orderId) - 1),
                "CargoPhoneNumber", owner == null ? "" : Json.s(owner, "PhoneNumber"),
                "ValueAdd", Json.array(inv, "ValueAdd").deepCopy(), "PathNodes", nodes, "NeedUpdate", false);
    }

    /** Reply for an order of the asking driver, or the refusal. */
    private JsonObject mine(Req req, JsonObject[] out) {
        String userId = req.user();
        if (driver(userId) == null) {
            return unknownUser();
        }
        JsonObject order = state.order(req.text("orderid"));
        if (order == null) {
            return badParameter("订单不存在");
        }
        if (!userId.equals(Json.s(order, "TruckUserID"))) {
            return Json.fail(51, "这不是您的订单");
        }
        out[0] = order;
        return null;
    }

    // ------------------------------------------------------------------ grabbing

    private JsonElement newOrder(Req req) {
        String userId = req.user();
        if (driver(userId) == null) {
            return unknownUser();
        }
        JsonObject order = state.order(req.text("orderid"));
        if (order == null) {
            return badParameter("订单不存在");
        }
        return Json.ok(view(order, userId));
    }

    /**
     * 0 won (Status 5); 5 the owner still decides (grab record 998); 103 balance below the data file's
     * minRushBalance; 51 driver not verified; else the order is gone.
     */
    private JsonElement rush(Req req) {
        String userId = req.user();
        JsonObject d = driver(userId);
        if (d == null) {
            return unknownUser();
        }
        JsonObject order = state.order(req.text("orderId"));
        if (order == null) {
            return badParameter("订单不存在");
        }
        if (Json.b(d, "Disabled")) {
            return Json.fail(-100, "您的账号已被禁用，请联系客服");
        }
        if (!Json.b(d, "Verified")) {
            return Json.fail(51, "您的资料尚未审核通过，暂不能抢单");
        }
        String orderId = Json.s(order, "ID");
        JsonObject existing = state.rush(orderId, userId);
        if (existing != null && Json.i(existing, "RushResult") == 998 && Json.i(order, "Status") == 2) {
            return Json.fail(5, "您已抢单，请等待货主选择");
        }
        if (Json.i(order, "Status") != 2 || existing != null) {
            return Json.fail(1, "手慢了，订单已被其他司机抢走");
        }
        double minimum = Json.d(state.config(), "minRushBalance");
        if (Json.d(state.wallet(userId), "TotalAvailable") < minimum) {
            return Json.fail(103, "您的余额不足" + minimum + "元，不能抢单");
        }
        JsonObject rush = Json.o("Id", state.newId("RU"), "OrderId", orderId, "TruckId", userId,
                "RushResult", 998, "Price", income(order), "Distance", distanceTo(d, order),
                "CreateTime", Json.nowText(), "LastUpdateTime", Json.nowText());
        JsonObject loc = req.obj("location");
        if (loc != null) {
            rush.add("Location", loc.deepCopy());
        }
        state.add("rushes", rush);
        if (Json.b(order, "OwnerDecides")) {
            return Json.fail(5, "抢单成功，请等待货主选择");
        }
        win(state, order, userId);
        return Json.ok("抢单成功", null);
    }

    private JsonElement ignore(Req req) {
        String userId = req.user();
        if (driver(userId) == null) {
            return unknownUser();
        }
        JsonObject order = state.order(req.text("orderId"));
        if (order == null) {
            return badParameter("订单不存在");
        }
        JsonArray ignored = Json.array(order, "IgnoredBy");
        if (!Json.containsString(ignored, userId)) {
            ignored.add(userId);
        }
        return Json.ok(null);
    }

    private JsonElement waiting(Req req) {
        String userId = req.user();
        JsonObject d = driver(userId);
        if (d == null) {
            return unknownUser();
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject o : openFor(state, userId)) {
            rows.add(resultRow(o, null, d));
        }
        return rushPage(req, rows);
    }

    private JsonElement rushResults(Req req) {
        String userId = req.user();
        JsonObject d = driver(userId);
        if (d == null) {
            return unknownUser();
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        List<JsonObject> rushes = state.all("rushes");
        for (int i = rushes.size() - 1; i >= 0; i--) {
            JsonObject r = rushes.get(i);
            JsonObject order = state.order(Json.s(r, "OrderId"));
            if (userId.equals(Json.s(r, "TruckId")) && order != null) {
                rows.add(resultRow(order, r, d));
            }
        }
        return rushPage(req, rows);
    }

    /** One page of grab rows, with the paging fields the rush lists read. */
    private static JsonElement rushPage(Req req, List<JsonObject> rows) {
        int size = req.integer(10, "pageSize");
        return Json.paged(rows, req.integer(1, "pageIndex"), size, Json.o("PageSize", size,
                "PageCount", (rows.size() + size - 1) / Math.max(size, 1), "Index", 0));
    }

    private JsonElement singleResult(Req req) {
        String userId = req.user();
        JsonObject d = driver(userId);
        if (d == null) {
            return unknownUser();
        }
        JsonObject order = state.order(req.text("orderId"));
        JsonObject r = order == null ? null : state.rush(Json.s(order, "ID"), userId);
        if (r == null) {
            return badParameter("没有该订单的抢单记录");
        }
        return Json.ok(resultRow(order, r, d));
    }

    // ------------------------------------------------------------------ my orders

    private JsonElement myOrders(Req req) {
        String userId = req.user();
        if (driver(userId) == null) {
            return unknownUser();
        }
        boolean finished = "1".equals(req.text("filterBy"));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        List<JsonObject> mine = ordersOf(state, userId);
        for (int i = mine.size() - 1; i >= 0; i--) {
            if (isFinished(mine.get(i)) == finished) {
                rows.add(view(mine.get(i), userId));
            }
        }
        return Json.paged(rows, req.integer(1, "pageno"), 10, null);
    }

    private JsonElement detail(Req req) {
        String userId = req.user();
        if (driver(userId) == null) {
            return unknownUser();
        }
        JsonObject order = state.order(req.text("orderId"));
        if (order == null) {
            return badParameter("订单不存在");
        }
        String chosen = Json.s(order, "TruckUserID", "");
        if (chosen.length() > 0 && !chosen.equals(userId)) {
            return Json.fail(51, "这不是您的订单");
        }
        return Json.ok(view(order, userId));
    }

    private JsonElement dealLog(Req req) {
        JsonObject[] out = new JsonObject[1];
        JsonObject refused = mine(req, out);
        if (refused != null) {
            return refused;
        }
        JsonObject entry = Json.o("Time", Json.nowText(), "DealType", req.text("dealtype"));
        JsonObject loc = req.obj("location");
        if (loc != null) {
            entry.add("Location", loc.deepCopy());
        }
        Json.array(out[0], "DealLogs").add(entry);
        return Json.ok(null);
    }

    /** Pickup: Chosen/Payed and not yet picked up → ShippedUserType 2 (picked up by the driver). */
    private JsonElement shipment(Req req) {
        JsonObject[] out = new JsonObject[1];
        JsonObject refused = mine(req, out);
        if (refused != null) {
            return refused;
        }
        JsonObject order = out[0];
        int status = Json.i(order, "Status");
        if ((status != 5 && status != 6) || isShipped(order)) {
            return Json.fail(1, isShipped(order) ? "您已确认接货" : "当前订单状态不能确认接货");
        }
        order.addProperty("ShippedUserType", 2);
        order.addProperty("ShippedDate", Json.nowText());
        return Json.ok("确认接货成功", null);
    }

    /** Delivery: picked up and not delivered → IsDeliveried, Status 7; an order paid online pays the driver. */
    private JsonElement delivery(Req req) {
        JsonObject[] out = new JsonObject[1];
        JsonObject refused = mine(req, out);
        if (refused != null) {
            return refused;
        }
        JsonObject order = out[0];
        if (!isShipped(order) || Json.b(order, "IsDeliveried") || isFinished(order)) {
            return Json.fail(1, Json.b(order, "IsDeliveried") ? "您已确认送达" : "请先确认接货");
        }
        order.addProperty("IsDeliveried", true);
        order.addProperty("DeliveriedDate", Json.nowText());
        order.addProperty("Status", 7);
        JsonObject pay = Json.obj(order, "Pay");
        if (pay != null && Json.i(pay, "PayStatus") == 2) {
            double online = Json.d(pay, "OnlineCost") + Json.d(pay, "AccountCost") + Json.d(pay, "CouponCost");
            if (online > 0) {
                state.addTrade(req.user(), 0, online, 1, "订单", "订单收入", "订单" + Json.s(order, "OrderNo", "") + "运费",
                        2, "已到账", false, Json.s(order, "ID"));
            }
        }
        return Json.ok("确认送达成功", null);
    }

    /** The driver rates the owner (stars 1-5) after delivery → RateDetail, Status 88. */
    private JsonElement rateOwner(Req req) {
        JsonObject[] out = new JsonObject[1];
        JsonObject refused = mine(req, out);
        if (refused != null) {
            return refused;
        }
        JsonObject order = out[0];
        int stars = req.integer(0, "stars");
        if (stars < 1 || stars > 5) {
            return badParameter("请选择1-5星评价");
        }
        if (!Json.b(order, "IsDeliveried") || Json.i(order, "Status") != 7) {
            return Json.fail(1, Json.i(order, "Status") == 88 ? "您已评价过该订单" : "订单送达后才能评价");
        }
        JsonObject d = driver(req.user());
        order.add("RateDetail", Json.o("RateType", stars >= 4 ? 1 : stars == 3 ? 2 : 3, "RateStar", stars,
                "RateContent", req.text("ratecontent"), "CreateDate", Json.nowText(), "PhoneNumber", Json.s(d, "PhoneNumber")));
        order.addProperty("Status", 88);
        return Json.ok("评价成功", null);
    }

    /** 0 the first time after a completed order (lottery page), -99 when already drawn, 1 not eligible. */
    private JsonElement luckChance(Req req) {
        JsonObject[] out = new JsonObject[1];
        JsonObject refused = mine(req, out);
        if (refused != null) {
            return refused;
        }
        JsonObject order = out[0];
        if (!Json.b(order, "IsDeliveried") || Json.i(order, "Status") == 11) {
            return Json.fail(1, "该订单暂无抽奖机会");
        }
        if (Json.b(order, "LuckDrawn")) {
            return Json.fail(-99, "您已参加过该订单的抽奖");
        }
        order.addProperty("LuckDrawn", true);
        return Json.ok("恭喜您获得一次抽奖机会", null);
    }

    /** "Not traded": before pickup → Status 11, reason, RewardString "2" (cancelled by the driver). */
    private JsonElement mismatch(Req req) {
        JsonObject[] out = new JsonObject[1];
        JsonObject refused = mine(req, out);
        if (refused != null) {
            return refused;
        }
        JsonObject order = out[0];
        String reason = req.text("reason");
        if (reason.length() == 0) {
            return badParameter("请选择未成交原因");
        }
        int status = Json.i(order, "Status");
        if ((status != 5 && status != 6) || isShipped(order)) {
            return Json.fail(1, "当前订单状态不能取消");
        }
        order.addProperty("Status", 11);
        order.addProperty("MismatchReason", reason);
        order.addProperty("MismatchAt", Json.nowText());
        order.addProperty("RewardString", "2");
        return Json.ok("操作成功", null);
    }

    // ------------------------------------------------------------------ regular cargo owners

    private JsonElement freqCargos(Req req) {
        String userId = req.user();
        if (driver(userId) == null) {
            return unknownUser();
        }
        String search = req.text("searchname");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject link : state.all("freqCargos")) {
            JsonObject owner = state.find("owners", "FakeID", Json.s(link, "FakeID"));
            if (!userId.equals(Json.s(link, "UserID")) || owner == null) {
                continue;
            }
            if (search.length() > 0 && !Json.s(owner, "Name", "").contains(search)
                    && !Json.s(owner, "PhoneNumber", "").contains(search) && !Json.s(owner, "Enterprise", "").contains(search)) {
                continue;
            }
            JsonObject row = owner.deepCopy();
            row.addProperty("FreqCargoes", Json.s(link, "FreqCargoes", Json.s(owner, "FreqCargoes", "")));
            rows.add(row);
        }
        int size = req.integer(10, "pagesize");
        if (rows.isEmpty()) {
            return Json.raw(Json.o("ErrCode", 52, "ErrMsg", "暂无熟客", "RecordCount", 0, "Data", new JsonArray()));
        }
        return Json.paged(rows, req.integer(1, "pagenum"), size, Json.o("PageSize", size,
                "PageCount", (rows.size() + size - 1) / Math.max(size, 1)));
    }

    private JsonElement deleteFreqCargo(Req req) {
        String userId = req.user();
        if (driver(userId) == null) {
            return unknownUser();
        }
        String fakeId = req.text("fakeId");
        for (JsonObject link : state.all("freqCargos")) {
            if (userId.equals(Json.s(link, "UserID")) && fakeId.equals(Json.s(link, "FakeID"))) {
                state.remove("freqCargos", link);
                return Json.ok("删除成功", null);
            }
        }
        return Json.fail(1, "该货主不在您的熟客列表中");
    }

    // ------------------------------------------------------------------ bills

    /** PayType 1 paid online, 2 paid in cash, 3 unpaid. */
    private static int payType(JsonObject order) {
        JsonObject pay = Json.obj(order, "Pay");
        if (pay == null || Json.i(pay, "PayStatus") != 2) {
            return 3;
        }
        return Json.d(pay, "OnlineCost") + Json.d(pay, "AccountCost") + Json.d(pay, "CouponCost") > 0 ? 1 : 2;
    }

    private static final String[] PAY_SOURCES = {"", "在线支付", "现金支付", "未支付"};

    /** The driver's delivered orders of the month of "date" (yyyy-MM…, or epoch ms), optionally of one owner. */
    private List<JsonObject> billOrders(Req req) {
        String userId = req.user();
        String fakeId = req.text("cargofakeid");
        String date = req.text("date");
        if (date.matches("\\d{10,}")) {
            date = Json.format(Long.parseLong(date), "yyyy-MM");
        }
        String month = date.length() >= 7 ? date.substring(0, 7) : date;
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject o : ordersOf(state, userId)) {
            if (!Json.b(o, "IsDeliveried") || Json.i(o, "Status") == 11) {
                continue;
            }
            if (fakeId.length() > 0 && !fakeId.equals(Json.s(o, "OwnerFakeID"))) {
                continue;
            }
            if (!Json.s(o, "DeliveriedDate", "").startsWith(month)) {
                continue;
            }
            list.add(o);
        }
        return list;
    }

    private JsonElement bill(Req req) {
        if (driver(req.user()) == null) {
            return unknownUser();
        }
        double[] sums = new double[4];
        double total = 0;
        for (JsonObject o : billOrders(req)) {
            sums[payType(o)] += income(o);
            total += income(o);
        }
        JsonArray data = new JsonArray();
        for (int t = 1; t <= 3; t++) {
            if (sums[t] > 0) {
                double percent = total > 0 ? Math.round(sums[t] / total * 1000) / 10.0 : 0;
                data.add(Json.o("PayType", t, "PayMoney", Json.money(sums[t]), "PaySource", PAY_SOURCES[t],
                        "Percent", percent, "PercentName", percent + "%"));
            }
        }
        return Json.okWith(Json.o("Value", Json.money(total), "Data", data));
    }

    private JsonElement billDetail(Req req) {
        JsonObject d = driver(req.user());
        if (d == null) {
            return unknownUser();
        }
        int type = req.integer(0, "paytype");
        List<JsonObject> orders = billOrders(req);
        double total = 0;
        for (JsonObject o : orders) {
            total += income(o);
        }
        JsonArray data = new JsonArray();
        for (JsonObject o : orders) {
            if (type != 0 && payType(o) != type) {
                continue;
            }
            JsonObject owner = state.find("owners", "FakeID", Json.s(o, "OwnerFakeID"));
            double percent = total > 0 ? Math.round(income(o) / total * 1000) / 10.0 : 0;
            data.add(Json.o("CargoName", owner == null ? "" : Json.s(owner, "Name"), "OrderID", Json.s(o, "ID"),
                    "TruckName", Json.s(d, "Name"), "PayType", payType(o), "OrderMoney", Json.d(Json.obj(o, "Invariant"), "Cost"),
                    "PayMoney", Json.money(income(o)), "PaySource", PAY_SOURCES[payType(o)],
                    "OrderDate", Json.s(o, "DeliveriedDate", ""), "Percent", percent, "PercentName", percent + "%"));
        }
        return Json.ok(data);
    }
}
