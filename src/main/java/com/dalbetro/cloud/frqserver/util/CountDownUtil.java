/*
 * Builder-style countdown helper. The setters return this so they can be chained, and start() then
 * fires the click listener and runs a CountDownTimer that ticks every second. The view's own text
 * is saved at start and restored when the timer finishes.
 */
package com.dalbetro.cloud.frqserver.util;

import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

/**
 * A "send the code again" countdown on a TextView: start() runs the click listener, then the view
 * is disabled and shows the seconds left ("59秒"), and at the end it shows its own text again and
 * is enabled.
 */
public class CountDownUtil {
    private final TextView view;
    /**
     * Defaults to 60 seconds unless setCountDownMillis changes it.
     */
    private long millis = 60 * 1000;
    private int enabledColor;
    private int countingColor;
    private boolean useColors;
    private View.OnClickListener listener;

    public CountDownUtil(TextView view) {
        this.view = view;
    }

    public CountDownUtil setCountDownMillis(long millis) {
        this.millis = millis;
        return this;
    }

    /** The text colours (colour resource ids) when enabled and while counting; used when useColors. */
    public CountDownUtil setCountDownColor(int enabledColor, int countingColor, boolean useColors) {
        this.enabledColor = enabledColor;
        this.countingColor = countingColor;
        this.useColors = useColors;
        return this;
    }

    public CountDownUtil setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        if (listener != null) {
            // The listener runs first and receives the view itself, before the view is disabled.
            listener.onClick(view);
        }
        // The text is captured before the first tick replaces it, so onFinish can put it back.
        final CharSequence text = view.getText();
        view.setEnabled(false);
        setColor(countingColor);
        new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long left) {
                // Rounds up to whole seconds: 58,400 ms left shows "59秒", and the first tick near
                // 60,000 ms shows "60秒".
                view.setText((left + 999) / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                view.setText(text);
                view.setEnabled(true);
                setColor(enabledColor);
            }
        }.start();
    }

    private void setColor(int colorRes) {
        // Without useColors the view keeps its colour, and the resource ids are never resolved.
        if (useColors) {
            view.setTextColor(ContextCompat.getColor(view.getContext(), colorRes));
        }
    }
}
