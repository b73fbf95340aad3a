// Replacement backend server (the app's backend is not available here): the server's state in memory. It is
// loaded at start from stubs/backend/data.json (the system property backend.data names another file; paths are
// relative to the working directory, the project root) and changed only by the requests the app makes and by
// the few calls below that stand for the other parties (a cargo owner choosing a driver, a payer paying).
//
// The data file holds one JSON object of named lists (drivers, owners, orders, rushes, spells, ...), each entry
// shaped as the app's response models read it plus a few fields of the server's own (Password, Disabled,
// Wallet, TruckUserID, ...). A string value "${now+90m}", "${today-1d 08:30}" or "${now-2d|ms}" is replaced at
// load by that time (default format yyyy-MM-dd HH:mm:ss; "|ms" gives epoch milliseconds as a number, "|s"
// seconds, any other text after "|" is a date pattern), so that dates stay near the day of the run.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class State {

    /** The data file read when the system property backend.data is not set. */
    public static final String DEFAULT_DATA = "stubs/backend/data.json";

    private static final Pattern TIME = Pattern.compile(
            "^\\$\\{(now|today)((?:[+-]\\d+[dhm])*)(?: (\\d{1,2}):(\\d{2}))?(?:\\|([^}]+))?\\}$");
    private static final Pattern OFFSET = Pattern.compile("([+-]\\d+)([dhm])");

    private final JsonObject root;
    /** phone -> {Code, Source, CreateTime}: the last SMS code made for each phone. */
    private final Map<String, JsonObject> smsCodes = new HashMap<String, JsonObject>();
    /** stored path (as in Photos[].Value, without a leading "/") -> bytes of an uploaded photo. */
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Random random = new Random();
    private int seq = 1000;

    State(JsonObject root) {
        this.root = root;
        resolveTimes(root);
    }

    /** Loads the file named by the system property backend.data, else {@link #DEFAULT_DATA}. */
    static State load() {
        String path = System.getProperty("backend.data", DEFAULT_DATA);
        try {
            String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            return new State(JsonParser.parseString(text).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the backend data file " + path, e);
        }
    }

    // ================================================================== for tests and runs

    /** The last SMS code made for the phone (the SMS itself is a device's part), or null. */
    public synchronized String smsCode(String phone) {
        JsonObject c = smsCodes.get(phone);
        return c == null ? null : Json.s(c, "Code");
    }

    public synchronized JsonObject driverByPhone(String phone) {
        return find("drivers", "PhoneNumber", phone);
    }

    public synchronized JsonObject driver(String userId) {
        return find("drivers", "UserID", userId);
    }

    public synchronized JsonObject order(String orderId) {
        return find("orders", "ID", orderId);
    }

    /** The grab record of a driver on a direct order, or null. */
    public synchronized JsonObject rush(String orderId, String userId) {
        for (JsonObject r : all("rushes")) {
            if (orderId.equals(Json.s(r, "OrderId")) && userId.equals(Json.s(r, "TruckId"))) {
                return r;
            }
        }
        return null;
    }

    public synchronized JsonObject spell(String spellId) {
        return find("spells", "id", spellId);
    }

    /** The settings of the data file (minimum balance to grab, withdrawal rule, versions, ...). */
    public synchronized JsonObject config() {
        if (!root.has("config") || !root.get("config").isJsonObject()) {
            root.add("config", new JsonObject());
        }
        return root.getAsJsonObject("config");
    }

    /** Any named list of the state (drivers, orders, tradeLogs, withdrawals, messages, complaints, ...). */
    public synchronized JsonArray list(String name) {
        return Json.array(root, name);
    }

    /** The bytes of a stored photo, by its stored path (Photos[].Value, receipt url path), or null. */
    public synchronized byte[] file(String path) {
        return files.get(stripSlash(path));
    }

    /**
     * The cargo owner's decision on an order grabbed while the owner still decides (RushResult 998): the driver
     * wins (order Status 5 Chosen), every other waiting grab loses.
     */
    public synchronized boolean chooseDriver(String orderId, String userId) {
        JsonObject order = order(orderId);
        JsonObject rush = rush(orderId, userId);
        if (order == null || rush == null || Json.i(order, "Status") != 2 || Json.i(rush, "RushResult") != 998) {
            return false;
        }
        Orders.win(this, order, userId);
        return true;
    }

    /** Payment of a top-up made by the payer outside the app: the recharge is paid and the balance grows. */
    public synchronized boolean payRecharge(String rechargeId) {
        JsonObject r = find("recharges", "RechargeId", rechargeId);
        if (r == null || Json.i(r, "RechargeStatus") != 0) {
            return false;
        }
        r.addProperty("RechargeStatus", 1);
        r.addProperty("LastUpdateTime", Json.nowText());
        String userId = Json.s(r, "UserID");
        addTrade(userId, 0, Json.d(r, "Money"), 1, "充值", "账户充值", "余额充值", 2, "已到账", false, null);
        return true;
    }

    /** Payment of a QR pre-order by a payer: TradeStatus 2 (paid) and the amount reaches the driver's balance. */
    public synchronized boolean payPreOrder(String outTradeNo, String payerAccount) {
        JsonObject p = find("preOrders", "OutTradeNo", outTradeNo);
        if (p == null || Json.i(p, "TradeStatus") == 2) {
            return false;
        }
        p.addProperty("TradeStatus", 2);
        p.addProperty("PayUserAccount", payerAccount);
        p.addProperty("PayDateTime", Json.nowText());
        addTrade(Json.s(p, "UserID"), 0, Json.d(p, "Amount"), 1, "二维码收款", "二维码收款",
                Json.s(p, "Title", "收款"), 2, "已到账", false, outTradeNo);
        return true;
    }

    // ================================================================== for the server's areas

    List<JsonObject> all(String list) {
        return Json.objects(Json.array(root, list));
    }

    JsonObject find(String list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject o : all(list)) {
            if (value.equals(Json.s(o, key))) {
                return o;
            }
        }
        return null;
    }

    void add(String list, JsonObject entry) {
        Json.array(root, list).add(entry);
    }

    boolean remove(String list, JsonObject entry) {
        return Json.array(root, list).remove(entry);
    }

    String newId(String prefix) {
        seq++;
        return prefix + seq;
    }

    /** A fresh 6-digit code for the phone, replacing any earlier one. */
    String makeSmsCode(String phone, String source) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone, Json.o("Code", code, "Source", source, "CreateTime", Json.now()));
        return code;
    }

    /** True when the code is the last one made for the phone and not older than 30 minutes. */
    boolean checkSmsCode(String phone, String code) {
        JsonObject c = smsCodes.get(phone);
        return c != null && code != null && code.trim().equals(Json.s(c, "Code"))
                && Json.now() - Json.l(c, "CreateTime") < 30 * 60 * 1000L;
    }

    void consumeSmsCode(String phone) {
        smsCodes.remove(phone);
    }

    void storeFile(String path, byte[] bytes) {
        files.put(stripSlash(path), bytes);
    }

    void removeFile(String path) {
        files.remove(stripSlash(path));
    }

    /** The driver's wallet object (TotalAvailable, TotalPrize, TotalDeposit, TotalPoints, TotalPhoneFee ...). */
    JsonObject wallet(String userId) {
        JsonObject d = driver(userId);
        if (d == null) {
            return null;
        }
        if (Json.obj(d, "Wallet") == null) {
            d.add("Wallet", Json.o("TotalAvailable", 0, "TotalPrize", 0, "TotalDeposit", 0, "TotalPoints", 0,
                    "TotalPhoneFee", 0, "TotalCoupons", 0));
        }
        return d.getAsJsonObject("Wallet");
    }

    /**
     * Books money on a wallet total and writes the trade log row the account screens list.
     *
     * @param cashtype  0 balance (TotalAvailable), 1 platform reward (TotalPrize), 2 frozen (TotalDeposit)
     * @param operation 0 money out, 1 money in
     * @return the row
     */
    JsonObject addTrade(String userId, int cashtype, double money, int operation, String source, String sourceName,
                        String remark, int status, String statusName, boolean isGetCash, String orderId) {
        JsonObject w = wallet(userId);
        String total = cashtype == 1 ? "TotalPrize" : cashtype == 2 ? "TotalDeposit" : "TotalAvailable";
        double balance = Json.money(Json.d(w, total) + (operation == 0 ? -money : money));
        w.addProperty(total, balance);
        String now = Json.nowText();
        JsonObject row = Json.o("TradeID", newId("TR"), "UserID", userId, "UserType", 2, "cashtype", cashtype,
                "CreateDate", now, "Ready2", now, "Money", Json.money(money), "CurrentBalance", balance,
                "Operation", operation, "OrderID", orderId == null ? "" : orderId, "Source", source,
                "SourceName", sourceName, "Remark", remark, "Status", status, "StatusName", statusName,
                "IsGetCash", isGetCash, "Verified", true);
        Json.array(root, "tradeLogs").add(row);
        return row;
    }

    // ================================================================== time placeholders of the data file

    private static void resolveTimes(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String key : new ArrayList<String>(o.keySet())) {
                JsonElement v = o.get(key);
                JsonElement r = resolved(v);
                if (r != null) {
                    o.add(key, r);
                } else {
                    resolveTimes(v);
                }
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                JsonElement r = resolved(a.get(i));
                if (r != null) {
                    a.set(i, r);
                } else {
                    resolveTimes(a.get(i));
                }
            }
        }
    }

    private static JsonElement resolved(JsonElement v) {
        if (!v.isJsonPrimitive() || !v.getAsJsonPrimitive().isString()) {
            return null;
        }
        Matcher m = TIME.matcher(v.getAsString());
        if (!m.matches()) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        if ("today".equals(m.group(1))) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        Matcher off = OFFSET.matcher(m.group(2));
        while (off.find()) {
            int n = Integer.parseInt(off.group(1).replace("+", ""));
            String unit = off.group(2);
            c.add("d".equals(unit) ? Calendar.DAY_OF_YEAR : "h".equals(unit) ? Calendar.HOUR_OF_DAY : Calendar.MINUTE, n);
        }
        if (m.group(3) != null) {
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(3)));
            c.set(Calendar.MINUTE, Integer.parseInt(m.group(4)));
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        String format = m.group(5);
        if ("ms".equals(format)) {
            return new JsonPrimitive(c.getTimeInMillis());
        }
        if ("s".equals(format)) {
            return new JsonPrimitive(c.getTimeInMillis() / 1000);
        }
        return new JsonPrimitive(Json.format(c.getTimeInMillis(), format == null ? Json.DATE_TIME : format));
    }

    private static String stripSlash(String path) {
        String p = path == null ? "" : path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p;
    }
}
