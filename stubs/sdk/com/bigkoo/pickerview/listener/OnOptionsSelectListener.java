// Replaces the bigkoo pickerview library's OnOptionsSelectListener, written from its callers:
// told the chosen index of each list (0 for a list not shown) when the user confirms.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
