/*
 * Keeps a UDP heartbeat going while GlobalData.userId is non-empty. Every 15 seconds it sends one
 * Gson-encoded HeartEntity for each question id stored, comma-separated, under that user id in the
 * "Config" preferences. A second thread waits on the same static socket for a datagram from the
 * server host. It answers that datagram with its queueid and fquestionId on port 21166 and hands
 * the text to the handler. The handler removes that question id from the stored list, so its
 * heartbeats stop, then sends the question's saved images and text to the chat user named in the
 * reply. Both threads loop until onDestroy sets destroyed, and bound clients reach the instance
 * through MyBinder.
 */
package com.dalbetro.cloud.frqserver.server;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dalbetro.cloud.frqserver.broadcast.MessageBoardcast;
import com.dalbetro.cloud.frqserver.broadcast.MyBroadcast;
import com.dalbetro.cloud.frqserver.domain.Constant;
import com.dalbetro.cloud.frqserver.domain.GlobalData;
import com.dalbetro.cloud.frqserver.domain.HeartEntity;
import com.dalbetro.cloud.frqserver.util.StringUtil;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 持久化连接服务
 * @ClassName: UDPService.java
 */

public class UDPService extends Service{
	
	 public static final String TAG = "UDPService";
	 /**
	  * Raw text of the latest server reply, set before it is parsed and read by bound clients
	  * through MyBinder.getString. It is null until the first reply arrives.
	  */
	 private static String mRestMsg;
	 /**
	  * 注册广播
	  */
	 private MyBroadcast msgReceiver;
	 private HeartEntity heartEntity;
	 private static  String KEY_REST_MSG = "KEY_REST_MSG";
	 public int count = 0;
	 private boolean isTip = true;
	 private String task = "";
	 private Thread mThread;
	 private SharedPreferences sharedPreferences;
	 private Gson gson;
	 private int time = 180;
	 
	 private MyBinder mBinder = new MyBinder();

     private DatagramPacket dataPacket;

	 private AlertDialog mDialog;

	/**
	 * One socket shared by the sending and receiving threads, created on the first
	 * InstallSocket.getSocket call and closed by onDestroy.
	 */
	private static DatagramSocket udpSocket;

	private MessageBoardcast messageBoardcast;

	@Override
	@Nullable
	public IBinder onBind(Intent intent) {
		Log.w(TAG, "in onBind");
		return mBinder;
	}
	/**
	 * Cached copy of the comma-separated question ids stored under the current user id. Both
	 * sendHeartbeatPackage and the handler rewrite it.
	 */
	String ids = "";

	@Override
    public boolean onUnbind(Intent intent) {
         Log.w(TAG, "in onUnbind");
	     return super.onUnbind(intent);
    }

	@Override
    public void onDestroy() {
	     super.onDestroy();
	     // Setting the flag first lets both loops exit. Closing the socket also makes a blocked
	     // receive fail at once, and nulling it lets getSocket open a fresh socket later.
	     destroyed = true;
	     if (udpSocket != null) {
	         udpSocket.close();
	         udpSocket = null;
	     }
    }

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Two threads, until onDestroy: "udp" sends heartbeats, the other waits for replies. Both act only
	 * while GlobalData.userId is non-empty.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		Log.w(TAG, "in onUnbind");
		sharedPreferences = getSharedPreferences("Config", Context.MODE_PRIVATE);
		new Thread(null, new Runnable() {
			public void run() {
				runHeartbeats();
			}
		}, "udp").start();

