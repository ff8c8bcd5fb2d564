/*
 * One-method callback through which a voucher row passes its tapped picture and that row's picture
 * list to its host.
 */
package com.dalbetro.cloud.frqserver.receiver;

import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Told when the picture of a payment voucher row is tapped: the picture and the row's list of
 * picked pictures.
 */
public interface BillofcreditListener {
    void onimgclick(ImageView image, LinearLayout imageList);
}
