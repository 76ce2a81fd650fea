// Stand-in for OkGo 2.x (com.lzy.okgo.OkGo): entry point of the call chains; requests go out through one shared OkHttp 3 client.
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {
    public static final OkHttpClient client = new OkHttpClient();
    private static final OkGo instance = new OkGo();

    public static OkGo getInstance() {
        return instance;
    }

    /** Cancels the queued and running requests sent with this tag; their callbacks are then not called. */
    public void cancelTag(Object tag) {
        List<Call> calls = new ArrayList<>(client.dispatcher().queuedCalls());
        calls.addAll(client.dispatcher().runningCalls());
        for (Call call : calls) {
            // Matches tags by identity, where OkGo matches with equals.
            if (call.request().tag() == tag) call.cancel();
        }
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
