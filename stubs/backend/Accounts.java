// Replacement backend server (the app's backend is not available here): accounts: password and SMS-code login,
// SMS codes, registration of a driver and truck, password reset, profile, truck catalogue, photo uploads,
// heartbeat and device/push reports.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class Accounts extends Area {

    static final String PHONE = "^1[3-8][0-9]{9}$";
    private static final String SIGNATURE_SALT = "YOUR_SIGNATURE_SALT";
    private static final List<String> PHOTO_NAMES =
            Arrays.asList("IDCard", "Portrait", "Truck", "Driver", "Driving", "Transport");

    Accounts(State state) {
        super(state);
    }

    @Override
    JsonElement handle(String route, Req req) {
        if ("truck/logintruck".equals(route)) {
            return login(req);
        } else if ("account/getvalidationcodev3".equals(route)) {
            return validationCode(req);
        } else if ("account/validatephonenewv2".equals(route)) {
            return validatePhone(req);
        } else if ("truck/registertruck".equals(route)) {
            return register(req);
        } else if ("truck/logintruckwithvalidation".equals(route)) {
            return loginWithCode(req);
        } else if ("account/resettruckpassword".equals(route)) {
            return resetPassword(req);
        } else if ("truck/gettruckonlinestudyconfig".equals(route)) {
            JsonObject c = state.config();
            JsonArray data = new JsonArray();
            data.add(Json.o("Key", "Url", "Value", Json.s(c, "studyUrl", "")));
            data.add(Json.o("Key", "Version", "Value", String.valueOf(Json.i(c, "studyVersion"))));
            return Json.ok(data);
        } else if ("master/getcitycarlist".equals(route)) {
            return cityCars(req);
        } else if ("truck/loadprofile".equals(route)) {
            return loadProfile(req);
        } else if ("truck/updatetruckuserv2".equals(route)) {
            return updateTruck(req);
        } else if ("account/connectnew".equals(route)) {
            return connect(req);
        } else if ("master/setphoneinfo".equals(route)) {
            JsonObject entry = Json.o("Time", Json.nowText(), "RegPhone", req.text("regPhone"), "SimPhone", req.text("simPhone"),
                    "IsSimulator", req.bool(false, "isSimulator"), "IsInSim", req.bool(false, "isInSim"),
                    "IsCallRecord", req.bool(false, "isCallRecord"), "IsSimulatedPosition", req.bool(false, "isSimulatedPosition"),
                    "EquipmentNumber", req.text("equipmentNumber"));
            state.add("deviceReports", entry);
            return Json.ok("", null);
        } else if ("shared/uploaddata".equals(route)) {
            state.add("packageReports", Json.o("Time", Json.nowText(), "UserID", req.text("userId", "userid"),
                    "Report", req.str("data", "packages", "pkgs") == null ? "" : req.str("data", "packages", "pkgs")));
            return Json.ok("", null);
        } else if ("account/createbaidurelationv2".equals(route)) {
            return bindPush(req);
        }
        return null;
    }

    // ------------------------------------------------------------------ login

    private JsonElement login(Req req) {
        String phone = req.text("phoneNumber");
        String password = req.str("password");
        if (!phone.matches(PHONE)) {
            return Json.fail(12, "请输入正确的手机号");
        }
        JsonObject d = state.driverByPhone(phone);
        if (d == null) {
            return Json.fail(12, "该手机号尚未注册");
        }
        if (password == null || !password.equals(Json.s(d, "Password"))) {
            return Json.fail(1, "手机号或密码错误");
        }
        // a disabled account logs in; the app learns of it from ConnectNew (-100) on its home screen
        d.addProperty("DeviceId", req.text("deviceId"));
        d.addProperty("LastLogin", Json.nowText());
        return Json.ok("登录成功", profile(d));
    }

    private JsonElement loginWithCode(Req req) {
        String phone = req.text("phonenumber");
        JsonObject d = state.driverByPhone(phone);
        if (d == null) {
            return Json.fail(12, "该手机号尚未注册");
        }
        if (!state.checkSmsCode(phone, req.str("validation"))) {
            return Json.fail(15, "验证码错误或已过期");
        }
        state.consumeSmsCode(phone);
        d.addProperty("DeviceId", req.text("deviceid"));
        d.addProperty("LastLogin", Json.nowText());
        return Json.ok("登录成功", profile(d));
    }

    private JsonElement resetPassword(Req req) {
        String phone = req.text("phonenumber");
        String password = req.text("newpassword");
        JsonObject d = state.driverByPhone(phone);
        if (d == null) {
            return Json.fail(12, "该手机号尚未注册");
        }
        if (!state.checkSmsCode(phone, req.str("validation"))) {
            return Json.fail(15, "验证码错误或已过期");
        }
        if (password.length() < 6 || password.length() > 16) {
            return badParameter("请输入6-16位密码");
        }
        if (Json.b(d, "Disabled")) {
            return Json.fail(-100, "您的账号已被禁用，请联系客服");
        }
        state.consumeSmsCode(phone);
        d.addProperty("Password", password);
        return Json.ok("密码重置成功", profile(d));
    }

    // ------------------------------------------------------------------ SMS codes and registration

    private JsonElement validationCode(Req req) {
        String phone = req.text("phonenumber");
        String source = req.text("source");
        if (!phone.matches(PHONE)) {
            return Json.fail(12, "请输入正确的手机号");
        }
        String signature = req.text("sigurature");
        if (!signature.equalsIgnoreCase(md5(phone + SIGNATURE_SALT))) {
            return badParameter("请求签名错误");
        }
        boolean registered = state.driverByPhone(phone) != null;
        if ("用户注册".equals(source) && registered) {
            return Json.fail(13, "该手机号已注册，请直接登录");
        }
        if (!"用户注册".equals(source) && !registered) {
            return Json.fail(12, "该手机号尚未注册");
        }
        state.makeSmsCode(phone, source);
        return Json.ok("验证码已发送，请注意查收", null);
    }

    private JsonElement validatePhone(Req req) {
        String phone = req.text("phonenumber");
        if (!phone.matches(PHONE)) {
            return Json.fail(12, "请输入正确的手机号");
        }
        if (state.driverByPhone(phone) != null) {
            return Json.fail(13, "该手机号已注册，请直接登录");
        }
        if (!state.checkSmsCode(phone, req.str("validation"))) {
            return Json.fail(15, "验证码错误或已过期");
        }
        return Json.ok("验证通过", null);
    }

    private JsonElement register(Req req) {
        String phone = req.text("phoneNumber");
        String password = req.text("password");
        JsonObject p = req.obj("profile");
        if (!phone.matches(PHONE)) {
            return Json.fail(12, "请输入正确的手机号");
        }
        if (state.driverByPhone(phone) != null) {
            return Json.fail(13, "该手机号已注册，请直接登录");
        }
        if (!state.checkSmsCode(phone, req.str("validation"))) {
            return Json.fail(15, "验证码错误或已过期");
        }
        if (password.length() < 6 || password.length() > 16) {
            return badParameter("请输入6-16位密码");
        }
        if (p == null || Json.s(p, "Name", "").trim().length() == 0 || Json.s(p, "TruckNo", "").trim().length() == 0
                || Json.s(p, "TruckCarName", "").trim().length() == 0) {
            return badParameter("请填写姓名、车牌号和车型");
        }
        String userId = state.newId("");
        String[] ranges = ranges(Json.s(p, "TruckCarName"), Json.s(p, "BrandName", ""), Json.s(p, "VersionName", ""));
        JsonObject d = Json.o("UserID", userId, "FakeID", "T" + userId, "PhoneNumber", phone, "Password", password,
                "Name", Json.s(p, "Name").trim(), "UserType", 2, "UserGroup", "司机", "UserCatalog", "",
                "TruckNo", Json.s(p, "TruckNo").trim(), "TruckCarName", Json.s(p, "TruckCarName"),
                "TruckName", Json.s(p, "TruckName", Json.s(p, "TruckCarName")), "TruckType", Json.s(p, "TruckType", ""),
                "BrandName", ranges[0], "VersionName", ranges[1],
                "TruckLength", Json.s(p, "TruckLength", Json.s(p, "BrandName", "")),
                "TruckCapacity", Json.s(p, "TruckCapacity", Json.s(p, "VersionName", "")),
                "Photos", new JsonArray(), "HeadPhoto", "", "Verified", false, "AuditStatus", true,
                "ExaminationStatus", 1, "Carpoolstype", 0, "SignType", 0, "Disabled", false, "IsOnline", false,
                "IsReturn", false, "AlipayPrePayIsOpen", false, "DeviceId", req.text("deviceId"),
                "RecommendPhone", req.text("recommendPhoneNumber"), "RegisterDate", Json.nowText(),
                "StarRating", Json.o("StarsCount", 0, "RateScore", 0, "RateOrderCount", 0),
                "Rating", Json.o("Attitude", 0, "Efficiency", 0, "Safety", 0),
                "Tags", new JsonArray());
        JsonObject loc = req.obj("location");
        if (loc != null) {
            d.add("Location", loc.deepCopy());
        }
        state.add("drivers", d);
        state.wallet(userId);
        state.consumeSmsCode(phone);
        String recommender = req.text("recommendPhoneNumber");
        if (recommender.length() > 0 && !recommender.equals(phone) && state.driverByPhone(recommender) != null) {
            state.add("invitations", Json.o("RecommenderPhone", recommender, "PhoneNumber", phone,
                    "CreateDate", Json.nowText(), "Actived", false, "Prize", "0", "Remark", "已注册，待审核", "UserType", 2));
        }
        return Json.ok("注册成功", profile(d));
    }

    // ------------------------------------------------------------------ profile, truck types, photos

    private JsonElement cityCars(Req req) {
        String city = req.text("cityName");
        List<JsonObject> all = state.all("truckTypes");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject t : all) {
            if (city.length() > 0 && city.equals(Json.s(t, "CityName"))) {
                rows.add(t);
            }
        }
        if (rows.isEmpty()) {
            for (JsonObject t : all) {
                if (Json.s(t, "CityName", "").length() == 0) {
                    rows.add(t);
                }
            }
        }
        return Json.ok(Json.arr(rows));
    }

    /** Raw reply {"d": profile} (UserResponse reads d as the profile; ErrCode is read at the top level). */
    private JsonElement loadProfile(Req req) {
        JsonObject d = driver(req.user());
        if (d == null) {
            d = state.driverByPhone(req.text("phoneNumber"));
        }
        if (d == null) {
            return Json.o("ErrCode", 11, "ErrMsg", "用户不存在");
        }
        return Json.raw(profile(d));
    }

    /** Keys read: userId, TruckName (type), TruckBrand (length), TruckVersion (capacity), truckNo; each also
     *  under its profile name (TruckCarName, BrandName, VersionName). */
    private JsonElement updateTruck(Req req) {
        JsonObject d = driver(req.user());
        if (d == null) {
            return unknownUser();
        }
        String name = req.text("TruckName", "TruckCarName");
        String brand = req.text("TruckBrand", "BrandName");
        String version = req.text("TruckVersion", "VersionName");
        String truckNo = req.text("truckNo").replaceAll("\\s+", "");
        if (name.length() == 0 || truckNo.length() < 7) {
            return badParameter("请填写正确的车型和车牌号");
        }
        if (Json.b(d, "AuditStatus")) {
            return Json.fail(3, "资料正在审核中，请勿重复提交");
        }
        d.addProperty("TruckCarName", name);
        d.addProperty("TruckName", name);
        String[] ranges = ranges(name, brand, version);
        d.addProperty("BrandName", ranges[0]);
        d.addProperty("VersionName", ranges[1]);
        d.addProperty("TruckLength", brand);
        d.addProperty("TruckCapacity", version);
        d.addProperty("TruckNo", truckNo);
        d.addProperty("AuditStatus", true);
        return Json.ok("提交成功，请等待审核", null);
    }

    /**
     * The truck type's length range (BrandName) and, within it, capacity range (VersionName) that hold the
     * numbers the app sends (the middle of the range the driver chose); a number that fits none stays as sent.
     */
    private String[] ranges(String truckName, String length, String capacity) {
        String[] out = {length, capacity};
        JsonObject type = state.find("truckTypes", "CarName", truckName);
        for (JsonObject b : Json.objects(Json.array(type, "BrandVersions"))) {
            if (holds(Json.s(b, "BrandName", ""), length)) {
                out[0] = Json.s(b, "BrandName");
                for (JsonObject v : Json.objects(Json.array(b, "Versions"))) {
                    if (holds(Json.s(v, "VersionName", ""), capacity)) {
                        out[1] = Json.s(v, "VersionName");
                        break;
                    }
                }
                break;
            }
        }
        return out;
    }

    /** Whether a catalogue range ("<=2.0", "2.5~3.0", "＞10" or a single value) holds the number. */
    private static boolean holds(String range, String number) {
        try {
            double n = Double.parseDouble(number);
            String[] ends = range.replace("<=", "").replace("＞", "").split("~");
            double low = Double.parseDouble(ends[0]);
            if (range.startsWith("<=")) {
                return n <= low;
            } else if (range.startsWith("＞")) {
                return n > low;
            }
            return ends.length == 1 ? n == low : n >= low && n <= Double.parseDouble(ends[1]);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Upload.ashx: query phone, name (IDCard|Portrait|Truck|Driver|Driving|Transport), ext; file part "file".
     *
     * @return the stored path (Photos[].Value), or null when refused
     */
    String upload(Req req) {
        String phone = req.text("phone");
        String name = req.text("name");
        String ext = req.text("ext").replaceAll("[^A-Za-z0-9]", "");
        byte[] bytes = req.file("file");
        JsonObject d = state.driverByPhone(phone);
        if (d == null || !PHOTO_NAMES.contains(name) || bytes == null || bytes.length == 0) {
            return null;
        }
        String path = "photos/" + phone + "_" + name + "." + (ext.length() == 0 ? "jpg" : ext);
        state.storeFile(path, bytes);
        JsonArray photos = Json.array(d, "Photos");
        JsonObject photo = null;
        for (JsonObject p : Json.objects(photos)) {
            if (name.equals(Json.s(p, "Key"))) {
                photo = p;
            }
        }
        if (photo == null) {
            photo = Json.o("Key", name);
            photos.add(photo);
        }
        photo.addProperty("Value", path);
        if ("Portrait".equals(name)) {
            d.addProperty("HeadPhoto", path);
        }
        d.addProperty("AuditStatus", true);
        return path;
    }

    // ------------------------------------------------------------------ heartbeat and push binding

    private JsonElement connect(Req req) {
        JsonObject d = driver(req.user());
        if (d == null) {
            return unknownUser();
        }
        if (Json.b(d, "Disabled")) {
            return Json.fail(-100, "您的账号已被禁用，请联系客服");
        }
        d.addProperty("DeviceId", req.text("deviceid"));
        d.addProperty("AppVersion", req.text("appver"));
        d.addProperty("LastConnect", Json.nowText());
        return Json.ok("", new JsonObject());
    }

    private JsonElement bindPush(Req req) {
        JsonObject bpr = req.obj("bpr");
        if (bpr == null) {
            return badParameter("缺少推送绑定信息");
        }
        JsonObject d = null;
        for (String key : bpr.keySet()) {
            if (key.equalsIgnoreCase("UserID")) {
                d = driver(Json.s(bpr, key));
            }
        }
        if (d == null) {
            return unknownUser();
        }
        Json.array(d, "PushBindings").add(bpr.deepCopy());
        return Json.ok("绑定成功", null);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
