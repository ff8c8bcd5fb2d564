/*
 * Drives the mall's order, voucher, points, exchange, partner and favourite screens under
 * Robolectric against the TestServer runner's server, checking both what each screen shows and
 * what its actions write into the server's data. Every test starts from a reset server with the
 * first user signed in, opens screens through MallTest.open with hand-built Intents, and follows
 * navigation by taking the next started Intent with TestApp.next. Steps that no app call makes are
 * done by editing the server's maps directly (backOffice, collect). A child screen's result is
 * handed back with receiveResult so the parent reloads. Loading is asynchronous, so assertions on
 * loaded data wait behind TestApp.waitFor.
 */
package com.dalbetro.cloud.frqserver;

import static com.dalbetro.cloud.frqserver.MallTest.drag;
import static com.dalbetro.cloud.frqserver.MallTest.mallHome;
import static com.dalbetro.cloud.frqserver.MallTest.names;
import static com.dalbetro.cloud.frqserver.MallTest.open;
import static com.dalbetro.cloud.frqserver.MallTest.pull;
import static com.dalbetro.cloud.frqserver.MallTest.rows;
import static com.dalbetro.cloud.frqserver.TestApp.confirm;
import static com.dalbetro.cloud.frqserver.TestApp.next;
import static com.dalbetro.cloud.frqserver.TestApp.noDoubleTap;
import static com.dalbetro.cloud.frqserver.TestApp.picture;
import static com.dalbetro.cloud.frqserver.TestApp.tap;
import static com.dalbetro.cloud.frqserver.TestApp.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbetro.cloud.frqserver.activity.ImageBrowseActivity;
import com.dalbetro.cloud.frqserver.activity.Financial.FInancialPaymentActivity;
import com.dalbetro.cloud.frqserver.activity.Financial.FinanciaCreditsActivity;
import com.dalbetro.cloud.frqserver.activity.Financial.FinancialBankListActivity;
import com.dalbetro.cloud.frqserver.activity.Financial.FinancialBillListActivity;
import com.dalbetro.cloud.frqserver.activity.Financial.FinancialBillofCreditActivity;
import com.dalbetro.cloud.frqserver.activity.Financial.FinancialCgoodsActivity;
import com.dalbetro.cloud.frqserver.activity.Financial.FinancialCollectionActivity;
import com.dalbetro.cloud.frqserver.activity.Financial.FinancialComplaintActivity;
import com.dalbetro.cloud.frqserver.activity.Financial.FinancialConvertActivity;
import com.dalbetro.cloud.frqserver.activity.Financial.FinancialConvertDetailsActivity;
import com.dalbetro.cloud.frqserver.activity.Financial.FinancialEntitydetailsActivity;
import com.dalbetro.cloud.frqserver.activity.Financial.FinancialEvalutateActivity;
import com.dalbetro.cloud.frqserver.activity.Financial.FinancialInformtionActivity;
import com.dalbetro.cloud.frqserver.activity.Financial.FinancialMyOrderActivity;
import com.dalbetro.cloud.frqserver.activity.Financial.FinancialPartnerActivity;
import com.dalbetro.cloud.frqserver.activity.Financial.FinancialProductActivity;
import com.dalbetro.cloud.frqserver.activity.Financial.FinancialUpdatePaymentActivity;
import com.dalbetro.cloud.frqserver.activity.Financial.FinancialWebviewActivity;
import com.dalbetro.cloud.frqserver.bean.req.resp.Product;
import com.dalbetro.cloud.frqserver.ui.MainTwoActivity;
import com.dalbetro.cloud.frqserver.ui.PageMessageActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaiky.imagespickers.ImageSelectorActivity;
import com.jaiky.imagespickers.preview.MultiImgShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The mall's orders, vouchers, points and personal centre, as the personal centre opens them. */
@RunWith(TestServer.class)
@SuppressWarnings("unchecked")
public class MallOrderTest {
    @Before
    public void seed() throws Exception {
        // The reset restores the seed data, so statuses, vouchers and points written by one test
        // cannot reach the next; everything after it must follow the reset, or the reset would
        // wipe it.
        TestServer.server().reset();
        TestServer.server().<Map<String, Object>>get("version").put("numCode", "1");
        // The first user is the one most tests act as; tests that need the second user sign in
        // again themselves.
        TestApp.signIn("13800000001");
    }

    @Test
    public void personalCentre() throws Exception {
        MainTwoActivity main = mallHome();
        // The information icon on the mall home starts the personal centre; its started Intent is
        // opened as a real screen so the profile can load.
        tap(main, R.id.Iv_information);
        Activity centre = open(next(FinancialInformtionActivity.class), FinancialInformtionActivity.class);
        // The profile loads asynchronously, so the name is awaited first and the other texts are
        // only read once it has arrived.
        TestApp.waitFor(() -> text(centre, R.id.tv_name).equals("张伟"));
        assertEquals("星河科技有限公司", text(centre, R.id.tv_company));
        assertEquals("当前总积分：1200", text(centre, R.id.tv_credits));
        assertEquals("当前共有5笔订单", text(centre, R.id.tv_order));
        assertEquals("当前收藏2篇", text(centre, R.id.tv_collection));
        assertEquals("当前合伙人2人", text(centre, R.id.tv_partner));
        // rows and screens are parallel arrays: tapping rows[i] must start screens[i], so both
        // need the same length and order.
        int[] rows = {R.id.tv_detail, R.id.li_order, R.id.li_partner, R.id.li_collection, R.id.tv_convert};
        Class<?>[] screens = {FinanciaCreditsActivity.class, FinancialMyOrderActivity.class, FinancialPartnerActivity.class,
                FinancialCollectionActivity.class, FinancialConvertActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(centre, rows[i]);
            // Taking the started Intent right after each tap means every iteration checks only
            // what its own tap started.
            next(screens[i]);
        }

        TestApp.signIn("13800000002"); // a staff member: no points, nothing collected
        // An empty Intent is enough because the centre reads the signed-in user, not extras;
        // opening a fresh screen makes it load the second user.
        Activity staff = open(new Intent(), FinancialInformtionActivity.class);
        TestApp.waitFor(() -> text(staff, R.id.tv_name).equals("李娜"));
        // For this user the whole points row is hidden rather than showing a zero total.
        assertEquals(View.GONE, staff.findViewById(R.id.li_credits).getVisibility());
        assertEquals("当前暂无收藏", text(staff, R.id.tv_collection));
        assertEquals("当前暂无合伙人", text(staff, R.id.tv_partner));
    }

