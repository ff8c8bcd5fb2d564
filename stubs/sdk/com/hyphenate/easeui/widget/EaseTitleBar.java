/*
 * Replacement for EaseUI's title bar (com.hyphenate.easeui.widget.EaseTitleBar): a back button, a
 * title (tv_title) and a right-hand action (right_text, hidden until a screen shows it). Layout:
 * res/layout/ease_widget_title_bar.xml.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbetro.cloud.frqserver.R;

public class EaseTitleBar extends RelativeLayout {
    private final TextView titleView;

    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Title, images and background set as XML attributes are ignored in this stub, unlike
        // EaseUI's bar, which reads them from attrs.
        LayoutInflater.from(context).inflate(R.layout.ease_widget_title_bar, this);
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        findViewById(R.id.left_layout).setOnClickListener(listener);
    }
}
