/*
 * Builds the finance home screen: a picture carousel and a hot-goods grid come from one request,
 * and a paged "guess you like" grid comes from a second request keyed by the stored user id.
 * onCreateView wires the views, then fires both requests; each success callback parses the JSON
 * reply with fastjson and replaces the grid's adapter. Category entries, the search box and the
 * messages entry open other activities, while pull-to-refresh reloads both requests. The tv_sxin
 * button steps through like-list pages, wrapping back to page 1 once the page passes the count
 * reported in the last reply.
 */
package com.dalbetro.cloud.frqserver.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.activity.Financial.FinancialInformtionActivity;
import com.dalbetro.cloud.frqserver.activity.Financial.FinancialProductActivity;
import com.dalbetro.cloud.frqserver.activity.Financial.FinancialSeekActivity;
import com.dalbetro.cloud.frqserver.activity.Financial.FinancialSelectActivity;
import com.dalbetro.cloud.frqserver.adapter.FinancoalAdapter;
import com.dalbetro.cloud.frqserver.bean.req.req.Hotsaleinfo;
import com.dalbetro.cloud.frqserver.bean.req.resp.Goodlist;
import com.dalbetro.cloud.frqserver.bean.req.resp.Host;
import com.dalbetro.cloud.frqserver.bean.req.resp.MallPicture;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.view.RoundSliderView;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.hyphenate.easeui.utils.GridViewForScrollView;

/**
 * 金融主fragment
 */
public class FinancialMainFragment  extends Fragment implements View.OnClickListener {