    @Test
    public void myOrders() throws Exception {
        Activity orders = open(new Intent(), FinancialMyOrderActivity.class);
        // The rows live in the pull-to-refresh wrapper's inner ListView; rows(...) reads the texts
        // of its visible order rows.
        PullToRefreshListView list = orders.findViewById(R.id.li_my_order);
        ListView rows = list.getRefreshableView();
        // The first page holds 4 of the user's 5 orders, the number the personal centre reports.
        TestApp.waitFor(() -> rows(rows).size() == 4);
        assertTrue(rows(rows).get(0).contains("订单编号：DD202405080075"));
        // A pull with true fetches the next page: 4 rows become 5, and the second pull finds
        // nothing more, which the app reports as a toast.
        pull(list, true);
        TestApp.waitFor(() -> rows(rows).size() == 5);
        pull(list, true);
        TestApp.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));

        // tabs and first are parallel: after tapping tabs[i], the list's first row must carry
        // order number first[i].
        int[] tabs = {R.id.li_obligation, R.id.li_stocks, R.id.li_canceled, R.id.li_server};
        String[] first = {"DD202405050072", "DD202404200074", "DD202405080075", "DD202405060073"};
        for (int i = 0; i < tabs.length; i++) {
            // Copied into a local because the waitFor lambda cannot capture the changing loop
            // index i.
            String no = first[i];
            tap(orders, tabs[i]);
            TestApp.waitFor(() -> rows(rows).size() > 0 && rows(rows).get(0).contains(no));
        }
        // The last tab, li_server, ends the loop, so these two rows are the ones clicked below.
        assertEquals(2, rows(rows).size());
        // Item positions are offset by one: position 1 is the tab's first row (order 73), position
        // 2 its second (71). Which screen opens depends on the order: 73 opens the goods screen,
        // 71 the service screen.
        shadowOf(rows).performItemClick(1);
        assertEquals("73", order(next(FinancialCgoodsActivity.class)));
        shadowOf(rows).performItemClick(2);
        assertEquals("71", order(next(FinancialEntitydetailsActivity.class)));
    }

    @Test
    public void serviceOrder() throws Exception {
        // The account is kept so it can be put back at the next step; with it removed, the screen
        // hides the receiving-account row.
        Object account = TestServer.server().get("collectAccount");
        TestServer.server().put("collectAccount", null); // no receiving account yet
        // ftype "0" marks a service order, which is why this screen type is opened for it.
        Activity e = open(order("71", "0"), FinancialEntitydetailsActivity.class);
        TestApp.waitFor(() -> text(e, R.id.tv_status).equals("商家洽谈"));
        assertEquals("小规模纳税人代理记账", text(e, R.id.tv_edit_count));
        assertEquals("DD202405020071", text(e, R.id.tv_orderid));
        // Timeline steps show a single space until reached, so the negotiation step has text and
        // the confirmation step does not.
        assertNotEquals(" ", text(e, R.id.tv_boom_discussion));
        assertEquals(" ", text(e, R.id.tv_boom_affirm));
        assertEquals("1200.00", text(e, R.id.tv_paid));
        assertEquals("1200.00", text(e, R.id.tv_unpaid));
        assertEquals(View.GONE, e.findViewById(R.id.li_accountname).getVisibility());

        // Restored before the merchant change, so the reload that follows the change finds an
        // account and shows its row.
        TestServer.server().put("collectAccount", account);
        // tv_right asks to change the merchant; confirm answers the dialog and expects this exact
        // message.
        tap(e, R.id.tv_right);
        confirm("是否确认更换商家");
        TestApp.waitFor(() -> e.findViewById(R.id.li_hit).getVisibility() == View.VISIBLE);
        assertEquals("更换商家成功", ShadowToast.getTextOfLatestToast());
        // The hint is compared with the server's own value for order 71 rather than a literal, so
        // the check follows whatever the seed holds.
        assertEquals(TestServer.server().find("orders", "forderid", "71").get("hint"), text(e, R.id.tv_hit));
        assertEquals(View.VISIBLE, e.findViewById(R.id.li_accountname).getVisibility());
        assertEquals("收款账户名：企业服务平台运营有限公司", text(e, R.id.tv_accountname));
        // The copy button puts the account number on the clipboard, which clipboard() reads back.
        tap(e, R.id.tv_copy);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals("6217003810026688991", clipboard());

        // Since the screen above never learns of this change, a new screen is opened below to load
        // the order at status 3.
        backOffice("71", "3"); // the merchant agreed and sent the contract
        Activity c = open(order("71", "0"), FinancialEntitydetailsActivity.class);
        // The left button turning into the confirm action is the sign that status 3 has been
        // loaded.
        TestApp.waitFor(() -> text(c, R.id.tv_left).equals("确认订单"));
        assertEquals("确认订单", text(c, R.id.tv_status));
        tap(c, R.id.li_details);
        // The contract opens only after an asynchronous step, so the started activity is awaited
        // before next takes it.
        TestApp.waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        Intent contract = next(FinancialWebviewActivity.class);
        assertEquals("合同详情", contract.getStringExtra("title"));
        assertTrue(contract.getStringExtra("url").endsWith("/frq-app/img/eeeeee.png"));
        tap(c, R.id.li_agreement);
        // The agreement page is a fixed page whose URL carries the order id as fid.
        assertTrue(next(PageMessageActivity.class).getStringExtra("url").endsWith("cooperationAgreement.html?fid=71"));
        tap(c, R.id.tv_left);
        confirm("是否确认订单");
        // Confirming moves the order on: the upload-voucher row appears once the screen has
        // reloaded.
        TestApp.waitFor(() -> c.findViewById(R.id.li_Update_credit).getVisibility() == View.VISIBLE);
        // The server now holds status 4 for the order, the same status backOffice sets in
        // servicePaid.
        assertEquals("4", TestServer.server().find("orders", "forderid", "71").get("fstatus"));
        assertEquals(View.GONE, c.findViewById(R.id.li_bootom).getVisibility());
        assertNotEquals(" ", text(c, R.id.tv_boom_payment));
        tap(c, R.id.li_Update_credit);
        Intent bills = next(FinancialBillListActivity.class);
        // The bill list receives the order's type as shop ("0" for a service order) together with
        // the order id.
        assertEquals("0", bills.getStringExtra("shop"));
        assertEquals("71", bills.getStringExtra("forderid"));
    }

    @Test
    public void serviceOrderDone() throws Exception {
        // Order 74 is finished in the seed, so the left button offers evaluation.
        Activity e = open(order("74", "0"), FinancialEntitydetailsActivity.class);
        TestApp.waitFor(() -> text(e, R.id.tv_left).equals("评价"));
        tap(e, R.id.li_details);
        // This order has no contract file, so tapping the contract row only raises a toast and
        // starts nothing.
        TestApp.waitFor(() -> "暂无合同附件".equals(ShadowToast.getTextOfLatestToast()));
        tap(e, R.id.li_credit);
        TestApp.waitFor(() -> shadowOf(e).peekNextStartedActivity() != null);
        // The vouchers screen is opened from the Intent the order screen started, so it shows this
        // order's payment ways.
        Activity vouchers = open(next(FInancialPaymentActivity.class), FInancialPaymentActivity.class);
        assertEquals(asList("第一次凭证"), names(vouchers.findViewById(R.id.li_payment)));
        tap(vouchers, R.id.li_fk);
        // The product row on the vouchers screen opens the product the order was for, id 51.
        assertEquals("51", next(FinancialProductActivity.class).getStringExtra("fid"));

        tap(e, R.id.tv_left);
        Intent rate = next(FinancialEvalutateActivity.class);
        Activity ev = open(rate, FinancialEvalutateActivity.class);
        // tv_three picks three stars, which reaches the server as fstar "3".
        tap(ev, R.id.tv_three);
        ((TextView) ev.findViewById(R.id.edit_text)).setText("很专业");
        tap(ev, R.id.tv_submit);
        TestApp.waitFor(ev::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> o = TestServer.server().find("orders", "forderid", "74");
        // Submitting the evaluation writes status, stars and text into the order in one step.
        assertEquals(asList("6", "3", "很专业"), asList(o.get("fstatus"), o.get("fstar"), o.get("fdetails")));
        // The evaluation screen's own result code is handed back with the same request Intent, so
        // the order screen reloads and shows the evaluated status.
        shadowOf(e).receiveResult(rate, shadowOf(ev).getResultCode(), null);
        TestApp.waitFor(() -> text(e, R.id.tv_status).equals("已评价"));
        assertEquals(View.GONE, e.findViewById(R.id.li_bootom).getVisibility());
    }

    /** Orders the management training service from its product page; the order screen's Intent. */
    private static Intent serviceOrdered() throws Exception {
        // Product 52 of type "0" is a service product; submitting it creates a new order on the
        // server.
        Activity p = open(new Intent().putExtra("fid", "52").putExtra("ftype", "0"), FinancialProductActivity.class);
        tap(p, R.id.tv_tijiao);
        confirm("是否提交订单");
        // Submission is asynchronous; the started Intent carries the new order, whose id
        // order(Intent) reads back.
        TestApp.waitFor(() -> shadowOf(p).peekNextStartedActivity() != null);
        return next(FinancialEntitydetailsActivity.class);
    }

    @Test
    public void servicePaid() throws Exception {
        Intent created = serviceOrdered();
        // The new order is moved straight to status 4 before its screen opens, so the
        // upload-voucher row is shown on first load.
        backOffice(order(created), "4"); // agreed and confirmed: to be paid
        Activity e = open(created, FinancialEntitydetailsActivity.class);
        TestApp.waitFor(() -> e.findViewById(R.id.li_Update_credit).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, e.findViewById(R.id.li_bootom).getVisibility());
        tap(e, R.id.li_Update_credit);
        Intent upload = next(FinancialUpdatePaymentActivity.class);
        Activity up = open(upload, FinancialUpdatePaymentActivity.class);
        // The picture goes into the upload grid; without one the upload is refused, as
        // uploadVoucher shows.
        pick(up, R.id.gv_ck, "IMG_4.png");
        ((TextView) up.findViewById(R.id.et_price)).setText("1280");
        // Every submit tap on this upload screen in these tests comes after noDoubleTap; taps on
        // FinancialBillofCreditActivity's submit do not.
        noDoubleTap();
        tap(up, R.id.tv_one_onclick);
        TestApp.waitFor(up::isFinishing);
        // The platform step comes before the result is handed back, so the reload triggered by
        // receiveResult already sees status 5.
        backOffice(order(created), "5"); // the platform took the payment
        shadowOf(e).receiveResult(upload, shadowOf(up).getResultCode(), null);
        // At status 5 the upload row goes and the bottom bar comes back, offering evaluation.
        TestApp.waitFor(() -> text(e, R.id.tv_status).equals("完成"));
        assertEquals(View.GONE, e.findViewById(R.id.li_Update_credit).getVisibility());
        assertEquals(View.VISIBLE, e.findViewById(R.id.li_bootom).getVisibility());
        assertEquals(View.VISIBLE, e.findViewById(R.id.tv_left).getVisibility());
        assertEquals("评价", text(e, R.id.tv_left));
    }

    @Test
    public void serviceBoughtAndCancelled() throws Exception {
        Intent created = serviceOrdered();
        Activity e = open(created, FinancialEntitydetailsActivity.class);
        // A just-created order starts at the submitted status, and its left button cancels it.
        TestApp.waitFor(() -> text(e, R.id.tv_status).equals("提交订单"));
        assertEquals("中层管理提升营", text(e, R.id.tv_edit_count));
        tap(e, R.id.tv_left);
        confirm("是否确认取消订单");
        // Cancelling closes the screen instead of reloading it; the server keeps the order with
        // status "6".
        TestApp.waitFor(e::isFinishing);
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("6", TestServer.server().find("orders", "forderid", order(created)).get("fstatus"));
    }

    @Test
    public void goodsOrder() throws Exception {
        // ftype "1" marks a goods order, which the goods screen shows.
        Activity c = open(order("73", "1"), FinancialCgoodsActivity.class);
        TestApp.waitFor(() -> text(c, R.id.tv_status).equals("付款并服务中"));
        assertEquals(asList("李娜", "￥36.00", "x1", "顺丰速运"),
                asList(text(c, R.id.tv_name), text(c, R.id.tv_price), text(c, R.id.tv_sum), text(c, R.id.tv_company)));
        // tv_copy copies the courier number and tv_bankcopy the receiving account; each copy
        // replaces the clipboard's previous content.
        tap(c, R.id.tv_copy);
        assertEquals("SF1234567890", clipboard());
        tap(c, R.id.tv_bankcopy);
        assertEquals("6217003810026688991", clipboard());
        tap(c, R.id.iv_cgoods);
        // The product picture opens the image browser with its image URL first in imageList.
        assertTrue(next(ImageBrowseActivity.class).getStringArrayListExtra("imageList").get(0).endsWith("img/90a4ae.png"));

        tap(c, R.id.tv_boom_click);
        confirm("是否确认收货");
        TestApp.waitFor(() -> text(c, R.id.tv_status).equals("已收货"));
        // Confirming receipt sets status "3" on the server, and the complaint row becomes visible.
        assertEquals("3", TestServer.server().find("orders", "forderid", "73").get("fstatus"));
        assertEquals(View.VISIBLE, c.findViewById(R.id.li_details).getVisibility());
        tap(c, R.id.li_details);
        assertEquals("73", next(FinancialComplaintActivity.class).getStringExtra("forderid"));
        tap(c, R.id.tv_boom_click);
        Intent rate = next(FinancialEvalutateActivity.class);
        Activity ev = open(rate, FinancialEvalutateActivity.class);
        // Submitting with no star chosen still succeeds and stores fstar "1".
        tap(ev, R.id.tv_submit);
        TestApp.waitFor(ev::isFinishing);
        assertEquals("1", TestServer.server().find("orders", "forderid", "73").get("fstar"));
        // Result code 2 is passed directly; this test does not read the evaluation screen's own
        // code.
        shadowOf(c).receiveResult(rate, 2, null);
        TestApp.waitFor(() -> text(c, R.id.tv_status).equals("已完成"));
        assertEquals(View.GONE, c.findViewById(R.id.li_bootm).getVisibility());
    }

    @Test
    public void ordersNotLoaded() throws Exception {
        // With the courier record removed the screen still loads, but copying has nothing to copy
        // and shows no success toast.
        TestServer.server().find("orders", "forderid", "73").put("flow", null); // shipped with no courier record
        Activity shipped = open(order("73", "1"), FinancialCgoodsActivity.class);
        TestApp.waitFor(() -> text(shipped, R.id.tv_status).equals("付款并服务中"));
        tap(shipped, R.id.tv_copy);
        assertNotEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // Changing the stored token makes the app's token stale, so every request from now on is
        // refused as an expired login.
        TestApp.user("13800000001").put("token", "tk-elsewhere"); // signed in on another phone
        Activity c = open(order("73", "1"), FinancialCgoodsActivity.class);
        Activity e = open(order("71", "0"), FinancialEntitydetailsActivity.class);
        Activity d = open(new Intent().putExtra("fpointid", "82"), FinancialConvertDetailsActivity.class);
        // All three screens load with the stale token; the login-expired toast shows their
        // requests were refused.
        TestApp.waitToast("登录已失效,请重新登录");
        tap(c, R.id.li_pro);
        tap(e, R.id.li_cp);
        tap(d, R.id.iv_img);
        // The application-wide started-activity queue is checked, so a start from any of the three
        // taps would fail this assertion.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void goodsOrderToPay() throws Exception {
        Activity c = open(order("72", "1"), FinancialCgoodsActivity.class);
        TestApp.waitFor(() -> text(c, R.id.tv_status).equals("订单提交,待付款"));
        // An unpaid goods order lists its payment ways; the seed has just one, full payment.
        ListView ways = c.findViewById(R.id.lv_credit);
        assertEquals(View.VISIBLE, ways.getVisibility());
        assertEquals(asList("全款"), names(ways));
        shadowOf(ways).performItemClick(0);
        Intent credit = next(FinancialBillofCreditActivity.class);
        // The chosen way goes to the voucher screen as a serialized PayWayInfo whose fpayId ties
        // it to order 72.
        assertEquals("72-1", ((com.dalbetro.cloud.frqserver.bean.req.resp.PayWayInfo) credit.getSerializableExtra("payWayInfo")).getFpayId());
        tap(c, R.id.li_credit);
        assertEquals("72", next(FinancialUpdatePaymentActivity.class).getStringExtra("forderid"));
        // At this status tv_boom_click cancels the order; the screen closes and the server stores
        // status "6".
        tap(c, R.id.tv_boom_click);
        confirm("是否确认取消订单");
        TestApp.waitFor(c::isFinishing);
        assertEquals("6", TestServer.server().find("orders", "forderid", "72").get("fstatus"));
    }

    @Test
    public void uploadVoucher() throws Exception {
        // An empty PayVoucherInfos opens the screen for a new upload, so the title is the upload
        // one; voucherList opens it with an existing voucher and gets the modify title.
        Activity up = open(new Intent().putExtra("forderid", "72")
                .putExtra("PayVoucherInfos", new com.dalbetro.cloud.frqserver.bean.req.resp.PayVoucherInfos()), FinancialUpdatePaymentActivity.class);
        assertEquals("上传付款凭证", text(up, R.id.tv_title));
        noDoubleTap();
        tap(up, R.id.tv_one_onclick);
        // Checks run in a fixed order: the amount is refused first, and only once it is filled is
        // the missing picture refused.
        assertEquals("付款金额不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) up.findViewById(R.id.et_price)).setText("240");
        noDoubleTap();
        tap(up, R.id.tv_one_onclick);
        assertEquals("图片不能为空", ShadowToast.getTextOfLatestToast());
        String picked = pick(up, R.id.gv_ck, "IMG_1.png");
        // Cell 0 is now the picked picture, not the add cell, so clicking it opens the preview
        // with that one path.
        shadowOf((AdapterView<?>) up.findViewById(R.id.gv_ck)).performItemClick(0);
        assertEquals(asList(picked), next(MultiImgShowActivity.class).getStringArrayListExtra("photos"));
        ((TextView) up.findViewById(R.id.et_one_bz)).setText("网银转账");
        noDoubleTap();
        tap(up, R.id.tv_one_onclick);
        TestApp.waitFor(up::isFinishing);
        assertEquals("上传凭证成功", ShadowToast.getTextOfLatestToast());
        // A successful upload closes the screen with result code 2, the code other tests pass back
        // to parent screens.
        assertEquals(2, shadowOf(up).getResultCode());
        Map<String, Object> o = TestServer.server().find("orders", "forderid", "72");
        assertEquals("1", o.get("fstatus"));
        Map<?, ?> voucher = ((List<Map<?, ?>>) o.get("payWays")).get(0);
        // The server keeps the formatted amount in fprice ("240.00") and the typed text in fpaid
        // ("240").
        assertEquals(asList("240.00", "240", "网银转账"), asList(voucher.get("fprice"), voucher.get("fpaid"), voucher.get("fdesc")));
        // The stored file URL resolves to a non-empty upload on the server, so the picture bytes
        // really arrived.
        assertTrue(TestServer.server().upload((String) ((List<?>) voucher.get("fileUrl")).get(0)).length > 0);
        Activity c = open(order("72", "1"), FinancialCgoodsActivity.class);
        // Paid and unpaid are joined into one string so both are checked in the same read: 240.00
        // paid of 240.00 leaves 0.00.
        TestApp.waitFor(() -> "240.00|0.00".equals(text(c, R.id.tv_paid) + "|" + text(c, R.id.tv_unpaid)));
    }

    @Test
    public void voucherList() throws Exception {
        FinancialBillListActivity bills = (FinancialBillListActivity) open(new Intent().putExtra("forderid", "71").putExtra("shop", "0"),
                FinancialBillListActivity.class);
        ListView list = bills.findViewById(R.id.li_bill);
        TestApp.waitFor(() -> rows(list).size() == 2);
        assertEquals(asList("首付款", "尾款"), names(list));
        // Row views are built straight from the adapter so the buttons inside each row can be
        // clicked; they are not attached to the list.
        View first = list.getAdapter().getView(0, null, list), second = list.getAdapter().getView(1, null, list);
        first.findViewById(R.id.tv_right).performClick();
        // The first payment is already confirmed by finance, so its edit button only refuses.
        assertEquals("该订单财务已确认,不能进行修改", ShadowToast.getTextOfLatestToast());
        second.findViewById(R.id.tv_right).performClick();
        Intent change = next(FinancialUpdatePaymentActivity.class);
        Activity up = open(change, FinancialUpdatePaymentActivity.class);
        // Editing an existing voucher gives the modify title and shows the amount due, 1200.00.
        assertEquals(asList("修改付款凭证", "此次应付金额1200.00"), asList(text(up, R.id.tv_title), text(up, R.id.tv_price)));
        pick(up, R.id.gv_ck, "IMG_2.png");
        ((TextView) up.findViewById(R.id.et_price)).setText("1180.5");
        noDoubleTap();
        tap(up, R.id.tv_one_onclick);
        TestApp.waitFor(up::isFinishing);
        Map<?, ?> way = ((List<Map<?, ?>>) TestServer.server().find("orders", "forderid", "71").get("payWays")).get(1);
        // The edit replaces the second way's files with the one new picture and stores the typed
        // 1180.5 as paid, leaving fprice at 1200.00.
        assertEquals(asList(1, "1200.00", "1180.5"), asList(((List<?>) way.get("fileUrl")).size(), way.get("fprice"), way.get("fpaid")));
        // Code 2 is the upload screen's success code, so the bill list reloads its rows.
        shadowOf(bills).receiveResult(change, 2, null);
        TestApp.waitFor(() -> rows(list).get(1).contains("1200.00"));
        tap(bills, R.id.li_details);
        // The list's own details row opens a new upload for the whole order.
        assertEquals("71", next(FinancialUpdatePaymentActivity.class).getStringExtra("forderid"));
    }

    @Test
    public void payWayVoucher() throws Exception {
        // way is the server's own map for the order's first payment way, so after the submit it
        // shows the new data without another lookup.
        Map<String, Object> way = ((List<Map<String, Object>>) TestServer.server().find("orders", "forderid", "72").get("payWays")).get(0);
        com.dalbetro.cloud.frqserver.bean.req.resp.PayWayInfo info = new com.dalbetro.cloud.frqserver.bean.req.resp.PayWayInfo();
        info.setFpayId("72-1");
        info.setFaliasname("全款");
        info.setFstatus("1");
        Activity b = open(new Intent().putExtra("forderid", "72").putExtra("payWayInfo", info), FinancialBillofCreditActivity.class);
        // The amount due is loaded from the server, so its text is awaited before anything is
        // tapped.
        TestApp.waitFor(() -> text(b, R.id.tv_price).equals("此次应付金额240.00"));
        assertEquals(asList("全款", "提交"), asList(text(b, R.id.tv_title), text(b, R.id.tv_one_onclick)));
        // This screen has no amount check: the first refusal is already the missing picture, and
        // its taps need no noDoubleTap.
        tap(b, R.id.tv_one_onclick);
        assertEquals("图片不能为空", ShadowToast.getTextOfLatestToast());
        pick(b, R.id.gv_one, "IMG_3.png");
        ((TextView) b.findViewById(R.id.et_one_bz)).setText("对公转账");
        tap(b, R.id.tv_one_onclick);
        TestApp.waitFor(b::isFinishing);
        assertEquals("上传凭证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(asList(1, "对公转账"), asList(((List<?>) way.get("fileUrl")).size(), way.get("fdesc")));
        // Uploading for a payment way sets the order's status to "1", as a plain voucher upload
        // does in uploadVoucher.
        assertEquals("1", TestServer.server().find("orders", "forderid", "72").get("fstatus"));
    }

    @Test
    public void viewVouchers() throws Exception {
        // The first way's single file list is replaced by two images so the browser has two pages.
        List<String> two = new ArrayList<>(asList("img/cfd8dc.png", "img/b0bec5.png"));
        ((List<Map<String, Object>>) TestServer.server().find("orders", "forderid", "73").get("payWays")).get(0).put("fileUrl", two);
        Activity c = open(order("73", "1"), FinancialCgoodsActivity.class);
        TestApp.waitFor(() -> text(c, R.id.tv_status).equals("付款并服务中"));
        tap(c, R.id.li_credit);
        TestApp.waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        Activity vouchers = open(next(FInancialPaymentActivity.class), FInancialPaymentActivity.class);
        assertEquals("商务签字笔(12支)", text(vouchers, R.id.tv_edit_count));
        ListView list = vouchers.findViewById(R.id.li_payment);
        View row = list.getAdapter().getView(0, null, list);
        // iv_two is the row's second image, so the browser gets both images and starts at index 1.
        row.findViewById(R.id.iv_two).performClick();
        Intent browse = next(ImageBrowseActivity.class);
        assertTrue(browse.getStringArrayListExtra("imageList").get(1).endsWith("img/b0bec5.png"));
        ImageBrowseActivity viewer = (ImageBrowseActivity) open(browse, ImageBrowseActivity.class);
        // The browser's pager field is read directly: two pages, opened at the second.
        assertEquals(2, viewer.imageBrowseViewPager.getAdapter().getCount());
        assertEquals(1, viewer.imageBrowseViewPager.getCurrentItem());
    }

    @Test
    public void appeal() throws Exception {
        Activity a = open(new Intent().putExtra("forderid", "73"), FinancialComplaintActivity.class);
        tap(a, R.id.tv_submit);
        // An empty appeal is refused on the spot, without a request.
        assertEquals("申诉内容不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.edit_text)).setText("笔芯漏墨");
        tap(a, R.id.tv_submit);
        TestApp.waitFor(a::isFinishing);
        assertEquals("申诉成功", ShadowToast.getTextOfLatestToast());
        // The appeal is appended to the order's appeals list, the first entry being this one.
        assertEquals("笔芯漏墨", ((List<Map<?, ?>>) TestServer.server().find("orders", "forderid", "73").get("appeals")).get(0).get("fcontent"));
    }

    @Test
    public void points() throws Exception {
        Activity credits = open(new Intent(), FinanciaCreditsActivity.class);
        PullToRefreshListView list = credits.findViewById(R.id.lv_credits);
        ListView rows = list.getRefreshableView();
        // The three seed entries fit on the first page, so one more pull only brings the
        // no-more-data toast.
        TestApp.waitFor(() -> rows(rows).size() == 3);
        assertEquals(asList("积分支出", "积分收入", "积分收入"), names(rows));
        pull(list, true);
        TestApp.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        // Positions are offset by one here too: position 1 is the first row, the points-spent
        // entry.
        shadowOf(rows).performItemClick(1); // an exchange: no detail
        assertNull(shadowOf(credits).getNextStartedActivity());
        shadowOf(rows).performItemClick(2);
        Activity d = open(next(FinancialConvertDetailsActivity.class), FinancialConvertDetailsActivity.class);
        // Position 2, the first income row, opens its detail, which loads asynchronously; the
        // points are awaited first.
        TestApp.waitFor(() -> text(d, R.id.tv_jif).equals("1101"));
        assertEquals(asList("小规模纳税人代理记账", "已到账", "购买商品获得积分，如有疑问请致电400-800-1234"),
                asList(text(d, R.id.tv_companyname), text(d, R.id.tv_status), text(d, R.id.tv_desc)));
        tap(d, R.id.iv_img);
        // The detail's image opens the image browser with that image first.
        assertTrue(next(ImageBrowseActivity.class).getStringArrayListExtra("imageList").get(0).endsWith("img/cfd8dc.png"));
    }

    @Test
    public void exchange() throws Exception {
        Activity x = open(new Intent(), FinancialConvertActivity.class);
        TextView points = x.findViewById(R.id.et_integral);
        // The available points appear as the field's hint once loaded; prefixing "" turns the
        // CharSequence into a String, and a missing hint into "null".
        TestApp.waitFor(() -> "可用积分1200".equals("" + points.getHint()));
        assertEquals(asList("张伟", "中国工商银行"), asList(text(x, R.id.et_name), text(x, R.id.tv_bank)));
        // chooseBank goes through the bank list screen and replaces the seed's bank.
        chooseBank(x, "招商银行");
        points.setText("200");
        tap(x, R.id.tv_qding);
        TestApp.waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // After exchanging 200 of 1200 the hint shows the rest: 1200 - 200 = 1000.
        assertEquals("可用积分1000", "" + points.getHint());
        Map<String, Object> u = TestServer.server().find("users", "fuserid", "1");
        // The server lowers the user's points and stores the newly chosen bank in the user's bank
        // account.
        assertEquals(asList("1000", "招商银行"), asList(u.get("fpoints"), ((Map<?, ?>) u.get("bankAccount")).get("fbankname")));
    }

    @Test
    public void exchangeChecks() throws Exception {
        TestApp.signIn("13800000002");
        Activity x = open(new Intent(), FinancialConvertActivity.class);
        // The second user has no points at all, which drives the last refusal below.
        TestApp.waitFor(() -> "可用积分0".equals("" + ((TextView) x.findViewById(R.id.et_integral)).getHint()));
        int[] fields = {R.id.et_name, R.id.et_account, R.id.et_integral};
        String[] values = {"李娜", "6222000011112222", "0"};
        // Checks run in this order; after each refusal the loop fills fields[i] so the next check
        // is reached, and the fourth refusal (bank) has no field, hence i < 3.
        String[] refusals = {"名字不能为空", "银行账户不能为空", "积分不能为空", "请选择收款银行"};
        for (int i = 0; i < refusals.length; i++) {
            tap(x, R.id.tv_qding);
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            if (i < 3) ((TextView) x.findViewById(fields[i])).setText(values[i]);
        }
        chooseBank(x, "中国农业银行");
        tap(x, R.id.tv_qding);
        // A zero amount is refused locally after all fields pass.
        assertEquals("兑换积分数不能为0", ShadowToast.getTextOfLatestToast());
        ((TextView) x.findViewById(R.id.et_integral)).setText("5");
        tap(x, R.id.tv_qding);
        // 5 points pass the local checks but exceed the 0 available, so the refusal comes back
        // asynchronously from the server and nothing changes there.
        TestApp.waitFor(() -> "可用积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", TestServer.server().find("users", "fuserid", "2").get("fpoints"));
    }

    @Test
    public void partnersAndFavourites() throws Exception {
        // Built with a controller rather than open so the screen can be paused, stopped and
        // restarted later in the test.
        ActivityController<FinancialPartnerActivity> partners = Robolectric.buildActivity(FinancialPartnerActivity.class).setup();
        Activity pa = partners.get();
        PullToRefreshListView list = pa.findViewById(R.id.lv_collection);
        TestApp.waitFor(() -> rows(list.getRefreshableView()).size() == 2);
        assertTrue(rows(list.getRefreshableView()).get(0).contains("周杰"));
        pull(list, true);
        TestApp.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        // Position 1 is the first partner row; it opens that partner's product, id 55 of type "1".
        shadowOf(list.getRefreshableView()).performItemClick(1);
        Intent product = next(FinancialProductActivity.class);
        assertEquals(asList("55", "1"), asList(product.getStringExtra("fid"), product.getStringExtra("ftype")));
        // Child 2 is the second partner's row; y is its vertical centre in the list's coordinates,
        // taken while the screen is still laid out, e.g. list top 0, row top 200, height 100 gives
        // 250.
        View second = list.getRefreshableView().getChildAt(2);
        float y = list.getRefreshableView().getTop() + second.getTop() + second.getHeight() / 2f;
        partners.pause().stop(); // the product page over it

        // Four favourites are added on the server while the favourites screen is not yet open, so
        // its first load already sees them.
        collect("51", "52", "54", "56");
        Activity fav = open(new Intent(), FinancialCollectionActivity.class);
        PullToRefreshListView favs = fav.findViewById(R.id.lv_collection);
        // Only the first two names are compared because the rest of the list is checked by count
        // later.
        TestApp.waitFor(() -> names(favs.getRefreshableView()).size() >= 2
                && names(favs.getRefreshableView()).subList(0, 2).equals(asList("小规模纳税人代理记账", "A4复印纸(5包)")));
        shadowOf(favs.getRefreshableView()).performItemClick(1);
        // Position 1, the first favourite row, opens product 53.
        assertEquals("53", next(FinancialProductActivity.class).getStringExtra("fid"));
        TestApp.user("13800000001").put("token", "tk-elsewhere"); // signed in on another phone
        // A refresh with the stale token is refused with the login-expired toast.
        pull(favs, true);
        TestApp.waitToast("登录已失效,请重新登录");
        partners.restart().resume(); // back on the partners
        // A zero-distance drag at y acts as a tap on the partners list, and nothing may start from
        // it.
        drag(list, y, 0); // a tap where the second partner was
        assertNull(shadowOf(pa).getNextStartedActivity());
        TestApp.signIn("13800000001");
        pull(favs, true);
        // Signed in again, the list reaches 2 seed favourites plus the 4 added: 6 rows.
        TestApp.waitFor(() -> rows(favs.getRefreshableView()).size() == 6);
        pull(favs, true);
        TestApp.waitToast("没有更多数据了");
        // Three entries for the same product add only one row: 6 become 7.
        collect("57", "57", "57");
        pull(favs, true);
        TestApp.waitFor(() -> rows(favs.getRefreshableView()).size() == 7);
        // Clearing the live list empties the user's favourites on the server.
        TestServer.server().<List<?>>get("mallCollections").clear(); // e.g. taken off on the product page
        // A pull with false refreshes from the start, so the empty list shows the empty-state text
        // and layout.
        pull(favs, false);
        TestApp.waitFor(() -> "当前收藏无数据".equals(text(fav, R.id.tv_wsj)));
        assertEquals(View.VISIBLE, fav.findViewById(R.id.li_isdata).getVisibility());
    }

    @Test
    public void documentViewer() {
        // URLs are built from the server's base so the viewer loads them from the test server.
        String base = TestServer.server().baseUrl();
        Activity w = open(new Intent().putExtra("url", base + "img/eeeeee.png").putExtra("title", "合同详情"), FinancialWebviewActivity.class);
        assertEquals("合同详情", text(w, R.id.tv_title));
        // An image URL is shown in the picture view with the web view hidden.
        assertEquals(View.VISIBLE, w.findViewById(R.id.iv_pic).getVisibility());
        assertEquals(View.GONE, w.findViewById(R.id.wb_financia).getVisibility());
        Activity doc = open(new Intent().putExtra("url", base + "upload/contract.pdf?v=2#p3").putExtra("title", "合同详情"), FinancialWebviewActivity.class);
        assertEquals(View.GONE, doc.findViewById(R.id.iv_pic).getVisibility());
        String loaded = shadowOf((android.webkit.WebView) doc.findViewById(R.id.wb_financia)).getLastLoadedUrl();
        // Any other file goes into the web view inside a wrapping URL; its furl parameter, decoded
        // by Uri, must equal the full original URL including query and fragment, so the wrapper
        // has to encode it.
        assertEquals(base + "upload/contract.pdf?v=2#p3", android.net.Uri.parse(loaded).getQueryParameter("furl"));
    }

    // ---- helpers ----

    /** The Intent the order list builds for an order row. */
    private static Intent order(String id, String type) {
        // Only id and type are set, the two fields the order screens are given; everything else
        // they load from the server.
        Product p = new Product();
        p.setForderid(id);
        p.setFtype(type);
        return new Intent().putExtra("product", p);
    }

    private static String order(Intent i) {
        // Throws if the Intent has no product extra, since the cast then yields null.
        return ((Product) i.getSerializableExtra("product")).getForderid();
    }

    /** The platform's own step on an order (no app call makes it). */
    private static void backOffice(String id, String status) {
        // Works on the server's live order map, so screens opened afterwards see the change.
        Map<String, Object> o = TestServer.server().find("orders", "forderid", id);
        o.put("fstatus", status);
        Map<String, Object> record = new HashMap<>();
        // A record is added to the order's history with the new status; this throws if the order
        // has no records list.
        record.put("fafterstatus", status);
        record.put("fcreatetime", "2024-05-10 09:00:00");
        ((List<Map<String, Object>>) o.get("records")).add(record);
    }

    /** More favourites of the user on the server: these products. */
    private static void collect(String... ids) {
        // Each new favourite copies the first existing one and changes only the product id, so the
        // list must not be empty; after the clear in partnersAndFavourites this would throw.
        List<Map<String, Object>> kept = TestServer.server().get("mallCollections");
        for (String id : ids) {
            // A copy, so changing fproductId leaves the original entry untouched.
            Map<String, Object> c = new HashMap<>(kept.get(0));
            c.put("fproductId", id);
            kept.add(c);
        }
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the current clip; throws if nothing has been copied yet.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Picks a picture through the image picker the grid's add cell opens; its path. */
    private static String pick(Activity a, int grid, String name) throws Exception {
        // picture creates the image file under the cache dir; its path is what the picker result
        // returns.
        File f = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), name));
        AdapterView<?> cells = a.findViewById(grid);
        // The add cell is always last: with n pictures the grid has n + 1 cells, so an empty grid
        // has 1 and its add cell is at 0.
        shadowOf(cells).performItemClick(cells.getAdapter().getCount() - 1);
        Intent picker = next(ImageSelectorActivity.class);
        // The picker's reply is faked with the select_result list holding the one path, as the
        // picker's own result would carry.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(asList(f.getPath()))));
        return f.getPath();
    }

    private static void chooseBank(Activity convert, String bank) throws Exception {
        tap(convert, R.id.li_bank);
        Intent pick = next(FinancialBankListActivity.class);
        Activity banks = open(pick, FinancialBankListActivity.class);
        ListView list = banks.findViewById(R.id.li_jif);
        // The bank list fills its adapter asynchronously, so the adapter is awaited before any
        // position is looked up.
        TestApp.waitFor(() -> list.getAdapter() != null);
        // indexOf gives -1 for a bank not on the list, so the name must match a listed bank
        // exactly.
        shadowOf(list).performItemClick(names(list).indexOf(bank));
        // The bank screen's own result code and Intent are passed back, so the exchange screen
        // takes the bank exactly as the list returned it.
        shadowOf(convert).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals(bank, text(convert, R.id.tv_bank));
    }
}
