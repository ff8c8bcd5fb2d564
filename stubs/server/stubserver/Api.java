/*
 * Part of the stand-in for the app's own server (see StubServer): the handlers of every path the
 * app posts to, and the UDP question matching, working on the server's state. Field names are
 * those the app sends and reads.
 */
package stubserver;

import com.google.gson.reflect.TypeToken;
import stubserver.StubServer.Refusal;
import stubserver.StubServer.Route;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

final class Api {
    private static final int PAGE_SIZE = 4;
    /** Order status names by status code 0..6: goods, and services (type "0") by the steps of their screen. */
    private static final String[] STATUS = {"待付款", "待发货", "服务中", "已收货", "付款中", "已完成", "已取消"};
    private static final String[] SERVICE_STATUS = {"提交订单", "提交订单", "商家洽谈", "确认订单", "付款", "完成", "已取消"};
    private static final Type MAP = new TypeToken<Map<String, Object>>() {}.getType();
    private final StubServer s;
    private final Random rnd = new Random();

    Api(StubServer s) {
        this.s = s;
        companyUser();
        myCenter();
        questions();
        mall();
        orders();
        mallCenter();
    }

    private void companyUser() {
        on("companyUser/companyUserLogin", r -> {
            boolean relogin = r.has("phone"); // RemoteAccess's re-login posts phone and pw
            Map<String, Object> u = s.find("users", "fusername", relogin ? r.p("phone") : r.p("fusername"));
            if (u == null || !str(u.get("fpassword")).equals(relogin ? r.p("pw") : r.p("fpassword"))) throw refuse("用户名或密码错误");
            r.msg = "登录成功";
            return m("token", u.get("token"), "fuserid", u.get("fuserid"), "fuserType", u.get("fuserType"), "fusername", u.get("fusername"),
                    "fpicUrl", u.get("fpicUrl"), "fuserName", u.get("fusername"), "nickName", u.get("fnickname"), "picUrl", u.get("fpicUrl"));
        });
        on("companyUser/sendCheckCode", r -> {
            if (s.find("users", "fusername", r.p("fusername")) != null) throw new Refusal(-2, "该手机号已注册");
            return sms(r);
        });
        on("companyUser/sendforgotCheckCode", r -> {
            if (s.find("users", "fusername", r.p("fusername")) == null) throw refuse("该手机号未注册");
            return sms(r);
        });
        on("companyUser/forgetPassword", r -> {
            Map<String, Object> u = s.find("users", "fusername", r.p("fusername"));
            if (u == null) throw refuse("该手机号未注册");
            String pw = password(r);
            code(r.p("fusername"), r.p("fcheckCode"));
            u.put("fpassword", pw);
            r.msg = "密码重置成功";
            return m();
        });
        on("companyUser/staffRegist", r -> {
            String phone = fresh(r.p("fusername")), pw = password(r);
            Map<String, Object> c = s.find("companies", "fcompanyName", r.p("fcompanyName").trim());
            if (c == null) {
                r.code = 3;
                r.msg = "企业未注册";
                return m("phonenum", one("serviceInfo").get("fphonenum"));
            }
            code(phone, r.p("fcheckCode"));
            Map<String, Object> u = newUser(phone, pw, r.p("fname"), str(c.get("fcompanyName")), "1", "企业员工");
            for (String k : new String[]{"fdept", "farea", "fcomcity", "fposition"}) u.put(k, r.p(k));
            boolean paid = "true".equals(c.get("isPay"));
            r.msg = "注册成功";
            return m("isPay", paid ? "true" : "false", "hint", paid ? "注册成功，贵企业已开通平台服务，请登录使用" : "注册成功，请登录");
        });
        on("companyUser/juridicalPpersonRegist", r -> {
            String phone = fresh(r.p("fuserName")), pw = password(r), name = r.p("fcompanyName").trim();
            if (name.isEmpty()) throw refuse("企业名称不能为空");
            if (s.find("companies", "fcompanyName", name) != null) throw refuse("该企业已注册");
            code(phone, r.p("fcheckcode"));
            t("companies").add(m("fcompanyName", name, "isPay", "false", "fcomcity", r.p("fcomcity"),
                    "fscale", r.p("fscale"), "ftype", r.p("ftype"), "flicense", base64(r)));
            newUser(phone, pw, r.p("fname"), name, "0", "企业法人").put("fcomcity", r.p("fcomcity"));
            r.msg = "注册成功,请登录";
            return "注册成功";
        });
        on("companyUser/companyRegist", r -> {
            Map<String, Object> u = r.p("fuserid").isEmpty() ? s.find("users", "fusername", r.p("fuserName")) : s.find("users", "fuserid", r.p("fuserid"));
            if (u == null) throw refuse("用户不存在");
            String name = r.p("fcompanyName").trim();
            Map<String, Object> c = s.find("companies", "fcompanyName", name);
            if (name.isEmpty() || c != null && !name.equals(u.get("fcompanyName"))) throw refuse("该企业已注册");
            if (c == null) t("companies").add(c = m("fcompanyName", name, "isPay", "false"));
            for (String k : new String[]{"fname", "femail", "fident", "faddress", "flicenseNum", "fscale", "ftype", "fcomcity"}) c.put(k, r.p(k));
            c.put("flicense", base64(r));
            u.put("fcompanyName", name);
            u.put("fstatus", "待审核");
            r.msg = "提交成功";
            return m();
        });
        on("companyUser/fisCompany", r -> {
            boolean known = s.find("companies", "fcompanyName", r.p("fcompanyName").trim()) != null;
            return m("status", known ? "succuss" : "fail",
                    "Hint", known ? "该企业已在平台注册，请继续填写" : "该企业尚未在平台注册，请联系企业负责人先行注册");
        });
        on("companyUser/queryEmpinfo", r -> {
            Map<String, Object> u = byId(r);
            return m("fphoneaddress", u.get("fpicUrl"), "fnickname", u.get("fnickname"), "fstatus", u.get("fstatus"),
                    "fcompanyName", u.get("fcompanyName"), "ftype", u.get("ftype"));
        });
        on("companyUser/checkVersion", r -> {
            // "url" stays relative: PageActivity downloads Constant.getImageUrl + url.
            Map<String, Object> v = pick(one("version"), "numCode", "minVersion", "description");
            v.put("url", one("version").get("furl"));
            return v;
        });
        on("companyUser/companyPushBind", r -> {
            String id = r.p("registId");
            if (!r.p("fuserid").isEmpty()) {
                user(r).put("registId", id);
            } else {
                for (Map<String, Object> u : t("users")) if (!id.isEmpty() && id.equals(u.get("registId"))) u.put("registId", "");
            }
            return m();
        });
        on("companyUser/listPayArea", r -> new ArrayList<>(s.<List<Object>>get("parks")));
    }

