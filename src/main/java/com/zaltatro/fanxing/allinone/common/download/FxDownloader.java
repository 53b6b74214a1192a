/*
 * Downloads files over HTTP on one worker thread, so downloads queued by download run one after
 * another. Each download writes to a temp file beside the target and then renames it into place.
 * The listener is called on the main thread: onStart first, then onComplete or onError. stopAll
 * cancels the task submitted last.
 */
package com.zaltatro.fanxing.allinone.common.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zaltatro.fanxing.allinone.core.download.DownloadCallback;
import com.zaltatro.fanxing.core.common.http.HttpTransport;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Downloads files one at a time on a worker thread; listeners hear on the main thread. */
public class FxDownloader {
    private static final FxDownloader INSTANCE = new FxDownloader();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Future of the most recent download. Each call to download overwrites it.
     */
    private Future<?> current;

    public static FxDownloader getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void download(final DownloadItem item, final DownloadCallback.Listener listener) {
        current = executor.submit(new Runnable() {
            @Override
            public void run() {
                post(listener, item, 0);
                // The temp path is the target plus ".tmp", so /a/b.mp4 is written as /a/b.mp4.tmp.
                // The target path only ever receives a fully copied file.
                File tmp = new File(item.filePath + ".tmp");
                HttpURLConnection conn = null;
                InputStream in = null;
                OutputStream out = null;
                try {
                    conn = (HttpURLConnection) new URL(HttpTransport.resolve(item.url)).openConnection();
                    in = conn.getInputStream();
                    out = new FileOutputStream(tmp);
                    byte[] buf = new byte[8192];
                    int n;
                    // read returns -1 at the end of the stream, which ends the copy.
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                    in.close();
                    // The rename decides the result: if it fails, onError (2) is reported even
                    // though every byte arrived.
                    post(listener, item, tmp.renameTo(new File(item.filePath)) ? 1 : 2);
                } catch (Exception e) {
                    closeQuietly(out);
                    closeQuietly(in);
                    if (conn != null) {
                        conn.disconnect();
                    }
                    tmp.delete();
                    post(listener, item, 2);
                }
            }
        });
    }

    private void post(final DownloadCallback.Listener listener, final DownloadItem item, final int what) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // 0 means start and 1 means complete; any other code, in practice 2, means error.
                if (what == 0) {
                    listener.onStart(item);
                } else if (what == 1) {
                    listener.onComplete(item);
                } else {
                    listener.onError(item);
                }
            }
        });
    }

    /**
     * Close errors are swallowed so that cleanup goes on to the next resource.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    public void stopAll() {
        if (current != null) {
            current.cancel(true);
        }
    }
}
