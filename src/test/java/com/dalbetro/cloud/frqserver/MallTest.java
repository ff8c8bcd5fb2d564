/*
 * Drives the mall screens under Robolectric against the TestServer fake backend, and each test
 * starts from the data that seed restores. A test builds a screen, taps its views and waits with
 * TestApp.waitFor for the asynchronous server replies. It then checks effects in two places: the
 * server's maps, through find and get, and the lists as drawn, through rows and names. Screens are
 * chained by taking the intent a tap started with next and building it with open. pull and drag
 * stand in for a finger on the pull-to-refresh list, so that paging is exercised through real
 * touch events.
 */
package com.dalbetro.cloud.frqserver;

import static com.dalbetro.cloud.frqserver.TestApp.confirm;
import static com.dalbetro.cloud.frqserver.TestApp.next;
import static com.dalbetro.cloud.frqserver.TestApp.noDoubleTap;
import static com.dalbetro.cloud.frqserver.TestApp.refresh;
import static com.dalbetro.cloud.frqserver.TestApp.tap;
import static com.dalbetro.cloud.frqserver.TestApp.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbetro.cloud.frqserver.activity.Financial.FinancialCgoodsActivity;
import com.dalbetro.cloud.frqserver.activity.Financial.FinancialProductActivity;
import com.dalbetro.cloud.frqserver.activity.Financial.FinancialSeekActivity;
import com.dalbetro.cloud.frqserver.activity.Financial.FinancialSelectActivity;
import com.dalbetro.cloud.frqserver.activity.Financial.FinancialaddressActivity;
import com.dalbetro.cloud.frqserver.activity.Financial.MySiteActivity;
import com.dalbetro.cloud.frqserver.bean.req.resp.Product;
import com.dalbetro.cloud.frqserver.ui.MainTwoActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The services mall from the home tab: browsing, search, a product, addresses and buying. */
@RunWith(TestServer.class)
public class MallTest {
    @Before
    public void seed() {
        // Every test mutates the shared fake data (removed goods, added addresses, toggled
        // favourites), so it is restored first; without this, results would depend on test order.
        TestServer.server().reset();
        // After the reset, the version record's numCode is set to "1" for every mall test, so they
        // all start from the same value.
        TestServer.server().<Map<String, Object>>get("version").put("numCode", "1");
    }

