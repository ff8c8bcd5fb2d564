/*
 * Shows a two-level category browser for the catalogue model passed in the "type" extra, and opens
 * product detail or search from it. The categories are loaded once from Model.getGoodsType. Each
 * returned Small entry adds its big-type name to leftlist and its product list to rightlist at the
 * same index. The left list picks which index's products fill the right grid. A tap on a grid item
 * opens FinancialProductActivity with that item's fid and ftype. Tapping the search box opens
 * FinancialSelectActivity.
 */
package com.dalbetro.cloud.frqserver.activity.Financial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.adapter.FinancialLeftAdapter;
import com.dalbetro.cloud.frqserver.adapter.FinancialRightAdapter;
import com.dalbetro.cloud.frqserver.bean.req.req.Hotsaleinfo;
import com.dalbetro.cloud.frqserver.bean.req.resp.Small;
import com.dalbetro.cloud.frqserver.bean.req.resp.SmallType;
import com.dalbetro.cloud.frqserver.dialog.MyDialog;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.ui.BaseActivity;
import com.dalbetro.cloud.frqserver.view.AppContext;

import java.util.ArrayList;
import java.util.List;

public class FinancialSeekActivity extends BaseActivity implements View.OnClickListener {
    public LinearLayout Li_black;
    private ListView Li_firstkind;
    public GridView GV_secoinkind;
    private FinancialLeftAdapter leftadapter;
    private FinancialRightAdapter rightAdapter;
    public EditText et_select;
    public LinearLayout li_isdata;
    public TextView tv_wsj;

    public String type;
    /**
     * Parallel to rightlist: index i in both lists comes from the same Small entry, so a left-list
     * position can be used directly as a rightlist index.
     */
    public ArrayList<String> leftlist = new ArrayList<>();
    public ArrayList<ArrayList<SmallType>> rightlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek);
        AppContext.getInstance().addActivity(this);
        initview();
        initdata();
    }

    public void initview() {
        // The shared loading dialog is created here so that MyDialog.isshow() can show it before
        // the category request is sent.
        MyDialog.createLoadingDialog(this, "");
        Li_black = (LinearLayout) findViewById(R.id.Li_black);
        Li_firstkind = findViewById(R.id.Li_firstkind);
        GV_secoinkind = findViewById(R.id.GV_secoinkind);
        et_select = findViewById(R.id.et_select);
        li_isdata = findViewById(R.id.li_isdata);
        tv_wsj = findViewById(R.id.tv_wsj);

        // The "type" extra is sent unchanged as fmodel and decides which categories the server
        // returns.
        type = getIntent().getExtras().getString("type");

        Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
        hotsaleinfo.setFmodel(type);
        MyDialog.isshow();
        new Model().getGoodsType(this, hotsaleinfo, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                MyDialog.dismis();
                // The response text is parsed as a JSON array; an empty or null result shows a
                // toast and leaves both lists and views untouched.
                List<Small> small = JSONObject.parseArray(msg.toString(), Small.class);
                if (small == null || small.size() == 0) {
                    Toast.makeText(FinancialSeekActivity.this, "当前分类无数据", Toast.LENGTH_SHORT).show();
                } else {
                    // The lists are only appended to, never cleared, which is correct because this
                    // request runs once per activity.
                    for (int i = 0; i < small.size(); i++) {
                        leftlist.add(small.get(i).getBigType());
                        rightlist.add(small.get(i).getProductInfoList());
                    }

                    // The third argument is the selected left index; 0 marks the first category as
                    // selected on first load.
                    leftadapter = new FinancialLeftAdapter(FinancialSeekActivity.this, leftlist, 0);
                    Li_firstkind.setAdapter(leftadapter);

                    // The first category's products are shown by default; an empty or null list
                    // shows the no-data panel instead of building a grid adapter.
                    if (rightlist.get(0) == null || rightlist.get(0).size() == 0) {
                        li_isdata.setVisibility(View.VISIBLE);
                        tv_wsj.setText("当前分类暂无数据");
                    } else {
                        li_isdata.setVisibility(View.GONE);
                        rightAdapter = new FinancialRightAdapter(FinancialSeekActivity.this, rightlist.get(0));
                        GV_secoinkind.setAdapter(rightAdapter);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                MyDialog.dismis();
                Toast.makeText(FinancialSeekActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
            }
        });


        Li_black.setOnClickListener(this);
        et_select.setOnClickListener(this);
    }

    public void initdata() {
        Li_firstkind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The left adapter is rebuilt with the clicked position so the new selection is
                // marked.
                leftadapter = new FinancialLeftAdapter(FinancialSeekActivity.this, leftlist, position);
                Li_firstkind.setAdapter(leftadapter);

                if (rightlist.get(position) == null || rightlist.get(position).size() == 0) {
                    li_isdata.setVisibility(View.VISIBLE);
                    tv_wsj.setText("当前分类暂无数据");
                    // Clearing the grid adapter removes the previous category's items, so only the
                    // no-data panel shows.
                    GV_secoinkind.setAdapter(null);
                } else {
                    li_isdata.setVisibility(View.GONE);
                    rightAdapter = new FinancialRightAdapter(FinancialSeekActivity.this, rightlist.get(position));
                    GV_secoinkind.setAdapter(rightAdapter);
                }

            }
        });

        GV_secoinkind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // rightAdapter is the adapter of the category currently shown, so the grid
                // position indexes that category's SmallType list.
                SmallType smallType = (SmallType) rightAdapter.getItem(position);

                Intent intent = new Intent(FinancialSeekActivity.this, FinancialProductActivity.class);
                intent.putExtra("fid", smallType.getFid());
                intent.putExtra("ftype", smallType.getFtype());
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Li_black:
                finish();
                break;
            case R.id.et_select:
                Intent intent = new Intent();
                intent.setClass(FinancialSeekActivity.this, FinancialSelectActivity.class);
                startActivity(intent);
                // The search screen slides in with the push_right animations.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }
    }
}
