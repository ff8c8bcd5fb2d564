/*
 * Broadcast receiver that shows a non-cancelable, system-level dialog offering to open a chat,
 * once for each broadcast it receives. The toChatUserName extra is read when the broadcast arrives
 * and is used only if the positive button is pressed. There it becomes the chat's userId,
 * alongside the nickname and question id read from GlobalData. The negative button just shows a
 * reminder toast and closes the dialog. Failures while starting the chat are caught and reported
 * with a toast instead of crashing.
 */
package com.dalbetro.cloud.frqserver.broadcast;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.Toast;

import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.domain.GlobalData;
import com.dalbetro.cloud.frqserver.ui.ChatActivity;

public class ForceOfflineReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        final String toChatUserName = intent.getStringExtra("toChatUserName");

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogStyleToast);

        builder.setMessage("您提出的问题系统已帮您匹配到了专家,是否立即前往聊天");
        // With cancel disabled, back presses and outside taps cannot close the dialog, so the user
        // has to pick one of the two buttons.
        builder.setCancelable(false);
        builder.setTitle("匹配成功");

        builder.setPositiveButton("立即", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    // This new intent shadows the received one; none of the broadcast's own extras
                    // are forwarded except the captured user name.
                    Intent intent = new Intent(context, ChatActivity.class);
                    // A receiver's context is not an activity, so the chat needs a task of its own.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("chatType", 1);
                    intent.putExtra("userName", GlobalData.nickName);
                    // GlobalData is read when the button is clicked, not when the broadcast
                    // arrived, so the chat gets whatever values are current at the click.
                    intent.putExtra("questionId", GlobalData._fquestionid);
                    intent.putExtra("userId", toChatUserName);
                    context.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(context, "对方账户已不存在", Toast.LENGTH_LONG).show();
                }
            }
        });

        builder.setNegativeButton("稍后", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                Toast.makeText(context, "记得去我的服务看看哦", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        // A receiver has no activity window, so the dialog window gets the toast type to appear
        // over whatever is on screen; a dialog on a non-activity context has no window token to
        // show with otherwise.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        alertDialog.show();
    }

}