    @Test
    public void home() throws Exception {
        // mallHome returns only once both grids have adapters, so the assertions below see loaded
        // data.
        MainTwoActivity main = mallHome();
        // The slider layout's first child is a group whose first child is the ViewPager; the
        // seeded data gives it three banners.
        ViewGroup slider = (ViewGroup) ((ViewGroup) main.findViewById(R.id.li_SliderLayout)).getChildAt(0);
        assertEquals(3, ((ViewPager) slider.getChildAt(0)).getAdapter().getCount());
        AdapterView<?> hot = main.findViewById(R.id.Gv_hot), like = main.findViewById(R.id.Gv_like);
        assertEquals(asList("初级会计实务课程", "小规模纳税人代理记账", "A4复印纸(5包)", "中秋礼盒"), names(hot));
        assertEquals("中层管理提升营", names(like).get(1));
        tap(main, R.id.tv_sxin);
        // Each tv_sxin tap shows the next page of the "like" grid; waitFor is needed because the
        // page arrives from the server.
        TestApp.waitFor(() -> names(like).get(0).equals("A4复印纸(5包)"));
        tap(main, R.id.tv_sxin); // past the last page: back to the first
        TestApp.waitFor(() -> names(like).get(0).equals("初级会计实务课程"));

        // Marking goods 52 as hot at the server and pulling to refresh the fragment's swipe layout
        // grows the hot grid from 4 items to 5, showing that refresh fetches again instead of
        // reusing the old list.
        TestServer.server().find("goods", "fid", "52").put("fishot", "1");
        refresh(main.findViewById(R.id.server_fragnent).findViewById(R.id.sw_layout));
        TestApp.waitFor(() -> names(hot).size() == 5);

        tap(main, R.id.Iv_information);
        // Without a sign-in the information icon only shows a toast; the null check proves no
        // screen was started.
        assertEquals("请先登陆账号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        int[] entries = {R.id.li_train, R.id.li_Server, R.id.Li_Commodity, R.id.Li_rest};
        // Each entry opens the seek screen with its index as a string, so entry 2 carries type
        // "2".
        for (int i = 0; i < 4; i++) {
            tap(main, entries[i]);
            Intent seek = next(FinancialSeekActivity.class);
            assertEquals("" + i, seek.getStringExtra("type"));
        }
        tap(main, R.id.ed_seek);
        next(FinancialSelectActivity.class);
        // Position 3 of the hot grid is the fourth product, whose intent must carry fid "55" and
        // ftype "1".
        shadowOf(hot).performItemClick(3);
        Intent product = next(FinancialProductActivity.class);
        assertEquals("55", product.getStringExtra("fid"));
        assertEquals("1", product.getStringExtra("ftype"));
    }

    @Test
    public void categories() throws Exception {
        // A category with no goods, under fmodel "1", so the type "1" screen lists it third and
        // shows its empty state.
        Map<String, Object> empty = new HashMap<>();
        empty.put("fid", "47");
        empty.put("fmodel", "1");
        empty.put("bigType", "税务筹划");
        TestServer.server().<List<Map<String, Object>>>get("goodsTypes").add(empty);
        Activity seek = open(new Intent().putExtra("type", "1"), FinancialSeekActivity.class);
        AdapterView<?> left = seek.findViewById(R.id.Li_firstkind), right = seek.findViewById(R.id.GV_secoinkind);
        // The left list gets its adapter only after the category reply arrives.
        TestApp.waitFor(() -> left.getAdapter() != null);
        assertEquals(asList("代理记账", "法律服务", "税务筹划"), names(left));
        assertEquals(asList("小规模纳税人代理记账"), names(right));
        // Picking a category on the left swaps the right grid to that category's goods.
        shadowOf(left).performItemClick(1);
        assertEquals(asList("合同审核服务"), names(right));
        shadowOf(left).performItemClick(2);
        // The empty category shows the no-data panel and an empty right grid, not the previous
        // category's goods.
        assertEquals(View.VISIBLE, seek.findViewById(R.id.li_isdata).getVisibility());
        assertEquals("当前分类暂无数据", text(seek, R.id.tv_wsj));
        assertEquals(asList(), names(right));
        shadowOf(left).performItemClick(0);
        shadowOf(right).performItemClick(0);
        Intent product = next(FinancialProductActivity.class);
        // Goods opened from a category carry ftype "0", while the hot grid on home gave "1".
        assertEquals("53", product.getStringExtra("fid"));
        assertEquals("0", product.getStringExtra("ftype"));
        tap(seek, R.id.et_select);
        next(FinancialSelectActivity.class);

        // With every fmodel "2" category removed, the type "2" screen has nothing to list and
        // answers with a toast instead of empty lists.
        TestServer.server().<List<Map<String, Object>>>get("goodsTypes").removeIf(t -> "2".equals(t.get("fmodel")));
        open(new Intent().putExtra("type", "2"), FinancialSeekActivity.class);
        TestApp.waitFor(() -> "当前分类无数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void search() throws Exception {
        // Five copies of goods 51 get fids 91 to 95 and names containing the query, so the search
        // has more results than one page holds.
        for (int i = 1; i <= 5; i++) {
            Map<String, Object> g = new HashMap<>(TestServer.server().find("goods", "fid", "51"));
            g.put("fid", "9" + i);
            g.put("fname", "税务课程" + i);
            TestServer.server().<List<Map<String, Object>>>get("goods").add(g);
        }
        Activity select = open(new Intent(), FinancialSelectActivity.class);
        PullToRefreshListView list = select.findViewById(R.id.li_select);
        tap(select, R.id.tv_submit);
        // An empty query is refused before any request.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) select.findViewById(R.id.et_select)).setText("税务");
        tap(select, R.id.tv_submit);
        // The first page holds 4 rows; pulling up at the end loads the fifth; a further pull finds
        // nothing and toasts.
        TestApp.waitFor(() -> names(list.getRefreshableView()).size() == 4);
        pull(list, true);
        TestApp.waitFor(() -> names(list.getRefreshableView()).size() == 5);
        pull(list, true);
        TestApp.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        // Position 5 is the fifth result, not the sixth, because the pull-to-refresh list puts a
        // header row at position 0; 5 copies → fids 91..95, the fifth is "95".
        shadowOf(list.getRefreshableView()).performItemClick(5);
        assertEquals("95", next(FinancialProductActivity.class).getStringExtra("fid"));
        // A new search starts again from page 1.
        tap(select, R.id.tv_submit);
        // Submitting again resets paging, so only 4 rows come back, not 4 plus the earlier 5.
        TestApp.waitFor(() -> names(list.getRefreshableView()).size() == 4);
        pull(list, true);
        TestApp.waitFor(() -> names(list.getRefreshableView()).size() == 5);

        ((TextView) select.findViewById(R.id.et_select)).setText("没有这种商品");
        tap(select, R.id.tv_submit);
        // A query that matches nothing shows the empty text, not a toast.
        TestApp.waitFor(() -> "当前类目暂无信息".equals(text(select, R.id.tv_wsj)));
    }

    @Test
    public void product() throws Exception {
        // Sign-in comes before the screens are built, because they read the session when they
        // load.
        TestApp.signIn("13800000001");
        MainTwoActivity main = mallHome();
        shadowOf((AdapterView<?>) main.findViewById(R.id.Gv_hot)).performItemClick(2);
        Activity p = open(next(FinancialProductActivity.class), FinancialProductActivity.class);
        TextView collect = p.findViewById(R.id.collect);
        // The favourite check arrives asynchronously; it is checked because the seeded data
        // already holds this product as the user's favourite.
        TestApp.waitFor(() -> ((android.widget.Checkable) collect).isChecked());
        tap(p, R.id.tv_add);
        tap(p, R.id.tv_add);
        // Unit price 120.00: two adds make 2 × 120 = 240.00, one subtract brings it back to
        // 120.00, and the final add leaves a count of 2 for the order.
        assertEquals("￥240.00", text(p, R.id.tv_price));
        tap(p, R.id.tv_subtract);
        assertEquals("￥120.00", text(p, R.id.tv_price));
        tap(p, R.id.tv_add);

        tap(p, R.id.collect);
        TestApp.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Unchecking deletes the mallCollections record for product 55 at the server, and checking
        // again recreates it.
        assertNull(TestServer.server().find("mallCollections", "fproductId", "55"));
        tap(p, R.id.collect);
        TestApp.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(TestServer.server().find("mallCollections", "fproductId", "55"));

        // Refused once before: Android has set its rationale flag.
        shadowOf(p.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        // With the rationale flag up, the dial first shows a confirmation and then asks for
        // CALL_PHONE again instead of calling.
        tap(p, R.id.kefu);
        confirm("是否确认拨打客服电话");
        // The request is read from the home screen's shadow.
        assertEquals(asList(Manifest.permission.CALL_PHONE), asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(p, R.id.kefu);
        confirm("是否确认拨打客服电话");
        // Once the permission is granted, the same two steps place the call directly with
        // ACTION_CALL.
        Intent call = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());

        tap(p, R.id.tv_tijiao);
        // The order screen receives the product and the count set above, 2, as strings.
        Intent site = next(MySiteActivity.class);
        assertEquals("55", site.getStringExtra("fid"));
        assertEquals("2", site.getStringExtra("fcount"));
    }

    @Test
    public void productRefusals() throws Exception {
        Activity p = open(new Intent().putExtra("fid", "55").putExtra("ftype", "1"), FinancialProductActivity.class);
        // Not signed in, the favourite tap is refused with a toast and the box must stay
        // unchecked.
        tap(p, R.id.collect);
        assertEquals("请先登陆账号", ShadowToast.getTextOfLatestToast());
        assertFalse(((android.widget.Checkable) p.findViewById(R.id.collect)).isChecked());
        tap(p, R.id.tv_tijiao);
        assertEquals("请先登陆账号", ShadowToast.getTextOfLatestToast());
        TestApp.signIn("13800000001");
        tap(p, R.id.tv_tijiao);
        // Signed in but with a count of 0, buying is refused and no screen starts.
        assertEquals("请先选择商品数量", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(p).getNextStartedActivity());

        tap(p, R.id.share);
        tap(p, R.id.qq_friend); // the page has no passShare(): its value comes as null
        // The page answers passShare with "null", and the share panel stays open with nothing
        // sent.
        shadowOf((WebView) p.findViewById(R.id.wb_product)).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertEquals(View.VISIBLE, p.findViewById(R.id.share_item_include).getVisibility());

        TestServer.server().<List<Map<String, Object>>>get("goods").removeIf(g -> "55".equals(g.get("fid"))); // taken off the mall
        // With goods 55 removed at the server, the screen reports that the product is missing.
        Activity gone = open(new Intent().putExtra("fid", "55").putExtra("ftype", "1"), FinancialProductActivity.class);
        TestApp.waitToast("商品不存在");
        tap(gone, R.id.tv_add);
        tap(gone, R.id.kefu);
        confirm("是否确认拨打客服电话");
        // On the missing product, neither the quantity control nor a confirmed dial starts any
        // activity.
        assertNull(shadowOf(gone).getNextStartedActivity());
    }

    @Test
    public void addresses() throws Exception {
        TestApp.signIn("13800000001");
        // The order's product and count travel in the extras, and the screen only shows addresses.
        MySiteActivity site = (MySiteActivity) open(new Intent().putExtra("fid", "55").putExtra("fcount", "2"), MySiteActivity.class);
        ListView list = site.findViewById(R.id.lv_mysite);
        // The seeded account has two addresses.
        TestApp.waitFor(() -> rows(list).size() == 2);
        assertTrue(rows(list).get(0).contains("四川省成都市武侯区天府大道100号"));

        tap(site, R.id.li_right);
        Intent add = next(FinancialaddressActivity.class);
        Activity a = open(add, FinancialaddressActivity.class);
        // noDoubleTap clears the repeated-click guard, so the save tap below is not refused as a
        // double click.
        noDoubleTap();
        ((TextView) a.findViewById(R.id.et_name)).setText("王强");
        ((TextView) a.findViewById(R.id.et_phone)).setText("13800000003");
        ((TextView) a.findViewById(R.id.et_address)).setText("成都市高新区天府五街200号");
        // After this switch click the new address is saved as not default, and the existing
        // default, address 61, keeps "1".
        a.findViewById(R.id.sw_number).performClick();
        tap(a, R.id.li_right);
        TestApp.waitFor(a::isFinishing);
        assertEquals("保存新地址成功", ShadowToast.getTextOfLatestToast());
        // The form finishes with result code 2; feeding that result back to the list makes it
        // reload from the server, giving 3 rows.
        assertEquals(2, shadowOf(a).getResultCode());
        Map<String, Object> saved = TestServer.server().find("addresses", "fname", "王强");
        assertEquals("0", saved.get("fisdefault"));
        assertEquals("1", TestServer.server().find("addresses", "fid", "61").get("fisdefault"));
        shadowOf(site).receiveResult(add, 2, null);
        TestApp.waitFor(() -> rows(list).size() == 3);

        // A long press on row 0 and a confirmation delete address 61, so 3 rows become 2.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        confirm("确定要删除本地址吗");
        TestApp.waitFor(() -> rows(list).size() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(TestServer.server().find("addresses", "fid", "61"));

        // After the delete the rows are [the other seeded address, the new one], so position 1
        // picks the new one; choosing it creates the order and finishes the list.
        shadowOf(list).performItemClick(1);
        TestApp.waitFor(site::isFinishing);
        Product order = (Product) next(FinancialCgoodsActivity.class).getSerializableExtra("product");
        // The order at the server carries the count and the chosen address.
        Map<String, Object> o = TestServer.server().find("orders", "forderid", order.getForderid());
        assertEquals("2", o.get("fbuycount"));
        assertEquals("成都市高新区天府五街200号", ((Map<?, ?>) o.get("address")).get("faddress"));
    }

    @Test
    public void addressChecks() throws Exception {
        TestApp.signIn("13800000001");
        Activity a = open(new Intent(), FinancialaddressActivity.class);
        int[] fields = {R.id.et_name, R.id.et_phone, R.id.et_address};
        String[] refusals = {"姓名不能为空", "电话号码不能为空", "地址不能为空"};
        // Each save tap is refused for the first field still empty, and that field is then filled:
        // name, then phone, then address.
        for (int i = 0; i < 3; i++) {
            noDoubleTap();
            tap(a, R.id.li_right);
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            ((TextView) a.findViewById(fields[i])).setText(" x ");
        }
        // This tap comes straight after the previous one with no noDoubleTap, so the
        // repeated-click guard refuses it; the server still holds only its 2 seeded addresses.
        tap(a, R.id.li_right);
        assertEquals("请勿多次重复点击", ShadowToast.getTextOfLatestToast());
        assertEquals(2, TestServer.server().<List<?>>get("addresses").size());
    }

    // ---- helpers shared with MallOrderTest ----

    /** Home with the mall tab shown and its goods loaded. */
    static MainTwoActivity mallHome() throws Exception {
        // setup takes the activity through create, start and resume, so its layout and first
        // requests exist.
        MainTwoActivity main = Robolectric.buildActivity(MainTwoActivity.class).setup().get();
        // nav_11 switches home to the mall tab, which triggers the goods requests that the wait
        // below depends on.
        main.findViewById(R.id.nav_11).performClick();
        AdapterView<?> hot = main.findViewById(R.id.Gv_hot), like = main.findViewById(R.id.Gv_like);
        TestApp.waitFor(() -> hot.getAdapter() != null && like.getAdapter() != null);
        return main;
    }

    static Activity open(Intent intent, Class<? extends Activity> screen) {
        // Runs the same create-start-resume cycle as mallHome, with the given intent as the launch
        // intent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The texts of a view and the visible views in it. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // An invisible view hides its whole subtree, so text in a GONE row part never reaches a
        // row.
        if (v.getVisibility() != View.VISIBLE) return out;
        // Empty TextViews are skipped, so they add no blank words to a row.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** Each row of a list as its adapter draws it: its texts joined by spaces. */
    static List<String> rows(AdapterView<?> list) {
        Adapter a = list.getAdapter();
        // Unwrapping the header adapter drops the pull-to-refresh header and any footer, so the
        // rows match the data from position 0.
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        List<String> out = new ArrayList<>();
        // Passing null as the convertView makes the adapter build a fresh view for every row, so
        // rows reflect the current data, not recycled views.
        for (int i = 0; a != null && i < a.getCount(); i++) out.add(String.join(" ", texts(a.getView(i, null, list))));
        return out;
    }

    /** The first text of each row. */
    static List<String> names(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        // Only the first space-separated word is kept, so a row drawn as "name ￥120.00" gives
        // "name".
        for (String r : rows(list)) out.add(r.split(" ")[0]);
        return out;
    }

    /** The user's pull on a list: up at its end (load more) or down at its top (refresh). */
    static void pull(PullToRefreshListView view, boolean up) {
        ListView list = view.getRefreshableView();
        // Layout and any posted updates must run before the list's child count and height are
        // current.
        ShadowLooper.idleMainLooper();
        // Selecting the last row puts the list at its end, where an upward pull means load more.
        if (up) list.setSelection(list.getCount() - 1);
        else for (int i = 0; i < list.getCount(); i++) list.scrollListBy(-list.getHeight()); // up to the header row
        ShadowLooper.idleMainLooper();
        // A drag of 600 pixels from mid-height, upward for load more and downward for refresh.
        drag(view, view.getHeight() / 2f, up ? -600 : 600);
    }

    /** A finger put on v at height y, moved by dy (0: a tap) and lifted. */
    static void drag(View v, float y, float dy) {
        // All events share one down time, as one gesture does, with later event times.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, y, 0));
        for (int i = 1; i <= 4; i++) {
            // Four moves of a quarter of dy each, 10 ms apart; for dy -600 that is y-150, y-300,
            // y-450, y-600.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, v.getWidth() / 2f, y + dy * i / 4, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, y + dy, 0));
        // Runs what the gesture posted, such as the refresh callback that sends the request.
        ShadowLooper.idleMainLooper();
    }
}
