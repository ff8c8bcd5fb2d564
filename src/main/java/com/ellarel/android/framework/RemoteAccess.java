/*
 * Queues HTTP requests from any thread and runs them one at a time on a single worker thread.
 * Results go back through RemoteAccessCallbackInterface, while transport and session failures are
 * reported as throttled app broadcasts. Each public request method only builds a RemoteEntity
 * tagged with a method code and hands it to RemoteAccessRunnable.putEvent. The worker loop takes
 * entities in FIFO order, appends timestamp and client-version form pairs, and dispatches on the
 * code to a plain POST or GET, a cached POST or GET backed by the remote_cach SQLite table, or a
 * file download cached on disk. A JSESSIONID kept in the "NetInfo" shared preferences is sent as a
 * cookie and replaced after successful logins. When the server answers errCode -3, the stored
 * phone and password are posted synchronously to the saved loginUrl and the original request is
 * queued again.
 */
package com.ellarel.android.framework;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ellarel.android.framework.domain.FileEntity;
import com.ellarel.android.framework.domain.RemoteAccessResult;
import com.ellarel.android.framework.domain.RemoteEntity;
import com.ellarel.android.framework.interfaces.RemoteAccessCallbackInterface;
import com.ellarel.android.utils.Handler_Json;
import com.ellarel.android.utils.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance owns one worker thread and one database handle, and every caller of the instance
 * shares that queue, so a slow request delays all requests queued after it.
 */
public class RemoteAccess {

	/**
	 * Used for shared preferences, the package name of broadcast actions and the version name sent
	 * with every request.
	 */
	Context context;
	
	/**
	 * Reloaded from "NetInfo" before every queued event and inside the synchronous login call,
	 * both on the worker thread. These preferences hold the "JSESSIONID" and "loginUrl" entries
	 * that the loop reads.
	 */
	SharedPreferences sharedPreferences = null;
	SharedPreferences.Editor editor = null;

	/**
	 * Keeps the phone and password saved after a successful login; getUserInfo returning null is
	 * taken to mean nobody is logged in.
	 */
	LocalStorage localStorage = null;
	
	/**
	 * Codes stored in RemoteEntity and compared in run(): remoteAccess without a form uses 1,
	 * remoteAccess with a form uses 2, every remoteGet overload uses 3 and both remoteGetFile
	 * overloads use 5; code 4 selects the cached GET branch.
	 */
	private final int Method_RemoteAccess_Get = 1;
	private final int Method_RemoteAccess_Post = 2;
	private final int Method_RemoteGet_Post = 3;
	private final int Method_RemoteGet_Get = 4;
	private final int Method_RemoteFile_Post = 5;
	
	/**
	 * Started once in the constructor and never replaced; it runs runnable.run for the life of the
	 * loop.
	 */
	private Thread remoteAccessThread;
	private RemoteAccessRunnable runnable;
	/**
	 * Handle to remoteaccess.db3. The finally block of every event closes it, so run() reopens it
	 * at the start of the next event.
	 */
	private SQLiteDatabase database = null;
	/**
	 * Time of the last broadcast sent by sendBroadCast(Context, String, String). It starts at 0,
	 * so the first broadcast always passes the 2000 ms check.
	 */
	private long lastTime = 0L;
	
	/**
	 * Stays false until setTimeOutTime is called. From then on, timeOutTime replaces
	 * Global.Get_Time_Limit as the socket read timeout for every HTTP request except file
	 * downloads.
	 */
	private boolean bSetTimeOutTime = false;
	private int timeOutTime = 10 * 1000; //默认为10秒
	 
	
	/**
	 * Gson target for fresh response bodies and cached rows. It keeps data as a raw string so
	 * jsonToObject can later turn it into the caller's class, whereas RemoteAccessResult carries
	 * the converted object.
	 */
	class RemoteAccessResultInner{
		private Integer errCode; 
	    private String errMsg; 
	    private String data; 
	    public Integer getErrCode() {
			return errCode;
		}
		public void setErrCode(Integer err_code) {
			this.errCode = err_code;
		}
		public String getErrMsg() {
			return errMsg;
		}
		public void setErrMsg(String err_msg) {
			this.errMsg = err_msg;
		}
		public String getData() {
			return data;
		}
		public void setData(String data) {
			this.data = data;
		}
	}

	/**
	 * The database is opened and the worker started here, so requests can be queued as soon as the
	 * constructor returns; the worker blocks in getEvent until one arrives.
	 */
	public RemoteAccess(Context context){
		this.context = context;
		localStorage = new LocalStorage(context);
		
		database = SQLiteDatabase.openOrCreateDatabase(Global.dbPath + "remoteaccess.db3", null);
		runnable = new RemoteAccessRunnable();
		remoteAccessThread = new Thread(runnable);
		remoteAccessThread.start();
	}
	
	/**
	 * Cached POST with no time limit. timeLimit becomes "0s", which gives 0 ms, so a cached row is
	 * never read. A successful response to a path other than the login path is still written to
	 * the cache.
	 */
	public <T> void remoteGet(String path,List<BasicNameValuePair> param,Class<T> tclass,RemoteAccessCallbackInterface callback){
		RemoteEntity remoteEntity = new RemoteEntity();
		remoteEntity.setPath(path);
		remoteEntity.setParam(param);
		remoteEntity.setTclass(tclass);
		remoteEntity.setCallback(callback);
		remoteEntity.setMethod(Method_RemoteGet_Post);
		
		runnable.putEvent(remoteEntity);
	}
	
	/**
	 * Same as the overload above but without a class, so jsonToObject hands the callback the data
	 * field as its raw JSON string.
	 */
	public  <T> void remoteGet(String path,List<BasicNameValuePair> param,RemoteAccessCallbackInterface callback){
		RemoteEntity remoteEntity = new RemoteEntity();
		remoteEntity.setPath(path);
		remoteEntity.setParam(param);
		remoteEntity.setCallback(callback);
		remoteEntity.setMethod(Method_RemoteGet_Post);
		
		runnable.putEvent(remoteEntity);
	}

	/**
	 * Cached POST with no form of its own. For example, with timeLimit "10m" a matching row
	 * younger than 600,000 ms is returned without any network call.
	 */
	public  <T> void remoteGet(String path,Class<T> tclass,String timeLimit,RemoteAccessCallbackInterface callback){
		RemoteEntity remoteEntity = new RemoteEntity();
		remoteEntity.setPath(path);
		remoteEntity.setTclass(tclass);
		remoteEntity.setCallback(callback);
		remoteEntity.setTimeLimit(timeLimit);
		remoteEntity.setMethod(Method_RemoteGet_Post);
		
		runnable.putEvent(remoteEntity);
	}
	
