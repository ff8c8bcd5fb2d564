// Replaces the afinal library's FinalHttp (net.tsz.afinal), written from its callers: download()
// fetches a URL into a file with HttpURLConnection on a background thread and reports progress,
// then the file or the failure, to the callback on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {

    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Returns nothing, so a download here cannot be stopped, unlike afinal's download, which
     * returns an HttpHandler whose stop ends it.
     */
    public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(target);
                int status = 0;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    status = conn.getResponseCode();
                    if (status / 100 != 2) {
                        String message = "HTTP " + status + " " + conn.getResponseMessage();
                        conn.disconnect();
                        throw new IOException(message);
                    }
                    final long count = conn.getContentLength();
                    long current = 0;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            current += n;
                            final long done = current;
                            // onLoading is posted after every read of up to 8192 bytes, where
                            // afinal's AjaxCallBack limits it to once per rate interval, one
                            // second by default.
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onLoading(count, done);
                                }
                            });
                        }
                    } finally {
                        conn.disconnect();
                    }
                    final File result = file;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(result);
                        }
                    });
                } catch (final IOException e) {
                    file.delete();
                    final int errorNo = status / 100 == 2 ? 0 : status;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, errorNo, e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }
}
