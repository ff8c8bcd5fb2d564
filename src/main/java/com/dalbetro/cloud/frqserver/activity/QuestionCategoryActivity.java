/*
 * Lets the user pick a big and a small question type for a question passed in by Intent, then
 * submits it and opens the chat that carries it. onResume loads the types into the parallel lists
 * bigRootList and itemList and posts message 1 to the Handler, which binds the left list and posts
 * message 2 to fill the right list for the chosen big type. The fields index and reigth_index hold
 * the current picks and are shared by the click listeners and both adapters. Submitting sends the
 * insert request, and a code-4 reply leads to message 34, which sends the text and images through
 * EMClient, stores them in SharedPreferences and finishes.
 */
package com.dalbetro.cloud.frqserver.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.bean.req.req.InsertQuestionReqData;
import com.dalbetro.cloud.frqserver.bean.req.req.QuickQuestionendQuestionReqData;
import com.dalbetro.cloud.frqserver.bean.req.resp.InsertQuestionRespData;
import com.dalbetro.cloud.frqserver.dialog.MyDialog;
import com.dalbetro.cloud.frqserver.domain.Constant;
import com.dalbetro.cloud.frqserver.domain.GlobalData;
import com.dalbetro.cloud.frqserver.domain.Page;
import com.dalbetro.cloud.frqserver.domain.QuestionDomain;
import com.dalbetro.cloud.frqserver.http.BaseReq;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.ui.CommonActivty;
import com.dalbetro.cloud.frqserver.ui.MainTwoActivity;
import com.dalbetro.cloud.frqserver.ui.PageActivity;
import com.dalbetro.cloud.frqserver.util.StringUtil;
import com.dalbetro.cloud.frqserver.util.ToastUtil;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.ellarel.android.framework.domain.RemoteAccessResult;
import com.ellarel.android.framework.interfaces.RemoteAccessCallbackInterface;

import java.util.ArrayList;
import java.util.List;

public class QuestionCategoryActivity extends CommonActivty implements RemoteAccessCallbackInterface{
	private ImageView image_left;
	private TextView text_next;
	private TextView text_title;
	private ListView listViewLeft;
	private ListView listViewRight;
	/**
	 * bigRootList and itemList are parallel: entry i of itemList holds the small types of big type
	 * i, because onResume fills both in one loop.
	 */
	private List<String> bigRootList; //网络获取的大类列表
	private List<String> smallRightList; //网络获取的小类列表
	private ArrayList<ArrayList<String>> itemList; //小类每项的list
	/**
	 * Both picks start at 0, so the first big and first small type are preselected; choosing
	 * another big type sets reigth_index back to 0.
	 */
	private int index = 0; // 左边listivew被点击的角标
	private int reigth_index = 0; // 右边listivew被点击的角标
	/**
	 * Both names are set only when the submit button is pressed, from the current picks.
	 */
	private String bigTypeName = "";
	private String smallTypeName = "";
	private String token;
	private String fuserid;
	private CategoryAdapter categoryAdapter;
	private CategoryRightAdapter categoryRightAdapter;
    private List<TextView> textViewList;
   
	/**
	 * Comes from the intent extra "fquestionId" and is the id the back dialog asks the server to
	 * end.
	 */
	private String fquestionid ="";// 发布后返回的问题ID
    private String fileContentType;//图片的类型，如jpg
	private String baseCode;//二进制值
	private String imageFlag;
	private String fileFileName;
	private String fcontent;