    /**
     * Each of the four category entries opens the same search activity with a different type code,
     * and Iv_information opens the messages screen.
     */
    private LinearLayout         li_train,li_Server,Li_Commodity,Li_rest,Iv_information;// 分类入口
    private GridView             Gv_hot; //  热销的商品
    private GridViewForScrollView Gv_like; //  猜你喜欢的商品
    private FinancoalAdapter HotAdapter,LikeAdapter;
    private EditText             ed_seek;// 搜索框
    private View                 view;
    /**
     * Last parsed like-list reply; onClick reads its page count to decide when the page number
     * wraps, and it stays null until the first reply arrives.
     */
    private Host                 host;
    /**
     * Like-list page currently shown, starting at 1; only the tv_sxin click changes it.
     */
    private int page=1;
    private LinearLayout        li_SliderLayout;
    /**
     * Carousel widget, created in code on every successful picture load instead of taken from the
     * layout, so it is null until the first load succeeds.
     */
    private SliderLayout sl_img;
    private TextView tv_sxin;
    private SwipeRefreshLayout sw_layout;
    /**
     * Set in initview from the "Config" file; its "userId" entry is sent with the like-list
     * request and gates the messages entry.
     */
    private SharedPreferences sharedPreferences;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.main_financial, null);
        // Must run first, because the later calls use the views and the sharedPreferences that it
        // assigns.
        initview();
        initItemClicks(); // 设置item的点击事件
        initadapter();
        gethost(page); // 获取猜你喜欢
        return view;
    }

    private void initview() {
        // 初始化View的组件
         li_train   = (LinearLayout) view.findViewById(R.id.li_train);
         li_Server        = (LinearLayout) view.findViewById(R.id.li_Server);
         Li_Commodity       = (LinearLayout) view.findViewById(R.id.Li_Commodity);
         Li_rest  = (LinearLayout) view.findViewById(R.id.Li_rest);
         Gv_hot  = (GridView) view.findViewById(R.id.Gv_hot);
         Gv_like  = (GridViewForScrollView) view.findViewById(R.id.Gv_like);
         Iv_information  = (LinearLayout) view.findViewById(R.id.Iv_information);
         ed_seek  = (EditText) view.findViewById(R.id.ed_seek);
         tv_sxin = (TextView) view.findViewById(R.id.tv_sxin);
         li_SliderLayout  = (LinearLayout) view.findViewById(R.id.li_SliderLayout);
         sw_layout  = (SwipeRefreshLayout) view.findViewById(R.id.sw_layout);
        // Spinner appears from 50 to 200 pixels down, with a large size and four cycling colours.
        sw_layout.setProgressViewOffset(true, 50, 200);
        sw_layout.setSize(SwipeRefreshLayout.LARGE);
        sw_layout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        sw_layout.setProgressBackgroundColor(R.color.white);
        sw_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the carousel, the hot goods and page 1 of the like list,
                // but leaves the page field unchanged, so the next tv_sxin click continues from
                // page+1.
                initadapter();
                gethost(1);
                // The spinner is hidden after a fixed 1200 ms, whether or not the requests have
                // returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sw_layout.setRefreshing(false);
                    }
                }, 1200);
            }
        });
        li_train.setOnClickListener(this);
        li_Server.setOnClickListener(this);
        Li_Commodity.setOnClickListener(this);
        Li_rest.setOnClickListener(this);
        Iv_information.setOnClickListener(this);
        ed_seek.setOnClickListener(this);
        tv_sxin.setOnClickListener(this);
        // The search box cannot take focus by touch, so a tap reaches onClick and opens the search
        // screen instead of starting text entry.
        ed_seek.setFocusableInTouchMode(false); //让editext获得不到焦点
        sharedPreferences   = getActivity().getSharedPreferences("Config", Context.MODE_PRIVATE);

    }

    private void initItemClicks() {
        // 商品的监听
        Gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each grid resolves the tapped item through its own adapter and passes the item's
                // fid and ftype to the product screen.
                Goodlist str = (Goodlist) HotAdapter.getItem(position);
                Intent intent=new Intent(getActivity(), FinancialProductActivity.class);
                intent.putExtra("fid",str.getFid());
                intent.putExtra("ftype",str.getFtype());
                startActivity(intent);
            }
        });
        Gv_like.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Goodlist str = (Goodlist) LikeAdapter.getItem(position);
                Intent intent=new Intent(getActivity(), FinancialProductActivity.class);
                intent.putExtra("fid",str.getFid());
                intent.putExtra("ftype",str.getFtype());
                startActivity(intent);
            }
        });

    }

    /**
     * Sends an empty Hotsaleinfo, then on success rebuilds the carousel and the hot-goods grid
     * from a single MallPicture reply.
     */
    private void initadapter() {
        // 获取轮播图和热销商品
        Hotsaleinfo info=new Hotsaleinfo();
        new Model().getMallPictureAndHotGoods(getActivity(), info, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                // 成功
                // 刷新时先移除旧的轮播控件
                if (sl_img != null) {
                    sl_img.stopAutoCycle();
                    li_SliderLayout.removeView(sl_img);
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                sl_img = new SliderLayout(getContext());
                sl_img.setLayoutParams(params);
                li_SliderLayout.addView(sl_img);
                final MallPicture mallpicture=JSONObject.parseObject(msg.toString(), MallPicture.class);
                // Slides are added only when the picture list is not empty; each slide's
                // description is its index, so three pictures are labelled "0", "1" and "2".
                if (mallpicture.getMallPictureList().size()>0){
                    for (int i = 0; i < mallpicture.getMallPictureList().size(); i++) {
                        RoundSliderView textSliderView = new RoundSliderView(getActivity());
                        textSliderView
                                .description(i + "")
                                .image(mallpicture.getMallPictureList().get(i).getFpicUrl())
                                .setScaleType(BaseSliderView.ScaleType.Fit);
                        // Tapping a slide runs an empty listener, so nothing happens.
                        textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                            }
                        });
                        // Each slide gets its own Bundle with an empty "extra" entry.
                        textSliderView.bundle(new Bundle());
                        textSliderView.getBundle().putString("extra", "");
                        sl_img.addSlider(textSliderView);
                    }
                }
                // The hot grid receives a new adapter on every load, replacing any previous list.
                HotAdapter = new FinancoalAdapter(mallpicture.getHotGoodsList(),getActivity());
                Gv_hot.setAdapter(HotAdapter);
            }

            @Override
            public void onError(String msg) {
                // Errors from the request are shown as a short toast with the reply's message.
                Toast.makeText(getActivity(), msg.toString(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onStop() {
        // Null check is needed because the carousel exists only after the first successful picture
        // load.
        if(sl_img != null)
            sl_img.stopAutoCycle();
        super.onStop();
    }
    /**
     * 获取爆款商品 加载到猜你喜欢里面
     */
    public void gethost(int page){
        Hotsaleinfo info =new Hotsaleinfo();
        // When no user is logged in the id is sent as an empty string.
        info.setFuserid(sharedPreferences.getString("userId",""));
        // The page number travels as a string, for example page 2 is sent as "2".
        info.setPage(page+"");
        new Model().getHotSaleInfo(getActivity(), info, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                // 成功
                host=JSONObject.parseObject(msg.toString(), Host.class);
                // A new adapter replaces the grid content, so each page is shown on its own rather
                // than appended to earlier pages.
                LikeAdapter = new FinancoalAdapter(host.goodsList,getActivity());
                Gv_like.setAdapter(LikeAdapter);
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(getActivity(), msg.toString(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; every navigation case uses the same slide-in
        // transition.
        switch (v.getId()){
            case R.id.ed_seek:
                Intent intenseek=new Intent();
                intenseek.setClass(getActivity(), FinancialSelectActivity.class);
                startActivity(intenseek);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.Iv_information:
                // An empty stored userId counts as not logged in, which brings up a toast asking
                // the user to log in first instead of opening the messages screen.
                if (sharedPreferences.getString("userId","").equals("")){
                    Toast.makeText(getActivity(), "请先登陆账号", Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent=new Intent();
                    intent.setClass(getActivity(), FinancialInformtionActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                break;
            // Category type codes: li_train sends "0", li_Server "1", Li_Commodity "2" and Li_rest
            // "3".
            case R.id.li_train:
                Intent intrain=new Intent();
                intrain.setClass(getActivity(), FinancialSeekActivity.class);
                intrain.putExtra("type","0");
                startActivity(intrain);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.li_Server:
                Intent Server=new Intent();
                Server.setClass(getActivity(), FinancialSeekActivity.class);
                Server.putExtra("type","1");
                startActivity(Server);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.Li_Commodity:
                Intent Commodity=new Intent();
                Commodity.setClass(getActivity(), FinancialSeekActivity.class);
                Commodity.putExtra("type","2");
                startActivity(Commodity);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.Li_rest:
                Intent rest=new Intent();
                rest.setClass(getActivity(), FinancialSeekActivity.class);
                rest.putExtra("type","3");
                startActivity(rest);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.tv_sxin:
                // Example: with host.getPages() = "3" and page 3, the click makes page 4, which is
                // greater than 3, so page resets to 1 and the first page is requested; before any
                // reply arrives host is null and page only increases.
                page++;
                if (host!=null && Integer.parseInt(host.getPages())<page){
                    page=1;
                }
                gethost(page);
                break;
        }
    }
}
