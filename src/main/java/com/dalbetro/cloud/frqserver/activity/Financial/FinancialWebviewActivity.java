/*
 * Shows a file given by the "title" and "url" intent extras: image URLs are loaded straight into
 * an ImageView with Glide, while any other URL is opened inside a WebView through an online
 * preview page. onCreate reads the extras and hands them to initview, which binds the views,
 * configures the WebView, picks one of the two views to show and wires the back button, and
 * onClick closes the screen when that button is tapped.
 */
package com.dalbetro.cloud.frqserver.activity.Financial;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.ui.BaseActivity;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.bumptech.glide.Glide;

public class FinancialWebviewActivity extends BaseActivity implements View.OnClickListener{

    public WebView webView;


    public TextView tv_title_right;


    public TextView tv_title;

    public ImageView iv_pic;
    public LinearLayout li_black, li_right;
    public TextView tv_click;

    public String title;
    public String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financialweb);
        // Both extras are read without a fallback, and initview calls substring on url, so the
        // caller must supply a url.
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        initview(title,url);

    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initview( String name, String url) {
        AppContext.getInstance().addActivity(this);
        webView = (WebView) findViewById(R.id.wb_financia);
        li_black = (LinearLayout) findViewById(R.id.li_black);
        tv_title = (TextView) findViewById(R.id.tv_title);
        li_right = (LinearLayout) findViewById(R.id.li_right);
        tv_click = (TextView) findViewById(R.id.tv_click);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_click.setVisibility(View.GONE);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置可以访问文件
        webView.getSettings().setAllowFileAccess(true);
        // 设置支持本地存储
        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);

        // 启用地理定位
        webView.getSettings().setGeolocationEnabled(true);
        // 图片直接显示，其他文件交给在线预览服务
        String urltype =  url.substring(url.lastIndexOf(".") + 1);
        if (urltype.equals("png")||urltype.equals("jpg")||urltype.equals("jpeg")||urltype.equals("gif")||urltype.equals("bmp")){
            webView.setVisibility(View.GONE);
            iv_pic.setVisibility(View.VISIBLE);
            // If the image fails to load, the default avatar drawable is shown instead.
            Glide.with(this).load(url).error(R.drawable.defaultavatar).into(iv_pic);
        } else {
            iv_pic.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // The file URL goes after furl= encoded, so its own query and fragment stay in it.
            webView.loadUrl("https://ow365.cn/?i=YOUR_APP_ID&ssl=1&furl=" + Uri.encode(url));
        }

        // Concatenation turns a null title into the literal text "null".
        tv_title.setText("" + name);
        li_black.setOnClickListener(this);
        tv_click.setOnClickListener(this);
        tv_title_right.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.li_black:
                finish();
                break;
        }
    }
}