    private void myCenter() {
        on("companyMyCenter/getBootPage", r -> one("bootPage").isEmpty() ? null : one("bootPage")); // none: data null
        on("companyMyCenter/getServiceInfo", r -> m("m_t_serverInfo", one("serviceInfo")));
        on("companyMyCenter/getHeadCompanyInfo", r -> {
            Map<String, Object> u = user(r);
            return m("fstatus", u.get("fstatus"), "fnickname", u.get("fnickname"), "picUrl", u.get("fpicUrl"), "fcompanyName", u.get("fcompanyName"));
        });
        on("companyMyCenter/getCompanyPersonInfo", r -> {
            Map<String, Object> u = user(r);
            return m("fnickname", u.get("fnickname"), "phoneNum", u.get("fusername"), "fname", u.get("fname"), "picUrl", u.get("fpicUrl"));
        });
        on("companyMyCenter/updatePersonInfo", r -> {
            Map<String, Object> u = user(r);
            if (r.p("fnickname").trim().isEmpty()) throw refuse("昵称不能为空");
            u.put("fnickname", r.p("fnickname").trim());
            r.msg = "修改成功";
            return m();
        });
        on("companyMyCenter/uploadHeadPhoto", r -> {
            Map<String, Object> u = user(r);
            String pic = first(uploads(r, "file"));
            if (pic.isEmpty()) throw refuse("请选择图片");
            u.put("fpicUrl", pic);
            r.msg = "修改成功";
            return m();
        });
        on("companyMyCenter/updatePassword", r -> {
            Map<String, Object> u = user(r);
            if (!r.p("fpassword").equals(u.get("fpassword"))) throw refuse("原密码错误");
            String pw = r.p("fnewPassword");
            if (pw.isEmpty()) throw refuse("新密码不能为空");
            if (!pw.equals(r.p("frenewPassword"))) throw refuse("两次密码不一致");
            u.put("fpassword", pw);
            r.msg = "修改成功";
            return m();
        });
        on("companyMyCenter/insertCollectInfo", r -> {
            Map<String, Object> u = user(r);
            String id = r.p("fwzid");
            article(id);
            if (favourite(u, id) == null) t("favourites").add(m("collectId", s.nextId(""), "fuserid", u.get("fuserid"), "fwzid", id));
            r.msg = "收藏成功";
            return m();
        });
        on("companyMyCenter/deleteCollectInfo", r -> {
            Map<String, Object> u = user(r);
            t("favourites").removeIf(f -> u.get("fuserid").equals(f.get("fuserid")) && r.p("fwzid").equals(f.get("fwzid")));
            r.msg = "已取消收藏";
            return m();
        });
        on("companyMyCenter/isCollect", r -> m("collect", favourite(user(r), r.p("fwzid")) != null));
        on("companyMyCenter/getCollectInfo", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> f : where("favourites", "fuserid", str(user(r).get("fuserid")))) {
                Map<String, Object> a = s.find("articles", "fid", str(f.get("fwzid")));
                if (a == null) continue;
                Map<String, Object> item = pick(a, "fid", "ftitle", "fauthor", "fcreatetime", "fpic", "furl");
                item.put("collectId", f.get("collectId"));
                list.add(item);
            }
            return m("collectInfo", list);
        });
        on("companyMyCenter/createPictrueFromBase", r -> {
            user(r);
            String pic = first(uploads(r, "file"));
            if (pic.isEmpty()) throw refuse("图片上传失败");
            return m("picUrl", pic);
        });
        on("companyMyCenter/getCompanyCredentials", r -> m("credentials", credentials(user(r))));
        on("companyMyCenter/updateCompanyCredentials", r -> {
            Map<String, Object> u = user(r);
            for (String k : new String[]{"fcomcity", "fcompanyName", "fdept", "fdetails"}) if (r.has(k)) u.put(k, r.p(k));
            if (r.has("fpostion")) u.put("fposition", r.p("fpostion"));
            String pic = first(uploads(r, "file"));
            if (!pic.isEmpty()) u.put("fcredentialPic", pic);
            r.msg = "修改成功";
            return m("credentials", credentials(u));
        });
        on("expertMyCenter/checkVersion", r -> pick(one("version"), "numCode", "minVersion", "furl", "description"));
    }

    private void questions() {
        on("quickQuestion/getQuestionType", r -> t("questionTypes"));
        on("quickQuestion/checkSensitiveWord", r -> {
            for (Object w : s.<List<Object>>get("sensitiveWords")) if (r.p("fcontent").contains(str(w))) throw refuse("内容包含敏感词：" + w);
            return m();
        });
        on("quickQuestion/insertQuestion", r -> {
            Map<String, Object> u = user(r);
            if (!"已认证".equals(u.get("fstatus"))) return m("question", "2", "hint", "您的身份尚未认证，请先完善认证信息");
            for (Map<String, Object> q : where("questions", "fuserid", str(u.get("fuserid")))) {
                if (!"已结束".equals(q.get("fstatus"))) {
                    return m("question", "1", "hint", "您还有未结束的问题，是否结束该问题？", "noEndQuestionId", q.get("fquestionId"));
                }
            }
            if (s.find("questionTypes", "bigType", r.p("ftype")) == null) return m("question", "3", "hint", "请选择问题类型");
            String id = s.nextId("");
            t("questions").add(m("fquestionId", id, "fuserid", u.get("fuserid"), "ftype", r.p("ftype"), "fsort", r.p("fsort"),
                    "fcontent", r.p("fcontent"), "fileFileName", uploads(r, "fileFileName"), "fstatus", "未连接"));
            return m("question", "4", "fquestionId", id, "hint", "提交成功，正在为您匹配专家");
        });
        on("quickQuestion/getQuestionStatusAndExpertInfo", r -> {
            Map<String, Object> u = user(r), out = m();
            for (String name : r.p("expertUserNameStr").split(",")) {
                Map<String, Object> e = s.find("experts", "fusername", name.trim());
                if (e == null) continue;
                Map<String, Object> q = lastQuestion(u, name.trim());
                // Customer service takes no question: its chat is always open.
                Object status = q != null ? q.get("fstatus") : "客服".equals(e.get("ftype")) ? "已匹配" : "已结束";
                out.put(name.trim(), m("fstatus", status, "frealName", e.get("frealName"), "fpicUrl", e.get("fpicUrl"),
                        "ftype", e.get("ftype"), "fquestionId", q == null ? "" : q.get("fquestionId"), "expertId", e.get("expertId")));
            }
            return out;
        });
        // Naming no question (the type screen's back, before it has one) ends nothing.
        on("quickQuestion/endQuestion", r -> r.p("fquestionId").isEmpty() ? m() : end(r));
        on("quickQuestion/giveMark", r -> {
            Map<String, Object> q = question(r);
            q.put("fgrade", r.p("fgrade"));
            q.put("fmark", r.p("fcontent"));
            q.put("fisSovled", r.p("fisSovled"));
            r.msg = "评价成功";
            return end(r);
        });
        on("quickQuestion/getQuestionInfo", r -> {
            Map<String, Object> q = lastQuestion(byId(r), r.p("fusername"));
            return q == null ? null : m("flinkid", q.get("queueid"), "questionId", q.get("fquestionId"), "fstatus", q.get("fstatus"));
        });
    }

    private void mall() {
        on("companyMallMainPage/getMallPictureAndHotGoods", r ->
                m("mallPictureList", s.get("mallPictures"), "hotGoodsList", goods(g -> "1".equals(g.get("fishot")))));
        on("companyMallMainPage/getHotSaleInfo", r -> page(r, "goodsList", goods(g -> true)));
        on("companyMallMainPage/getGoodsType", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> ty : where("goodsTypes", "fmodel", r.p("fmodel"))) {
                out.add(m("bigType", ty.get("bigType"), "productInfoList", goods(g -> ty.get("fid").equals(g.get("ftypeId")))));
            }
            return out;
        });
        on("companyMallMainPage/MallProductSearchInfo", r -> {
            String k = r.p("fcontent").trim();
            return page(r, "searchList", goods(g -> str(g.get("fname")).contains(k) || str(g.get("fdesc")).contains(k)));
        });
        on("companyMallMainPage/checkProductInfo", r -> m("productInfo", pick(product(r.p("fproductId")), "fisonLine", "fphoneNum", "fshopPrice")));
        on("wxPay/unifiedOrder", r -> m("appid", "wx0000000000000000", "partnerid", "1900000109", "prepayId", s.nextId("wx"),
                "noncestr", Long.toHexString(rnd.nextLong()), "timestamp", "" + System.currentTimeMillis() / 1000,
                "sign", Long.toHexString(rnd.nextLong()).toUpperCase(), "package", "Sign=WXPay"));
        on("aliPay/aliPayOrder", r -> "app_id=2016000000000000&method=alipay.trade.app.pay&out_trade_no=" + r.p("outtradeno") + "&timestamp=" + now());
    }

    private void orders() {
        on("companyMallOrder/createOrder", r -> {
            Map<String, Object> u = user(r), g = product(r.p("fproductid"));
            if (!"0".equals(g.get("fisonLine"))) throw refuse("该商品已下架");
            int n = r.p("fbuycount").matches("\\d{1,6}") ? Integer.parseInt(r.p("fbuycount")) : 0;
            if (n < 1) throw refuse("请选择商品数量");
            Map<String, Object> a = s.find("addresses", "fid", r.p("frecId").trim());
            if (a != null && !a.get("fuserid").equals(u.get("fuserid"))) a = null;
            if (a == null && !"0".equals(g.get("ftype"))) throw refuse("请选择收货地址");
            String id = s.nextId(""), price = money(n * Double.parseDouble(str(g.get("fshopPrice"))));
            List<Object> ways = new ArrayList<>();
            ways.add(m("fpayId", id + "-1", "faliasname", "全款", "fnum", "1", "fprice", price, "fstatus", "1", "fdesc", "", "fileUrl", new ArrayList<>()));
            List<Object> records = new ArrayList<>();
            records.add(m("fafterstatus", "0", "fcreatetime", now()));
            t("orders").add(m("forderid", id, "fnum", "DD" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id, "fuserid", u.get("fuserid"),
                    "fproductId", g.get("fid"), "fbuycount", "" + n, "fstatus", "0", "fcreatetime", now(), "hint", "",
                    "address", a == null ? null : pick(a, "fname", "fphone", "faddress"), "payWays", ways, "records", records,
                    "flow", m("logisticstype", "", "logisticsnum", "", "fileUrl", ""), "contract", "", "appeals", new ArrayList<>()));
            r.msg = "下单成功";
            return m("forderid", id, "fstatus", "0", "ftype", g.get("ftype"));
        });
        on("companyMallOrder/getOrderInfo", r -> {
            Map<String, Object> o = order(r);
            // Each pay way's fprice is what is due on it; fpaid what its voucher paid (the seed's
            // vouchers paid what was due).
            double amount = 0, paid = 0;
            boolean uploaded = false;
            for (Map<String, Object> w : ways(o)) {
                amount += number(w.get("fprice"));
                if (!((List<?>) w.get("fileUrl")).isEmpty()) {
                    paid += number(w.containsKey("fpaid") ? w.get("fpaid") : w.get("fprice"));
                    uploaded = true;
                }
            }
            return m("m_s_orderInfo", info(o), "m_s_orderFlow", o.get("flow"), "payWayInfo", ways(o), "m_s_receiveAddress", o.get("address"),
                    "serviceOrderRecords", o.get("records"), "uploadStatus", uploaded ? "0" : "1", "m_s_userBankAccount", one("collectAccount"),
                    "orderPriceInfo", m("amountPrice", money(amount), "realPrice", money(paid), "noPayPrice", money(amount - paid)));
        });
        on("companyMallOrder/getMyOrder", r -> {
            // Tabs: 1 all, 2 to pay (0), 3 in progress (1, 2), 4 received or done (3, 5, rated 6), 5 cancelled (6).
            String tab = r.p("fstatus"), uid = str(user(r).get("fuserid"));
            String[] wanted = {"", "0123456", "0", "12", "35", "6"};
            String set = tab.matches("[1-5]") ? wanted[Integer.parseInt(tab)] : wanted[1];
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> o : where("orders", "fuserid", uid)) {
                if (!set.contains(rated(o) ? "5" : str(o.get("fstatus")))) continue;
                Map<String, Object> item = info(o);
                item.put("orderId", o.get("forderid"));
                list.add(item);
            }
            Collections.reverse(list);
            return page(r, "myOrder", list);
        });
        on("companyMallOrder/cancelOrder", r -> move(order(r), "6", "当前订单不能取消", "0", "1", "2"));
        // A service order (FinancialEntitydetailsActivity) offers 确认订单 at 3; paying (4) follows.
        on("companyMallOrder/confirmOrder", r -> move(order(r), "4", "当前订单不能确认", "3"));
        on("companyMallOrder/confirmReceipt", r -> move(order(r), "3", "当前订单不能确认收货", "2"));
        on("companyMallOrder/orderEvaluate", r -> {
            Map<String, Object> o = order(r);
            // Goods are rated once received (3), then done (5); a service (type "0") once done
            // (5), then its screen shows it closed (6).
            boolean service = "0".equals(product(str(o.get("fproductId"))).get("ftype"));
            move(o, service ? "6" : "5", "当前订单不能评价", service ? "5" : "3");
            o.put("fstar", r.p("fstar"));
            o.put("fdetails", r.p("fdetails"));
            r.msg = "评价成功";
            return m();
        });
        on("companyMallOrder/replaceMerchants", r -> {
            Map<String, Object> o = order(r);
            if (!"012".contains(str(o.get("fstatus")))) throw refuse("当前订单不能更换商家");
            o.put("hint", "已提交更换商家申请，平台将为您重新匹配商家");
            return m();
        });
        on("companyMallOrder/orderAppeal", r -> {
            Map<String, Object> o = order(r);
            if (r.p("fcontent").trim().isEmpty()) throw refuse("申诉内容不能为空");
            Api.<List<Object>>as(o.get("appeals")).add(m("fcontent", r.p("fcontent"), "fcreatetime", now()));
            r.msg = "申诉成功";
            return m();
        });
        on("companyMallOrder/getContractDetail", r -> {
            String url = str(order(r).get("contract"));
            return url.isEmpty() ? m() : m("fileUrl", url);
        });
        Route vouchers = r -> {
            Map<String, Object> o = order(r);
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> w : ways(o)) if (r.p("fpayId").isEmpty() || r.p("fpayId").equals(w.get("fpayId"))) list.add(w);
            return m("m_s_orderInfo", info(o), "payCount", "" + list.size(), "payVoucherInfos", list);
        };
        on("companyMallOrder/getPayVoucher", vouchers);
        on("companyMallOrder/getOrderPayCount", vouchers);
        on("companyMallOrder/getAllPayVoucher", vouchers);
        on("companyMallOrder/uploadPayVoucher", r -> {
            Map<String, Object> o = order(r);
            List<Map<String, Object>> ways = ways(o);
            List<String> files = uploads(r, "fileFileName");
            if (files.isEmpty()) throw refuse("图片不能为空");
            Map<String, Object> w = null;
            for (Map<String, Object> x : ways) if (r.p("fpayId").equals(x.get("fpayId"))) w = x;
            if (w == null && !r.p("fpayId").isEmpty()) throw refuse("付款方式不存在");
            // Without a pay way the voucher pays the first one still open, else it is an extra
            // payment with nothing due on it.
            for (Map<String, Object> x : ways) if (w == null && ((List<?>) x.get("fileUrl")).isEmpty()) w = x;
            if (w == null) {
                String n = "" + (ways.size() + 1);
                ways.add(w = m("fpayId", o.get("forderid") + "-" + n, "faliasname", "第" + n + "次付款", "fnum", n, "fprice", "0.00", "fstatus", "1"));
            }
            if ("0".equals(w.get("fstatus"))) throw refuse("该订单财务已确认,不能进行修改");
            w.put("fileUrl", files);
            w.put("fdesc", r.p("fdesc"));
            w.put("fpaid", r.p("fprice").isEmpty() ? w.get("fprice") : r.p("fprice"));
            if ("0".equals(o.get("fstatus"))) move(o, "1", "", "0");
            r.msg = "上传凭证成功";
            return m();
        });
        on("companyMallOrder/getMyReceiveAddress", r -> m("receiveAddressList", where("addresses", "fuserid", str(user(r).get("fuserid")))));
        on("companyMallOrder/addReceiveAddress", r -> {
            Map<String, Object> u = user(r);
            if (r.p("fname").trim().isEmpty()) throw refuse("姓名不能为空");
            if (r.p("fphone").trim().isEmpty()) throw refuse("电话号码不能为空");
            if (r.p("faddress").trim().isEmpty()) throw refuse("地址不能为空");
            String def = "0".equals(r.p("fisdefault")) ? "0" : "1", id = s.nextId("");
            if (def.equals("0")) for (Map<String, Object> a : where("addresses", "fuserid", str(u.get("fuserid")))) a.put("fisdefault", "1");
            t("addresses").add(m("fid", id, "fuserid", u.get("fuserid"), "fname", r.p("fname"), "fphone", r.p("fphone"), "faddress", r.p("faddress"), "fisdefault", def));
            r.msg = "保存成功";
            return m("fid", id);
        });
        on("companyMallOrder/deleteReceiveAddress", r -> {
            Object uid = user(r).get("fuserid");
            if (!t("addresses").removeIf(a -> uid.equals(a.get("fuserid")) && r.p("fid").equals(a.get("fid")))) throw refuse("地址不存在");
            r.msg = "删除成功";
            return m();
        });
    }

    private void mallCenter() {
        on("companyMallMyCenter/getMallUserInfo", r -> {
            Map<String, Object> u = user(r);
            String uid = str(u.get("fuserid")), today = now();
            return m("m_s_userPersonInfo", pick(u, "fname", "fcompanyName", "fuserType", "fpicUrl"),
                    "m_s_myIntegral", m("ftotal", u.get("fpoints"), "blockingTime", today),
                    "m_s_myOrder", m("ftotal", "" + where("orders", "fuserid", uid).size(), "blockingTime", today),
                    "m_s_myCollection", m("ftotal", "" + where("mallCollections", "fuserid", uid).size(), "blockingTime", today),
                    "m_s_myPartnerInfo", m("countNum", "" + where("partners", "fuserid", uid).size(), "blockingTime", today));
        });
        on("companyMallMyCenter/getMallMyCollection", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> c : where("mallCollections", "fuserid", str(user(r).get("fuserid")))) {
                Map<String, Object> g = s.find("goods", "fid", str(c.get("fproductId")));
                if (g != null) list.add(item(g));
            }
            return page(r, "mallMyCollection", list);
        });
        on("companyMallMyCenter/checkCollection", r -> m("isCollection", mallCollection(user(r), r.p("fproductId")) != null ? "0" : "1"));
        on("companyMallMyCenter/addMallCollection", r -> {
            Map<String, Object> u = user(r);
            Object id = product(r.p("fproductId")).get("fid");
            if (mallCollection(u, str(id)) == null) t("mallCollections").add(m("fuserid", u.get("fuserid"), "fproductId", id));
            r.msg = "收藏成功";
            return m();
        });
        on("companyMallMyCenter/deleteMallCollection", r -> {
            Object uid = user(r).get("fuserid");
            t("mallCollections").removeIf(c -> uid.equals(c.get("fuserid")) && r.p("fproductId").equals(c.get("fproductId")));
            r.msg = "取消收藏成功";
            return m();
        });
        on("companyMallMyCenter/getPointDetail", r -> {
            List<Map<String, Object>> list = where("points", "fuserid", str(user(r).get("fuserid")));
            Collections.reverse(list);
            return page(r, "pointVoList", list);
        });
        on("companyMallMyCenter/getMallOrderDetail", r -> {
            Map<String, Object> p = s.find("points", "fpointId", r.p("fpointid"));
            if (p == null || !p.get("fuserid").equals(user(r).get("fuserid"))) throw refuse("记录不存在");
            return m("m_s_mallOrderVo", pick(p, "flogo", "fname", "fpoint", "fstatus", "goodsType", "payTime", "payType", "fdesc", "fphonenum", "voucherUrl"));
        });
        on("companyMallMyCenter/getBankInfo", r -> m("bankName", s.get("banks")));
        on("companyMallMyCenter/getDefaultGift", r -> {
            Map<String, Object> u = user(r), b = as(u.get("bankAccount"));
            return m("bankAccount", m("ftotal", u.get("fpoints"), "fname", b == null ? "null" : b.get("fname"),
                    "faccount", b == null ? "null" : b.get("faccount"), "fbankname", b == null ? "null" : b.get("fbankname")));
        });
        on("companyMallMyCenter/pointsExchange", r -> {
            Map<String, Object> u = user(r);
            int n = r.p("pointNum").matches("\\d{1,9}") ? Integer.parseInt(r.p("pointNum")) : 0;
            if (n == 0) throw refuse("请输入正确的积分数");
            for (String k : new String[]{"fname", "faccount", "fbankname"}) if (r.p(k).trim().isEmpty()) throw refuse("请填写完整的收款信息");
            int balance = Integer.parseInt(str(u.get("fpoints")));
            if (n > balance) throw refuse("可用积分不足");
            u.put("fpoints", "" + (balance - n));
            u.put("bankAccount", m("fname", r.p("fname"), "faccount", r.p("faccount"), "fbankname", r.p("fbankname")));
            t("points").add(m("fpointId", s.nextId(""), "fuserid", u.get("fuserid"), "fnum", "3", "ftype", "1", "fpoint", "" + n,
                    "frealname", r.p("fname"), "fcreatetime", now(), "flogo", u.get("fpicUrl"), "fname", "积分兑换", "fstatus", "待审核",
                    "goodsType", "积分兑换", "payTime", "", "payType", r.p("fbankname"), "fdesc", "兑换至账户" + r.p("faccount") + "，如有疑问请致电",
                    "fphonenum", one("serviceInfo").get("fphonenum"), "voucherUrl", ""));
            r.msg = "兑换成功";
            return m("ftotal", u.get("fpoints"));
        });
        on("companyMallMyCenter/checkPartner", r -> m("countNum", "" + where("partners", "fuserid", str(user(r).get("fuserid"))).size()));
        on("companyMallMyCenter/getMallPartnerInfo", r -> page(r, "mallPartnerInfo", where("partners", "fuserid", str(user(r).get("fuserid")))));
    }

    /** A heartbeat from UDPService: matches the user's pending question and answers the match. */
    String heartbeat(String text) {
        Map<String, Object> h = parse(text);
        if (h == null) return null;
        synchronized (s) {
            Map<String, Object> q = s.find("questions", "fquestionId", str(h.get("fquestionid")));
            if (q == null || !str(h.get("userId")).equals(q.get("fuserid"))) return null;
            if ("未连接".equals(q.get("fstatus"))) {
                Map<String, Object> e = null;
                for (Map<String, Object> x : t("experts")) if (e == null && x.get("bigType").equals(q.get("ftype"))) e = x;
                if (e == null) e = t("experts").get(0);
                q.put("fexpert", e.get("fusername"));
                q.put("fstatus", "已匹配");
                q.put("queueid", s.nextId("Q"));
                q.put("acked", "0");
                System.out.println("[stub server] question " + q.get("fquestionId") + " matched with " + e.get("fusername"));
            } else if (!"已匹配".equals(q.get("fstatus")) || "1".equals(q.get("acked"))) {
                return null;
            }
            Map<String, Object> e = s.find("experts", "fusername", str(q.get("fexpert")));
            return s.gson.toJson(m("queueid", q.get("queueid"), "fquestionId", q.get("fquestionId"), "fusername", e.get("fusername"), "fnickname", e.get("fnickname")));
        }
    }

    /** The app's acknowledgement of a match. */
    String ack(String text) {
        Map<String, Object> h = parse(text);
        if (h == null) return null;
        synchronized (s) {
            Map<String, Object> q = s.find("questions", "fquestionId", str(h.get("fquestionId")));
            if (q != null && str(h.get("queueid")).equals(q.get("queueid"))) q.put("acked", "1");
        }
        return null;
    }

    /** The user whose fuserid and token the request carries, else refused with -3. */
    Map<String, Object> user(Req r) {
        Map<String, Object> u = s.find("users", "fuserid", r.p("fuserid"));
        if (u == null || !r.has("token") || !r.p("token").equals(u.get("token"))) throw new Refusal(-3, "登录已失效,请重新登录");
        return u;
    }

    private Map<String, Object> byId(Req r) {
        Map<String, Object> u = s.find("users", "fuserid", r.p("fuserid"));
        if (u == null) throw refuse("用户不存在");
        return u;
    }

    private String sms(Req r) {
        String phone = r.p("fusername");
        if (!phone.matches("1\\d{10}")) throw refuse("请输入正确的手机号码");
        String code = String.format("%06d", rnd.nextInt(1000000));
        s.smsCodes.put(phone, code);
        System.out.println("[stub server] SMS to " + phone + ": 验证码 " + code);
        r.msg = "发送成功";
        return "验证码已发送";
    }

    private void code(String phone, String code) {
        if (code.isEmpty() || !code.equals(s.smsCodes.get(phone))) throw refuse("验证码错误");
        s.smsCodes.remove(phone);
    }

    private String fresh(String phone) {
        if (!phone.matches("1\\d{10}")) throw refuse("请输入正确的手机号码");
        if (s.find("users", "fusername", phone) != null) throw refuse("该手机号已注册");
        return phone;
    }

    private static String password(Req r) {
        String pw = r.p("fpassword");
        if (pw.isEmpty()) throw refuse("密码不能为空");
        if (!pw.equals(r.p("frepassword"))) throw refuse("两次密码不一致");
        return pw;
    }

    private Map<String, Object> newUser(String phone, String pw, String name, String company, String userType, String type) {
        Map<String, Object> u = m("fuserid", s.nextId(""), "fusername", phone, "fpassword", pw, "token", "tk" + Long.toHexString(rnd.nextLong()),
                "fname", name, "fnickname", name, "fuserType", userType, "ftype", type, "fstatus", "待审核", "fcompanyName", company,
                "fpicUrl", "img/9e9e9e.png", "fpoints", "0", "registId", "");
        t("users").add(u);
        return u;
    }

    private static Map<String, Object> credentials(Map<String, Object> u) {
        return m("fcomcity", u.get("fcomcity"), "fcompanyName", u.get("fcompanyName"), "fdept", u.get("fdept"), "fdetails", u.get("fdetails"),
                "fpostion", u.get("fposition"), "ftype", u.get("ftype"), "picUrl", u.containsKey("fcredentialPic") ? u.get("fcredentialPic") : u.get("fpicUrl"));
    }

    private Map<String, Object> article(String id) {
        Map<String, Object> a = s.find("articles", "fid", id);
        if (a == null) throw refuse("文章不存在");
        return a;
    }

    private Map<String, Object> favourite(Map<String, Object> u, String articleId) {
        for (Map<String, Object> f : where("favourites", "fuserid", str(u.get("fuserid")))) if (articleId.equals(f.get("fwzid"))) return f;
        return null;
    }

    private Map<String, Object> mallCollection(Map<String, Object> u, String productId) {
        for (Map<String, Object> c : where("mallCollections", "fuserid", str(u.get("fuserid")))) if (productId.equals(c.get("fproductId"))) return c;
        return null;
    }

    /** The request's question (fquestionId), which must be the user's. */
    private Map<String, Object> question(Req r) {
        Map<String, Object> u = user(r), q = s.find("questions", "fquestionId", r.p("fquestionId"));
        if (q == null || !q.get("fuserid").equals(u.get("fuserid"))) throw refuse("问题不存在");
        return q;
    }

    private Map<String, Object> end(Req r) {
        question(r).put("fstatus", "已结束");
        if (r.msg.equals("成功")) r.msg = "问题已结束";
        return m();
    }

    private Map<String, Object> lastQuestion(Map<String, Object> u, String expert) {
        Map<String, Object> last = null;
        for (Map<String, Object> q : where("questions", "fuserid", str(u.get("fuserid")))) if (expert.equals(q.get("fexpert"))) last = q;
        return last;
    }

    private Map<String, Object> product(String id) {
        Map<String, Object> g = s.find("goods", "fid", id);
        if (g == null) throw refuse("商品不存在");
        return g;
    }

    private static Map<String, Object> item(Map<String, Object> g) {
        Map<String, Object> item = pick(g, "fid", "ftype", "fname", "flogo", "fshopPrice", "fdesc");
        item.put("fproductId", g.get("fid"));
        return item;
    }

    private List<Object> goods(Predicate<Map<String, Object>> which) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> g : t("goods")) if (which.test(g)) list.add(item(g));
        return list;
    }

    /** The request's order (forderid), which must be the user's. */
    private Map<String, Object> order(Req r) {
        Map<String, Object> u = user(r), o = s.find("orders", "forderid", r.p("forderid"));
        if (o == null || !o.get("fuserid").equals(u.get("fuserid"))) throw refuse("订单不存在");
        return o;
    }

    private static List<Map<String, Object>> ways(Map<String, Object> o) {
        return as(o.get("payWays"));
    }

    private Map<String, Object> info(Map<String, Object> o) {
        Map<String, Object> g = product(str(o.get("fproductId")));
        return m("forderid", o.get("forderid"), "fnum", o.get("fnum"), "fname", g.get("fname"), "flogo", g.get("flogo"), "fdesc", g.get("fdesc"),
                "ftype", g.get("ftype"), "orderType", g.get("ftype"), "fproductId", g.get("fid"), "fshopPrice", g.get("fshopPrice"),
                "fbuyCount", o.get("fbuycount"), "fcreatetime", o.get("fcreatetime"), "fstatus", o.get("fstatus"),
                "fstatusName", rated(o) ? "已评价" : ("0".equals(g.get("ftype")) ? SERVICE_STATUS : STATUS)[Integer.parseInt(str(o.get("fstatus")))], "hint", o.get("hint"));
    }

    /** A service order rated and closed (6), not cancelled. */
    private static boolean rated(Map<String, Object> o) {
        return "6".equals(o.get("fstatus")) && o.containsKey("fstar");
    }

    /** Moves the order to status `to` when it is in one of `from`, else refuses with `refusal`. */
    private Map<String, Object> move(Map<String, Object> o, String to, String refusal, String... from) {
        for (String f : from) {
            if (f.equals(o.get("fstatus"))) {
                o.put("fstatus", to);
                Api.<List<Object>>as(o.get("records")).add(m("fafterstatus", to, "fcreatetime", now()));
                return m();
            }
        }
        throw refuse(refusal);
    }

    /** Stores the request's files sent under the field; their paths. */
    private List<String> uploads(Req r, String field) {
        List<String> paths = new ArrayList<>();
        for (Object[] f : r.files) if (field.equals(f[0])) paths.add(s.save((String) f[1], (byte[]) f[2]));
        return paths;
    }

    /** Stores the images of a registration's baseCode ("----"-joined Base64), named after fileFileName. */
    private List<String> base64(Req r) {
        String[] codes = r.p("baseCode").split("----"), names = r.p("fileFileName").split("----");
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < codes.length; i++) {
            String path = decode(codes[i], i < names.length && !names[i].trim().isEmpty() ? names[i].trim() : "image" + i + ".jpg");
            if (!path.isEmpty()) paths.add(path);
        }
        return paths;
    }

    private String decode(String base64, String name) {
        try {
            byte[] bytes = Base64.getDecoder().decode(base64.replaceAll("\\s", ""));
            return bytes.length == 0 ? "" : s.save(name, bytes);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static Map<String, Object> page(Req r, String key, List<?> all) {
        int page = r.p("page").matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(r.p("page"))) : 1;
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return m(key, new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))),
                "pages", "" + Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
    }

    private void on(String path, Route route) {
        s.routes.put(path, route);
    }

    private List<Map<String, Object>> t(String table) {
        return s.get(table);
    }

    private Map<String, Object> one(String name) {
        return s.get(name);
    }

    private List<Map<String, Object>> where(String table, String key, String value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : t(table)) if (value.equals(row.get(key))) rows.add(row);
        return rows;
    }

    private Map<String, Object> parse(String json) {
        try {
            return s.gson.fromJson(json.trim(), MAP);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Refusal refuse(String msg) {
        return new Refusal(1, msg);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static Map<String, Object> pick(Map<String, Object> src, String... keys) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (String k : keys) map.put(k, src.get(k));
        return map;
    }

    @SuppressWarnings("unchecked")
    private static <T> T as(Object o) {
        return (T) o;
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    private static String first(List<String> list) {
        return list.isEmpty() ? "" : list.get(0);
    }

    private static double number(Object v) {
        return str(v).matches("\\d+(\\.\\d+)?") ? Double.parseDouble(str(v)) : 0;
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
