/*
 * Wraps each server endpoint the app calls as one method that posts a BaseReq through
 * ModelHttp.postHttpClient and turns the raw reply into a call on the caller's
 * OnLoadComBackListener. Every method takes the same path: it fixes a relative endpoint path,
 * hands context, path and request to ModelHttp, and supplies an anonymous ProcessListener for the
 * reply. That listener's onDone parses the reply with fastjson into BaseRespData and routes
 * errCode 0 to onSuccess with the data payload, and any other code to onError with the server's
 * errMsg. A failure reported through ProcessListener.onError is forwarded to the same onError as
 * plain text. Model has no fields, so calls share no state and need no set-up order; apart from
 * logging, the methods differ only in the path they post to.
 */
package com.dalbetro.cloud.frqserver.http;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Model {
    /**
     * Posts request to companyMyCenter/getHeadCompanyInfo and reports the outcome only through
     * onLoadComBackListener, since the method itself returns void. The context is not used here
     * beyond being passed to ModelHttp. Declaring the listener final lets the anonymous
     * ProcessListener capture it; the methods near the end that omit final rely on the parameter
     * being effectively final instead, which needs Java 8 or later.
     */
    public void getHeadCompanyInfo(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        // A relative path with no scheme or host, handed unchanged to ModelHttp together with the
        // request.
        String url = "companyMyCenter/getHeadCompanyInfo";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            // Receives the raw reply text in result; the key argument is passed alongside it by
            // the caller of this listener.
            @Override
            public boolean onDone(String key, String result) {
                try {
                    // fastjson maps the reply's JSON properties onto BaseRespData; text that is
                    // not valid JSON throws here and control jumps to the catch below without
                    // either listener callback running.
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    // errCode 0 is the only value treated as success. For example, a reply that
                    // parses to errCode 0 sends data.getData() to onSuccess, while errCode 1 or -1
                    // sends the server's errMsg to onError.
                    if (data != null && data.getErrCode() == 0) {
                        // Only the data part reaches the listener; errCode and errMsg are dropped
                        // on success, so the listener must read everything it needs from the
                        // payload.
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        // This method logs only on the failure branch and only after the listener
                        // has been told, so if the listener's onError throws, the log line is
                        // skipped and the exception ends up in the catch.
                        onLoadComBackListener.onError(data.getErrMsg());
                        Log.e("onDone", "onDone: " + data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Any exception from parsing or from the listener's own callbacks ends here;
                    // the stack trace goes to standard error and the listener receives no further
                    // call for this reply.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                // The return value does not depend on the outcome; success, server error and
                // exception all return false.
                return false;
            }

            // Failures reported by ModelHttp arrive here instead of onDone. They are forwarded to
            // the same onError used for non-zero errCodes, so a listener cannot tell a transport
            // failure from a server-side error by the callback alone.
            @Override
            public boolean onError(String key, String error) {
                // Calling toString on a String yields the same text, so the message reaches the
                // listener unchanged.
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts the caller's BaseReq to companyUser/companyUserLogin without adding or changing
     * fields, then reports through onLoadComBackListener. The request content, including any
     * credentials, is entirely up to the caller.
     */
    public void companyUserLogin(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyUser/companyUserLogin";
        // A fresh anonymous ProcessListener is built on each call, so overlapping calls each
        // report to their own onLoadComBackListener.
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    // From this method on, every response that parses is logged at error level
                    // under the tag onDone before branching, so successful replies show up in the
                    // log as well, with errMsg and errCode joined by a comma.
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Same routing as everywhere in this class: zero goes to onSuccess with the
                    // payload, any other code, negative ones included, goes to onError with
                    // errMsg.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Parsing failures and exceptions thrown by onSuccess or onError are swallowed
                    // here; the caller's listener is not notified of them.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                // Returned unconditionally, like every other callback here.
                return false;
            }

            // Failure path from ModelHttp; the login flow gets the text through the same onError
            // it gets for a rejected login.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMyCenter/getServiceInfo and hands the payload of a zero errCode reply to
     * onSuccess.
     */
    public void getServiceInfo(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMyCenter/getServiceInfo";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    // The same BaseRespData envelope is parsed for every endpoint; only the data
                    // field differs in content between them.
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // A reply with errCode 0 but no data still counts as success, and onSuccess
                    // then gets whatever getData returns for an absent field.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // No retry happens after an exception; the call is simply over from the
                    // listener's point of view.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Transport failure is passed through as text.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMyCenter/getCompanyPersonInfo; the listener gets the payload on errCode 0,
     * otherwise errMsg.
     */
    public void getCompanyPersonInfo(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMyCenter/getCompanyPersonInfo";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    // Parsing runs inside the try, so malformed text never reaches the listener as
                    // an onError call.
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Branching on errCode alone: errMsg is ignored on success even when the
                    // server fills it.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // The printed trace is the only trace of a failure in onDone; callers that
                    // need to react must not rely on onError for it.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Forwards ModelHttp's failure text to the listener.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMyCenter/updatePersonInfo; which fields change is decided by what the caller
     * put into request.
     */
    public void updatePersonInfo(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMyCenter/updatePersonInfo";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Success here only means the server answered errCode 0; any data it echoes
                    // back is passed on as is.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        // Non-zero codes pass errMsg through verbatim, so the message shown to a
                        // user comes straight from the server.
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Swallowed exception; the listener stays silent for this reply.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Failure text from ModelHttp goes to the same onError as server rejections.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMyCenter/uploadHeadPhoto. The image, however it is encoded, must already be
     * inside request; this method does no file handling of its own.
     */
    public void uploadHeadPhoto(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMyCenter/uploadHeadPhoto";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    // The reply is parsed the same way as for every text endpoint; nothing here is
                    // specific to the upload.
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // errCode 0 hands the payload to onSuccess.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Exceptions end the handling here without a callback.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Transport failure is forwarded as text.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }


    /**
     * Posts to companyMyCenter/updatePassword with the caller's request unchanged; the password
     * fields are whatever the caller placed in BaseReq.
     */
    public void updatePassword(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMyCenter/updatePassword";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    // Note that this log line records errMsg and errCode for every parsed reply;
                    // it never prints the request itself.
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Zero errCode is success; any other code reaches onError with the server's
                    // message.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // The listener gets no call when parsing or a callback throws.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Forwards ModelHttp's failure text.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMyCenter/insertCollectInfo; it pairs with deleteCollectInfo and isCollect,
     * which share the path prefix and the same reply handling.
     */
    public void insertCollectInfo(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener){
        String url = "companyMyCenter/insertCollectInfo";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Success is decided solely by errCode 0.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Exceptions are caught and printed, and onDone still returns false.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Transport-level failure, forwarded as text.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMyCenter/deleteCollectInfo; removal is reported through the same two
     * callbacks as insertion.
     */
    public void deleteCollectInfo(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener){
        String url = "companyMyCenter/deleteCollectInfo";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // A zero errCode is the only success signal; the payload is passed on
                    // regardless of its content.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Caught exceptions produce no listener call.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Failure text from ModelHttp.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMyCenter/isCollect. The answer, whatever form it takes, is inside the
     * payload handed to onSuccess; errCode only says whether the query itself succeeded.
     */
    public void isCollect(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMyCenter/isCollect";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // errCode 0 means the query ran; it says nothing by itself about the answer.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Exceptions end handling silently for the listener.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Forwards the transport failure text.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to expertMyCenter/checkVersion, the only path in this class under the expertMyCenter
     * prefix; everything else about the call matches the other methods.
     */
    public void checkVersion(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener){
        String url = "expertMyCenter/checkVersion";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // On errCode 0 whatever the server returns in data goes to onSuccess; this
                    // method does no comparison of its own.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Parsing or callback exceptions stop here without notifying the listener.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Transport failure forwarded as text.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to quickQuestion/getQuestionType, the first of the quickQuestion calls in this class.
     */
    public void getQuestionType(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "quickQuestion/getQuestionType";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Payload on errCode 0, errMsg otherwise.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Caught exceptions leave the listener without a callback.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Forwards ModelHttp's failure text.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to quickQuestion/getQuestionStatusAndExpertInfo; the combined result arrives as one
     * payload in onSuccess.
     */
    public void getQuestionStatusAndExpertInfo(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "quickQuestion/getQuestionStatusAndExpertInfo";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Branches on errCode alone.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Exceptions are printed and dropped.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Transport failure passed through.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to quickQuestion/endQuestion; the method name differs from the path, so search by the
     * path string when matching it to the server.
     */
    public void quickQuestionendQuestion(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "quickQuestion/endQuestion";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // errCode 0 goes to onSuccess with the payload.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // No listener call after an exception.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Failure text from ModelHttp.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to quickQuestion/giveMark with the caller's request unchanged.
     */
    public void giveMark(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener){
        String url = "quickQuestion/giveMark";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Success only on errCode 0.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Caught and printed; no callback follows.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Forwards the transport failure text.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to quickQuestion/insertQuestion. insertImageQuestion below posts to the same path, so
     * the two reach the same endpoint and differ only in what callers put into request.
     */
    public void insertQuestion(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener){
        String url = "quickQuestion/insertQuestion";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Zero errCode hands the payload to onSuccess; any other code hands errMsg to
                    // onError.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Exceptions end handling without a callback.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Transport failure forwarded.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Same path and same reply handling as insertQuestion above; any image content has to be
     * carried inside request.
     */
    public void insertImageQuestion(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener){
        String url="quickQuestion/insertQuestion";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Routing identical to insertQuestion: errCode 0 to onSuccess, anything else
                    // to onError.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Caught exceptions produce no callback.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Failure text from ModelHttp.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMyCenter/getCollectInfo; the method name and the path differ, so match by
     * the path string.
     */
    public void getCollection(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMyCenter/getCollectInfo";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Payload to onSuccess on errCode 0.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Exceptions are printed and the listener is left without a call.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Forwards transport failure text.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMyCenter/createPictrueFromBase with the caller's request as is; the path
     * keeps its spelling and must match the server exactly.
     */
    public void createPictrueFromBase(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMyCenter/createPictrueFromBase";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // errCode 0 passes the payload on; whatever the server returns for the created
                    // item is in there.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // No callback after a caught exception.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Transport failure passed through.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMyCenter/getCompanyCredentials; the payload of a successful reply goes to
     * onSuccess untouched.
     */
    public void getCompanyCredentials(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMyCenter/getCompanyCredentials";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Branching uses errCode only.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Exceptions end handling silently.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Failure text from ModelHttp.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMyCenter/updateCompanyCredentials, the write counterpart of
     * getCompanyCredentials above, with identical reply handling.
     */
    public void updateCompanyCredentials(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMyCenter/updateCompanyCredentials";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Success on errCode 0 only.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Caught exceptions produce no callback.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Forwards transport failure text.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to quickQuestion/checkSensitiveWord. A rejection by the server arrives as onError with
     * the server's errMsg, the same way any other non-zero errCode does.
     */
    public void checkSensitiveWord(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url="quickQuestion/checkSensitiveWord";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // errCode 0 sends the payload to onSuccess; the check's outcome, if carried in
                    // data rather than errCode, must be read there by the caller.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Exceptions are printed and dropped.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Transport failure forwarded.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyUser/companyPushBind with whatever binding data the caller put in request.
     */
    public void companyPushBind(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyUser/companyPushBind";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Payload on errCode 0, errMsg otherwise.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // No listener call after an exception.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Failure text from ModelHttp.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyUser/listPayArea; the list arrives as the payload of onSuccess.
     */
    public void listPayArea(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyUser/listPayArea";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Success decided by errCode 0.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Exceptions end handling without a callback.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Transport failure passed through.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to wxPay/unifiedOrder. Whatever the server returns for the order is passed to
     * onSuccess unchanged; no further processing happens in this class.
     */
    public void unifiedOrder(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "wxPay/unifiedOrder";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // errCode 0 hands the order payload on; any other code hands errMsg to
                    // onError.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Caught exceptions leave the payment flow without a callback, so a caller
                    // waiting on this reply must not assume one will come.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Forwards transport failure text.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to aliPay/aliPayOrder; handled exactly like unifiedOrder above, only the path differs.
     */
    public void AliPayOrder(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "aliPay/aliPayOrder";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Payload to onSuccess on errCode 0.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Exceptions are printed; the listener is not called.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Transport failure forwarded.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMallMainPage/getMallPictureAndHotGoods; both parts of the result arrive
     * together in one payload.
     */
    public void getMallPictureAndHotGoods(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMallMainPage/getMallPictureAndHotGoods";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Branches on errCode alone.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // No callback after a caught exception.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Failure text from ModelHttp.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMallMainPage/getHotSaleInfo.
     */
    public void getHotSaleInfo(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMallMainPage/getHotSaleInfo";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // errCode 0 passes the payload to onSuccess.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Exceptions are printed and dropped.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Forwards transport failure text.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMallMainPage/getGoodsType.
     */
    public void getGoodsType(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMallMainPage/getGoodsType";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Success on errCode 0 only.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Caught exceptions produce no callback.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Transport failure passed through.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMallOrder/createOrder, the first of the companyMallOrder calls; the order
     * details are whatever the caller placed in request.
     */
    public void createOrder(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMallOrder/createOrder";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // errCode 0 hands the server's reply data to onSuccess.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // An exception here means the caller gets no callback even if the server acted
                    // on the request.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Forwards transport failure text.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMallOrder/getOrderInfo.
     */
    public void getOrderInfo(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMallOrder/getOrderInfo";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Payload on errCode 0, errMsg otherwise.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Exceptions end handling silently.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Failure text from ModelHttp.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMallOrder/getMyOrder; any paging or filter values must already be in
     * request.
     */
    public void getMyOrder(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMallOrder/getMyOrder";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Success decided by errCode 0.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // No listener call after an exception.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Transport failure forwarded.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMallOrder/cancelOrder.
     */
    public void cancelOrder(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMallOrder/cancelOrder";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // errCode 0 passes the payload on.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Caught exceptions produce no callback.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Forwards transport failure text.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMallOrder/replaceMerchants with the caller's request unchanged.
     */
    public void replaceMerchants(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMallOrder/replaceMerchants";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Branches on errCode only.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Exceptions are printed and dropped.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Failure text from ModelHttp.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMallOrder/confirmOrder.
     */
    public void confirmOrder(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMallOrder/confirmOrder";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Payload to onSuccess on errCode 0.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // No callback after a caught exception.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Transport failure passed through.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMallOrder/getContractDetail.
     */
    public void getContractDetail(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMallOrder/getContractDetail";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Success on errCode 0 only.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Exceptions end handling without a callback.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Forwards transport failure text.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMallOrder/getOrderPayCount; the count arrives inside the payload, not as
     * errCode.
     */
    public void getOrderPayCount(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener){
        String url="companyMallOrder/getOrderPayCount";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // errCode 0 hands the payload on.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Caught exceptions produce no callback.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Failure text from ModelHttp.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMallOrder/uploadPayVoucher; the voucher content has to be carried inside
     * request, as this method does no file handling.
     */
    public void uploadPayVoucher(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMallOrder/uploadPayVoucher";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Payload on errCode 0, errMsg otherwise.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Exceptions are printed and the listener is not called.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Transport failure forwarded.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMallOrder/getPayVoucher; getAllPayVoucher further down uses a separate path
     * with the same handling.
     */
    public void getPayVoucher(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMallOrder/getPayVoucher";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Success decided by errCode 0.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // No listener call after an exception.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Forwards transport failure text.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMallOrder/orderEvaluate.
     */
    public void orderEvaluate(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMallOrder/orderEvaluate";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // errCode 0 passes the payload on.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Caught exceptions produce no callback.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Failure text from ModelHttp.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMallOrder/getMyReceiveAddress; add and delete use their own paths below with
     * identical handling.
     */
    public void getMyReceiveAddress(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener){
        String url="companyMallOrder/getMyReceiveAddress";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Branches on errCode alone.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Exceptions are printed and dropped.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Transport failure passed through.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMallOrder/addReceiveAddress with the address fields the caller placed in
     * request.
     */
    public void addReceiveAddress(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMallOrder/addReceiveAddress";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Payload to onSuccess on errCode 0.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // No callback after a caught exception.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Forwards transport failure text.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMallOrder/confirmReceipt.
     */
    public void confirmReceipt(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMallOrder/confirmReceipt";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Success on errCode 0 only.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Exceptions end handling without a callback.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Failure text from ModelHttp.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMallOrder/deleteReceiveAddress.
     */
    public void deleteReceiveAddress(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMallOrder/deleteReceiveAddress";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // errCode 0 hands the payload on.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Caught exceptions produce no callback.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Transport failure forwarded.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMallOrder/orderAppeal, the last companyMallOrder call before the
     * companyMallMyCenter group.
     */
    public void orderAppeal(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMallOrder/orderAppeal";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Payload on errCode 0, errMsg otherwise.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Exceptions are printed and the listener is not called.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Forwards transport failure text.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMallMyCenter/getMallUserInfo, the first of the companyMallMyCenter calls.
     */
    public void getMallUserInfo(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMallMyCenter/getMallUserInfo";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Success decided by errCode 0.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // No listener call after an exception.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Failure text from ModelHttp.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMallMyCenter/getMallMyCollection; addMallCollection, checkCollection and
     * deleteMallCollection below use the same path prefix.
     */
    public void getMallMyCollection(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMallMyCenter/getMallMyCollection";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // errCode 0 passes the payload on.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Caught exceptions produce no callback.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Transport failure passed through.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMallMyCenter/getPointDetail.
     */
    public void getPointDetail(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMallMyCenter/getPointDetail";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Branches on errCode only.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Exceptions are printed and dropped.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Forwards transport failure text.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMallMyCenter/getBankInfo.
     */
    public void getBankInfo(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMallMyCenter/getBankInfo";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Payload to onSuccess on errCode 0.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // No callback after a caught exception.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Failure text from ModelHttp.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMallMyCenter/pointsExchange with the caller's request unchanged.
     */
    public void pointsExchange(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMallMyCenter/pointsExchange";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Success on errCode 0 only; a refused request arrives as onError with the
                    // server's message.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Exceptions end handling without a callback, so the caller gets no outcome
                    // for this reply.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Transport failure forwarded.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMallMyCenter/addMallCollection.
     */
    public void addMallCollection(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMallMyCenter/addMallCollection";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // errCode 0 hands the payload on.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Caught exceptions produce no callback.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Forwards transport failure text.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMallMyCenter/checkCollection; as with isCollect, the answer sits in the
     * payload and errCode only reports whether the query succeeded.
     */
    public void checkCollection(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMallMyCenter/checkCollection";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Payload on errCode 0, errMsg otherwise.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Exceptions are printed and the listener is not called.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Failure text from ModelHttp.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMallMyCenter/deleteMallCollection.
     */
    public void deleteMallCollection(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMallMyCenter/deleteMallCollection";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Success decided by errCode 0.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // No listener call after an exception.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Transport failure passed through.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMallMyCenter/getDefaultGift.
     */
    public void getDefaultGift(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMallMyCenter/getDefaultGift";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // errCode 0 passes the payload on.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Caught exceptions produce no callback.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Forwards transport failure text.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMallMainPage/MallProductSearchInfo; the capitalised path segment is sent
     * exactly as written.
     */
    public void MallProductSearchInfo(final Context context, BaseReq request, final OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMallMainPage/MallProductSearchInfo";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Branches on errCode alone; an empty search result still arrives through
                    // onSuccess if the server answers errCode 0.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Exceptions are printed and dropped.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Failure text from ModelHttp.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMallMyCenter/getMallOrderDetail. From here on the parameters are not
     * declared final; the anonymous listener can still capture onLoadComBackListener only because
     * it is never reassigned, so assigning to it in the method body would stop this code
     * compiling.
     */
    public void getMallOrderDetail(Context context, BaseReq request, OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMallMyCenter/getMallOrderDetail";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Payload to onSuccess on errCode 0.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // No callback after a caught exception.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Transport failure forwarded.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMallMainPage/checkProductInfo; like the method above, it relies on the
     * listener parameter being effectively final.
     */
    public void checkProductInfo(Context context, BaseReq request, OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMallMainPage/checkProductInfo";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Success on errCode 0 only.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Exceptions end handling without a callback.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Forwards transport failure text.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMallMyCenter/checkPartner; any verdict the server gives sits in the payload
     * when errCode is 0.
     */
    public void checkPartner(Context context, BaseReq request, OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMallMyCenter/checkPartner";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // errCode 0 hands the payload on.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Caught exceptions produce no callback.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Failure text from ModelHttp.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMallOrder/getAllPayVoucher, a separate path from getPayVoucher with the same
     * reply handling.
     */
    public void getAllPayVoucher(Context context, BaseReq request, OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMallOrder/getAllPayVoucher";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Payload on errCode 0, errMsg otherwise.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Exceptions are printed and the listener is not called.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Transport failure passed through.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMallMyCenter/getMallPartnerInfo.
     */
    public void getMallPartnerInfo(Context context, BaseReq request, OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMallMyCenter/getMallPartnerInfo";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // Success decided by errCode 0.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // No listener call after an exception.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                return false;
            }

            // Forwards transport failure text.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }

    /**
     * Posts to companyMyCenter/getBootPage; like every method here it only starts the request, and
     * the caller learns the result through the listener.
     */
    public void getBootPage(Context context, BaseReq request, OnLoadComBackListener onLoadComBackListener) {
        String url = "companyMyCenter/getBootPage";
        ModelHttp.postHttpClient(context, url, request, new ProcessListener() {
            @Override
            public boolean onDone(String key, String result) {
                try {
                    BaseRespData data = JSON.parseObject(result, BaseRespData.class);
                    Log.e("onDone", "onDone: " + data.getErrMsg()+","+data.getErrCode());
                    // errCode 0 passes the payload on; any other code passes errMsg to onError.
                    if (data != null && data.getErrCode() == 0) {
                        onLoadComBackListener.onSuccess(data.getData());
                    } else {
                        onLoadComBackListener.onError(data.getErrMsg());
                    }
                } catch (Exception e) {
                    // Caught exceptions produce no callback.
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    String str = sw.toString();
                }
                // Returned regardless of outcome, as in every other callback in this class.
                return false;
            }

            // Failure text from ModelHttp, forwarded to the same onError as server errors.
            @Override
            public boolean onError(String key, String error) {
                onLoadComBackListener.onError(error.toString());
                return false;
            }
        });
    }
}
