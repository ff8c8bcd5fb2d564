/*
 * Hosts the chat screen for one question: it works out who the chat partner is from the launch
 * extras, adds a chat fragment, and on every resume asks the server for the question's status and
 * expert details to decide which bottom panel, title and end button to show. Ending a question
 * either opens a rating panel (for "solved") or calls the end endpoint, which then clears the
 * stored user id, deletes the pending conversation and closes the screen. A Handler turns codes
 * posted from onRemoteAccessResult into the same kind of view changes. onResume reads views from
 * the fragment's layout, so it depends on onCreate having added that fragment first.
 */
package com.dalbetro.cloud.frqserver.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.http.UrlParser;
import com.dalbetro.cloud.frqserver.bean.req.req.GetQuestionStatusAndExpertInfoReqData;
import com.dalbetro.cloud.frqserver.bean.req.req.GiveMarkReqData;
import com.dalbetro.cloud.frqserver.bean.req.req.QuickQuestionendQuestionReqData;
import com.dalbetro.cloud.frqserver.bean.req.resp.GetQuestionStatusAndExpertInfoRespData;
import com.dalbetro.cloud.frqserver.chatuidemo.runtimepermissions.PermissionsManager;
import com.dalbetro.cloud.frqserver.domain.Constant;
import com.dalbetro.cloud.frqserver.domain.GlobalData;
import com.dalbetro.cloud.frqserver.fragment.ChatFragment;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.server.UDPService;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.ui.RatingBarView;
import com.hyphenate.easeui.utils.GridViewForScrollView;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EasyUtils;
import com.ellarel.android.framework.RemoteAccess;
import com.ellarel.android.framework.domain.RemoteAccessResult;
import com.ellarel.android.framework.interfaces.RemoteAccessCallbackInterface;
import com.ellarel.android.utils.StringUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Map;

import org.json.JSONObject;

/**
 * Hosts ChatFragment in R.id.container and registers itself as Constant.chatBoardListener so
 * getOrder can close it. It shows the question state that the server reports.
 */
public class ChatActivity extends BaseActivity implements RemoteAccessCallbackInterface, UDPService.ChatBoardListener {

    /**
     * Set in onResume and used only to look up the fragment that sits in R.id.container.
     */
    FragmentManager fragmentManager;

    /**
     * Points at the live instance from onCreate until onDestroy sets it back to null, so other
     * code can reach the open chat screen.
     */
    public static ChatActivity activityInstance;
    private EaseChatFragment chatFragment;
    /**
     * Placeholder partner name used while no expert is matched yet; the end button checks whether
     * toChatUsername contains it to choose between the confirm dialog and the solved/unsolved
     * panel.
     */
    private String myChatName = "正在匹配专家";
    /**
     * Starts as the "userId" extra, is replaced by myChatName for a pending question or by the
     * hotline name, and is sent to the server as the expert user name in the status query.
     */
    private String toChatUsername;
    private String userName;
    String flag;
    /**
     * 查看聊天对方的基本信息
     * 专家的个人信息
     **/
    private CircleImageView expertImage;
    /**
     * These views belong to the fragment's layout and stay null until onResume binds them, so
     * handler cases and server callbacks that touch them must arrive after onResume.
     */
    private RelativeLayout show_expertinfo;
    private TextView expertName;
    private TextView tv_servise;
    /**
     * Shown while matching is pending or after the question has ended, and hidden once the
     * question is matched, when rl_bottom takes its place.
     */
    private LinearLayout stop;    //匹配状态
    /**
     * Overlay with "solved", "unsolved" and "cancel" choices, bound from the activity layout in
     * initchat and opened by the end button once an expert is matched.
     */
    private RelativeLayout call_phone;
    private TextView call_cancel; //挂断以取消
    private TextView tv_yjj; //已解决
    private TextView tv_wjj;//未解决
    private TextView expert_type;
    private Button rl_bottom_text;
    protected TextView right_end; //结束聊天


    private LinearLayout rl_bottom;
    /**
     * Created in installVeiw with this activity as context; results for its requests come back
     * through onRemoteAccessResult.
     */
    private RemoteAccess remoteAccess;
    /**
     * Overwritten by each status response and appended to the expert-info page URL when the expert
     * header is tapped.
     */
    private String expertId;
    ProgressDialog proDialog;
//等级评定

