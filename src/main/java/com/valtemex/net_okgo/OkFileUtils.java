/*
 * Starts asynchronous file downloads through OkGo, from a single lazily created instance. Each
 * call saves the body under the given folder and file name and logs the saved file's size.
 */
package com.valtemex.net_okgo;

import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

public class OkFileUtils {
    /**
     * volatile, so the double-checked creation below publishes a fully built object to other
     * threads.
     */
    private volatile static OkFileUtils instance;

    private OkFileUtils() {
    }

    public static OkFileUtils getInstance() {
        if (instance == null) {
            synchronized (OkFileUtils.class) {
                if (instance == null) {
                    instance = new OkFileUtils();
                }
            }
        }
        return instance;
    }

    public void download(String url, String destFileDir, String destFileName) {
        // The request runs asynchronously. FileCallback writes the response body to
        // destFileDir/destFileName.
        OkGo.<File>get(url).execute(new FileCallback(destFileDir, destFileName) {
            @Override
            public void onSuccess(Response<File> response) {
                // Logs the saved file's length in bytes.
                Log.e("tag", "" + response.body().length());
            }
        });
    }

}
