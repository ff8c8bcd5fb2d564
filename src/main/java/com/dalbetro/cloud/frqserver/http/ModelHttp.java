/*
 * One-shot form POST helper. The bean is turned into a JSON object on the caller's thread, the
 * request runs on a new thread with its own client, and the result is posted back through a
 * main-looper Handler. entity() picks a URL-encoded or multipart body. localFiles() decides
 * whether a file field really names files on disk. Each call invokes exactly one listener
 * callback, on the UI thread.
 */
package com.dalbetro.cloud.frqserver.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ellarel.android.framework.Global;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Consts;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * Posts a request bean to UrlParser.BASE_URL_ONLINE + path on a worker thread and hands the reply
 * to the listener on the main thread: onDone(path, body) for HTTP 200, else onError(path, text).
 * Each non-null bean property is one form field named after the property. When the bean's file
 * or fileFileName names local files (comma-joined paths), the form is multipart and each of those
 * files is a file part under that field's name.
 */
public class ModelHttp {
    /**
     * The bean properties that are checked for local file paths; any other property is always sent
     * as text.
     */
    private static final String[] FILE_FIELDS = {"file", "fileFileName"};

    public static void postHttpClient(Context context, final String path, BaseReq req, final ProcessListener listener) {
        // The conversion runs before the thread starts, so later changes to req do not reach the
        // request. A null req gives null fields and then a POST with no body.
        final JSONObject fields = (JSONObject) JSON.toJSON(req);
        // Bound to the main looper, so the callbacks run on the UI thread whichever thread calls
        // this method.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String error;
                try {
                    // Each call builds a fresh client, so no connections or cookies carry over
                    // between requests.
                    DefaultHttpClient client = new DefaultHttpClient();
                    // The connect timeout comes from Post_Time_Limit and the read timeout from
                    // Get_Time_Limit, both in milliseconds.
                    client.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, Global.Post_Time_Limit);
                    client.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, Global.Get_Time_Limit);
                    HttpPost post = new HttpPost(UrlParser.BASE_URL_ONLINE + path);
                    post.setEntity(fields == null ? null : entity(fields));
                    HttpResponse response = client.execute(post);
                    int code = response.getStatusLine().getStatusCode();
                    if (code == 200) {
                        body = EntityUtils.toString(response.getEntity(), "UTF-8");
                    }
                    // This is set for every status but is only used when body is still null. For
                    // example, a 404 reaches onError as the status-code message.
                    error = "http请求异常，状态码：" + code;
                } catch (Exception e) {
                    // Every failure lands here with one network message: connect or read timeouts,
                    // an unknown host, or an I/O error while reading a 200 body. The exception
                    // itself is dropped.
                    error = "无法连接服务器，请检查网络";
                }
                final String result = body;
                final String text = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A non-null body means a 200 reply was read. Anything else, including a
                        // failure inside the try, goes to onError.
                        if (result != null) {
                            listener.onDone(path, result);
                        } else {
                            listener.onError(path, text);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * A body is multipart only when a file field's value names files that all exist. For example,
     * file="/a.jpg,/b.jpg" with both present gives two parts named "file". If one of them is
     * missing, the whole value is sent as plain text instead.
     */
    private static org.apache.http.HttpEntity entity(JSONObject fields) throws IOException {
        List<String> fileFields = new ArrayList<String>();
        for (String name : FILE_FIELDS) {
            if (fields.get(name) != null && localFiles(fields.get(name).toString())) {
                fileFields.add(name);
            }
        }
        if (fileFields.isEmpty()) {
            List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
            // Null properties are skipped, so the server sees them as absent rather than as the
            // word "null".
            for (Map.Entry<String, Object> field : fields.entrySet()) {
                if (field.getValue() != null) {
                    pairs.add(new BasicNameValuePair(field.getKey(), field.getValue().toString()));
                }
            }
            return new UrlEncodedFormEntity(pairs, "UTF-8");
        }
        MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(Consts.UTF_8);
        // Text parts declare UTF-8 so that non-ASCII values keep their encoding inside the
        // multipart body.
        ContentType text = ContentType.create("text/plain", Consts.UTF_8);
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            if (field.getValue() == null) {
                continue;
            }
            String value = field.getValue().toString();
            if (!fileFields.contains(field.getKey())) {
                builder.addTextBody(field.getKey(), value, text);
                continue;
            }
            // The value is split the same way localFiles checked it. Each part is named after the
            // field, and its file name is the file's last path segment.
            for (String filePath : value.split(",")) {
                File file = new File(filePath);
                builder.addBinaryBody(field.getKey(), file, ContentType.DEFAULT_BINARY, file.getName());
            }
        }
        return builder.build();
    }

    /** True when every comma-separated path names an existing file. */
    private static boolean localFiles(String paths) {
        // An empty value or an empty segment such as "a,,b" fails the check. String.split drops
        // trailing empties, so "a," passes when a exists. A directory fails, because isFile is
        // false for it.
        for (String filePath : paths.split(",")) {
            if (filePath.length() == 0 || !new File(filePath).isFile()) {
                return false;
            }
        }
        return true;
    }
}