    private View grade;
    private EditText edit_grade; //评论
    private LinearLayout reward_ll_grade;
    private RatingBarView ratingBarView;
    private TextView text_grade;
    private ImageView cancel_grade;
    /**
     * Last value reported by the rating bar, in half steps, sent as text with the rating, e.g.
     * 3.5f becomes "3.5" and an untouched bar sends "0.0".
     */
    private float gradeNum = 0;
    /**
     * Kept in step with the comment box by EditChangedListener and sent as the rating comment.
     */
    private String fcontent = "";


    private String fuserid;
    private String token;
    /**
     * The "Config" preferences, assigned in onCreate; the end paths use it to blank the
     * GlobalData.userId entry.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Taken from the extras, taken from the "userName" extra for a pending question, and
     * overwritten when a question-info response arrives.
     */
    private String questionId = ""; //问题ID
    private String flinkid;
    /**
     * Set only by handler case 1 from the "ftype" field; case 2 reads it when the status is empty,
     * to choose the hotline layout or the waiting layout.
     */
    String fservice;
    private Fragment fragment;
    Fragment exFragment;
    private String fstatus = "";

    private GridViewForScrollView gridViewForScrollView;


    EaseTitleBar textBar;

    RadioGroup.OnCheckedChangeListener mylistener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
        }
    };


    /**
     * Order matters here: credentials and views come first and the listener is registered, then
     * the extras decide the partner name, and only then is the fragment added. For example, extras
     * with userId "正在匹配中..." and userName "正在匹配中...42" give toChatUsername "正在匹配专家" and questionId
     * "42".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // This local copy only feeds token and fuserid; the field of the same name is assigned
        // separately a few lines below.
        SharedPreferences sharedPreferences = getSharedPreferences("Config", MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        fuserid = sharedPreferences.getString("fuserid", "");

        installVeiw();
        initchat();
        // Registers this activity so that the UDP side can call getOrder to close the chat.
        Constant.chatBoardListener = ChatActivity.this;

        this.sharedPreferences = getSharedPreferences("Config", MODE_PRIVATE);

        proDialog = new ProgressDialog(this, 0);
        proDialog.setProgressStyle(R.style.MyDialogStyleBottom);
        proDialog.setMessage("(∩＿∩) 加载中... ");
        proDialog.setCanceledOnTouchOutside(false);
        activityInstance = this;
        // getExtras() must be non-null, and the "userId" extra must be present, because
        // toChatUsername is used with contains straight away.
        flag = getIntent().getExtras().getString("flag");
        userName = getIntent().getExtras().getString("userName");
        questionId = getIntent().getExtras().getString("questionId");
        toChatUsername = getIntent().getExtras().getString("userId");


        // A partner id that carries the matching marker means no expert yet; the question id is
        // then whatever follows the marker in userName.
        if (toChatUsername.contains("正在匹配中...")) {
            toChatUsername = myChatName;
            questionId = userName.replace("正在匹配中...", "");
        }
        // The hotline chat uses its display name as the partner, and onResume later checks that
        // name to skip the server query.
        if (userName != null) {
            if (userName.equals("客服热线")) {
                toChatUsername = userName;
            }
        }
        // Adds the partner as a contact with a greeting; a HyphenateException is only logged and
        // the screen still opens.
        try {
            EMClient.getInstance().contactManager().addContact(toChatUsername, "你好");
        } catch (HyphenateException e) {
            e.printStackTrace();
        }


        // The fragment gets the same extras as the activity; onResume expects its view to exist by
        // the time it runs.
        chatFragment = new ChatFragment();
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();

    }

    /**
     * Binds the solved/unsolved overlay from the activity layout. "Solved" sets isFirst so
     * QuickQuestionendQuestion opens the rating panel, "unsolved" clears it so the question is
     * ended directly, and "cancel" only hides the overlay.
     */
    public void initchat() {

        call_phone = (RelativeLayout) findViewById(R.id.call_phone);
        call_cancel = (TextView) findViewById(R.id.call_cancel);
        tv_yjj = (TextView) findViewById(R.id.tv_yjj);
        tv_wjj = (TextView) findViewById(R.id.tv_wjj);

        call_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call_phone.setVisibility(View.GONE);
            }
        });
        tv_yjj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isFirst = true;
                call_phone.setVisibility(View.GONE);
                QuickQuestionendQuestion();

            }
        });

        tv_wjj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFirstWEi = true;
                isFirst = false;
                QuickQuestionendQuestion();

            }
        });
    }


    /**
     * Runs on every resume, so the fragment views are looked up again, listeners are attached
     * again and the status is fetched again each time the screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();

        textBar = (EaseTitleBar) chatFragment.getView().findViewById(R.id.title_bar);

        fragmentManager = getSupportFragmentManager();
        exFragment = fragmentManager.findFragmentById(R.id.container);

        show_expertinfo = (RelativeLayout) exFragment.getView().findViewById(R.id.show_expertinfo_ll);
        stop = (LinearLayout) exFragment.getView().findViewById(R.id.stop);
        rl_bottom_text = (Button) exFragment.getView().findViewById(R.id.rl_bottom_text);
        rl_bottom = (LinearLayout) exFragment.getView().findViewById(R.id.rl_bottom);
        // The message input stays hidden until a status response, or the hotline branch below,
        // shows it.
        rl_bottom.setVisibility(View.INVISIBLE);
        show_expertinfo.setVisibility(View.VISIBLE);
        expertImage = (CircleImageView) show_expertinfo.findViewById(R.id.image_expert);
        show_expertinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChatActivity.this, PageMessageActivity.class);
                intent.putExtra("title", "专家信息");

                // Uses the expertId from the most recent status response.
                intent.putExtra("url", UrlParser.BASE_URL_ONLINE_FOR_HTML + "ydCompany/expertInfo.html?expertId=" + expertId);

                startActivity(intent);
            }
        });
        expertName = (TextView) show_expertinfo.findViewById(R.id.expert_name);

        tv_servise = (TextView) show_expertinfo.findViewById(R.id.tv_servise);
        expert_type = (TextView) show_expertinfo.findViewById(R.id.expert_type);
        gridViewForScrollView = (GridViewForScrollView) show_expertinfo.findViewById(R.id.gridview);
        right_end = (TextView) chatFragment.getView().findViewById(R.id.right_text);
        right_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With a matched expert the user picks solved or unsolved; while still matching,
                // confirming the dialog ends the question directly with isFirst false.
                if(!toChatUsername.contains(myChatName)) {
                    call_phone.setVisibility(View.VISIBLE);
                }else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ChatActivity.this,R.style.MyDialogStyleToast);
                    builder.setMessage("该问题正在匹配中,是否结束");//设置内容
                    builder.setTitle("温馨提示");
                    //设置确定按钮
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isFirst=false;
                            QuickQuestionendQuestion();
                        }
                    });
                    //设置取消按钮
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    //生成dialog对象
                    builder.show();
                }
            }
        });

        // The hotline chat skips the server query and shows the input at once. Both other branches
        // make the same status request.
        if (userName != null && userName.equals("客服热线")) {
            stop.setVisibility(View.GONE);
            rl_bottom.setVisibility(View.VISIBLE);
            right_end.setVisibility(View.GONE);
            show_expertinfo.setVisibility(View.GONE);
        } else if (!toChatUsername.contains(myChatName)) {
            getQuestionStatusAndCompanyInfo();
        } else {
            getQuestionStatusAndCompanyInfo();
        }
    }

    /**
     * When true, ending a question only opens the rating panel, and the rating submit makes the
     * server call; when false, the end request is sent at once.
     */
    private boolean isFirst = false;

    //结束问题;已解决时先显示评价
    private void QuickQuestionendQuestion() {
        Log.e("isFirst", "onSuccess: " + isFirst);
        // This branch sends nothing; the question is closed through giveMark when the user presses
        // the submit text in the rating panel.
        if (isFirst) {

            grade.setVisibility(View.VISIBLE);
            edit_grade.setVisibility(View.VISIBLE);
        } else {
            QuickQuestionendQuestionReqData reqData = new QuickQuestionendQuestionReqData();
            reqData.setToken(token);
            reqData.setFuserid(fuserid);
            reqData.setFquestionId(questionId);

            new Model().quickQuestionendQuestion(this, reqData, new OnLoadComBackListener() {
                @Override
                public void onSuccess(Object msg) {

                    // Rebuilds the pending conversation id as marker plus question id, the same
                    // form onCreate recognises, so the placeholder conversation is removed
                    // together with its messages.
                    String removeChatUsername = "正在匹配中..." + questionId;
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Blanks the stored user id entry and commits it synchronously, before the
                    // activity is finished.
                    editor.putString(GlobalData.userId, "");
                    editor.commit();
                    sharedPreferences.getString(GlobalData.userId, "");
                    EMClient.getInstance().chatManager().deleteConversation(removeChatUsername, true);
                    AppContext.ActivityFinish(ChatActivity.this);
                }

                @Override
                public void onError(String msg) {
                    // On failure the screen stays open and only the server message is shown.
                    Toast.makeText(ChatActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 评分 评论
     ***/
    View.OnClickListener onClickListener = new View.OnClickListener() {
        // Shared by the rating panel's submit text and close icon, dispatched on the clicked
        // view's id.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_grade:
                    // The rating panel is reached only from the "solved" choice, which is why the
                    // solved flag is sent as a fixed value with the stars and comment.
                    showProgressDialog("正在提交,请稍后", false);
                    GiveMarkReqData giveMarkReqData = new GiveMarkReqData();
                    giveMarkReqData.setFquestionId(questionId);
                    giveMarkReqData.setFuserid(fuserid);
                    giveMarkReqData.setToken(token);
                    giveMarkReqData.setFgrade(gradeNum + "");
                    giveMarkReqData.setFcontent(fcontent + "");
                    giveMarkReqData.setFisSovled("已解决");

                    new Model().giveMark(ChatActivity.this, giveMarkReqData, new OnLoadComBackListener() {
                        @Override
                        public void onSuccess(Object msg) {
                            dimissProDialog();
                            grade.setVisibility(View.GONE);
                            edit_grade.setVisibility(View.GONE);
                            // After a successful rating the user goes to MainTwoActivity; on error
                            // only the progress dialog is dismissed, and the panel stays open for
                            // another try.
                            AppContext.ActivityStartIntent(ChatActivity.this, MainTwoActivity.class);


                        }

                        @Override
                        public void onError(String msg) {
                            dimissProDialog();
                        }
                    });
                    break;
                // Closing the panel does not end the question; the user can pick solved or
                // unsolved again.
                case R.id.cancel_grade:
                    grade.setVisibility(View.GONE);
                    break;
            }
        }
    };

    private boolean isFirstWEi = false;

    /**
     * Binds the rating panel from the activity layout. The bar starts at zero, moves in half steps
     * and shows red hearts for filled stars.
     */
    public void installVeiw() {
        remoteAccess = new RemoteAccess(ChatActivity.this);
        grade = findViewById(R.id.grade);
        text_grade = (TextView) findViewById(R.id.text_grade);
        text_grade.setOnClickListener(onClickListener);
        cancel_grade = (ImageView) findViewById(R.id.cancel_grade);
        cancel_grade.setOnClickListener(onClickListener);
        edit_grade = (EditText) findViewById(R.id.edit_grade);
        edit_grade.addTextChangedListener(new EditChangedListener());
        ratingBarView = (RatingBarView) findViewById(R.id.rating_grade);
        reward_ll_grade = (LinearLayout) findViewById(R.id.reward_ll_grade);
        ratingBarView.setClickable(true);
        ratingBarView.setStarFillDrawable(getResources().getDrawable(R.drawable.five_love_red));
        ratingBarView.setStarEmptyDrawable(getResources().getDrawable(R.drawable.five_love));
        ratingBarView.setStar(0.0f);
        ratingBarView.setStepSize(RatingBarView.StepSize.Half);

        ratingBarView.setOnRatingChangeListener(new RatingBarView.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                Log.d("RatingBar", "RatingBar-Count=" + RatingCount);
                // Stored as it changes, so submit sends whatever the bar showed last.
                gradeNum = RatingCount;
            }
        });
    }

    @Override
    public void getOrder() {
        // getOrder may be called from the UDP service's thread, so finishing is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {


            @Override
            public void run() {
                AppContext.ActivityFinish(ChatActivity.this);
            }
        });
    }

    /**
     * 判断问题是否结束
     **/
    public void getQuestionStatusAndCompanyInfo() {
        // Asks the server for the question state using the partner name, user id and token; the
        // response drives the title, panels and expert header.
        GetQuestionStatusAndExpertInfoReqData data = new GetQuestionStatusAndExpertInfoReqData();
        data.setExpertUserNameStr(toChatUsername);
        data.setFuserid(fuserid);
        data.setToken(token);

        new Model().getQuestionStatusAndExpertInfo(this, data, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                // The response is read as a map. An empty map means no expert is attached yet,
                // which shows the matching layout with a "取消" end button. Otherwise each entry's
                // value is parsed and applied, so with several entries the last one sets the
                // shared views.
                Map<String, Object> maps = (Map<String, Object>) com.alibaba.fastjson.JSONObject.parse(msg.toString());
                if (maps.size() == 0) {

                    TextView titleView = (TextView) textBar.findViewById(R.id.tv_title);
                    textBar.setTitle("正在匹配中...");

                    stop.setVisibility(View.VISIBLE);
                    rl_bottom.setVisibility(View.GONE);
                    right_end.setVisibility(View.VISIBLE);
                    right_end.setText("取消");
                    rl_bottom_text.setText("正在匹配中...");
                    stop.setVisibility(View.VISIBLE);
                    show_expertinfo.setVisibility(View.GONE);
                    rl_bottom.setVisibility(View.GONE);

                } else {
                    for (Map.Entry<String, Object> entry : maps.entrySet()) {
                        String value = entry.getValue().toString();
                        entry.getKey().toString();
                        GetQuestionStatusAndExpertInfoRespData respdata = com.alibaba.fastjson.JSONObject.parseObject(value, GetQuestionStatusAndExpertInfoRespData.class);
                        String fstatus = respdata.getFstatus();
                        // "未连接" only shows the end button, "已匹配" swaps the waiting panel for the
                        // input, and "已结束" locks the input and hides the end button.
                        if (fstatus.equals("未连接")) {
                            right_end.setVisibility(View.VISIBLE);

                        } else if (fstatus.equals("已匹配")) {
                            stop.setVisibility(View.GONE);
                            rl_bottom.setVisibility(View.VISIBLE);
                            right_end.setVisibility(View.VISIBLE);


                        } else if (fstatus.equals("已结束")) {
                            // The title is replaced only for the placeholder chat, so a named
                            // expert's title stays.
                            if (toChatUsername.equals("正在匹配专家")) {
                                textBar.setTitle("已结束");

                            }
                            rl_bottom_text.setText("此次问题已结束");
                            stop.setVisibility(View.VISIBLE);
                            rl_bottom.setVisibility(View.GONE);
                            right_end.setVisibility(View.GONE);

                        }
                        String ftype = respdata.getFtype();
                        if (!TextUtils.isEmpty(ftype)) {
                            expert_type.setText("" + ftype);
                            // The service label keeps at most the first four characters, e.g.
                            // "ABCDEF" shows "ABCD" and "AB" shows "AB"; Math.min keeps short
                            // types from throwing.
                            String substring = ftype.substring(0, Math.min(4, ftype.length()));

                            tv_servise.setText("" + substring);

                        }
                        String frealName = respdata.getFrealName();
                        if (!TextUtils.isEmpty(frealName)) {
                            expertName.setText("" + frealName);

                        }
                        //专家id
                        expertId = respdata.getExpertId();
                        String fpicUrl = respdata.getFpicUrl();
                        if (!TextUtils.isEmpty(fpicUrl)) {
                            // A failed image load falls back to the default drawable, which is
                            // also used when no URL is given.
                            Glide.with(ChatActivity.this).load(fpicUrl).asBitmap().error(R.drawable.defaultvalue).fitCenter().into(expertImage);
                        } else {
                            Glide.with(ChatActivity.this).load(R.drawable.defaultvalue).asBitmap().into(expertImage);
                        }
                    }
                }

            }

            @Override
            public void onError(String msg) {
                Toast.makeText(ChatActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();

            }
        });
    }


    //这里获取专家资料
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            String returnStr = "";
            switch (msg.what) {

                case 4:
                    AppContext.ActivityFinish(ChatActivity.this);
                    break;
                // A rating accepted through the callback path leads to the same result as the
                // Model path: the panel is hidden and MainTwoActivity is opened.
                case 3:
                    grade.setVisibility(View.GONE);
                    edit_grade.setVisibility(View.GONE);
                    AppContext.ActivityStartIntent(ChatActivity.this, MainTwoActivity.class);
                    break;
                case 2:  //获取问题是否结束状态
                    String fstatus;
                    // A missing status becomes the empty string and so falls into the "no
                    // information yet" branch below.
                    if (msg.obj == null) {
                        fstatus = "";
                    } else {
                        fstatus = msg.obj.toString();
                    }

                    if (fstatus == null || fstatus.equals("")) { //只是初期没有信息时所用

                        //这里需要分为 1.机器人客服。2其他

                        if (fservice != null) {
                            // fservice is filled only by case 1, so before expert info has arrived
                            // the waiting layout is shown with no end button.
                            if (fservice.equals("客服")) {

                                stop.setVisibility(View.GONE);
                                rl_bottom.setVisibility(View.VISIBLE);
                                right_end.setVisibility(View.GONE);

                            } else {
                                stop.setVisibility(View.VISIBLE);
                                rl_bottom.setVisibility(View.GONE);
                                right_end.setVisibility(View.GONE);
                            }
                        } else {
                            stop.setVisibility(View.VISIBLE);
                            rl_bottom.setVisibility(View.GONE);
                            right_end.setVisibility(View.GONE);
                        }

                    } else {

                        // Unlike the Model response, this path treats "连接中" as the matched state.
                        if (fstatus.equals("未连接")) {

                            right_end.setVisibility(View.VISIBLE);

                        } else if (fstatus.equals("连接中")) {

                            stop.setVisibility(View.GONE);
                            rl_bottom.setVisibility(View.VISIBLE);
                            right_end.setVisibility(View.VISIBLE);


                        } else if (fstatus.equals("已结束")) {

                            if (toChatUsername.equals("正在匹配专家")) {
                                textBar.setTitle("已结束");

                            }
                            rl_bottom_text.setText("此次问题已结束");
                            stop.setVisibility(View.VISIBLE);
                            rl_bottom.setVisibility(View.GONE);
                            right_end.setVisibility(View.GONE);
                        }
                    }
                    break;

                // Expert info arrives as JSON with "frealname", "ftype", "label" and
                // "fphoneaddress"; missing fields fall back to the empty string through notBlank.
                case 1:

                    if (msg.obj == null) {
                        returnStr = "";
                    } else {
                        returnStr = msg.obj.toString();
                    }

                    if (!returnStr.equals("")) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(returnStr);
                            String frealname = StringUtil.notBlank(jsonObject.optString("frealname"), "");
                            fservice = StringUtil.notBlank(jsonObject.optString("ftype"), "");

                            if (fservice.equals("客服")) {
                                textBar.setTitle("客服热线");
                                expert_type.setVisibility(View.GONE);
                            } else {
                                textBar.setTitle(frealname);
                                expertName.setText(frealname);
                            }

                            String flabel = StringUtil.notBlank(jsonObject.optString("label"), "");
                            String ftype = StringUtil.notBlank(jsonObject.optString("ftype"), "");
                            String imageUrl = StringUtil.notBlank(jsonObject.optString("fphoneaddress"), "");

                            String labels[] = null;
                            String[] typeParts = null;
                            if (ftype != null) {
                                // split takes a regex, so the bar is escaped. For "A|B" the
                                // service label shows "A" and the type shows "B"; with no bar
                                // indexOf gives -1, +1 gives 0, and the whole string is shown.
                                typeParts = ftype.split("\\|");
                            }
                            if (typeParts != null) {        //这里截取处理后  显示用
                                if (typeParts.length >= 1) {
                                    tv_servise.setText("" + typeParts[0]);
                                }
                            }

                            expert_type.setText(ftype.substring(ftype.indexOf("|") + 1));


                            // Labels come as a bracketed list: for ["x","y"] the text between the
                            // brackets is split on commas into "x" and "y" with their quotes still
                            // on, and the adapter removes those quotes. "[]" leaves labels null,
                            // which hides the grid.
                            if (flabel != null && !flabel.equals("[]")) {  //专家标签
                                String labelText = flabel.substring(flabel.indexOf("[") + 1, flabel.indexOf("]"));
                                labels = labelText.split(",");

                            }
                            if (labels != null) {
                                gridViewForScrollView.setVisibility(View.VISIBLE);
                                VarietyAdapter varietyAdapter = new VarietyAdapter(labels);
                                gridViewForScrollView.setAdapter(varietyAdapter);
                            } else {
                                gridViewForScrollView.setVisibility(View.GONE);
                            }
                            // For the hotline, an empty status message is queued so case 2 shows
                            // the input without an end button, because fservice is now "客服".
                            if (ftype.equals("客服")) {
                                this.sendEmptyMessage(2);
                            }

                            if (imageUrl != null) {
                                Glide.with(ChatActivity.this).load(imageUrl).asBitmap().error(R.drawable.defaultvalue).fitCenter().into(expertImage);
                            } else {
                                Glide.with(ChatActivity.this).load(R.drawable.defaultvalue).asBitmap().into(expertImage);
                            }

                        } catch (Exception e) {
                            // Any exception while parsing or applying fields is only logged, so
                            // views already updated keep their new values and the rest keep their
                            // old ones.
                            e.printStackTrace();
                        }
                    }
                    break;
                // Reports the server message, or a default text when there is none, then does the
                // same cleanup as a successful quick end: blanks the stored user id, deletes the
                // pending conversation and finishes.
                case 5:
                    returnStr = "";
                    if (msg.obj == null) {
                        returnStr = "系统操作异常";
                    } else {
                        returnStr = msg.obj.toString();
                    }
                    Toast.makeText(ChatActivity.this, returnStr,
                            Toast.LENGTH_LONG).show();
                    String removeChatUsername = "正在匹配中..." + questionId;
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(GlobalData.userId, "");
                    editor.commit();
                    sharedPreferences.getString(GlobalData.userId, "");
                    EMClient.getInstance().chatManager().deleteConversation(removeChatUsername, true);
                    AppContext.ActivityFinish(ChatActivity.this);

                    break;

                // Errors from any endpoint only show a toast and leave the screen as it is.
                case 17:
                    returnStr = "";
                    if (msg.obj == null) {
                        returnStr = "系统操作异常";
                    } else {
                        returnStr = msg.obj.toString();
                    }
                    Toast.makeText(ChatActivity.this, returnStr,
                            Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Feeds the expert labels to the grid, one cell per array element, so the count is simply the
     * array length.
     */
    public class VarietyAdapter extends BaseAdapter {

        private String[] listMap;

        public VarietyAdapter(String[] listMap) {
            this.listMap = listMap;
        }

        private int clickTemp = -1;

        public void setSeclection(int position) {
            clickTemp = position;
        }

        @Override
        public int getCount() {
            return listMap.length;
        }

        @Override
        public Object getItem(int position) {
            return listMap[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and reused through the holder kept in the view's tag, so
            // findViewById runs only for new rows.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = ViewGroup.inflate(ChatActivity.this, R.layout.item_variety, null);
                holder.variety = (TextView) convertView.findViewById(R.id.variety);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Passes the label through the util's isTextNull and removes every double quote, so
            // "x" with its quotes shows as x.
            String label = com.dalbetro.cloud.frqserver.util.StringUtil.isTextNull(listMap[position]).replace("\"", "");
            holder.variety.setText(label);
            return convertView;
        }
    }

    /**
     * Holds the label TextView found once for each inflated grid row.
     */
    public class ViewHolder {
        private TextView variety;
        private TextView comment_date;
        private TextView comment_content_my;
        private TextView comment_name;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it does not outlive this activity.
        activityInstance = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent's userName is overwritten with this screen's userName first. The same
        // partner id reuses this screen; a different one finishes it and starts a fresh one with
        // the new intent.
        String username = intent.getStringExtra("userId");
        intent.putExtra("userName", userName);
        if (toChatUsername.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {

        // The fragment handles back first; the activity is finished here only when
        // EasyUtils.isSingleActivity reports true.
        chatFragment.onBackPressed();
        if (EasyUtils.isSingleActivity(this)) {
            AppContext.ActivityFinish(ChatActivity.this);

        }
    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Permission results are handed to the shared PermissionsManager and not handled here.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void onRemoteAccessResult(String url, RemoteAccessResult remoteAccessResult) {
        // Endpoints are matched by substring in a fixed order and the first match wins. Each
        // result is turned into a handler message, so the UI work runs through the handler.
        if (url.indexOf(Constant.giveMark) >= 0) {
            dimissProDialog();
            if (remoteAccessResult.getErrCode() == Constant.SUCCESS) {
                handler.sendEmptyMessage(3);

            } else {
                android.os.Message msg = new android.os.Message();
                msg.what = 17;
                msg.obj = remoteAccessResult.getErrMsg();
                handler.sendMessage(msg);
            }
        } else if (url.indexOf(Constant.getQuestionStatus) >= 0) {
            if (remoteAccessResult.getErrCode() == Constant.SUCCESS) {
                // Success with no data is treated as a closed question (code 5); otherwise only
                // the "fstatus" field is passed on as code 2.
                String resultStr = (String) remoteAccessResult.getData();
                if (resultStr == null) {
                    android.os.Message msg = new android.os.Message();
                    msg.what = 5;
                    msg.obj = remoteAccessResult.getErrMsg();
                    handler.sendMessage(msg);
                } else {
                    try {
                        JSONObject object = new JSONObject(resultStr);
                        android.os.Message msg = new android.os.Message();
                        msg.what = 2;
                        msg.obj = StringUtil.notBlank(object.optString("fstatus"), "");
                        handler.sendMessage(msg);
                    } catch (org.json.JSONException e) {
                        // A malformed body is only logged and no message is posted, so the screen
                        // keeps its current state.
                        e.printStackTrace();
                    }
                }

            } else {
                android.os.Message msg = new android.os.Message();
                msg.what = 17;
                msg.obj = remoteAccessResult.getErrMsg();
                handler.sendMessage(msg);
            }
        } else if (url.indexOf(Constant.getQuestionInfo) >= 0) {
            if (remoteAccessResult.getErrCode() == Constant.SUCCESS) {
                String resultStr = (String) remoteAccessResult.getData();

                // Besides the status, this response replaces flinkid and questionId, so later end
                // and rating requests use the server's question id.
                if (resultStr == null) {
                    android.os.Message msg = new android.os.Message();
                    msg.what = 17;
                    msg.obj = "请求数据异常";
                    handler.sendMessage(msg);

                } else if (resultStr != null) {
                    try {
                        JSONObject object = new JSONObject(resultStr);
                        flinkid = StringUtil.notBlank(object.optString("flinkid"), "");
                        questionId = StringUtil.notBlank(object.optString("questionId"), "");
                        android.os.Message msg = new android.os.Message();
                        msg.what = 2;
                        msg.obj = StringUtil.notBlank(object.optString("fstatus"), "");
                        handler.sendMessage(msg);
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else {
                android.os.Message msg = new android.os.Message();
                msg.what = 17;
                msg.obj = remoteAccessResult.getErrMsg();
                handler.sendMessage(msg);
            }
        } else if (url.indexOf(Constant.getExpertInfo) >= 0) {
            if (remoteAccessResult.getErrCode() == Constant.SUCCESS) {
                String resultStr = (String) remoteAccessResult.getData();
                // Bodies of two characters or fewer, such as "{}" or "[]", are ignored and no
                // message is posted.
                if (resultStr != null && resultStr.length() > 2) {
                    android.os.Message msg = new android.os.Message();
                    msg.what = 1;
                    msg.obj = resultStr;
                    handler.sendMessage(msg);
                }
            } else {
                android.os.Message msg = new android.os.Message();
                msg.what = 17;
                msg.obj = remoteAccessResult.getErrMsg();
                handler.sendMessage(msg);
            }
        } else if (url.indexOf(Constant.endLink) >= 0) {
            if (remoteAccessResult.getErrCode() == Constant.SUCCESS) {
                String resultStr = (String) remoteAccessResult.getData();
                // For this endpoint, success means a null data field (code 4 finishes the screen);
                // any data returned is shown as an error.
                if (resultStr == null) {
                    handler.sendEmptyMessage(4);

                } else {
                    android.os.Message msg = new android.os.Message();
                    msg.what = 17;
                    msg.obj = remoteAccessResult.getErrMsg();
                    handler.sendMessage(msg);
                }
            } else {
                android.os.Message msg = new android.os.Message();
                msg.what = 17;
                msg.obj = remoteAccessResult.getErrMsg();
                handler.sendMessage(msg);
            }
        } else if (url.indexOf(Constant.cancelOrder) >= 0) {
            if (remoteAccessResult.getErrCode() == Constant.SUCCESS) {
                String resultStr = (String) remoteAccessResult.getData();
                // A null data field here closes the question through code 5; anything else is
                // shown as an error.
                if (resultStr == null) {
                    android.os.Message msg = new android.os.Message();
                    msg.what = 5;
                    msg.obj = remoteAccessResult.getErrMsg();
                    handler.sendMessage(msg);
                } else {
                    android.os.Message msg = new android.os.Message();
                    msg.what = 17;
                    msg.obj = remoteAccessResult.getErrMsg();
                    handler.sendMessage(msg);
                }
            } else {
                android.os.Message msg = new android.os.Message();
                msg.what = 17;
                msg.obj = remoteAccessResult.getErrMsg();
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onRemoteAccessFile(String url, String fileId, String storagePath) {

    }

    @Override
    public void loginCallback(String userName, String password, String nickName, String imagePic, String fUserId) {

    }

    //评论最多输入500个字符

    class EditChangedListener implements TextWatcher {
        private CharSequence temp;
        private int editStart;
        private int editEnd;
        /**
         * Comments longer than this are cut back after each edit.
         */
        private final int charMaxNum = 500;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Holds the text given before the change, which afterTextChanged reads for the length
            // check.
            temp = s;
            fcontent = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = edit_grade.getSelectionStart();
            editEnd = edit_grade.getSelectionEnd();
            fcontent = s.toString();
            // Over the limit, the character just before the cursor is removed. For example, typing
            // the 501st character with the cursor at 501 deletes the range 500 to 501 and leaves
            // 500. setText then runs this listener again with the shorter text.
            if (temp.length() > charMaxNum) {
                Toast.makeText(getApplicationContext(),
                        "你输入的字数已经超过了限制！", Toast.LENGTH_LONG).show();
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                edit_grade.setText(s);
                edit_grade.setSelection(tempSelection);
            }
        }

    }

}
