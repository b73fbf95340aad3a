// Replacement backend server (the app's backend is not available here): the driver's wallet: totals, trade,
// points and phone-fee logs, phone-fee top-up, payout account binding, withdrawals and their progress, balance
// top-up orders and QR collection pre-orders. Payments are never made here: a recharge or QR pre-order stays
// unpaid until a test or run calls State.payRecharge / State.payPreOrder.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class Wallet extends Area {

    Wallet(State state) {
        super(state);
    }

    @Override
    JsonElement handle(String route, Req req) {
        if ("balance/getpayresult".equals(route)) {
            return totals(req);
        } else if ("balance/gettradelogresult".equals(route)) {
            return tradeLog(req);
        } else if ("shared/getpagedpointclient".equals(route)) {
            return log(req, "pointLogs");
        } else if ("truck/getaccountphonefee".equals(route)) {
            return log(req, "phoneFeeLogs");
        } else if ("truck/usergetphonefee".equals(route)) {
            return phoneFee(req);
        } else if ("account/getuserbankaccount".equals(route)) {
            JsonObject d = driver(req.user());
            return d == null ? unknownUser() : Json.ok(account(d));
        } else if ("balance/usergetcashv2".equals(route)) {
            return withdraw(req);
        } else if ("balance/getusergetcashprogress".equals(route)) {
            return progress(req);
        } else if ("account/userbankaccountbinding".equals(route)) {
            return bindBank(req);
        } else if ("account/userbankaccountunbinding".equals(route)) {
            return unbind(req);
        } else if ("wallets/createrechargeorder".equals(route)) {
            return recharge(req);
        } else if ("pay/createpreorder".equals(route)) {
            return preOrder(req);
        } else if ("pay/querypreorderpaystatus".equals(route)) {
            return preOrderStatus(req);
        }
        return null;
    }

    private JsonObject totals(JsonObject d) {
        JsonObject w = state.wallet(Json.s(d, "UserID"));
        return Json.o("TotalAvailable", Json.d(w, "TotalAvailable"), "TotalPrize", Json.d(w, "TotalPrize"),
                "TotalDeposit", Json.d(w, "TotalDeposit"), "TotalPoints", Json.d(w, "TotalPoints"),
                "TotalPhoneFee", Json.d(w, "TotalPhoneFee"), "TotalCoupons", Json.d(w, "TotalCoupons"));
    }

    /** Withdrawals are refused on the weekdays (1 Monday … 7 Sunday) and dates the data file's config lists. */
    private boolean withdrawBlocked() {
        JsonObject c = state.config();
        if (Json.containsString(Json.array(c, "withdrawBlockedDates"), Json.today())) {
            return true;
        }
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        int weekday = day == Calendar.SUNDAY ? 7 : day - 1;
        for (JsonElement e : Json.array(c, "withdrawBlockedWeekdays")) {
            if (e.getAsInt() == weekday) {
                return true;
            }
        }
        return false;
    }

    private JsonElement totals(Req req) {
        JsonObject d = driver(req.user());
        if (d == null) {
            return unknownUser();
        }
        JsonObject x = totals(d);
        x.addProperty("IsCanGetCash", !withdrawBlocked());
        return Json.okWith(x);
    }

    /** cashtype 0 balance, 1 platform reward, 2 frozen. */
    private JsonElement tradeLog(Req req) {
        JsonObject d = driver(req.user());
        if (d == null) {
            return unknownUser();
        }
        int cashtype = req.integer(0, "cashtype");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        List<JsonObject> all = state.all("tradeLogs");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject t = all.get(i);
            if (Json.s(d, "UserID").equals(Json.s(t, "UserID")) && Json.i(t, "cashtype") == cashtype) {
                rows.add(t);
            }
        }
        return Json.paged(rows, req.integer(1, "pageno"), 10, totals(d));
    }

    /** Raw replies read as d{ErrCode, RecordCount, Total*, Data}: the points log and the phone-fee log. */
    private JsonElement log(Req req, String list) {
        JsonObject d = driver(req.user());
        if (d == null) {
            return unknownUser();
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        List<JsonObject> all = state.all(list);
        for (int i = all.size() - 1; i >= 0; i--) {
            if (Json.s(d, "UserID").equals(Json.s(all.get(i), "UserID"))) {
                rows.add(all.get(i));
            }
        }
        return Json.paged(rows, req.integer(1, "pageno"), 10, totals(d));
    }

    private JsonElement phoneFee(Req req) {
        JsonObject d = driver(req.user());
        if (d == null) {
            return unknownUser();
        }
        double money = req.num(0, "money");
        JsonObject w = state.wallet(Json.s(d, "UserID"));
        double minimum = Json.d(state.config(), "minPhoneFee");
        if (money < minimum) {
            return Json.fail(2, "领取金额不能少于" + minimum + "元");
        }
        if (money > Json.d(w, "TotalPhoneFee")) {
            return Json.fail(1, "话费余额不足");
        }
        double left = Json.money(Json.d(w, "TotalPhoneFee") - money);
        w.addProperty("TotalPhoneFee", left);
        String now = Json.nowText();
        state.add("phoneFeeLogs", Json.o("UserID", Json.s(d, "UserID"), "UserType", 2, "TradeID", state.newId("PF"),
                "CreateDate", now, "Ready2", now, "Money", money, "CurrentBalance", left, "Operation", 0, "OrderID", "",
                "Source", "话费", "SourceName", "话费充值", "Remark", "充值到" + req.text("phonenumber"), "Verified", true));
        return Json.ok("领取成功，话费将在24小时内到账", null);
    }

    // ------------------------------------------------------------------ payout accounts

    /** AccountBindData of the driver: BindType 0 none, 1 Alipay, 2 bank card, 3 both. */
    private JsonObject account(JsonObject d) {
        JsonObject bank = Json.obj(d, "Bank");
        JsonObject a = bank == null ? new JsonObject() : bank.deepCopy();
        boolean ali = Json.s(a, "AliPay", "").length() > 0;
        boolean card = Json.s(a, "BankCard", "").length() > 0;
        a.addProperty("UserID", Json.s(d, "UserID"));
        a.addProperty("UserType", 2);
        a.addProperty("Phone", Json.s(d, "PhoneNumber"));
        a.addProperty("BindType", ali && card ? 3 : ali ? 1 : card ? 2 : 0);
        a.addProperty("AliPayUnBindTime", Json.i(a, "AliPayUnBindTime"));
        a.addProperty("BankUnBindTime", Json.i(a, "BankUnBindTime"));
        a.addProperty("Money", 0);
        return a;
    }

    private JsonObject bankOf(JsonObject d) {
        if (Json.obj(d, "Bank") == null) {
            d.add("Bank", new JsonObject());
        }
        return d.getAsJsonObject("Bank");
    }

    private JsonElement bindBank(Req req) {
        JsonObject a = req.obj("account");
        if (a == null) {
            return badParameter("缺少银行卡信息");
        }
        JsonObject d = null;
        for (String key : a.keySet()) {
            if (key.equalsIgnoreCase("UserID")) {
                d = driver(Json.s(a, key));
            }
        }
        if (d == null) {
            return unknownUser();
        }
        String aliPay = Json.s(a, "AliPay", "").trim();
        if (aliPay.length() > 0) {
            bankOf(d).addProperty("AliPay", aliPay);
            bankOf(d).addProperty("RealName", Json.s(a, "RealName", "").trim());
            return Json.ok("绑定成功", account(d));
        }
        String card = Json.s(a, "BankCard", "").replaceAll("\\s+", "");
        if (!card.matches("\\d{12,19}")) {
            return badParameter("请输入正确的银行卡号");
        }
        if (Json.s(a, "RealName", "").trim().length() == 0 || Json.s(a, "BankName", "").trim().length() == 0) {
            return badParameter("请填写持卡人姓名和开户银行");
        }
        JsonObject bank = bankOf(d);
        bank.addProperty("BankCard", card);
        bank.addProperty("RealName", Json.s(a, "RealName").trim());
        bank.addProperty("BankName", Json.s(a, "BankName").trim());
        bank.addProperty("BranchName", Json.s(a, "BranchName", ""));
        bank.addProperty("Province", Json.s(a, "Province", ""));
        bank.addProperty("City", Json.s(a, "City", ""));
        if (Json.s(bank, "DefaultBank", "").length() == 0) {
            bank.addProperty("DefaultBank", Json.s(a, "BankName").trim());
        }
        return Json.ok("绑定成功", account(d));
    }

    /** type "1" Alipay, "2" bank card. */
    private JsonElement unbind(Req req) {
        JsonObject d = driver(req.user());
        if (d == null) {
            return unknownUser();
        }
        JsonObject bank = bankOf(d);
        String type = req.text("type");
        String field = "1".equals(type) ? "AliPay" : "2".equals(type) ? "BankCard" : null;
        if (field == null) {
            return badParameter("解绑类型错误");
        }
        if (Json.s(bank, field, "").length() == 0) {
            return Json.fail(1, "该账户尚未绑定");
        }
        bank.addProperty(field, "");
        String counter = "1".equals(type) ? "AliPayUnBindTime" : "BankUnBindTime";
        bank.addProperty(counter, Json.i(bank, counter) + 1);
        return Json.ok("解绑成功", account(d));
    }

    // ------------------------------------------------------------------ withdrawals

    /**
     * account{UserID, Money, DefaultBank ("alipay" for Alipay) …}, cashtype (0 balance, 1 platform reward).
     * 0 with ErrMsg = the expected arrival date; 101 on a blocked date; else the reason.
     */
    private JsonElement withdraw(Req req) {
        JsonObject a = req.obj("account");
        if (a == null) {
            return badParameter("缺少提现账户");
        }
        JsonObject d = null;
        double money = 0;
        String defaultBank = "";
        for (String key : a.keySet()) {
            if (key.equalsIgnoreCase("UserID")) {
                d = driver(Json.s(a, key));
            } else if (key.equalsIgnoreCase("Money")) {
                money = Json.d(a, key);
            } else if (key.equalsIgnoreCase("DefaultBank")) {
                defaultBank = Json.s(a, key, "");
            }
        }
        if (d == null) {
            return unknownUser();
        }
        JsonObject bound = account(d);
        boolean alipay = "alipay".equalsIgnoreCase(defaultBank);
        if (Json.i(bound, "BindType") == 0 || (alipay && Json.s(bound, "AliPay", "").length() == 0)
                || (!alipay && Json.s(bound, "BankCard", "").length() == 0)) {
            return Json.fail(1, "请先绑定提现账户");
        }
        if (withdrawBlocked()) {
            return Json.fail(101, "由于提现规则变更，此日期暂时无法提现");
        }
        int cashtype = req.integer(0, "cashtype") == 1 ? 1 : 0;
        JsonObject w = state.wallet(Json.s(d, "UserID"));
        double available = Json.d(w, cashtype == 1 ? "TotalPrize" : "TotalAvailable");
        if (money <= 0) {
            return badParameter("请输入提现金额");
        }
        if (money > available) {
            return Json.fail(1, "提现金额超过可提现余额" + available + "元");
        }
        Calendar arrival = Calendar.getInstance();
        arrival.add(Calendar.DAY_OF_YEAR, Math.max(Json.i(state.config(), "withdrawArrivalDays"), 0));
        String arrivalDate = Json.format(arrival.getTimeInMillis(), Json.DATE);
        String to = alipay ? "支付宝 " + Json.s(bound, "AliPay") : Json.s(bound, "BankName", "") + " " + Json.s(bound, "BankCard");
        JsonObject row = state.addTrade(Json.s(d, "UserID"), cashtype, money, 0, "提现", "提现", "提现到" + to,
                0, "提现申请中", true, null);
        JsonObject account = bound.deepCopy();
        account.addProperty("Money", money);
        account.addProperty("DefaultBank", alipay ? "alipay" : "bank");
        state.add("withdrawals", Json.o("TradeID", Json.s(row, "TradeID"), "UserID", Json.s(d, "UserID"),
                "Money", money, "cashtype", cashtype, "CreateDate", Json.s(row, "CreateDate"), "Status", 0,
                "ArrivalDate", arrivalDate, "Account", account));
        return Json.ok(arrivalDate, null);
    }

    /** Data{Apply, Process, Complete: {Status, StatusName, DealDate, FinishTime, Remark}, Account}. */
    private JsonElement progress(Req req) {
        JsonObject w = state.find("withdrawals", "TradeID", req.text("tradeid"));
        if (w == null) {
            return badParameter("提现记录不存在");
        }
        int status = Json.i(w, "Status");
        String created = Json.s(w, "CreateDate", "");
        String arrival = Json.s(w, "ArrivalDate", "");
        boolean done = status == 2;
        boolean failed = status == 3 || status == 99;
        JsonObject apply = Json.o("Status", 0, "StatusName", "提现申请已提交", "DealDate", created, "FinishTime", created,
                "Remark", "", "LogID", Json.s(w, "TradeID") + "-1");
        JsonObject process = Json.o("Status", status == 0 ? 4 : status, "StatusName", status == 0 ? "等待处理" : failed ? "提现失败" : "处理完成",
                "DealDate", status == 0 ? "" : arrival, "FinishTime", status == 0 ? "" : arrival,
                "Remark", Json.s(w, "Remark", ""), "LogID", Json.s(w, "TradeID") + "-2");
        JsonObject complete = Json.o("Status", done ? 2 : failed ? 3 : 0, "StatusName", done ? "已到账" : failed ? "已退回" : "预计" + arrival + "到账",
                "DealDate", done ? arrival : "", "FinishTime", done ? arrival : "", "Remark", "", "LogID", Json.s(w, "TradeID") + "-3");
        return Json.ok(Json.o("Apply", apply, "Process", process, "Complete", complete,
                "Account", Json.obj(w, "Account") == null ? new JsonObject() : Json.obj(w, "Account").deepCopy(), "status", status));
    }

    // ------------------------------------------------------------------ payments (never paid here)

    /** capitalSource 1 WeChat, 2 Alipay: an unpaid recharge (RechargeStatus 0) and what the pay SDK needs. */
    private JsonElement recharge(Req req) {
        JsonObject d = driver(req.user());
        if (d == null) {
            return unknownUser();
        }
        double money = req.num(0, "money");
        int source = req.integer(0, "capitalSource");
        if (money <= 0) {
            return badParameter("请输入充值金额");
        }
        if (source != 1 && source != 2) {
            return badParameter("不支持的支付方式");
        }
        String id = state.newId("RC");
        String nonce = Accounts.md5(id + Json.now()).substring(0, 16);
        String timestamp = String.valueOf(Json.now() / 1000);
        String forApp;
        if (source == 1) {
            JsonObject wx = Json.o("appid", "YOUR_WX_APP_ID", "partnerid", "1900000109", "prepayid", "wx" + id,
                    "package", "Sign=WXPay", "packages", "Sign=WXPay", "noncestr", nonce, "timestamp", timestamp,
                    "sign", Accounts.md5("prepayid=wx" + id + "&noncestr=" + nonce + "&timestamp=" + timestamp).toUpperCase());
            forApp = wx.toString();
        } else {
            forApp = "partner=\"2088000000000000\"&out_trade_no=\"" + id + "\"&subject=\"账户充值\"&total_fee=\""
                    + Json.money(money) + "\"&notify_url=\"http://webapi.truckapp.example/pay/notify\"&sign_type=\"RSA\"&sign=\"unsigned\"";
        }
        JsonObject r = Json.o("RechargeId", id, "UserID", Json.s(d, "UserID"), "Money", Json.money(money),
                "CapitalSource", source, "RechargeType", req.integer(0, "rechargeType"), "PackageId", req.text("packageId"),
                "RechargeStatus", 0, "NeedUpdate", false, "Remark", "账户充值", "LastUpdateTime", Json.nowText(),
                "ResponseForApp", forApp);
        state.add("recharges", r);
        JsonObject data = r.deepCopy();
        data.remove("UserID");
        return Json.ok(data);
    }

    private JsonElement preOrder(Req req) {
        JsonObject d = driver(req.user());
        if (d == null) {
            return unknownUser();
        }
        double amount = req.num(0, "amount");
        if (amount <= 0) {
            return badParameter("请输入收款金额");
        }
        String no = state.newId("QR");
        state.add("preOrders", Json.o("OutTradeNo", no, "UserID", Json.s(d, "UserID"), "Amount", Json.money(amount),
                "Title", req.text("title"), "TradeStatus", 1, "PayUserAccount", "", "CreateDateTime", Json.nowText()));
        return Json.ok(Json.o("QrCode", "http://webapi.truckapp.example/pay/qr/" + no, "OutTradeNo", no));
    }

    /** TradeStatus 2 paid, 3 failed, else pending. */
    private JsonElement preOrderStatus(Req req) {
        JsonObject p = state.find("preOrders", "OutTradeNo", req.text("orderNo"));
        if (p == null || !Json.s(p, "UserID", "").equals(req.user())) {
            return badParameter("收款单不存在");
        }
        return Json.ok(Json.o("OutTradeNo", Json.s(p, "OutTradeNo"), "Amount", Json.d(p, "Amount"),
                "Title", Json.s(p, "Title", ""), "PayUserAccount", Json.s(p, "PayUserAccount", ""),
                "TradeStatus", Json.i(p, "TradeStatus"), "CreateDateTime", Json.s(p, "CreateDateTime", "")));
    }
}
