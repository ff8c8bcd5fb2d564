/*
 * Builds a QQ share bundle from the static Constant fields and sends it through the shared Tencent
 * instance. The outcome comes back as a toast on the given activity. Because the fields are read
 * at call time, whatever a caller last set is what gets shared.
 */
package com.dalbetro.cloud.frqserver.manager;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.dalbetro.cloud.frqserver.domain.Constant;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Shares the page named by Constant's share fields (shareTitle, shareDescription, shareUrl,
 * sharePicStr) to QQ through AppContext.mTencent. Callers set those fields first.
 */
public class QQShareManager {

    /**
     * @param type 2 shares to a QQ friend, 1 to the QQ zone
     */
    public static void onClickShare(int type, final Activity activity) {
        Bundle params = new Bundle();
        // Every value comes from the static Constant fields, so two screens that share in turn
        // overwrite each other's values.
        params.putString(QQShare.SHARE_TO_QQ_TITLE, Constant.shareTitle);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, Constant.shareDescription);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, Constant.shareUrl);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, Constant.sharePicStr);
        // The SDK reports the result to this listener, and each of the three outcomes shows its
        // own short toast on the activity.
        IUiListener listener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(UiError error) {
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(activity, "分享已取消", Toast.LENGTH_SHORT).show();
            }
        };
        // Only 1 goes to the QQ zone; any other value, not just 2, goes to a QQ friend.
        if (type == 1) {
            AppContext.mTencent.shareToQzone(activity, params, listener);
        } else {
            AppContext.mTencent.shareToQQ(activity, params, listener);
        }
    }
}
