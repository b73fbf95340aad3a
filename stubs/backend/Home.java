// Replacement backend server (the app's backend is not available here): home screen and misc.: dashboard,
// taking orders on/off, return trip, labels, banners and H5 urls, app update and patch checks, feedback,
// invitations, service rating, location reports, GPS track and the static web pages.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Home extends Area {

    private static final List<String> HOME_AD_KEYS = Arrays.asList(
            "Truck_Account_Slider", "Truck_Account_Cash", "Truck_Home_Start", "Truck_Home_Activities");

    Home(State state) {
        super(state);
    }

    @Override
    JsonElement handle(String route, Req req) {
        if ("truck/gettruckuserhomepagenew".equals(route)) {
            return homePage(req);
        } else if ("truck/setonlineandcreaterelation".equals(route)) {
            return setOnline(req);
        } else if ("truck/gettruckusertagsbyid".equals(route)) {
            return tags(req);
        } else if ("truck/settruckusertagsbyuserid".equals(route)) {
            return setTags(req);
        } else if ("shared/getadvertisements".equals(route)) {
            return ads(req, false);
        } else if ("shared/getadvertisementsv2".equals(route)) {
            return ads(req, req.bool(false, "isShowAll"));
        } else if ("shared/getadurl".equals(route)) {
            return Json.ok(Json.array(state.config(), "adUrls").deepCopy());
        } else if ("shared/readadvertisement".equals(route)) {
            return readAd(req);
        } else if ("truck/openreturn".equals(route)) {
            return openReturn(req);
        } else if ("truck/closereturn".equals(route)) {
            return closeReturn(req);
        } else if ("account/checkupdates".equals(route)) {
            return checkUpdates(req);
        } else if ("public/versioncheck".equals(route)) {
            return versionCheck(req);
        } else if ("shared/savecomplaintinfomation".equals(route)) {
            return complaint(req);
        } else if ("shared/getpagedrecommenduser".equals(route)) {
            return invitations(req);
        } else if ("truck/getnewuserrate".equals(route)) {
            JsonObject d = driver(req.user());
            if (d == null) {
                return unknownUser();
            }
            JsonObject rating = Json.obj(d, "ServiceRating");
            JsonObject data = rating == null ? Json.o("AvgRate", 0, "TotalOrder", 0, "TotalRate", 0, "DefeatUser", "0%",
                    "Tags", new JsonArray(), "StarOrders", new JsonArray()) : rating.deepCopy();
            data.addProperty("UserID", Json.s(d, "UserID"));
            data.addProperty("UserType", 2);
            return Json.ok(data);
        } else if ("truck/locationex".equals(route)) {
            return location(req);
        }
        return null;
    }

    // ------------------------------------------------------------------ dashboard and going online

    private JsonElement homePage(Req req) {
        JsonObject d = driver(req.user());
        if (d == null) {
            return unknownUser();
        }
        String userId = Json.s(d, "UserID");
        JsonObject c = state.config();
        int shipping = 0;
        int delivering = 0;
        int rating = 0;
        int unfinished = 0;
        int todayOrders = 0;
        double todayIncome = 0;
        double totalIncome = 0;
        int totalOrders = 0;
        String today = Json.today();
        for (JsonObject o : Orders.ordersOf(state, userId)) {
            totalOrders++;
            if (!Orders.isFinished(o)) {
                unfinished++;
                if (Json.b(o, "IsDeliveried")) {
                    rating++;
                } else if (Orders.isShipped(o)) {
                    delivering++;
                } else {
                    shipping++;
                }
            }
            if (Json.s(o, "ChosenDate", "").startsWith(today)) {
                todayOrders++;
            }
            if (Json.b(o, "IsDeliveried")) {
                totalIncome += Orders.income(o);
                if (Json.s(o, "DeliveriedDate", "").startsWith(today)) {
                    todayIncome += Orders.income(o);
                }
            }
        }
        int unfinishedSpells = 0;
        for (JsonObject s : state.all("spells")) {
            if (userId.equals(Json.s(s, "truckerId")) && !Ping.isFinished(s)) {
                unfinishedSpells++;
            }
        }
        JsonArray active = new JsonArray();
        for (JsonObject m : Messages.of(state, userId)) {
            if (active.size() < 3) {
                active.add(Messages.row(m));
            }
        }
        JsonObject star = Json.obj(d, "StarRating");
        JsonObject data = Json.o("UserID", userId, "Name", Json.s(d, "Name"), "PhoneNumber", Json.s(d, "PhoneNumber"),
                "HeadPhoto", Json.s(d, "HeadPhoto", ""), "IsOnline", Json.b(d, "IsOnline"), "IsReturn", Json.b(d, "IsReturn"),
                "TodayIncome", String.valueOf(Json.money(todayIncome)), "TodayOrderCount", todayOrders,
                "TodayOnlineMinutes", onlineMinutes(d), "TotalIncome", String.valueOf(Json.money(totalIncome)),
                "TotalOrderCount", totalOrders, "CanRushOrderCount", Orders.openFor(state, userId).size(),
                "WaitingForEnd", unfinished, "WaitingForShipping", shipping, "WaitingForDelivering", delivering,
                "WaitingForRating", rating, "CarpoolingForEnd", unfinishedSpells, "IsCarpooling", Json.i(d, "Carpoolstype") == 1,
                "UnRead", Messages.unread(state, userId), "Verified", Json.b(d, "Verified"),
                "AuditStatus", Json.b(d, "AuditStatus"), "ExaminationStatus", Json.i(d, "ExaminationStatus"),
                "OnlineStudyUrl", Json.s(c, "studyUrl", ""), "OnlineStudyVersion", Json.i(c, "studyVersion"),
                "Carpoolstype", Json.i(d, "Carpoolstype"), "SignType", Json.i(d, "SignType"),
                "AlipayPrePayIsOpen", Json.b(d, "AlipayPrePayIsOpen"), "RecruitCount", Recruit.openDemands(state).size(),
                "UsePlan", Recruit.plansOf(state, userId).size(),
                "Rate", star == null ? "0" : String.valueOf(Json.d(star, "RateScore")),
                "StarRating", star == null ? Json.o("StarsCount", 0, "RateScore", 0, "RateOrderCount", 0) : star.deepCopy(),
                "ActiveList", active);
        JsonObject voice = Json.obj(c, "broadcastVoice");
        if (voice != null) {
            data.add("BroadcastVoice", voice.deepCopy());
        }
        return Json.ok(data);
    }

    private static int onlineMinutes(JsonObject d) {
        int minutes = Json.i(d, "TodayOnlineMinutes");
        if (Json.b(d, "IsOnline") && d.has("OnlineSince")) {
            minutes += (int) ((Json.now() - Json.l(d, "OnlineSince")) / 60000);
        }
        return minutes;
    }

    private JsonElement setOnline(Req req) {
        JsonObject d = driver(req.user());
        if (d == null) {
            return unknownUser();
        }
        if (Json.b(d, "Disabled")) {
            return Json.fail(-100, "您的账号已被禁用，请联系客服");
        }
        boolean online = req.bool(false, "online");
        if (online && !Json.b(d, "Verified") && !Json.b(d, "AuditStatus")) {
            return Json.fail(51, "您的资料审核未通过，请修改后再开始接单");
        }
        if (online && !Json.b(d, "IsOnline")) {
            d.addProperty("OnlineSince", Json.now());
        } else if (!online && Json.b(d, "IsOnline")) {
            d.addProperty("TodayOnlineMinutes", onlineMinutes(d));
            d.remove("OnlineSince");
        }
        d.addProperty("IsOnline", online);
        JsonObject loc = req.obj("location");
        double[] ll = Req.latLng(loc);
        if (ll != null && (ll[0] != 0 || ll[1] != 0)) {
            d.add("Location", loc.deepCopy());
        }
        JsonObject bpr = req.obj("bpr");
        if (bpr != null) {
            Json.array(d, "PushBindings").add(bpr.deepCopy());
        }
        return Json.ok(online ? "开始接单" : "已停止接单", null);
    }

    private JsonElement openReturn(Req req) {
        JsonObject d = driver(req.user());
        if (d == null) {
            return unknownUser();
        }
        JsonObject begin = req.obj("begin");
        JsonObject end = req.obj("end");
        if (Req.latLng(begin) == null || Req.latLng(end) == null) {
            return badParameter("请选择回程起点和终点");
        }
        d.addProperty("IsReturn", true);
        d.add("ReturnTrip", Json.o("TimeTick", req.num(0, "timetick"), "Discount", req.text("discount"),
                "Begin", begin.deepCopy(), "End", end.deepCopy(), "CreateDate", Json.nowText()));
        return Json.ok("回程上报成功", null);
    }

    private JsonElement closeReturn(Req req) {
        JsonObject d = driver(req.user());
        if (d == null) {
            return unknownUser();
        }
        if (!Json.b(d, "IsReturn")) {
            return Json.fail(1, "当前没有回程上报");
        }
        d.addProperty("IsReturn", false);
        d.remove("ReturnTrip");
        return Json.ok("已取消回程上报", null);
    }

    // ------------------------------------------------------------------ labels

    /** Data: the label catalogue's groups, each {TagType, TagContents[{Key, Value: selected by the driver}]}. */
    private JsonElement tags(Req req) {
        JsonObject d = driver(req.user());
        if (d == null) {
            return unknownUser();
        }
        JsonArray chosen = Json.array(d, "Tags");
        JsonArray data = new JsonArray();
        for (JsonObject group : state.all("labels")) {
            JsonArray contents = new JsonArray();
            for (JsonElement key : Json.array(group, "TagContents")) {
                contents.add(Json.o("Key", key.getAsString(), "Value",
                        Json.containsString(chosen, Json.s(group, "TagType") + "/" + key.getAsString())));
            }
            data.add(Json.o("TagType", Json.s(group, "TagType"), "TagContents", contents));
        }
        return Json.ok(data);
    }

    private JsonElement setTags(Req req) {
        JsonObject d = driver(req.user());
        if (d == null) {
            return unknownUser();
        }
        JsonArray tags = req.arr("tags");
        if (tags == null) {
            return badParameter("请选择标签");
        }
        Map<String, JsonObject> groups = new HashMap<String, JsonObject>();
        for (JsonObject g : state.all("labels")) {
            groups.put(Json.s(g, "TagType"), g);
        }
        JsonArray chosen = new JsonArray();
        for (JsonObject t : Json.objects(tags)) {
            String type = null;
            JsonArray contents = null;
            for (String key : t.keySet()) {
                if (key.equalsIgnoreCase("TagType")) {
                    type = Json.s(t, key);
                } else if (key.equalsIgnoreCase("TagContents") && t.get(key).isJsonArray()) {
                    contents = t.getAsJsonArray(key);
                }
            }
            JsonObject group = groups.get(type);
            if (group == null) {
                return badParameter("标签类型不存在：" + type);
            }
            if (contents == null) {
                continue;
            }
            for (JsonElement c : contents) {
                if (!Json.containsString(Json.array(group, "TagContents"), c.getAsString())) {
                    return badParameter("标签不存在：" + c.getAsString());
                }
                chosen.add(type + "/" + c.getAsString());
            }
        }
        if (chosen.size() < 1 || chosen.size() > 5) {
            return badParameter("请选择1-5个标签");
        }
        d.add("Tags", chosen);
        return Json.ok("保存成功", null);
    }

    // ------------------------------------------------------------------ banners

    private JsonElement ads(Req req, boolean all) {
        String userId = req.user();
        String city = req.text("city");
        JsonArray data = new JsonArray();
        for (JsonObject ad : state.all("ads")) {
            if (!all) {
                JsonArray cities = Json.array(ad, "Citys");
                if (!HOME_AD_KEYS.contains(Json.s(ad, "AdKey")) || (cities.size() > 0 && !Json.containsString(cities, city))) {
                    continue;
                }
            }
            JsonObject copy = ad.deepCopy();
            for (JsonObject banner : Json.objects(Json.array(copy, "Banners"))) {
                banner.addProperty("IsRead", isRead(userId, Json.s(banner, "BannerId")));
            }
            data.add(copy);
        }
        return Json.ok(data);
    }

    private boolean isRead(String userId, String bannerId) {
        for (JsonObject r : state.all("adReads")) {
            if (Json.s(r, "UserID", "").equals(userId) && Json.s(r, "BannerId", "").equals(bannerId)) {
                return true;
            }
        }
        return false;
    }

    private JsonElement readAd(Req req) {
        String userId = req.user();
        String bannerId = req.text("bannerid");
        boolean known = false;
        for (JsonObject ad : state.all("ads")) {
            if (containsBanner(ad, bannerId)) {
                known = true;
            }
        }
        if (driver(userId) == null) {
            return unknownUser();
        }
        if (!known) {
            return badParameter("广告不存在");
        }
        if (!isRead(userId, bannerId)) {
            state.add("adReads", Json.o("UserID", userId, "BannerId", bannerId, "Time", Json.nowText()));
        }
        return Json.ok(null);
    }

    private static boolean containsBanner(JsonObject ad, String bannerId) {
        for (JsonObject b : Json.objects(Json.array(ad, "Banners"))) {
            if (bannerId.equals(Json.s(b, "BannerId"))) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ app update and patches

    /** X = UpdateEntity itself (no ErrCode): DownloadUrl only when the data file's version is newer. */
    private JsonElement checkUpdates(Req req) {
        JsonObject app = Json.obj(state.config(), "app");
        String appVer = req.text("appVer");
        if (app == null || compareVersions(Json.s(app, "version", ""), appVer) <= 0) {
            return Json.raw(Json.o("NewVersion", appVer, "DownloadUrl", "", "Required", false, "UpdateOutline", ""));
        }
        return Json.raw(Json.o("NewVersion", Json.s(app, "version"), "DownloadUrl", Json.s(app, "downloadUrl", ""),
                "Required", Json.b(app, "required"), "UpdateOutline", Json.s(app, "outline", "")));
    }

    private JsonElement versionCheck(Req req) {
        JsonObject c = state.config();
        String appVer = req.text("appVer");
        JsonArray hotfix = new JsonArray();
        for (JsonObject h : Json.objects(Json.array(c, "hotfix"))) {
            if (appVer.equals(Json.s(h, "AppVersion"))) {
                JsonObject fix = h.deepCopy();
                if (!fix.has("Md5")) {
                    // the patch's signature: MD5(Key + MD5 of the file as served + salt)
                    String url = Json.s(fix, "Url", "");
                    String file = Accounts.md5(BackendServer.download(url.substring(url.lastIndexOf('/') + 1)));
                    fix.addProperty("Md5", Accounts.md5(Json.s(fix, "Key", "") + file + "Y*h(hc)"));
                }
                hotfix.add(fix);
            }
        }
        JsonObject app = Json.obj(c, "app");
        JsonObject appEntity = app == null ? new JsonObject() : Json.o("Version", Json.s(app, "version"),
                "Url", Json.s(app, "downloadUrl", ""), "IsRequeried", Json.b(app, "required"),
                "Outline", Json.s(app, "outline", ""));
        return Json.ok(Json.o("Hotfix", hotfix, "Html", new JsonArray(), "App", appEntity));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
        String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].length() > 0 ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].length() > 0 ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    // ------------------------------------------------------------------ feedback, invitations, location

    /** Raw reply read as DResponse.d {ErrCode, ErrMsg}; feedbacktype "1" feedback, "2" complaint about an order. */
    private JsonElement complaint(Req req) {
        String content = req.text("complainttype");
        if (content.length() == 0) {
            return badParameter("请填写反馈内容");
        }
        String orderId = req.text("orderid");
        if ("2".equals(req.text("feedbacktype"))) {
            JsonObject order = state.order(orderId);
            if (order == null) {
                return badParameter("订单不存在");
            }
            order.addProperty("IsComplaint", true);
        }
        state.add("complaints", Json.o("Time", Json.nowText(), "Phone", req.text("complainantphone"),
                "Province", req.text("province"), "City", req.text("city"), "FeedbackType", req.text("feedbacktype"),
                "Content", content, "OtherMessage", req.text("othermessage"), "OrderID", orderId));
        return Json.ok("提交成功，感谢您的反馈", null);
    }

    /** ErrMsg carries the prizes of the activated invitations "last week,this week,total" (weeks from Monday). */
    private JsonElement invitations(Req req) {
        String phone = req.text("phonenumber");
        Calendar monday = Calendar.getInstance();
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        String thisWeek = Json.format(monday.getTimeInMillis(), "yyyy-MM-dd");
        monday.add(Calendar.DAY_OF_YEAR, -7);
        String lastWeek = Json.format(monday.getTimeInMillis(), "yyyy-MM-dd");
        double last = 0;
        double current = 0;
        double total = 0;
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject i : state.all("invitations")) {
            if (phone.equals(Json.s(i, "RecommenderPhone"))) {
                JsonObject r = i.deepCopy();
                r.remove("RecommenderPhone");
                rows.add(r);
                if (Json.b(i, "Actived")) {
                    double prize = Json.d(i, "Prize");
                    String date = Json.s(i, "CreateDate", "");
                    total += prize;
                    if (date.compareTo(thisWeek) >= 0) {
                        current += prize;
                    } else if (date.compareTo(lastWeek) >= 0) {
                        last += prize;
                    }
                }
            }
        }
        Collections.reverse(rows);
        JsonObject reply = Json.paged(rows, req.integer(1, "pageno"), 10, null);
        reply.getAsJsonObject("d").addProperty("ErrMsg", prize(last) + "," + prize(current) + "," + prize(total));
        return reply;
    }

    private static String prize(double v) {
        double m = Json.money(v);
        return m == Math.rint(m) ? String.valueOf((long) m) : String.valueOf(m);
    }

    /** Raw reply {"d": true}. */
    private JsonElement location(Req req) {
        JsonObject d = driver(req.user());
        if (d == null) {
            return Json.raw(Json.el(false));
        }
        JsonObject loc = req.obj("location");
        if (Req.latLng(loc) != null) {
            d.add("Location", loc.deepCopy());
            state.add("locations", Json.o("UserID", Json.s(d, "UserID"), "Time", Json.nowText(),
                    "Status", req.integer(0, "status"), "Location", loc.deepCopy()));
        }
        return Json.raw(Json.el(true));
    }

    /** lbs.addsbyuserid.json: gis[{Lat, Lng, Tt}], userId. */
    JsonElement lbsAdds(Req req) {
        JsonObject d = driver(req.user());
        JsonArray gis = req.arr("gis");
        if (d == null) {
            return unknownUser();
        }
        if (gis == null) {
            return badParameter("缺少轨迹点");
        }
        JsonArray track = Json.array(d, "Track");
        for (JsonObject p : Json.objects(gis)) {
            track.add(p.deepCopy());
        }
        return Json.ok("", Json.el(gis.size()));
    }

    // ------------------------------------------------------------------ web pages

    private static final String[][] PAGES = {
            {"pointmarket/InvitationCard.html", "积分商城"},
            {"timer/index.html", "在线时长"},
            {"protocols/driverprotocol.html", "司机服务协议"},
            {"protocols/zsdriverprotocol.html", "直送司机合作协议"},
            {"course/truck.html", "接单教程"},
            {"aboutus/AboutDriver.html", "关于我们"},
            {"kefu/sjCommonProblem.html", "常见问题"},
            {"standard/standardDriver.html", "收费标准"},
            {"branckpoint/order_detail.html", "审核网点查询"},
            {"withdrawcashremind/withdrawcash.html", "提现规则"},
            {"truckrule/truckrule.html", "平台规则"},
            {"invitation/truck.html", "邀请好友"},
            {"invitation/recommend.html", "推荐注册"},
            {"study/index.html", "在线学习"},
            {"lottery/index.html", "订单抽奖"},
            {"notice/index.html", "公告"},
    };

    /** A small HTML page for a web view: its title from the page's name. */
    static String staticPage(String path) {
        String title = path.substring(path.lastIndexOf('/') + 1);
        for (String[] p : PAGES) {
            if (path.endsWith("/" + p[0])) {
                title = p[1];
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + path + "</p></body></html>";
    }
}
