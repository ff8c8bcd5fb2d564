/*
 * Shows the user's consultation list. It hosts a conversation-list child fragment and keeps two
 * stored lists beside it: one of chat partners (name, picture, question id, status) and one of
 * statuses. Both are rebuilt from a server reply. The user names of all local chat conversations
 * come from EMClient and are joined with commas into one request string. getInfo sends it through
 * Model and handles the reply in its listener. setView sends it through RemoteAccess, and the
 * reply arrives in onRemoteAccessResult, which can also fire further question-info requests whose
 * status results pass through the Handler. After each store write the child list is refreshed, and
 * the radio group only switches the static EaseConversationListFragment.flagType between "male"
 * and "allMale".
 */
package com.dalbetro.cloud.frqserver.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.bean.req.req.GetQuestionStatusAndExpertInfoReqData;
import com.dalbetro.cloud.frqserver.bean.req.resp.GetQuestionStatusAndExpertInfoRespData;
import com.dalbetro.cloud.frqserver.broadcast.ChatSetup;
import com.dalbetro.cloud.frqserver.domain.Constant;
import com.dalbetro.cloud.frqserver.domain.GlobalData;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.ui.InformationActivity;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.google.gson.internal.LinkedTreeMap;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.model.IMList;
import com.hyphenate.easeui.model.IMStatus;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.easeui.utils.ListDataSaveIM;
import com.ellarel.android.framework.RemoteAccess;
import com.ellarel.android.framework.domain.RemoteAccessResult;
import com.ellarel.android.framework.interfaces.RemoteAccessCallbackInterface;
import com.ellarel.android.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * Registers itself as Constant.chatSetup so that code holding that reference can call setView, and
 * it receives RemoteAccess replies through onRemoteAccessResult.
 */
public class MyServerActivity extends Fragment implements RadioGroup.OnCheckedChangeListener, RemoteAccessCallbackInterface, ChatSetup {
    RadioButton curr_radio,all_radio;
    RadioGroup radioGroup;
    private List<IMList> list;
    /**
     * Chat-partner entries that are written to the "IM_LIST" store under key "IM_INFO"; each
     * handled reply replaces them.
     */
    private List<IMList> IM_list;
    private View view;
    /**
     * Store helpers; a new instance is created before every write instead of being kept from the
     * last one.
     */
    private ListDataSaveIM dataSave, dataSTATUS;
    private String token;
    private String fuserid;
    private TextView text_next, text_title;
    private ImageView image_left;
    private View syetem_specialist;
    private EaseConversationListFragment chatFragment;
    private LinearLayout li_fw;
    private String pageName;
    /**
     * The starting mode is "male", which matches the curr_radio selection made in onCreateView.
     */
    private String flagType = "male";
    private SharedPreferences sp;
    /**
     * Status entries that are written to the "IM_STATUS" store under the key of the same name;
     * both reply handling and the Handler change them.
     */
    private ArrayList<IMStatus> imStatuses;
    private RemoteAccess remoteAccess;

