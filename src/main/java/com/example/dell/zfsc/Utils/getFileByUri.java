/*
 * A file-scheme Uri maps straight to its path. Any other Uri is streamed through the content
 * resolver into a new file in the cache directory in 8 KB chunks, and null comes back if reading
 * or writing throws an IOException.
 */
package com.example.dell.zfsc.Utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Turns a picked or captured image Uri into a File that can be uploaded. */
public class getFileByUri {

    public static File getFileByUris(Uri uri, Context context) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // The millisecond timestamp in the name keeps copies made at different moments from
        // overwriting each other.
        File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Null means the copy failed, so callers have to check for it before uploading.
            return null;
        }
        return file;
    }
}