	/**
	 * No form and no time limit. The worker still creates a list holding the timestamp and version
	 * pairs and posts them as the body.
	 */
	public <T> void remoteGet(String path,Class<T> tclass,RemoteAccessCallbackInterface callback){
		RemoteEntity remoteEntity = new RemoteEntity();
		remoteEntity.setPath(path);
		remoteEntity.setTclass(tclass);
		remoteEntity.setCallback(callback);
		remoteEntity.setMethod(Method_RemoteGet_Post);
		
		runnable.putEvent(remoteEntity);
	}
	
	
	/**
	 * 根据提供的远程文件地址下载文件，通过回调返回保存后的文件路径；自动创建存储目录
	 */
	public void remoteGetFile(String url,String path, Map<String,Object> map,String fileId,String timelimit,
			RemoteAccessCallbackInterface callback){
		// path is the base address that fileId and the map entries are appended to; url is never
		// requested and is only echoed back as the first argument of onRemoteAccessFile.
		RemoteEntity remoteEntity = new RemoteEntity();
		remoteEntity.setPath(path);
		remoteEntity.setMap(map);
		remoteEntity.setFileId(fileId);
		remoteEntity.setTimeLimit(timelimit);
		remoteEntity.setUrl(url);
		remoteEntity.setCallback(callback);
		remoteEntity.setMethod(Method_RemoteFile_Post);
		
		runnable.putEvent(remoteEntity);
	}
	
	/**
	 * 根据提供的远程文件地址下载文件，通过回调返回保存后的文件路径；自动创建存储目录
	 */
	public void remoteGetFile(String url,String path, Map<String,Object> map,String fileId,
			RemoteAccessCallbackInterface callback){
		// Without a time limit the cached-file check is skipped (0 ms), so the file is downloaded
		// again on every call.
		RemoteEntity remoteEntity = new RemoteEntity();
		remoteEntity.setPath(path);
		remoteEntity.setMap(map);
		remoteEntity.setFileId(fileId);
		remoteEntity.setUrl(url);
		remoteEntity.setCallback(callback);
		remoteEntity.setMethod(Method_RemoteFile_Post);
		
		runnable.putEvent(remoteEntity);
	}
	
	/**
	 * The timestamp and version pairs are built for this request too, but a GET has no body and
	 * they are never sent.
	 */
	public void remoteAccess(String path,RemoteAccessCallbackInterface callback){
		RemoteEntity remoteEntity = new RemoteEntity();
		remoteEntity.setPath(path);
		remoteEntity.setCallback(callback);
		remoteEntity.setMethod(Method_RemoteAccess_Get);
		
		runnable.putEvent(remoteEntity);
	}
	
	/**
	 * The worker appends two pairs to this very list, so it must be mutable; an Arrays.asList list
	 * would throw UnsupportedOperationException on add.
	 */
	public void remoteAccess(String path,List<BasicNameValuePair> param,RemoteAccessCallbackInterface callback){
		RemoteEntity remoteEntity = new RemoteEntity();
		remoteEntity.setPath(path);
		remoteEntity.setParam(param);
		remoteEntity.setCallback(callback);
		remoteEntity.setMethod(Method_RemoteAccess_Post);
		
		runnable.putEvent(remoteEntity);
	}

	/** Posts the form (the login's phone and password: in the body, not in the address). */
	private RemoteAccessResult remoteAccess(String path, List<BasicNameValuePair> param){
		// Runs synchronously on the worker thread during automatic re-login, with a fresh
		// DefaultHttpClient and no timeouts set here. Any non-200 status, a body without errCode
		// or an I/O failure ends as new RemoteAccessResult(-1).
		sharedPreferences = context.getSharedPreferences("NetInfo", 0);
		editor = sharedPreferences.edit();

		// Reads the "sessionid" entry; the cookie is only attached when that entry is non-empty.
		String sessionId = sharedPreferences.getString("sessionid", "");

		HttpPost httpPost = null;
		try {
			httpPost = new HttpPost(path);
			httpPost.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));

			DefaultHttpClient httpClient = new DefaultHttpClient();
			if (!sessionId.equals("")) {
				httpPost.setHeader("Cookie", "JSESSIONID=" + sessionId); // headers请求头
			}
			
			HttpResponse httpResponse = httpClient.execute(httpPost);

			// A non-200 status sends an HTTPERROR broadcast, then falls through to the -1 result
			// at the end.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = httpResponse.getEntity();
				String result = EntityUtils.toString(entity); 
				Gson gson = new Gson(); 
				RemoteAccessResult remoteAccessResult = gson.fromJson(result, RemoteAccessResult.class); 
				// A body that parses to null or lacks errCode yields -1 without any broadcast.
				if (remoteAccessResult == null || remoteAccessResult.getErrCode() == null) {
					return new RemoteAccessResult(-1);
				}
				int code = remoteAccessResult.getErrCode();
				// Only on errCode 0 is the JSESSIONID cookie from this client's store saved under
				// "JSESSIONID", which replaces the session that later queued requests send.
				if (code == 0) { 
					// 请求成功后，把session保存
					List<Cookie> cookies = httpClient.getCookieStore().getCookies();
					String sessionId2 = null;
					for (Cookie cookie:cookies) {
						if ("JSESSIONID".equals(cookie.getName())) {
							sessionId2 = cookie.getValue();
							// 把sessionId保存
							editor = sharedPreferences.edit();
							editor.putString("JSESSIONID",sessionId2).commit();
							break;
						}
					}
					
				}

