// Replaces the bigkoo pickerview library's OptionsPickerView, written from its callers: a dialog at
// the bottom of the screen with one to three linked lists (the second list shows the entries under
// the first list's choice, the third those under the first two); "确定" calls
// onOptionsSelect(o1, o2, o3, view) with the chosen indexes, "取消" closes it.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView {

    private final Dialog dialog;
    private final int textColorCenter;
    private final int textSize;
    private final int[] selected = new int[3];
    private final Column[] columns = new Column[3];
    private final ListView[] lists = new ListView[3];
    private List<?> options1;
    private List<? extends List<?>> options2;
    private List<? extends List<? extends List<?>>> options3;

    public OptionsPickerView(Context context, final OnOptionsSelectListener listener, String title,
                             int dividerColor, int textColorCenter, int textSize) {
        this.textColorCenter = textColorCenter;
        this.textSize = textSize;
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFFF2F2F2);
        TextView cancel = barText(context, "取消", dp);
        TextView titleView = barText(context, title, dp);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        TextView confirm = barText(context, "确定", dp);
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout body = new LinearLayout(context);
        for (int level = 0; level < 3; level++) {
            final int l = level;
            columns[l] = new Column(l);
            lists[l] = new ListView(context);
            lists[l].setDivider(new ColorDrawable(dividerColor));
            lists[l].setDividerHeight(1);
            lists[l].setAdapter(columns[l]);
            lists[l].setVisibility(level == 0 ? View.VISIBLE : View.GONE);
            // A tap on an entry chooses it, where the library's wheels choose by scrolling.
            lists[l].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selected[l] = position;
                    for (int deeper = l + 1; deeper < 3; deeper++) {
                        selected[deeper] = 0;
                    }
                    refresh();
                }
            });
            body.addView(lists[l], new LinearLayout.LayoutParams(0, (int) (220 * dp), 1));
        }
        root.addView(body);

        // A Dialog here, so tests find it among shown dialogs; the library by default adds the
        // picker to the activity's window content, not a dialog.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onOptionsSelect(selected[0], selected[1], selected[2], v);
            }
        });
    }

    private static TextView barText(Context context, String text, float dp) {
        TextView v = new TextView(context);
        v.setText(text);
        v.setTextSize(17);
        v.setTextColor(0xFF057DFF);
        int pad = (int) (14 * dp);
        v.setPadding(pad, pad, pad, pad);
        return v;
    }

    public void setPicker(List<?> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2,
                          List<? extends List<? extends List<?>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        lists[1].setVisibility(options2 != null ? View.VISIBLE : View.GONE);
        lists[2].setVisibility(options3 != null ? View.VISIBLE : View.GONE);
        selected[0] = selected[1] = selected[2] = 0;
        refresh();
    }

    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void refresh() {
        for (Column c : columns) {
            c.notifyDataSetChanged();
        }
    }

    /** The entries of one list: those under the choices made in the lists before it. */
    private class Column extends BaseAdapter {
        private final int level;

        Column(int level) {
            this.level = level;
        }

        private List<?> items() {
            List<?> items = level == 0 ? options1
                    : level == 1 ? element(options2, selected[0])
                    : element(element(options3, selected[0]), selected[1]);
            return items != null ? items : Collections.emptyList();
        }

        @Override
        public int getCount() {
            return items().size();
        }

        @Override
        public Object getItem(int position) {
            return items().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView v = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
            Object item = getItem(position);
            v.setText(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            v.setTextSize(textSize);
            v.setGravity(Gravity.CENTER);
            int pad = (int) (10 * parent.getResources().getDisplayMetrics().density);
            v.setPadding(0, pad, 0, pad);
            boolean chosen = position == selected[level];
            v.setTextColor(chosen ? textColorCenter : Color.GRAY);
            v.setBackgroundColor(chosen ? 0xFFE3EDF9 : Color.TRANSPARENT);
            return v;
        }
    }

    private static <E> E element(List<? extends E> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }
}