		// Each receiverHeart call returns after handling one server reply or after a failure it
		// catches itself, so this loop starts the next wait.
		new Thread(){
			@Override
			public void run() {
				try {
					while (!destroyed){
						if (GlobalData.userId!=null&& !GlobalData.userId.equals("")){
							receiverHeart();
							isThradLogin=true;
						}else {
							isThradLogin=false;
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}.start();
    }

	public String getProgress(){
		return task;
	}

	public class MyBinder extends Binder {

		public final UDPService getService() {
			return UDPService.this;
		}

		public final String getString() {
			return mRestMsg;
		}
	}

	/**
	 * Set by either thread to show whether a user id was present on its last pass.
	 */
	private boolean isThradLogin=true;

	/** Set by onDestroy: the two threads end with the service. */
	private volatile boolean destroyed;


	int num = 0;

	//定时发送心跳包
	public void runHeartbeats(){
		while (!destroyed){
			try {
				if (GlobalData.userId!=null&& !GlobalData.userId.equals("")){
					isThradLogin=true;
					sendHeartbeatPackage();
					// The sleep only follows a send. An interrupt is caught and the loop carries
					// on at once.
					Thread.sleep(15* 1000);
				}else {
					isThradLogin=false;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	//发送心跳数据
	public void sendHeartbeatPackage() {
        try  {
        	num = num+3;
           ids = sharedPreferences.getString(GlobalData.userId,"");
			// Splitting an empty string still yields one empty element, so the ids.equals("") test
			// is what skips a round when nothing is stored.
			String[] strings = ids.split(",");

			if (!ids.equals("")&&strings != null&&strings.length>0) {
				udpSocket = InstallSocket.getSocket();
				for (int i =0 ; i< strings.length;i++){
					// The entity and the Gson instance are made once and reused. Every pass
					// overwrites all fields, so consecutive packets differ only in fquestionid:
					// stored ids "12,34" give two packets, one with 12 and one with 34.
					if(heartEntity==null){
						heartEntity = new HeartEntity();
					}
					if (gson == null) {
						gson=new Gson();
					}
					heartEntity.setOsVer(GlobalData._osVer);
					heartEntity.setClientVer(GlobalData._clientVer);
					heartEntity.setDeviceId(GlobalData._deviceId);
					heartEntity.setOs(GlobalData._os);
					heartEntity.setUserId(GlobalData.userId);
					heartEntity.setVer(GlobalData._ver);
					heartEntity.setLabel(GlobalData._label);
					heartEntity.setFquestionid(strings[i]);
					String str = gson.toJson(heartEntity);
					// The JSON goes out as GBK bytes to port 10066, and the host name is resolved
					// for every packet. Any exception, such as a null socket or an unresolvable
					// host, ends this round, and the next round retries after the sleep.
					byte[] b = str.getBytes("GBK");
					DatagramPacket pack = new DatagramPacket(b, 0, b.length, InetAddress.getByName(Constant.socketUrl), 10066);
					udpSocket.send(pack);
					Log.i("heart", str) ;

				}

			}
        }catch (Exception e) {
	    	e.printStackTrace();
	    }
    }
	
	//接收心跳包
	public void receiverHeart(){
		try {
			 udpSocket = InstallSocket.getSocket();
			 // A 1024-byte buffer: a longer datagram is cut to this length by receive.
			 byte [] buf = new byte[1024];
				final DatagramPacket dp = new DatagramPacket(buf, buf.length);
			     while(!destroyed){
			      try{
				       Log.i("heart", "等待接收指令") ;
				       // The 3-second timeout makes receive throw periodically. The catch turns
				       // that into another pass, so destroyed is rechecked at least that often.
				       udpSocket.setSoTimeout(3000);// 设置超时
				       udpSocket.receive(dp);
				       if (!isFromServer(dp)) {
					       continue;
				       }
				       Log.i("heart", "10秒接收指令超时") ;
			      } catch (final Exception e) {
				      // 超时或出错时继续等待接收
			    	  continue;
			      }

				// Only the received length is decoded, not the whole buffer.
				String resultStr = new String(dp.getData(),0,dp.getLength(),"UTF-8");
					mRestMsg = resultStr;
				  // Text that is not valid JSON throws here into the outer catch, which returns to
				  // the caller's loop for a new wait.
				  final JSONObject jsonObject = new JSONObject(resultStr);
				  Log.i("heart企业端", "我收到了-----"+resultStr) ;
				  if (resultStr != null) {

					  Message msg = new Message();
					  msg.obj = resultStr;
					  msg.what = 7;
					  // The message is queued before queueid and fquestionId are read. A reply
					  // lacking either still reaches the handler, but no acknowledgement is sent.
					  handler.sendMessage(msg);
					  String queueId = jsonObject.getString("queueid");
					  String fquestionId = jsonObject.getString("fquestionId");
					  // For queueid q1 and fquestionId 12 this builds
					  // {"queueid":"q1","fquestionId":"12"}.
					  String s = "{\"queueid\":"+"\""+queueId+"\""+",\"fquestionId\":"+"\""+fquestionId+"\"}";
					  byte[] b = s.getBytes("GBK");
					  DatagramPacket pack = new DatagramPacket(b, 0, b.length, InetAddress.getByName(Constant.socketUrl), 21166);
					  Log.i("heart企业端", "我收到了"); 
					  udpSocket.send(pack);
				  }
					// One handled reply ends this call.
					break;
			    		   
		     }
		    }catch (Exception e) {
			    e.printStackTrace();
		    }
	}



	/**
	 * Resolves the server host on every call and accepts the packet only if its source address is
	 * one of the results. A resolution failure throws, and receiverHeart's inner catch treats that
	 * like a timeout.
	 */
	private static boolean isFromServer(DatagramPacket dp) throws UnknownHostException {
		InetAddress sender = dp.getAddress();
		if (sender == null) {
			return false;
		}
		for (InetAddress address : InetAddress.getAllByName(Constant.socketUrl)) {
			if (address.equals(sender)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Created with the service, so handleMessage runs on that thread, not on the receive thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what)
			{
				case 17:
					sendHeartbeatPackage();
					break;
				case 7:
					String resultStr = msg.obj==null?"":msg.obj.toString();
					if (!resultStr.equals("")) {
						try {
							JSONObject object=new JSONObject(resultStr);
							String fquestionId   = object.getString("fquestionId");
							SharedPreferences.Editor editor = sharedPreferences.edit();
							// Drops this whole id from the list as stored now, so no further
							// heartbeats go out for this question and ids stored since stay.
							ids = (","+sharedPreferences.getString(GlobalData.userId,"")).replace(","+fquestionId+",",",").substring(1);
							// The id is committed before fusername is read. A reply missing
							// fusername therefore still stops heartbeats for this question, but
							// sends nothing to the chat.
							editor.putString(GlobalData.userId,ids);
							editor.commit();
							String toChatUsername =  object.getString("fusername");
							String fnickname =  object.getString("fnickname");
							String removeChatUsername = "正在匹配中..."+fquestionId;
							boolean deleteLocalHistory = true;
							// Deletes the placeholder conversation named with the prefix plus the
							// question id, including its local history.
							EMClient.getInstance().chatManager().deleteConversation(removeChatUsername, deleteLocalHistory);
							// Image paths saved under the question id plus "Image" are sent first,
							// then the text saved under the id plus "Context", if it is non-empty.
							List<String> list = StringUtil.getDataList(sharedPreferences, fquestionId+"Image");
							for (int i =0;i<list.size();i++){
								EMMessage message = EMMessage.createImageSendMessage(list.get(i),false,toChatUsername);
								EMClient.getInstance().chatManager().sendMessage(message);
							}
							String content = sharedPreferences.getString(fquestionId+"Context","");
							if (content !=null &&!content.equals("")){
								EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
								EMClient.getInstance().chatManager().sendMessage(message);
							}
							// The chat and my-service screens refresh once the expert's conversation holds them.
							if (Constant.chatBoardListener!=null){
								Constant.chatBoardListener.getOrder();
							}
							if (Constant.chatSetup!=null){
								Constant.chatSetup.setView();
							}

							Toast.makeText(getApplicationContext(),"您有问题已经联系上专家为您解答",Toast.LENGTH_LONG).show();
						} catch (JSONException e) {

							e.printStackTrace();
						}

					}
					break;
			}
		}
	};

	
	//Socket安装
	public static class InstallSocket {
		 /**
		  * Creates the shared socket on a free local port on first use. If creation fails it
		  * returns null, and callers then fail inside their own try blocks.
		  */
		 public static DatagramSocket getSocket(){
			 if (udpSocket == null) {
				 try {
					udpSocket = new DatagramSocket();
				} catch (SocketException e) {
					e.printStackTrace();
				}
			}
			return udpSocket;
		 }
		
	}

	/**
	 * Checks only the top activity of the most recent task against the full class name. It returns
	 * false for a null context or an empty name.
	 */
	private boolean isForeground(Context context, String className ){
		boolean isForegroundFlag = false;
		if (context == null || TextUtils.isEmpty(className) ){
			return isForegroundFlag;
		}
		ActivityManager am =
				(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		//will get the most recently activities
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks( 1 );
		if ( list != null && list.size() > 0 ){
			ComponentName cpn = list.get( 0 ).topActivity;
			if (className.equals(cpn.getClassName())){
				isForegroundFlag = true;
			}
		}
		return isForegroundFlag;
	}

	public interface ChatBoardListener{
		public void getOrder();
	}

}