				return remoteAccessResult;
			} 
			else {
				// http请求出错
				this.sendBroadCast(this.context, "HTTPERROR",
						"http请求异常，状态码："
								+ httpResponse.getStatusLine().getStatusCode());

			}

		} catch (UnsupportedEncodingException e) {
			// 设置字符集处理异常
			Log.e("android_util", "NetConnectionErro", e);
		} catch (ClientProtocolException e) {
			// 请求异常
			Log.e("android_util", "NetConnectionErro", e);
		} catch (IOException e) {
			// 数据传输异常
			Log.e("android_util", "NetConnectionErro", e); 
		}

		// Reached after a non-200 status or any caught exception, so callers test getErrCode()==0
		// rather than checking for null.
		RemoteAccessResult remoteAccessResult = new RemoteAccessResult(-1); 
		return remoteAccessResult;
	}

	

	/**
	 *  "10s" s秒 
	 *  "10m" m分钟 
	 *  "10h" h小时 
	 *  "10d" d天
	 */
	public long timeToMills(String time){

		// The number is parsed before the unit is checked. An empty string throws
		// StringIndexOutOfBoundsException and a non-digit prefix throws NumberFormatException. The
		// bracket classes also accept a comma as the unit.
		int timeCount = Integer.valueOf(time.substring(0, time.length() - 1));

		if (time.matches("[0-9]+[s,S]")){
			// For example, "10s" gives 10 * 1000 = 10,000 ms and "2h" gives 7,200,000 ms.
			return timeCount * 1000L;
		}else if (time.matches("[0-9]+[m,M]")){
			return timeCount * 1000 * 60L;
		}else if (time.matches("[0-9]+[h,H]")){
			return  timeCount * 1000 * 60 * 60L;
		}else if (time.matches("[0-9]+[d,D]")){
			// For example, "1d" gives 86,400,000 ms.
			return  timeCount * 1000 * 60 * 60 * 24L;
		}
		
		// An unknown unit such as "5x" still parses and returns 0, and run() treats 0 as "do not
		// read the cache".
		return 0;
	}

	/**
	 * Owns the request queue and the worker loop. putEvent and getEvent synchronise on this
	 * runnable, so callers on any thread and the worker share the queue without losing entries.
	 */
	class RemoteAccessRunnable<T> implements Runnable {
		/**
		 * Cleared only by destroy; the loop checks it before taking each event.
		 */
		private boolean run = true;
		Gson gson = new Gson();

		/**
		 * FIFO queue of RemoteEntity objects: putEvent adds at the end and getEvent removes index
		 * 0.
		 */
		private Vector vector = new Vector();

		public RemoteAccessRunnable() {

		}

		/**
		 * Callable from any thread; notify wakes the worker if it is waiting on an empty queue.
		 */
		public synchronized void putEvent(RemoteEntity remoteEntity) {
			vector.addElement(remoteEntity);
			notify();
		}

		/**
		 * Vector.remove(0) throws ArrayIndexOutOfBoundsException on an empty queue, and that
		 * exception serves as the emptiness test. The worker then waits and returns null, and
		 * run() simply calls again, so an entity added during the wait is taken on the next call.
		 */
		public synchronized RemoteEntity getEvent() {
			RemoteEntity obj = null;
			try {
				obj = (RemoteEntity) vector.remove(0);
			} catch (ArrayIndexOutOfBoundsException m) {
				try {
					wait();
				} catch (InterruptedException e) {
					if (run)
						return null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return obj;
		}

		/**
		 * Notifying after clearing run lets a waiting worker return null and leave the loop at the
		 * next check.
		 */
		public synchronized void destroy() {
			run = false;
			vector = null;
			notify();
		}

		/**
		 * path, url, fileId and callback live outside the try block so the catch blocks can still
		 * report to the callback; finally resets them after each event.
		 */
		public void run() {
			String path = null;
			String fileId = null; 
			String url = "";
			RemoteAccessCallbackInterface callback = null;
			while (run) {
				try {
					RemoteEntity remoteEntity = getEvent();
					if (remoteEntity != null) {
						path = remoteEntity.getPath();

						Map<String, Object> map = remoteEntity.getMap();
						url = remoteEntity.getUrl();
						fileId = remoteEntity.getFileId(); 
						callback = remoteEntity.getCallback();

						List<BasicNameValuePair> param = remoteEntity .getParam();
						
						Date date = new Date();
						// Every event gets timeStampRemoteAccess set to the current epoch
						// milliseconds and clientVer set to "android_" plus the app's versionName.
						BasicNameValuePair timeStampPair = new BasicNameValuePair("timeStampRemoteAccess", date.getTime() + "");
						BasicNameValuePair clientVer = new BasicNameValuePair("clientVer", "android_" + getVersionName(context));
						
						// The caller's list is extended in place, so an entity queued again keeps
						// the pairs already added and gains another pair of each when processed.
						if (param != null) {
							param.add(timeStampPair);
							param.add(clientVer);
						}else{
							param = new ArrayList<BasicNameValuePair>();
							param.add(timeStampPair);
							param.add(clientVer);
						}
						
						int method = remoteEntity.getMethod();
						String timeLimit = remoteEntity.getTimeLimit();
						// A missing time limit becomes "0s", which turns off cache reads in both
						// cached branches and in the file branch.
						if(timeLimit==null){
							timeLimit="0s";
						} 
						Class<T> tclass = remoteEntity.getTclass();
						
						// Needed because the finally block closes the database after every event.
						if (!database.isOpen()){
							database = SQLiteDatabase.openOrCreateDatabase(Global.dbPath + "remoteaccess.db3", null);
						}
						
						// Preferences are re-read per event, so a session saved or cleared by the
						// previous event is the one sent now.
						sharedPreferences = context.getSharedPreferences("NetInfo", 0);
						editor = sharedPreferences.edit();
						
						String sessionId = sharedPreferences.getString("JSESSIONID", "");
						
						// post 请求，返回值为对象
						if (method == Method_RemoteAccess_Post) {
							// The form, including the appended pairs, is always sent as a UTF-8
							// url-encoded body.
							HttpPost httpPost = new HttpPost(path);
							
							if (!sessionId.equals("")) {
								httpPost.setHeader("Cookie", "JSESSIONID=" + sessionId); // headers请求头
							}
							
							DefaultHttpClient httpClient = new DefaultHttpClient();
							httpPost.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));

							//设置访问超时时间
						 	httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,Global.Post_Time_Limit);
						 	
							// The connection timeout is always Global.Post_Time_Limit; the read
							// timeout is Global.Get_Time_Limit unless setTimeOutTime was called.
							int getCallTIme = Global.Get_Time_Limit;
							if (bSetTimeOutTime) getCallTIme = timeOutTime;
						 	httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, getCallTIme);
							
							HttpResponse httpResponse = httpClient.execute(httpPost);

							if (httpResponse.getStatusLine().getStatusCode() == 200) {
								String result = EntityUtils.toString(httpResponse.getEntity());
								RemoteAccessResult remoteAccessResult = gson.fromJson(result, RemoteAccessResult.class); 
								// With no errCode the callback is not called; continue still runs
								// the finally block, which closes the database.
								if (remoteAccessResult == null || remoteAccessResult.getErrCode() == null) {
									sendBroadCast(context,"HTTPERROR","请求出现异常！");
									continue;
								}
								int code = remoteAccessResult.getErrCode(); 
								// -3：session失效
								if (code == -3) {
									
									// 自动登录
									editor.putString("JSESSIONID", "").commit();
									// The stale JSESSIONID has just been blanked. With no stored
									// user info, the app only gets a NOTLOGIN broadcast and this
									// request's callback is never called.
									Map<String, String> userInfo = localStorage.getUserInfo(); 
									if (userInfo == null) {
										//未登陆
										sendBroadCast(context, "NOTLOGIN", "");
									} else {
										String phone = userInfo.get("phone");
										String password = userInfo.get("pw");
										
										String loginURI = sharedPreferences
												.getString("loginUrl", null);
										List<BasicNameValuePair> loginParam = Arrays.asList(
												new BasicNameValuePair("phone", phone),
												new BasicNameValuePair("pw", password));
												
										// A synchronous login on the worker thread, so every
										// queued request waits for it. loginUrl has no default
										// here, and the login only goes ahead when that entry has
										// been saved.
										RemoteAccessResult remoteAccessResult2 = remoteAccess(loginURI, loginParam);
										// On success, the four user fields are read with
										// JSONObject.get, which throws JSONException for a missing
										// key. Otherwise loginCallback receives them and the
										// original request is queued again through
										// remoteAccess(path, param, callback).
										if(remoteAccessResult2.getErrCode()==0){
											try {
												JSONObject data = new JSONObject(remoteAccessResult2.getData().toString());
												
												String userId = StringUtil.notBlank(data.get("fuserid"),"");
												String nickName = StringUtil.notBlank(data.get("nickName"),"");
												String userName = StringUtil.notBlank(data.get("fuserName"),"");
												String picUrl = StringUtil.notBlank(data.get("picUrl"),"");
												
												callback.loginCallback(userName, password, nickName, picUrl, userId);
											} catch (JSONException e) {
												// This overload puts the text into the intent but
												// never updates lastTime.
												sendBroadCast("登陆异常,请重新登录", context, "NOTLOGIN");
												e.printStackTrace();
												continue;
											} 
											
											// post再次请求
											remoteAccess(path, param, callback);
										}else{
											// 提醒用户重新登陆
											sendBroadCast(context, "NOTLOGIN", "");
										}
									}
									
								} else {
									// 正常登录时 保存用户信息；针对调用登录接口时
									String loginUrl = sharedPreferences.getString("loginUrl", "");
									// Any path containing the saved loginUrl counts as a login
									// call, so its credentials and cookie are stored.
									if (path.indexOf(loginUrl) >= 0) {
										if(remoteAccessResult.getErrCode() == 0){
											// Assumes the caller posted phone first and pw second;
											// the timestamp and version pairs were appended after
											// them.
											localStorage.saveUserInfo(param.get(0).getValue(), param.get(1).getValue());
											// 请求成功后，把session保存
											List<Cookie> cookies = httpClient.getCookieStore().getCookies();
											String sessionId2 = null;
											for (Cookie cookie:cookies) {
												if ("JSESSIONID".equals(cookie.getName())) {
													sessionId2 = cookie.getValue();
													// 把sessionId保存
													editor = sharedPreferences.edit();
													editor.putString("JSESSIONID",sessionId2).commit();
													break;
												}
											}
										
											// 校验登录返回的用户数据
											try {
												// Only checks that the login data has the four keys;
												// the values are thrown away. A missing key sends
												// NOTLOGIN and skips the callback.
												JSONObject data = new JSONObject(remoteAccessResult.getData().toString());
												
												StringUtil.notBlank(data.get("fuserid"),"");
												StringUtil.notBlank(data.get("nickName"),"");
												StringUtil.notBlank(data.get("fuserName"),"");
												StringUtil.notBlank(data.get("picUrl"),"");
											} catch (JSONException e) {
												sendBroadCast("登陆异常,请重新登录", context, "NOTLOGIN");
												e.printStackTrace();
												continue;
											}
											// Also queues a cached POST of the login path with the
											// same list, so the callback can receive a second
											// result for it later.
											remoteGet(path, param, tclass, callback);
										}
									}

									// Every errCode other than -3, including other server errors,
									// is passed to the callback unchanged.
									callback.onRemoteAccessResult(path,remoteAccessResult);
								}

							} else {
								// http请求出错
								sendBroadCast(context, "HTTPERROR", "http请求异常，状态码："
										+ httpResponse.getStatusLine()
												.getStatusCode());
							}

						// get 请求，没有参数，返回值为对象
						} else if (method == Method_RemoteAccess_Get) {

							// No body: the appended pairs are not sent, and any query must already
							// be part of path.
							HttpGet httpGet = new HttpGet(path); 
							
							if (!sessionId.equals("")) {
								httpGet.setHeader("Cookie", "JSESSIONID=" + sessionId); // headers请求头
							}

							DefaultHttpClient httpClient = new DefaultHttpClient();
							
							//设置访问超时时间
						 	httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,Global.Post_Time_Limit);
						 	
							int getCallTIme = Global.Get_Time_Limit;
							if (bSetTimeOutTime) getCallTIme = timeOutTime;
						 	httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, getCallTIme);
								
							HttpResponse httpResponse = httpClient.execute(httpGet);

							if (httpResponse.getStatusLine().getStatusCode() == 200) {
								String result = EntityUtils.toString(httpResponse.getEntity());
								// A local Gson that shadows the runnable's field; it behaves the
								// same.
								Gson gson = new Gson(); 
								RemoteAccessResult remoteAccessResult = gson.fromJson(result, RemoteAccessResult.class);
								
								// 请求状态处理 
								if (remoteAccessResult == null || remoteAccessResult.getErrCode() == null) {
									sendBroadCast(context,"HTTPERROR","请求出现异常！");
									continue;
								}
								int code = remoteAccessResult.getErrCode(); 
								if (code == -3) {
									// 自动登录
									editor.putString("JSESSIONID", "").commit();
									Map<String, String> userInfo = localStorage.getUserInfo(); 
									if (userInfo == null) {
										//未登陆
										sendBroadCast(context, "NOTLOGIN", "");
									} else {
										String phone = userInfo.get("phone");
										String password = userInfo.get("pw");
										
										String loginURI = sharedPreferences.getString("loginUrl",null);
										List<BasicNameValuePair> loginParam = Arrays.asList(new BasicNameValuePair("phone", phone), new BasicNameValuePair("pw", password));
												
										RemoteAccessResult remoteAccessResult2 = remoteAccess(loginURI, loginParam);
										// As in the POST branch, a successful re-login calls
										// loginCallback and then queues remoteAccess(path,
										// callback) so the same GET runs again.
										if(remoteAccessResult2.getErrCode()==0){
											try {
												JSONObject data = new JSONObject(remoteAccessResult2.getData().toString());
												String userId = StringUtil.notBlank(data.get("fuserid"),"");
												String nickName = StringUtil.notBlank(data.get("nickName"),"");
												String userName = StringUtil.notBlank(data.get("fuserName"),"");
												String picUrl = StringUtil.notBlank(data.get("picUrl"),""); 
												callback.loginCallback(userName, password, nickName, picUrl, userId);
											} catch (JSONException e) {
												e.printStackTrace();
												sendBroadCast("登陆异常,请重新登录", context, "NOTLOGIN");
												continue;
											}
											// 再次请求
											remoteAccess(path,callback);
										}else{
											// 提醒用户重新登陆
											sendBroadCast(context, "NOTLOGIN", "");
										}
									}
								} else {
									// 正常登录时 保存用户信息；针对调用登录接口时
									String loginUrl = sharedPreferences.getString("loginUrl", "");
									if (path.indexOf(loginUrl) >= 0) {
										if(remoteAccessResult.getErrCode() == 0){
											// Credentials come from the query string, e.g.
											// "base/login?phone=123&pw=abc" gives phone "123" and
											// pw "abc".
											Map<String,String> hashMap=anysisUrlParam(path);
											String phone = hashMap.get("phone");
											String password = hashMap.get("pw");
											
											localStorage.saveUserInfo(phone, password);
											// 请求成功后，把session保存
											List<Cookie> cookies = httpClient.getCookieStore().getCookies();
											String sessionId2 = null;
											for (Cookie cookie:cookies) {
												if ("JSESSIONID".equals(cookie.getName())) {
													sessionId2 = cookie.getValue();
													// 把sessionId保存
													editor = sharedPreferences.edit();
													editor.putString("JSESSIONID",sessionId2).commit();
													break;
												}
											}
										}
									}
									
									// 把结果返回给callBack
									callback.onRemoteAccessResult(path,remoteAccessResult);
								}

							} else {
								// http请求出错
								sendBroadCast(context, "HTTPERROR",
										"http请求异常，状态码："
												+ httpResponse.getStatusLine()
														.getStatusCode()); 
							}
						} else if (Method_RemoteGet_Post == method) {
							
							// The table is created on demand. Rows are keyed by url plus the
							// string form of the form pairs, and createtime is kept as "yyyy-MM-dd
							// HH:mm:ss" text.
							database.execSQL("create table if not exists remote_cach(_id integer primary key autoincrement,url varchar(100),param varchar(100),data text,createtime varchar(20))");
							Cursor cursor = null;
							if(param!=null){
								// The key string comes from StringUtil.bnvpToString of the list as
								// it is now, including the appended timestamp and version pairs.
								cursor = database.rawQuery("select * from remote_cach where url =? and param = ?", new String[]{path,StringUtil.bnvpToString(param)}); 
							}else{
								cursor = database.rawQuery("select * from remote_cach where url =? and param is null", new String[]{path}); 					
							} 
							cursor.moveToFirst();
							// Only the first matching row is looked at, and a time limit of 0
							// skips the cache entirely.
							if(cursor.getCount()>0 && timeToMills(timeLimit)>0){
								String createTime = cursor.getString(cursor.getColumnIndex("createtime"));
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								// A createtime that cannot be parsed throws ParseException, which
								// is only logged, so the callback is not called.
								Date createDate = sdf.parse(createTime);
								// For example, with "10m" the limit is 600,000 ms: a row written 4
								// minutes ago (240,000 ms) is served, while an 11-minute-old row
								// is deleted and fetched again.
								if(new Date().getTime() - createDate.getTime()<timeToMills(timeLimit)){
									String saveData = cursor.getString(cursor.getColumnIndex("data"));
									RemoteAccessResultInner remoteAccessResultInner = gson.fromJson(saveData, RemoteAccessResultInner.class);
									
									RemoteAccessResult remoteAccessResult = new RemoteAccessResult();
									remoteAccessResult.setErrCode(0); //如果为缓存时，状态直接为0
									remoteAccessResult.setErrMsg(remoteAccessResultInner.getErrMsg());
									// Cached data is converted again with the tclass of the
									// current request, not the class used when it was stored.
									remoteAccessResult.setData(jsonToObject(remoteAccessResultInner.getData(), tclass)); 
									
									callback.onRemoteAccessResult(path, remoteAccessResult);
									// Closed before continue; the finally block checks isOpen, so
									// it does not close the database twice.
									if(database!=null && database.isOpen()){
										database.close();
									}
									continue;
								}else{
									//过期后，删除之前的就数据
									if(param!=null){
										// The expired row is removed before the network call, so a
										// failed request leaves no cached copy behind.
										database.delete("remote_cach", "url = ? and param = ?", new String[]{path,StringUtil.bnvpToString(param)});
									}else{
										database.delete("remote_cach", "url = ? and param is null", new String[]{path});
									} 
								}
							}
							
							
							HttpPost httpPost = new HttpPost(path);
							
							if (!sessionId.equals("")) {
								httpPost.setHeader("Cookie", "JSESSIONID=" + sessionId); // headers请求头
							}

							DefaultHttpClient httpClient = new DefaultHttpClient();
							// Only an existing list is posted as the form body.
							if(param!=null){
								httpPost.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));
							}

							//设置访问超时时间
						 	httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,Global.Post_Time_Limit);
						 	
							int getCallTIme = Global.Get_Time_Limit;
							if (bSetTimeOutTime) getCallTIme = timeOutTime;
						 	httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, getCallTIme);
							
							HttpResponse httpResponse = httpClient.execute(httpPost);

							if (httpResponse.getStatusLine().getStatusCode() == 200) {
								String result = EntityUtils.toString(httpResponse.getEntity()); 
								RemoteAccessResultInner remoteAccessResultInner = gson.fromJson(result, RemoteAccessResultInner.class);
								
								// A body without errCode sends HTTPERROR and skips the callback.
								if (remoteAccessResultInner != null	&& remoteAccessResultInner.getErrCode()!=null) { 
									// 请求状态处理 
									int code = remoteAccessResultInner.getErrCode(); 
									if (code == -3) { 
										// 自动登录
										editor.putString("JSESSIONID", "").commit();
										Map<String, String> userInfo = localStorage.getUserInfo();
										
										if (userInfo == null) {
											//未登陆
											sendBroadCast(context, "NOTLOGIN", "");
										} else {
											String phone = userInfo.get("phone");
											String password = userInfo.get("pw");
											
											String loginURI = sharedPreferences.getString("loginUrl",null);
											List<BasicNameValuePair> loginParam = Arrays.asList(new BasicNameValuePair("phone", phone), new BasicNameValuePair("pw", password)); 
											
											// Re-login for a cached request runs synchronously. On
											// success the stored credentials are written back, the
											// cookie is saved and loginCallback is called.
											RemoteAccessResult remoteAccessResult = remoteAccess(loginURI, loginParam);
											
											// 正常登录时 保存用户信息；针对调用登录接口时
											String loginUrl = sharedPreferences.getString("loginUrl", "");
											if(remoteAccessResult.getErrCode() == 0){
												localStorage.saveUserInfo(phone, password);
												// 请求成功后，把session保存
												List<Cookie> cookies = httpClient.getCookieStore().getCookies();
												for (Cookie cookie:cookies) {
													if ("JSESSIONID".equals(cookie.getName())) {
														sessionId = cookie.getValue();
														// 把sessionId保存
														editor = sharedPreferences.edit();
														editor.putString("JSESSIONID",sessionId).commit();
														break;
													}
												}
												try {
													JSONObject data = new JSONObject(remoteAccessResult.getData().toString());
													String userId = StringUtil.notBlank(data.get("fuserid"),"");
													String nickName = StringUtil.notBlank(data.get("nickName"),"");
													String userName = StringUtil.notBlank(data.get("fuserName"),"");
													String picUrl = StringUtil.notBlank(data.get("picUrl"),"");
													
													callback.loginCallback(userName, password, nickName, picUrl, userId);
												} catch (JSONException e) {
													e.printStackTrace();
													sendBroadCast("登陆异常,请重新登录", context, "NOTLOGIN"); 
													continue;
												}
												//刷新缓存数据
												remoteGet(path, param, tclass, callback);
											}else{

												// 提醒用户重新登陆
												sendBroadCast(context, "NOTLOGIN", "");
											}
										}

									} else {
										// The string data is turned into tclass, a list of tclass,
										// or left as a string, as jsonToObject decides.
										Object data  = jsonToObject(remoteAccessResultInner.getData(),tclass);
										RemoteAccessResult remoteAccessResult = new RemoteAccessResult(); 
										remoteAccessResult.setErrCode(remoteAccessResultInner.getErrCode());
										remoteAccessResult.setErrMsg(remoteAccessResultInner.getErrMsg());
										remoteAccessResult.setData(data);
										
										// 正常登录时 保存用户信息；针对调用登录接口时
										String loginUrl = sharedPreferences.getString("loginUrl", "");
										// Responses to the login path are never cached; only their
										// credentials and session are stored.
										if (path.indexOf(loginUrl) >= 0) {
											if(remoteAccessResult.getErrCode() == 0){
												// Relies on the same phone-then-pw order of the
												// first two pairs as the plain POST branch.
												localStorage.saveUserInfo(param.get(0).getValue(), param.get(1).getValue());
												
												// 请求成功后，把session保存
												List<Cookie> cookies = httpClient.getCookieStore().getCookies();
												for (Cookie cookie:cookies) {
													if ("JSESSIONID".equals(cookie.getName())) {
														sessionId = cookie.getValue();
														// 把sessionId保存
														editor = sharedPreferences.edit();
														editor.putString("JSESSIONID",sessionId).commit();
														break;
													}
												}
											}
										}else{
											// Only errCode 0 responses are cached. An existing row
											// is updated in place and otherwise a new one is
											// inserted, both stamped with the current local time.
											if(remoteAccessResult.getErrCode() == 0){
												if(param!=null){
													cursor = database.rawQuery("select * from remote_cach where url =? and param = ?", new String[]{path,StringUtil.bnvpToString(param)}); 
												}else{
													cursor = database.rawQuery("select * from remote_cach where url =? and param is null", new String[]{path});
												} 
												cursor.moveToFirst(); 
												SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
												String nowTime = formatter.format(new Date());
												
												if(cursor.getCount()>0){
													if(param!=null){
														// The whole raw response body is stored, so a later
														// cache hit parses it again into
														// RemoteAccessResultInner.
														database.execSQL("update remote_cach set createtime = ?, data = ? where url = ? and param = ?", new String[]{nowTime,result,path,StringUtil.bnvpToString(param)});
													}else{
														database.execSQL("update remote_cach set createtime = ?, data = ? where url = ? and param is null", new String[]{nowTime,result,path});
													} 
												}else{
													if(param!=null){
														database.execSQL("insert into remote_cach (url,param,data,createtime) values  ( ?, ? , ?  ,?) "
																,new String[]{path,StringUtil.bnvpToString(param),result,nowTime});
													}else{
														// Stores SQL NULL for param so the "param is null"
														// lookups find this row.
														database.execSQL("insert into remote_cach (url,param,data,createtime) values  ( ?, ? , ?  ,?) "
																,new String[]{path,null,result,nowTime});
													} 
												}
											}
										} 
										
										// A null callback is skipped here, after the cache has
										// already been written.
										if (null != callback) { 
											callback.onRemoteAccessResult(path,remoteAccessResult);
										} 
									}  
								} else {
									// continue still runs the finally block, which closes the
									// database.
									sendBroadCast(context,"HTTPERROR","请求出现异常！");
									continue;
								}
							} else {
								// http请求出错
								sendBroadCast(context,"HTTPERROR","http请求异常，状态码："+httpResponse.getStatusLine().getStatusCode());
							} 
						} else if (Method_RemoteGet_Get == method) {
							// The cached GET keys its rows by url alone with param null, since a
							// GET sends no form.
							database.execSQL("create table if not exists remote_cach(_id integer primary key autoincrement,url varchar(100),param varchar(100),data text,createtime varchar(20))");
							Cursor cursor = null;
							cursor = database.rawQuery("select * from remote_cach where url =? and param is null", new String[]{path}); 
							cursor.moveToFirst();
							// Same freshness rule as the cached POST: a row is served when
							// timeLimit is above 0 and the row is younger than that many
							// milliseconds.
							if(cursor.getCount()>0 && timeToMills(timeLimit)>0){
								String createTime = cursor.getString(cursor.getColumnIndex("createtime"));
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								Date createDate = sdf.parse(createTime);
								if(new Date().getTime() - createDate.getTime()<timeToMills(timeLimit)){
									String saveData = cursor.getString(cursor.getColumnIndex("data"));

									RemoteAccessResultInner remoteAccessResultInner = gson.fromJson(saveData, RemoteAccessResultInner.class);
									
									RemoteAccessResult remoteAccessResult = new RemoteAccessResult();
									remoteAccessResult.setErrCode(0); //如果为缓存时，状态直接为0
									remoteAccessResult.setErrMsg(remoteAccessResultInner.getErrMsg());
									remoteAccessResult.setData(jsonToObject(remoteAccessResultInner.getData(), tclass)); 
									
									callback.onRemoteAccessResult(path, remoteAccessResult);
									if(database!=null && database.isOpen()){
										database.close();
									}
									continue;
								}else{
									//过期后，删除之前的就数据
									database.delete("remote_cach", "url = ? and param is null", new String[]{path});
								}
							}
							
							
							 
							HttpGet httpGet = new HttpGet(path); 
							if (!sessionId.equals("")) {
								httpGet.setHeader("Cookie", "JSESSIONID=" + sessionId); // headers请求头
							}

							DefaultHttpClient httpClient = new DefaultHttpClient();
							
							//设置访问超时时间
						 	httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,Global.Post_Time_Limit);
						 	
							int getCallTIme = Global.Get_Time_Limit;
							if (bSetTimeOutTime) getCallTIme = timeOutTime;
						 	httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, getCallTIme);
							
							HttpResponse httpResponse = httpClient.execute(httpGet);

							if (httpResponse.getStatusLine().getStatusCode() == 200) {
								String result = EntityUtils.toString(httpResponse.getEntity());
								RemoteAccessResultInner remoteAccessResultInner = gson.fromJson(result, RemoteAccessResultInner.class);
								
								// 请求状态处理 
								if (remoteAccessResultInner == null || remoteAccessResultInner.getErrCode() == null) {
									sendBroadCast(context,"HTTPERROR","请求出现异常！");
									continue;
								}
								int code = remoteAccessResultInner.getErrCode(); 
								if (code == -3) {
									// 自动登录
									editor.putString("JSESSIONID", "").commit();
									Map<String, String> userInfo = localStorage.getUserInfo(); 
									if (userInfo == null) {
										//未登陆
										sendBroadCast(context, "NOTLOGIN", context.getClass().getName());
									} else {
										String phone = userInfo.get("phone");
										String password = userInfo.get("pw");
										
										String loginURI = sharedPreferences.getString("loginUrl",null);
										List<BasicNameValuePair> loginParam = Arrays.asList(new BasicNameValuePair("phone", phone), new BasicNameValuePair("pw", password)); 
												
										RemoteAccessResult remoteAccessResult = remoteAccess(loginURI, loginParam);
										if(remoteAccessResult.getErrCode()==0){
											try {
												JSONObject data = new JSONObject(remoteAccessResult.getData().toString());
												String userId = StringUtil.notBlank(data.get("fuserid"),"");
												String nickName = StringUtil.notBlank(data.get("nickName"),"");
												String userName = StringUtil.notBlank(data.get("fuserName"),"");
												String picUrl = StringUtil.notBlank(data.get("picUrl"),""); 
												callback.loginCallback(userName, password, nickName, picUrl, userId);
											} catch (JSONException e) {
												sendBroadCast("登陆异常,请重新登录", context, "NOTLOGIN");
												e.printStackTrace();
												continue;
											}
											//重新远程请求url地址
											remoteGet(path, tclass, callback);
										}else{
											// 提醒用户重新登陆
											sendBroadCast(context, "NOTLOGIN", "");
										}
									}
								} else { 
									Object data  = jsonToObject(remoteAccessResultInner.getData(),tclass);
									RemoteAccessResult remoteAccessResult = new RemoteAccessResult(); 
									remoteAccessResult.setErrCode(remoteAccessResultInner.getErrCode());
									remoteAccessResult.setErrMsg(remoteAccessResultInner.getErrMsg());
									remoteAccessResult.setData(data);
									
									// Only errCode 0 results update or insert the row keyed by
									// url.
									if(remoteAccessResult.getErrCode() == 0){
										cursor = database.rawQuery("select * from remote_cach where url =? and param is null", new String[]{path});
										cursor.moveToFirst(); 
										SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
										String nowTime = formatter.format(new Date());
										
										if(cursor.getCount()>0){
											database.execSQL("update remote_cach set createtime = ?, data = ? where url = ? and param is null", new String[]{nowTime,result,path});
										}else{
											database.execSQL("insert into remote_cach (url,param,data,createtime) values  ( ?, ? , ?  ,?) "
													,new String[]{path,null,result,nowTime});
										} 
									}
									if (null != callback) { 
										callback.onRemoteAccessResult(path,remoteAccessResult);
									} 
								}

							} else {
								// http请求出错
								sendBroadCast(context, "HTTPERROR",
										"http请求异常，状态码："
												+ httpResponse.getStatusLine()
														.getStatusCode()); 
							}
						
						//返回值类型为文件路径
						} else if (Method_RemoteFile_Post == method) {
							RemoteAccessResult remoteAccessResult = new RemoteAccessResult();
							
							// Builds the address from the base path, then fileId, then "?" plus
							// "&key=value" for each map entry, e.g. "base/" + "a1" with {w=100}
							// gives "base/a1?&w=100". Map values are cast to String.
							path += fileId;
							if (map!=null) {
								path += "?";
								Iterator<String> iter = map.keySet().iterator();
								while (iter.hasNext()) {
									String key = iter.next();
									path += "&" + key + "=" + (String) map.get(key);
								}
							}

							// openConnection does not contact the server; the request is only made
							// by getInputStream below, so a cache hit sends nothing.
							URL imageUrl = new URL(path);
							HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();

							String storagePath = Global.filePath;

							File dirFile = new File(storagePath);

							// mkdir creates only the last directory level of Global.filePath.
							if (!dirFile.exists()) {
								dirFile.mkdir();
							}


							// Looks up a file already stored under fileId in the storage
							// directory, along with its modification time.
							FileEntity fileReadEntity = FileCache.indexFile(storagePath,fileId);

							// A fresh cached file is returned without downloading; an expired one
							// is deleted and downloaded again.
							if (fileReadEntity != null && timeToMills(timeLimit)>0){

								/** 缓存未过期时直接返回缓存文件**/
								if (new Date().getTime()  - fileReadEntity.getModifyTime() < timeToMills(timeLimit)){

									callback.onRemoteAccessFile(url, fileId, fileReadEntity.getPath()); 
									continue;
								}
								/** 删除过期缓存**/
								fileReadEntity.getFile().delete();
							}

							// An error status such as 404 makes HttpURLConnection.getInputStream
							// throw FileNotFoundException, and the catch block below then passes a
							// null path to the callback.
							InputStream input = conn.getInputStream(); 
							// The body is first written under the bare fileId and only gets its
							// extension after the content type is read.
							File outFile = new File(storagePath + fileId);

							if (!outFile.exists()) {
								outFile.createNewFile();
							}
							OutputStream output = new FileOutputStream(outFile);

							// Copies the body in 1024-byte chunks until read returns -1.
							byte[] buffer = new byte[1024];
							int len;
							while ((len = input.read(buffer)) != -1) {
								output.write(buffer, 0, len);
							}
							output.flush();

							String type = conn.getContentType();

							// Maps image/jpeg, png, gif and bmp to their extensions;
							// anysisFileType returns null for any other type.
							String fileType = anysisFileType(type);
							output.close();

							// 根据数据返回的不同，更改文件名称
							File newFile = new File(storagePath + fileId + fileType);
							// The returned path is built from outFile.getName(), which still holds
							// the bare fileId name, plus fileType, so it matches the renamed file.
							outFile.renameTo(newFile);

							// 返回得到的文件路径
							callback.onRemoteAccessFile(url, fileId, 
									storagePath + outFile.getName() + fileType);
						}

					}
				}
				
				catch (UnsupportedEncodingException e) {
					// 设置字符集处理异常
					Log.e("android_util", "NetConnectionErro", e);
				} catch (ClientProtocolException e) {
					// Protocol errors are only logged; no callback and no broadcast follow.
					Log.e("android_util", "NetConnectionErro", e);
				} catch (FileNotFoundException e) {
					Log.e("android_util", "NetConnectionErro", e);
					// The only catch that answers the file callback: the download is reported with
					// a null path.
					callback.onRemoteAccessFile(url, fileId, null);
					
				} catch (ParseException e) {
					// Raised by an unparsable createtime in a cache row; the request ends without
					// a callback.
					Log.e("android_util", "NetConnectionErro", e);
				} catch (JsonSyntaxException e) {
					// 数据传输异常
					Log.e("android_util", "NetConnectionErro", e);
					// Malformed JSON still reaches the callback, as errCode -1 with an error
					// message, using the path as it stood when parsing failed.
					RemoteAccessResult remoteAccessResult = new RemoteAccessResult();
					remoteAccessResult.setErrCode(-1);
					remoteAccessResult.setErrMsg("json 解析错误");
					// 把结果返回给callBack
					callback.onRemoteAccessResult(path, remoteAccessResult);
				} catch (MalformedURLException e) {
					// Raised by an address that URL rejects in the file branch; it is only logged.
					Log.e("android_util", "NetConnectionErro", e);
				} catch (IOException e) {
					// Other I/O failures, timeouts included, send an HTTPERROR broadcast, and the
					// callback is not called.
					Log.e("android_util", "NetConnectionErro", e);
					// 数据传输异常
					sendBroadCast(
							context, "HTTPERROR", "无法连接服务器，请检查网络");
					
				} finally {
					// 每次处理后关闭数据库并清空本次请求信息
					if (database!=null && database.isOpen()){
						// Runs after every event, including those that end with continue, which is
						// why the next event reopens the database.
						database.close();
					}
					// Cleared so the catch blocks of the next event cannot report to this event's
					// callback.
					path = null;
					url = null;
					fileId = null;
					callback = null;
				}
			}
		}
	}
	
	/**
	 * Returns null for null data and the raw string when no class is given. Otherwise it returns
	 * an ArrayList of tclass for a JSON array or a single tclass for a JSON object, and null for
	 * any other JSON type Handler_Json reports.
	 */
	private <T> Object jsonToObject(String data,Class<T> tclass){
		Gson gson = new Gson();
		// An anonymous TypeToken subclass captures the generic list type that Gson needs to read
		// an array of JsonObject.
		Type listType = new TypeToken<ArrayList<JsonObject>>(){}.getType(); 
		
		Object object = null;

		if (data != null) {
			if (tclass != null) { 
				// Each array element is first read as a JsonObject and then mapped to tclass, so
				// array elements must be JSON objects.
				if (Handler_Json.getJSONType(data) == Handler_Json.JSON_TYPE.JSON_TYPE_ARRAY) { 
					ArrayList<JsonObject> jsonObjs = gson.fromJson(data, listType);
					ArrayList<T> tempData = new ArrayList<T>();
					for (JsonObject jsonObject : jsonObjs) {
						T t = gson.fromJson(jsonObject, tclass);
						tempData.add(t);
					}
					object = tempData;
				} else if (Handler_Json.getJSONType(data) == Handler_Json.JSON_TYPE.JSON_TYPE_OBJECT) {
					object = gson.fromJson(data, tclass);
				}
			} else {
				// 解析结果没有生成对象
				object = data;
			}
		}
		

		return object;
	}
	/**
	 * 根据网络调用中获取到headers中的content-type中文件类型 设定文件类型
	 */
	protected String anysisFileType(String type) {

		// Matches on substrings, so "image/png; charset=binary" still gives ".png".
		String tempFileType = null;

		if (type.contains("image/jpeg")) {
			tempFileType = ".jpg";
		} else if (type.contains("image/png")) {
			tempFileType = ".png";
		} else if (type.contains("image/gif")) {
			tempFileType = ".gif";
		} else if (type.contains("image/bmp")) {
			tempFileType = ".bmp";
		}

		return tempFileType;
	}
	
	public Map<String,String> anysisUrlParam(String url){
		
		// Splits on runs of '?', ' ', '=' and '&'. For example, "base/login?phone=123&pw=abc"
		// gives ["base/login", "phone", "123", "pw", "abc"], so index 2 is the phone and index 4
		// the password. This needs exactly that parameter order and values free of those
		// characters.
		Pattern p =Pattern.compile("[? = &]+");
		String str[]=p.split(url);
		
		Map<String,String> hashMap=new HashMap<String,String>();
		hashMap.put("phone", str[2]);
		hashMap.put("pw", str[4]);
		
		return hashMap;
		
	}
	
	/**
	 * 发送带文本的广播消息；距上次记录的发送时间不足2000毫秒时不发送
	 */
	protected void sendBroadCast(String text,Context context,String className) {
		// Uses the same 2000 ms window but never updates lastTime, so it does not hold back later
		// broadcasts.
		Date date = new Date();

		if (date.getTime() - lastTime > 2000) {
			Intent intent = new Intent();
			intent.putExtra("text", text);
			// The action is the package name plus "." plus className, e.g. "pkg.NOTLOGIN" for
			// package "pkg".
			intent.setAction(context.getPackageName() + "." + className);
			context.sendBroadcast(intent);
		}
	}
	
	/**
	 * 发送广播消息 同样的业务执行，在2000毫秒内，只发送一次
	 */
	protected void sendBroadCast(Context context,String className, String msg) {
		Date date = new Date();

		// A broadcast within 2000 ms of the last one sent by this overload is dropped rather than
		// delayed.
		if (date.getTime() - lastTime > 2000) {
			Intent intent = new Intent();
			intent.setAction(context.getPackageName() + "." + className);
			if (msg!=null)
				intent.putExtra("msg", msg);
			
			context.sendBroadcast(intent);

			// Only this overload moves the throttle window forward.
			lastTime = new Date().getTime();
		}
	}  
	
	/**
	 * Takes milliseconds and applies to the read timeout of requests the worker starts afterwards;
	 * the connection timeout stays Global.Post_Time_Limit.
	 */
	public void setTimeOutTime(int timeOutTime) {
		bSetTimeOutTime = true;
		this.timeOutTime = timeOutTime;
	} 
	
	private String _versionNum = "";
	/**
	 * The first successful lookup is cached in _versionNum. After a NameNotFoundException the
	 * value stays "", so the next call tries again.
	 */
	private String getVersionName(Context mContext) { 
		if(_versionNum.equals("")){
			
	        PackageManager manager = mContext.getPackageManager();
	        try {
	            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
	            _versionNum = info.versionName;
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	        } 
		}
        return _versionNum;
    }
}
