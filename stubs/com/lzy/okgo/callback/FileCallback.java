// Stand-in for the OkGo library (com.lzy.okgo, not served here): only the members this app calls.
package com.lzy.okgo.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Saves the response body as destFileDir/destFileName. */
public abstract class FileCallback extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(com.squareup.okhttp.Response response) throws Exception {
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new java.io.IOException("cannot create " + dir);
        }
        // A null file name fails here, unlike OkGo, which then takes the name from the response or
        // the URL.
        File file = new File(dir, destFileName);
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
        return file;
    }
}
