// Stand-in for MobileIMSDK's LocalUDPDataSender: sends real UDP datagrams, one UTF-8 JSON object
// each, to ConfigEntity.serverIP:serverUDPPort:
//   login: {"type":"login","loginUserId":...,"loginToken":...}
//   data:  {"type":"data","from":<the last login's user id>,"to":...,"dataContent":...}
// The result code is 0 when the datagram went out, -1 when it could not be sent.
package net.openmob.mobileimsdk.android.core;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import net.openmob.mobileimsdk.android.conf.ConfigEntity;

import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.InetAddress;

public class LocalUDPDataSender {

    private static volatile String loginUserId;

    /** Sends {key: value, ...} of the given key, value pairs. */
    static int send(String... pairs) {
        try {
            JSONObject message = new JSONObject();
            for (int i = 0; i < pairs.length; i += 2) {
                message.put(pairs[i], pairs[i + 1]);
            }
            byte[] data = message.toString().getBytes("UTF-8");
            DatagramPacket packet = new DatagramPacket(data, data.length,
                    InetAddress.getByName(ConfigEntity.serverIP), ConfigEntity.serverUDPPort);
            LocalUDPSocketProvider.getInstance().getLocalUDPSocket().send(packet);
            return 0;
        } catch (Exception e) {
            Log.w("LocalUDPDataSender", "datagram not sent", e);
            return -1;
        }
    }

    /** Sends the login; the result reaches fireAfterSendLogin on the main thread. */
    public static class SendLoginDataAsync extends AsyncTask<Object, Integer, Integer> {

        protected Context context;
        private final String userId;
        private final String token;

        public SendLoginDataAsync(Context context, String loginUserId, String loginToken) {
            this.context = context;
            this.userId = loginUserId;
            this.token = loginToken;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            int code = send("type", "login", "loginUserId", userId, "loginToken", token);
            if (code == 0) {
                loginUserId = userId;
            }
            return code;
        }

        @Override
        protected void onPostExecute(Integer code) {
            fireAfterSendLogin(code);
        }

        protected void fireAfterSendLogin(int code) {
        }
    }

    /** Sends dataContent to toUserId; the result reaches onPostExecute on the main thread. */
    public static class SendCommonDataAsync extends AsyncTask<Object, Integer, Integer> {

        protected Context context;
        private final String dataContent;
        private final String toUserId;

        public SendCommonDataAsync(Context context, String dataContent, String toUserId) {
            this.context = context;
            this.dataContent = dataContent;
            this.toUserId = toUserId;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            return send("type", "data", "from", loginUserId, "to", toUserId, "dataContent", dataContent);
        }
    }
}