    public MyServerActivity() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_myserver, null);
        // Sets the static mode before the child list exists, so the list starts in the
        // current-consultation mode.
        EaseConversationListFragment.flagType = flagType;
        remoteAccess = new RemoteAccess(getActivity());
        Intent intent = getActivity().getIntent();
        Constant.chatSetup = this;
        if (intent != null) {
            pageName = intent.getStringExtra("pageName") == null ? "我的服务" : intent.getStringExtra("pageName");
        }
        sp = getActivity().getSharedPreferences("Config", Activity.MODE_PRIVATE);
        // Must run before the next line, because installView is what assigns radioGroup.
        installView();
        radioGroup.setOnCheckedChangeListener(this);
        // The child must exist before onCheckedChanged, because that method replaces it into
        // R.id.info_fragment.
        chatFragment = new InformationActivity();
        // Called by hand so the first tab's work runs at creation: a fetch, the "male" mode, and
        // placing the child.
        onCheckedChanged(radioGroup, R.id.curr_radio);
        // The network handlers later clear and refill these lists; they start empty.
        IM_list = new ArrayList<>();
        imStatuses = new ArrayList<>();
        return view;
    }


    /**
     * Binds the header and tab widgets: the title is fixed, the left image is removed from layout,
     * and the right text is kept in layout but hidden.
     */
    public void installView() {
        radioGroup = (RadioGroup) view.findViewById(R.id.radiogroup_server);
        curr_radio = (RadioButton) view.findViewById(R.id.curr_radio);
        all_radio = (RadioButton) view.findViewById(R.id.all_radio);
        li_fw = (LinearLayout) view.findViewById(R.id.li_fw);
        image_left = (ImageView) view.findViewById(R.id.image_left);
        text_next = (TextView) view.findViewById(R.id.text_next);
        text_next.setVisibility(View.INVISIBLE);
        text_title = (TextView) view.findViewById(R.id.text_title);
        text_title.setText("我的咨询");
        image_left.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The child may already have been placed by onCheckedChanged, and adding an already added
        // fragment again throws.
        if (!chatFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().add(R.id.info_fragment, chatFragment).commit();
        }

        // Refetches partner data on every resume, then redraws the list from what is stored now;
        // the fetched reply triggers another refresh when it arrives.
        getInfo();
        chatFragment.refresh();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Refreshes the chat list on every visibility change, shown or hidden, once onCreateView
        // has made it (a pager may call this before).
        if (chatFragment != null) {
            chatFragment.refresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
        //界面可见时隐藏软键盘
        if (isVisibleToUser && chatFragment != null) {
            // Only when becoming visible, and only after onCreateView has run, is the soft
            // keyboard hidden.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            AppContext.hideSoftKeyboard(getActivity(), imm);
        }
    }

    /**
     * Builds the comma list of conversation user names and posts it to the question-status
     * service, then rewrites both stores from the reply.
     */
    public void getInfo(){
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        // 拼接所有会话的用户名
        String ids = "";
        int i = 0;
        // Locks the conversation map while it is iterated, so it is read under the same lock as
        // any other code that synchronizes on it.
        synchronized (conversations) {
            for (Map.Entry<String, EMConversation> entry : conversations.entrySet()) {
                // With exactly one conversation the name is used bare; with more, each name gets a
                // trailing comma, e.g. users a and b give "a,b,".
                if (conversations.size() == 1) {
                    ids = "" + entry.getKey();
                } else {
                    ids = (ids + entry.getKey() + ",");
                }
                i++;
            }
        }
        // li_fw is shown only when there is no conversation at all.
        if (i == 0) {
            li_fw.setVisibility(View.VISIBLE);
        } else {
            li_fw.setVisibility(View.GONE);
        }
        // The request goes out only with at least one conversation and a non-empty global user id.
        if(i >=1 && !ids.equals("") && !GlobalData.userId.equals("")){
                // Credentials are read from the "Config" preferences; a missing key gives an empty
                // string.
                SharedPreferences sp = getActivity().getSharedPreferences("Config", Activity.MODE_PRIVATE);
                token = sp.getString("token", "");
                fuserid = sp.getString("fuserid", "");
                GetQuestionStatusAndExpertInfoReqData reqdata = new GetQuestionStatusAndExpertInfoReqData();
                reqdata.setFuserid(fuserid);
                reqdata.setToken(token);
                reqdata.setExpertUserNameStr(ids);
                Model model = new Model();
                model.getQuestionStatusAndExpertInfo(getActivity(), reqdata, new OnLoadComBackListener() {
                    @Override
                    public void onSuccess(Object msg) {
                        // The reply is a JSON object keyed by chat user name; each value is itself
                        // JSON for one partner's data.
                        Map<String, Object> maps = (Map<String, Object>) JSONObject.parse(msg.toString());
                        // Each reply replaces the users and statuses of the one before.
                        IM_list.clear();
                        imStatuses.clear();
                        for (Object entry : maps.entrySet()) {
                            String Vaule = ((Map.Entry<String, Object>) entry).getValue().toString();
                            String key = ((Map.Entry<String, Object>) entry).getKey().toString();
                            GetQuestionStatusAndExpertInfoRespData respdata = JSONObject.parseObject(Vaule.toString(), GetQuestionStatusAndExpertInfoRespData.class);
                            IMList imList = new IMList();
                            imList.setUserId(key);
                            // Concatenating with an empty string turns a null picture URL into the
                            // text "null" rather than a null reference.
                            String fphoneaddress = ""+respdata.getFpicUrl();
                            String frealname = respdata.getFrealName();
                            imList.setFullName(frealname);
                            imList.setPicture(fphoneaddress);
                            imList.setQuestionId(respdata.getFquestionId());
                            imList.setIs_status(respdata.getFstatus());
                            IM_list.add(imList);
                            IMStatus imStatus = new IMStatus();
                            imStatus.setIs_status(respdata.getFstatus());
                            // The type label is either "客服" kept whole or the first four
                            // characters of any other type; e.g. a six-character type keeps its
                            // first four.
                            String ftype = respdata.getFtype();
                            String str;
                            if(ftype.equals("客服")){
                                str = ftype;
                            }else{
                                str = ftype.substring(0,4);
                            }
                            imStatus.setName(key);
                            imStatus.setType(str);
                            // "客服" entries still go into IM_list, but they get no status entry
                            // here.
                            if(!ftype.equals("客服")){
                                imStatuses.add(imStatus);
                            }
                            // Both stores are rewritten and the list refreshed inside the loop,
                            // once per reply entry, so each pass saves the lists as built so far.
                            dataSTATUS = new ListDataSaveIM(getActivity(), "IM_STATUS");
                            dataSTATUS.setDataList("IM_STATUS", imStatuses);
                            dataSave = new ListDataSaveIM(getActivity(), "IM_LIST");
                            dataSave.setDataList("IM_INFO", IM_list);
                            chatFragment.refresh();
                        }
                    }
                    @Override
                    public void onError(String msg) {
                        // A failed request only shows its message as a short toast; the stored
                        // lists stay as they were.
                        Toast.makeText(getActivity(), msg.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both tabs do the same steps: refetch, set the mode both here and in the static field,
        // then replace the child into its container; only the mode string differs.
        switch (checkedId){
            case R.id.curr_radio:
                getInfo();
                flagType = "male";
                EaseConversationListFragment.flagType = flagType;
                getChildFragmentManager().beginTransaction().replace(R.id.info_fragment, chatFragment).commit();
                break;
            case R.id.all_radio:
                getInfo();
                flagType = "allMale";
                EaseConversationListFragment.flagType = flagType;
                getChildFragmentManager().beginTransaction().replace(R.id.info_fragment, chatFragment).commit();
                break;
        }
    }

    /**
     * Created with no looper argument, so it handles messages on the looper of the thread that
     * builds the fragment; onRemoteAccessResult posts question-info results here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Error messages are only logged, with fixed text when no message object was
                // given.
                case 0x11:
                    Log.e("text + 0x11 ", "handleMessage: " + (msg.obj == null ? "系统操作异常" : msg.obj.toString()));
                    break;
                case 0x2:
                    // A missing status becomes an empty string.
                    String passInfo2 = msg.obj == null ? "" : msg.obj.toString();

                    IMStatus imStatus = new IMStatus();
                    imStatus.setIs_status(passInfo2);
                    // Adds a status entry that carries only is_status, with no name or type.
                    imStatuses.add(imStatus);
                    // Reverses the whole list after each append, so the order flips every time:
                    // e.g. [A, B] plus C becomes [C, B, A].
                    Collections.reverse(imStatuses);
                    dataSTATUS = new ListDataSaveIM(getActivity(), "IM_STATUS");
                    dataSTATUS.setDataList("IM_STATUS", imStatuses);
                    chatFragment.refresh();

                    break;
            }
        }
    };


    @Override
    public void onRemoteAccessResult(String method, RemoteAccessResult ret) {
        // Branches match by substring of the method name, so more than one branch can run for the
        // same reply.
        if (method.indexOf(com.dalbetro.cloud.frqserver.chatuidemo.Constant.getUserInfo) >= 0) {
            if (ret.getErrCode().equals(com.dalbetro.cloud.frqserver.chatuidemo.Constant.SUCCESS)) {
                // Data is read as a map from user name to a string map of that user's fields.
                Map<String, LinkedTreeMap<String, String>> map = (Map<String, LinkedTreeMap<String, String>>) ret.getData();
                Log.e("onRemoteAccessResult", "onRemoteAccessResult: " + (map != null ? map.size() : 0));
                if (map != null) {
                    // Both lists are replaced with new, empty ones for this reply rather than
                    // cleared in place.
                    IM_list = new ArrayList<>();
                    imStatuses = new ArrayList<IMStatus>();
                    if(imStatuses.size()!=0){
                        imStatuses.clear();
                    }

                    for (Map.Entry<String, LinkedTreeMap<String, String>> entry : map.entrySet()) {
                        IMList imList = new IMList();
                        imList.setUserId(entry.getKey());
                        System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                        LinkedTreeMap<String, String> hashMapList = entry.getValue();
                        // The picture and name come from the "fphoneaddress" and "frealname"
                        // fields of each user's map.
                        String fphoneaddress = hashMapList.get("fphoneaddress").toString();
                        String frealname = hashMapList.get("frealname").toString();
                        imList.setFullName(frealname);
                        imList.setPicture(fphoneaddress);
                        IM_list.add(imList);
                        // For each user with a non-empty key, and with a global user id set, a
                        // question-info request is fired; its reply comes back to the third branch
                        // of this method and then to the Handler.
                        if (!TextUtils.isEmpty(GlobalData.userId) && !TextUtils.isEmpty(entry.getKey())) {
                            List<BasicNameValuePair> pairs1 = new ArrayList<BasicNameValuePair>();
                            pairs1.add(new BasicNameValuePair("fuserid", GlobalData.userId));
                            pairs1.add(new BasicNameValuePair("fusername", entry.getKey()));
                            pairs1.add(new BasicNameValuePair("flag", "企业"));
                            remoteAccess.remoteGet(Constant.getQuestionInfo, pairs1, null, this);
                        }
                    }
                    // Only the partner list is saved after the loop; statuses for these users
                    // arrive later through the question-info replies.
                    dataSave = new ListDataSaveIM(getActivity(), "IM_LIST");
                    dataSave.setDataList("IM_INFO", IM_list);
                    chatFragment.refresh();
                }
            }
        }
            // This branch reads only a successful reply that carries data.
            if (method.indexOf("quickQuestion/getQuestionStatusAndExpertInfo") >= 0 && Constant.SUCCESS.equals(ret.getErrCode()) && ret.getData() != null) {
                    // The data is turned back into text and parsed as a JSON map, the same way
                    // getInfo reads its reply.
                    Map<String, Object> maps = (Map<String, Object>) JSONObject.parse(ret.getData().toString());
                // Each reply replaces the users and statuses of the one before. Unlike getInfo,
                // "客服" entries are kept here.
                IM_list.clear();
                imStatuses.clear();
                for (Object entry : maps.entrySet()) {
                    String Vaule = ((Map.Entry<String, Object>) entry).getValue().toString();
                    String key = ((Map.Entry<String, Object>) entry).getKey().toString();
                    GetQuestionStatusAndExpertInfoRespData respdata = JSONObject.parseObject(Vaule.toString(), GetQuestionStatusAndExpertInfoRespData.class);
                    IMList imList = new IMList();
                    imList.setUserId(key);
                    String fphoneaddress = ""+respdata.getFpicUrl();
                    String frealname = respdata.getFrealName();
                    imList.setFullName(frealname);
                    imList.setPicture(fphoneaddress);
                    imList.setQuestionId(respdata.getFquestionId());
                    imList.setIs_status(respdata.getFstatus());
                    IM_list.add(imList);
                    IMStatus imStatus = new IMStatus();
                    imStatus.setIs_status(respdata.getFstatus());
                    String ftype = respdata.getFtype();
                    String str;
                    if(ftype.equals("客服")){
                        str = ftype;
                    }else{
                        str = ftype.substring(0,4);
                    }
                    imStatus.setName(key);
                    imStatus.setType(str);
                    // Every entry gets a status here, including "客服" ones.
                    imStatuses.add(imStatus);
                    // As in getInfo, both stores are rewritten and refreshed once per reply entry.
                    dataSTATUS = new ListDataSaveIM(getActivity(), "IM_STATUS");
                    dataSTATUS.setDataList("IM_STATUS", imStatuses);
                    dataSave = new ListDataSaveIM(getActivity(), "IM_LIST");
                    dataSave.setDataList("IM_INFO", IM_list);
                    chatFragment.refresh();
                }

            }

        // Handles replies to the per-user requests fired in the user-info branch.
        if (method.indexOf(Constant.getQuestionInfo) >= 0) {
            if (Constant.SUCCESS.equals(ret.getErrCode())) {

                // The data is expected as a JSON string.
                String resultStr = (String) ret.getData();
                if (resultStr == null) {
                    // A successful reply with no data is reported to the Handler as a logged
                    // error.
                    Message msg = new Message();
                    msg.what = 0x11;
                    msg.obj = "请求数据异常";
                    handler.sendMessage(msg);
                } else if (resultStr != null) {
                    try {
                        org.json.JSONObject object = new org.json.JSONObject(resultStr);
                        StringUtil.notBlank(object.optString("flinkid"), "");
                        StringUtil.notBlank(object.optString("questionId"), "");
                        // Only the status goes on: the fstatus value, passed through
                        // StringUtil.notBlank with an empty default, is sent to the Handler as
                        // code 0x2.
                        Message msg = new Message();
                        msg.what = 0x2;
                        msg.obj = StringUtil.notBlank(object.optString("fstatus"), "");
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        // Malformed JSON is only printed; no message reaches the Handler, so no
                        // status is added.
                        e.printStackTrace();
                    }
                }
            } else {
                // A non-success code forwards the server's error message to the Handler for
                // logging.
                Message msg = new Message();
                msg.what = 0x11;
                msg.obj = ret.getErrMsg();
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Login callbacks are ignored by this fragment.
     */
    @Override
    public void loginCallback(String loginName, String loginPassword, String realName, String fPic, String fUserId) {

    }

    /**
     * File results are ignored by this fragment.
     */
    @Override
    public void onRemoteAccessFile(String method, String fileId, String filepath) {

    }

    /**
     * Same name list as getInfo, but sent through RemoteAccess with no check for an empty list or
     * user id, so a request goes out even with no conversations (ids "").
     */
    @Override
    public void setView() {

        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        // 拼接所有会话的用户名
        String ids = "";
        int i = 0;
        synchronized (conversations) {
            for (Map.Entry<String, EMConversation> entry : conversations.entrySet()) {
                if (conversations.size() == 1) {
                    ids = "" + entry.getKey();
                } else {
                    ids = (ids + entry.getKey() + ",");
                }
                i++;
            }
        }
        // Credentials come from the "Config" preferences, defaulting to empty strings.
        SharedPreferences sp = getActivity().getSharedPreferences("Config", Activity.MODE_PRIVATE);
        token = sp.getString("token", "");
        fuserid = sp.getString("fuserid", "");
        List<BasicNameValuePair> bnvps = new ArrayList<BasicNameValuePair>();
        bnvps.add(new BasicNameValuePair("fuserid", fuserid));
        bnvps.add(new BasicNameValuePair("token", token));
        bnvps.add(new BasicNameValuePair("expertUserNameStr", ids));
        // The reply is handled asynchronously in onRemoteAccessResult.
        remoteAccess.remoteAccess(Constant.getQuestionStatusAndExpertInfo, bnvps, this);
        if(chatFragment != null){
            // The conversation named by the stored "toChatUsername" is deleted only after the name
            // list was built, so that user is still included in the request just sent.
            EMClient.getInstance().chatManager().deleteConversation(sp.getString("toChatUsername", ""), true);
            chatFragment.refresh();
        }
    }
}