	/**
	 * Read in onCreate and again on every submit, so the token and fuserid sent are the latest
	 * stored ones.
	 */
	SharedPreferences config;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_type_category);
		initBase("数据正在加载...",true);	
		installView();
		AppContext.getInstance().addActivity(this);
		
		//得到ID
		Intent intent=getIntent();
		// An extra that was not put leaves its field null.
		if (intent != null) {
			fquestionid=intent.getStringExtra("fquestionId");
			//从上一个界面传来的参数：图片id或语音id，图片二进制值，图片的类型（.jpg）等
			fileContentType=intent.getStringExtra("fileContentType");
			baseCode=intent.getStringExtra("baseCode");
			imageFlag=intent.getStringExtra("imageFlag");
			fileFileName=intent.getStringExtra("fileFileName");
			fcontent=intent.getStringExtra("fcontent");
		}
		//用户信息
		config = getSharedPreferences("Config", Context.MODE_PRIVATE);
		 token=config.getString("token", "");
		 fuserid=config.getString("fuserid", "");
		
	}
	public void installView() {
		image_left = (ImageView) findViewById(R.id.image_left);
		text_next = (TextView) findViewById(R.id.text_next);
		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText("选择类型");
		text_title.setTextSize(16);
		image_left.setOnClickListener(onClickListener);
        text_next.setText("开始提问");
		listViewLeft = (ListView) findViewById(R.id.super_category_list);
		listViewRight = (ListView) findViewById(R.id.category_list);
		text_next.setOnClickListener(onClickListener);
	    bigRootList = new ArrayList<String>();
		smallRightList = new ArrayList<String>();
		itemList = new ArrayList<ArrayList<String>>();
		// This is the same "Config" file as config; the handler and isStopQuestion use this pair
		// for the per-user pending id list and the per-question Image and Context keys.
		sharedPreferences=getSharedPreferences("Config",Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this screen reloads the types while index keeps
		// the last pick.
		proDialog.show();
		MyDialog.andraw.start();
		new Model().getQuestionType(QuestionCategoryActivity.this, new BaseReq(), new OnLoadComBackListener() {
			
			@Override
			public void onSuccess(Object msg) {
				proDialog.dismiss();
		    	MyDialog.andraw.stop();
				// The reply is a JSON array in which element i gives big type i and the list of
				// its small types.
				List<QuestionDomain> respdata = JSONObject.parseArray(msg.toString(), QuestionDomain.class);
		         if(respdata == null){
		        	 Toast.makeText(QuestionCategoryActivity.this, "平台未分类", Toast.LENGTH_SHORT).show();
		         }else{
		        	 	List<String> bigType = new ArrayList<String>();
						ArrayList<ArrayList<String>> small = new ArrayList<ArrayList<String>>();
						  for (int i = 0; i < respdata.size(); i++) {
								bigType.add(respdata.get(i).getBigType());
								small.add(respdata.get(i).getSmallType());
							}	
						  bigRootList = bigType; 
						  itemList = small;														
							// An empty array leaves both lists empty and shows a toast instead of
							// binding.
							if (bigRootList!=null && bigRootList.size()>0) {
								handler.sendEmptyMessage(1);
							}else{
								Toast.makeText(QuestionCategoryActivity.this, "类型暂无数据", Toast.LENGTH_SHORT).show();
							}
				}
		         
			}

			@Override
			public void onError(String msg) {
				proDialog.dismiss();
				MyDialog.andraw.start();
				Toast.makeText(QuestionCategoryActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
			}
		});		
	}
	private SharedPreferences.Editor editor;
	private SharedPreferences sharedPreferences;
	/**
	 * Message codes: 1 binds the left list, 2 fills the right list for the position in obj, 3 and
	 * 17 toast obj or a fallback text, 4 records the question and shows a dialog, 5 reports a
	 * cancel, and 34 records the question and sends the chat messages.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:

				if (bigRootList!=null&&bigRootList.size()>0) {					
					// The adapter is created once and reused, so later reloads only rebind it with
					// the kept index.
					if (categoryAdapter == null) {
						categoryAdapter = new CategoryAdapter(index);
					}
					listViewLeft.setAdapter(categoryAdapter);
					listViewLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// A tap on the row that is already picked does nothing, so it does not
							// reset reigth_index.
							if (categoryAdapter != null && index != position) {
								index = position;
								reigth_index = 0;
								categoryAdapter.setIndex(position);
								Message message=new Message();
						        message.what=2;
						        message.obj=position;
						        handler.sendMessage(message);
							}

						}
					});
					
					// The right list is filled for the current pick through message 2; for
					// example, index 2 shows itemList.get(2).
					Message message=new Message();
			        message.what=2;
			        message.obj=index;
			        handler.sendMessage(message);
			      
			        
				categoryAdapter.setIndex(index);

				}else {
					msg=new Message();
			        msg.what=3;
			        msg.obj="类型暂无数据";
			        handler.sendMessage(msg);
				}	
				break;
			case 2:
				
				smallRightList.clear();
				// obj is an Integer here, so the empty-string test never matches and only a null
				// obj reaches the error branch.
				if (msg.obj != null&&!msg.obj.equals("")) {
					int position = (Integer) msg.obj;
					if (itemList!=null&&itemList.size()!=0) {
						// addAll copies the entries, so clearing smallRightList on the next pick
						// leaves itemList unchanged.
						smallRightList.addAll(itemList.get(position));
						// 判断是否有子类
						if (smallRightList != null && smallRightList.size() != 0) {
							listViewRight.setVisibility(View.VISIBLE);
							if (categoryRightAdapter == null) {
								categoryRightAdapter = new CategoryRightAdapter(reigth_index);
							} else {
								// A reused adapter marks reigth_index, which a change of big
								// type has set back to 0 and a reload keeps.
								categoryRightAdapter.setIndex(reigth_index);
							}
							listViewRight.setAdapter(categoryRightAdapter);
							listViewRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									if (categoryRightAdapter != null && reigth_index != position) {
										reigth_index = position;
										categoryRightAdapter.setIndex(position);
									}
								}
							});
							// Redraws the right list, because its content in smallRightList was
							// replaced above.
							categoryRightAdapter.notifyDataSetChanged();
						} else {
							// With no small types the list is hidden, and submit then keeps
							// whatever smallTypeName already held, "" at first.
							listViewRight.setVisibility(View.INVISIBLE);
						}					
					}else{
						new Message();
						msg.obj = "分类未有子类";
						msg.what = 3;
						handler.sendMessage(msg);
					}		
				} else {
					msg= new Message();
			        msg.what=3;
			        msg.obj="选择类型出错,请联系开发商";
			        handler.sendMessage(msg);
				}
			
			break;
			case 17:
				// Cases 17 and 3 both show obj as text and fall back to the same message when obj
				// is null; they differ only in using Toast directly or ToastUtil.
				String toastText = "";
				if (msg.obj==null) {
					toastText = "系统操作异常";
				}else {
					toastText = msg.obj.toString();
				}
				Toast.makeText(QuestionCategoryActivity.this, toastText, Toast.LENGTH_LONG).show();
				
				break;
			case 3:
				String ss = "";
				if (msg.obj==null) {
					ss = "系统操作异常";
				}else {
					ss = msg.obj.toString();
				}
				ToastUtil.showToast(QuestionCategoryActivity.this, ss, Toast.LENGTH_LONG);			
				break;
			case 5:
				ToastUtil.showToast(QuestionCategoryActivity.this, "问题已取消", Toast.LENGTH_LONG);
				AppContext.ActivityFinish(QuestionCategoryActivity.this);
				break;
			case 4:
				// Reached when chooseType returns data. It passes the intent's fquestionid on to
				// message 34, keeps the id and a label such as "A|B" in GlobalData, and appends
				// the id, turning "q1," into "q1,q2,".
				GlobalData.userId=sp.getString("userId", "");
				msg=new Message();
	            msg.what=34;
	            msg.obj=fquestionid;
	            handler.sendMessage(msg);
				
				GlobalData._fquestionid = fquestionid;
				GlobalData._label = bigTypeName + "|" + smallTypeName;
				
			    String s =sharedPreferences.getString(GlobalData.userId, "");
				s+=fquestionid+",";
			    editor.putString(GlobalData.userId, s);
				editor.commit();
				// The dialog cannot be dismissed without its button; confirming sets clickItem to
				// 3 and opens MainTwoActivity.
				AlertDialog.Builder builderShow =new AlertDialog.Builder(QuestionCategoryActivity.this,R.style.MyDialogStyleToast);
				builderShow.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MainTwoActivity.clickItem=3;
						AppContext.ActivityStartIntent(QuestionCategoryActivity.this, MainTwoActivity.class);
					}
				});
				builderShow.setMessage("您的问题已在匹配,可在我的服务进行查看");
				builderShow.setCancelable(false);
				builderShow.setTitle(Html.fromHtml("<font color='#3171f7'>温馨提示!</font>"));
				builderShow.show();
				break;
			case 34:
				// This local shadows the field, so the rest of this case uses the id carried in
				// obj: the server's id for a code-4 reply or the intent's id from case 4.
				String fquestionid = msg.obj.toString();
				
			    // Images stored earlier under the key id+"Image" are sent first, each as an image
			    // message to the matching chat.
			    List<String> matchList = StringUtil.getDataList(sharedPreferences, fquestionid+"Image");
		    	
		    	// The chat name is a fixed prefix plus the id; for id "88" it is "正在匹配中...88".
		    	String toChatUsername = "正在匹配中..."+fquestionid;
		    	
		    	for (int i = 0; i < matchList.size(); i++) {
		    		EMMessage emmMessage = EMMessage.createImageSendMessage(matchList.get(i), false, toChatUsername);
		    		emmMessage.setAttribute("userName",toChatUsername);
					EMClient.getInstance().chatManager().sendMessage(emmMessage);
				}
		    	sp.edit().putString("toChatUsername", toChatUsername).commit();
		    	// The id joins the user's pending list, which UDPService heartbeats until an expert is matched.
		    	editor.putString(GlobalData.userId, sharedPreferences.getString(GlobalData.userId, "")+fquestionid+",").commit();
				
				// Only the text message needs fcontent to be non-empty; the attached file images,
				// the flag and finish() follow either way.
				if(fcontent!=null&&!fcontent.equals("")){
					EMMessage emmMessage = EMMessage.createTxtSendMessage(fcontent, toChatUsername);
					emmMessage.setAttribute("userName",toChatUsername);
					EMClient.getInstance().chatManager().sendMessage(emmMessage);
				}
						
						// fileFileName holds comma-separated paths: "a.jpg,b.jpg" sends two image
						// messages and becomes the new list stored under "88Image".
						if(fileFileName.length()>0){
							String[] fileNames = fileFileName.toString().split(",");
							for (int i = 0; i < fileNames.length; i++) {
								EMMessage em = EMMessage.createImageSendMessage(fileNames[i], false, toChatUsername);
								EMClient.getInstance().chatManager().sendMessage(em);
							}
							StringUtil.setDataList(editor, fquestionid+"Image", java.util.Arrays.asList(fileNames));
						}
					// The text and pictures are kept for UDPService, which sends them to the matched expert.
					editor.putString(fquestionid+"Context", fcontent).commit();
					sp.edit().putBoolean("Mainboolean", true).commit();
					finish();
		    		break;
			default:
				break;
			}
		}
	};
	//拦截返回键
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
		        // The back key is consumed, so the screen is left through the image_left dialog or
		        // after a successful submit; other keys return false unhandled.
		        if (keyCode == KeyEvent.KEYCODE_BACK) {
		             return true;
		        }
		        return false;
		}

	
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.text_next:
				// The names come from the picks; for example, index 1 and reigth_index 0 send
				// bigRootList.get(1) as the type and smallRightList.get(0) as the sort.
				if (bigRootList!=null&&bigRootList.size()>0) {
					bigTypeName = bigRootList.get(index);
				}
				if (smallRightList!=null&&smallRightList.size()>0) {
					smallTypeName = smallRightList.get(reigth_index);
				}
				proDialog.show();
				MyDialog.andraw.start();
				token=config.getString("token", "");
				fuserid=config.getString("fuserid", "");
				InsertQuestionReqData reqData = new InsertQuestionReqData();
				reqData.setFuserid(fuserid);
				reqData.setToken(token);
				reqData.setFtype(bigTypeName);
				reqData.setFsort(smallTypeName);
				reqData.setFcontent(fcontent);
				reqData.setFileFileName(fileFileName);
				// PicFlag is "0" when file names are attached and "1" when fileFileName is empty.
				if(fileFileName.length()>0){
					reqData.setPicFlag("0");
				}else{
					reqData.setPicFlag("1");
				}
				new Model().insertQuestion(QuestionCategoryActivity.this, reqData, new OnLoadComBackListener() {

					@Override
					public void onSuccess(Object msg) {
						proDialog.dismiss();
						MyDialog.andraw.start();
						       InsertQuestionRespData respdata = JSONObject.parseObject(msg.toString(), InsertQuestionRespData.class);
						       String noEndQuestionId = respdata.getNoEndQuestionId();
						       String fquestionId = respdata.getFquestionId();
						       String hint = respdata.getHint();
						       String question = respdata.getQuestion();
						       // The reply's question code chooses the flow: 1 offers to end an
						       // unfinished question, 2 points to the verification page, 3 only
						       // shows the hint, and 4 means the question was accepted.
						       switch (Integer.parseInt(question)) {
								case 1:
									isStopQuestion(hint,noEndQuestionId);
									break;
								case 2:
									hintQuestion(hint);
									break;
								case 3:
									Toast.makeText(QuestionCategoryActivity.this, respdata.getHint().toString(), Toast.LENGTH_SHORT).show();
								    break;
								case 4:
									
									// For code 4 the id that goes to message 34 is the server's
									// fquestionId, not the one from the intent.
									GlobalData.userId=sp.getString("userId", "");
									Message message=new Message();
						            message.what=34;
						            message.obj=fquestionId;
						            handler.sendMessage(message);
								    break;
								default:
									break;
								}
					}

					@Override
					public void onError(String msg) {
						proDialog.dismiss();
						MyDialog.andraw.start();
						Toast.makeText(QuestionCategoryActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
					}
				});
				break;
			case R.id.image_left:
				// The exit dialog cannot be cancelled by touching outside it; only 确认 or 取消 close
				// it.
				AlertDialog.Builder builder= new AlertDialog.Builder(QuestionCategoryActivity.this, R.style.MyDialogStyleToast);
				builder.setMessage("您的提出的问题尚未解决,确定退出！");
				builder.setCancelable(false);
				builder.setTitle("温馨提示!");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {		
						// Finishing and opening MainTwoActivity do not wait for the end request;
						// its reply only adds a toast, and on success one more finish call.
						AppContext.ActivityFinish(QuestionCategoryActivity.this);	
						AppContext.ActivityStartIntent(QuestionCategoryActivity.this, MainTwoActivity.class);
						QuickQuestionendQuestionReqData reqData = new QuickQuestionendQuestionReqData();
						reqData.setFuserid(fuserid);
						reqData.setToken(token);
						reqData.setFquestionId(fquestionid);
						new Model().quickQuestionendQuestion(QuestionCategoryActivity.this, reqData, new OnLoadComBackListener() {

							@Override
							public void onSuccess(Object msg) {
								ToastUtil.showToast(QuestionCategoryActivity.this, "问题已取消", Toast.LENGTH_LONG);
								AppContext.ActivityFinish(QuestionCategoryActivity.this);
							}

							@Override
							public void onError(String msg) {
								Toast.makeText(QuestionCategoryActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
							}
						});						
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
				builder.show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Set when isStopQuestion is confirmed, so the end callback can build the name of the chat to
	 * delete.
	 */
	private String questionId;
	//提示后可前往认证信息页面
	public void hintQuestion(String hint){
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogStyleToast);
		builder.setMessage(hint);
		builder.setCancelable(false);
		builder.setTitle("温馨提示!");
		builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {			
				Intent intent=new Intent();
				intent.setClass(GlobalData._mainActivity, PageActivity.class);
				Page page = new Page();
				page.setFileName("aeinfo.html");
				page.setTitle("认证信息");
				intent.putExtra("page", page);
				startActivity(intent);
				GlobalData._mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.show();
		
	}
	/**
	 * Shown for reply code 1 with the server's hint and the id of the unfinished question, which
	 * is ended through quickQuestionendQuestion only when the user confirms.
	 */
	public void isStopQuestion(String hint,final String fquestionid){
		//确认后结束未完成的问题
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogStyleToast);
		builder.setMessage(hint);
		builder.setCancelable(false);
		builder.setTitle("温馨提示!");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {					
				questionId = fquestionid;
				QuickQuestionendQuestionReqData reqData = new QuickQuestionendQuestionReqData();
				reqData.setFquestionId(fquestionid);
				reqData.setFuserid(fuserid);
				reqData.setToken(token);
				new Model().quickQuestionendQuestion(QuestionCategoryActivity.this, reqData, new OnLoadComBackListener() {
					
					@Override
					public void onSuccess(Object msg) {
						// On success the user's whole pending id list is set to "", not only this
						// id, and the chat named by the prefix plus the id is deleted through
						// EMClient.
						String chatID = "正在匹配中..."+questionId;
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString(GlobalData.userId, "");
						editor.commit();
						
						sharedPreferences.getString(GlobalData.userId, "");
						
						 EMClient.getInstance().chatManager().deleteConversation(chatID, true);
						
						ToastUtil.showToast(QuestionCategoryActivity.this, "问题已取消，可继续创建新问题", Toast.LENGTH_LONG);

					}

					@Override
					public void onError(String msg) {
						Toast.makeText(QuestionCategoryActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
					}
				});
				
			}
		});
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.show();	
	
	}
	@Override
	public void onRemoteAccessResult(String url, RemoteAccessResult remoteAccessResult) {
		proDialog.dismiss();
		if (url.indexOf(Constant.queryQuestionType)>=0) {
	          if (remoteAccessResult.getErrCode()==Constant.SUCCESS) {
	        	// 查询问题类型成功
					QuestionDomain questionDomain = (QuestionDomain) remoteAccessResult.getData();
					// A null type result still falls through to message 1, which binds only when
					// bigRootList has entries.
					if (questionDomain==null) {
						 Message msg = new Message();
							msg.obj="平台暂未分类";
							msg.what=3;
							handler.sendMessage(msg);
					}
					if (bigRootList!=null) {
						handler.sendEmptyMessage(1);
					}		
		     }else {
					// 查询问题类型失败
		    	  Message msg = new Message();
					msg.obj=remoteAccessResult.getErrMsg();
					msg.what=3;
					handler.sendMessage(msg);
				}
		      }else if (url.indexOf(Constant.chooseType)>=0) {
				//选择问题类型
	    	    proDialog.dismiss();
			  if (remoteAccessResult.getErrCode()==Constant.SUCCESS) {
				  String data = (String) remoteAccessResult.getData();
				  if (data!=null) {
					   Message msg = new Message();
						msg.obj=data;
						msg.what=4;
						handler.sendMessage(msg);
				}		 
			} else {
					// 提问失败
				  Message msg = new Message();
					msg.obj=remoteAccessResult.getErrMsg();
					msg.what=3;
					handler.sendMessage(msg);
			}} else if (url.indexOf(Constant.cancelOrder) >= 0) {
				// 取消问题
				if (remoteAccessResult.getErrCode() == Constant.SUCCESS) {
					String resultStr = (String)remoteAccessResult.getData();
					// A successful cancel counts as done only when data is null; any returned
					// string is shown as the error text through message 17.
					if (resultStr==null) {
						handler.sendEmptyMessage(5);
					}else {
						Message msg =new Message();
						msg.what=17;
						msg.obj=remoteAccessResult.getErrMsg();
						handler.sendMessage(msg);
					}
				}else {
					Message msg =new Message();
					msg.what=17;
					msg.obj=remoteAccessResult.getErrMsg();
					handler.sendMessage(msg);
			
				}
						
		}
	
	}
	/**
	 * The adapter reads bigRootList directly, so changed content shows after notifyDataSetChanged;
	 * index is the row drawn as picked.
	 */
	class CategoryAdapter extends BaseAdapter {
		int index;
		public CategoryAdapter(int index) {
			this.index = index;
		}

		/**
		 * Also redraws, so the old and new picked rows repaint at once.
		 */
		public void setIndex(int index) {
			this.index = index;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return bigRootList.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are read by position from bigRootList, so getItem is not used for them.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A recycled row reuses the TextView kept in its tag and skips inflating again.
			if (convertView==null) {
				viewHolder= new ViewHolder();
				convertView = LayoutInflater.from(QuestionCategoryActivity.this).inflate(R.layout.category_list, null);
				viewHolder.textView = (TextView) convertView.findViewById(R.id.category_list_view);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.textView.setText(""+bigRootList.get(position));
			viewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
			// The picked row differs only by its text color; every row keeps the color1
			// background.
			if (position==index) {
				viewHolder.textView.setTextColor(getResources().getColor(R.color.textMainColor));
				viewHolder.textView.setBackgroundColor(getResources().getColor(R.color.color1));
			}else {
				viewHolder.textView.setTextColor(getResources().getColor(R.color.all_black));
				viewHolder.textView.setBackgroundColor(getResources().getColor(R.color.color1));
				
			}
			return convertView;
		}
		private class ViewHolder{
			TextView textView;
		}
	}
	/**
	 * Same scheme as CategoryAdapter, but over smallRightList; index mirrors reigth_index through
	 * setIndex.
	 */
	class CategoryRightAdapter extends BaseAdapter{
		int index;
		public CategoryRightAdapter(int index) {
			this.index=index;
		}
		public void setIndex(int index) {
			this.index=index;
			this.notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return smallRightList.size();
		}

		@Override
		public Object getItem(int position) {
			return smallRightList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView==null) {
				viewHolder= new ViewHolder();
				convertView = LayoutInflater.from(QuestionCategoryActivity.this).inflate(R.layout.category_list, null);
				viewHolder.textView = (TextView) convertView.findViewById(R.id.category_list_view);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.textView.setText(smallRightList.get(position));
			viewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			// The picked row shows white text on a textMainColor background, and the other rows
			// show black text on color1.
			if (position==index) {
				viewHolder.textView.setTextColor(getResources().getColor(R.color.white));
				viewHolder.textView.setBackgroundColor(getResources().getColor(R.color.textMainColor));
			}else {
				viewHolder.textView.setTextColor(getResources().getColor(R.color.all_black));
				viewHolder.textView.setBackgroundColor(getResources().getColor(R.color.color1));
			}
			return convertView;
		}
		private class ViewHolder{
			TextView textView;
		}
	}
	@Override
	public void onRemoteAccessFile(String url, String fileId, String storagePath) {
		
	}
	@Override
	public void loginCallback(String userName, String password, String nickName, String imagePic, String fUserId) {

	}
}
