/*
 * Stand-in for the OkGo HTTP library (com.lzy.net:okgo): a callback that writes the response body
 * to destFileName inside destFileDir and hands that file to onSuccess.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCallback implements Callback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public void onStart(Request<File, ? extends Request> request) {
    }

    @Override
    public void onError(Response<File> response) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The library derives a file name from the response or URL when destFileName is empty;
        // this stub uses the name as given.
        File file = new File(dir, destFileName);
        try (InputStream in = response.body().byteStream();
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        }
        return file;
    }
}
