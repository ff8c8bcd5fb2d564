/*
 * Lists the user's collected items. It reads fuserid and token from the "Config" preferences,
 * fetches the list through Model.getCollection and binds the parsed collectInfo to the list view,
 * showing the empty-state layout when there are no entries. Tapping an item opens
 * ThirdpartyPageActivity with a Page built from that item. The fetch runs in onCreate and again in
 * onResume, so a first open requests the list twice and a return from a detail page refreshes it.
 */
package com.dalbetro.cloud.frqserver.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.adapter.CollectionAdapter;
import com.dalbetro.cloud.frqserver.bean.req.req.IsCollectReqData;
import com.dalbetro.cloud.frqserver.bean.req.resp.Collection;
import com.dalbetro.cloud.frqserver.bean.req.resp.CollectionRespDate;
import com.dalbetro.cloud.frqserver.domain.Page;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;

public class CollectionActivity extends BaseActivity {
    private ListView li_collection;
    private LinearLayout li_isdata;
    private Toolbar toolbar;
    public String fuserid;
    public String token;
    private CollectionAdapter collectionAdapter;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        initview();
        initdata();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initdata();

    }

    public void initview(){
        // Read once per activity instance; missing keys give empty strings, which are still sent
        // in the request.
        SharedPreferences sp = getSharedPreferences("Config",MODE_PRIVATE);
        fuserid  = sp.getString("fuserid","");
        token  = sp.getString("token","");
        li_collection = (ListView)findViewById(R.id.li_collection);
        li_isdata = (LinearLayout)findViewById(R.id.li_isdata);
        toolbar = (Toolbar)findViewById(R.id.toolbar);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("收藏");

        tv_title.setTextColor(Color.parseColor("#333333"));
        tv_title.setTextSize(16);

        toolbar.setTitle("");

    }
    public void initdata(){
        IsCollectReqData reqData = new IsCollectReqData();
        reqData.setFuserid(fuserid);
        reqData.setToken(token);
        new Model().getCollection(CollectionActivity.this, reqData, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                // Each response replaces the adapter, so item clicks read from the latest list.
                CollectionRespDate collectionRespDate = JSONObject.parseObject(msg.toString(),CollectionRespDate.class);
                // With zero entries the empty-state layout shows over an empty list; with one or
                // more it is hidden.
                if(collectionRespDate.collectInfo.size()==0){
                    li_isdata.setVisibility(View.VISIBLE);
                }else{
                    li_isdata.setVisibility(View.GONE);
                }
                collectionAdapter = new CollectionAdapter(collectionRespDate.collectInfo,CollectionActivity.this);
                li_collection.setAdapter(collectionAdapter);
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(CollectionActivity.this,msg.toString(),Toast.LENGTH_SHORT).show();

            }
        });
        // Both listeners are set again on every initdata call, and each call replaces the previous
        // listener.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        li_collection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter at the tapped position, so it matches the list
                // as last bound.
                Collection collection = (Collection) collectionAdapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(CollectionActivity.this,ThirdpartyPageActivity.class);
                Page page =new Page();
                page.setTitleId(collection.getFid());
                // The item's url gets its id appended as a query: url X with fid 5 becomes
                // X?fid=5.
                page.setFileName(collection.getFurl()+"?fid="+collection.getFid());
                page.setTitle("政策解读");
                page.setShareType("1");
                intent.putExtra("page",page);
                startActivity(intent);
                // Applies the slide animation to the transition into the page just started.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }
}
