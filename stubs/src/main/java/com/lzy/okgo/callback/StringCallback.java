// Stand-in for OkGo 2.x (com.lzy.okgo.callback.StringCallback): gets the answer body as a String on the main thread.
package com.lzy.okgo.callback;

import android.util.Log;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {
    public abstract void onSuccess(String s, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
        Log.w("OkGo", "request failed: " + call.request().url(), e);
    }

    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
