/*
 * Builds the request address once, in the constructor, and fetches it on a fresh thread in
 * getHttp. The parsed reply goes to the caller's Handler, so the caller reacts on that Handler's
 * thread rather than on the worker. The stored token is read when the HttpView is built, so a
 * token stored later reaches only requests built after it.
 */
package com.altebex.yanxin.utils;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;

import com.altebex.yanxin.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A GET to api_url + path, with the pairs and the stored "phone_token" as query parameters, on a
 * worker thread. The reply is {"code", "msg", "data"}: code 0 sends data's JSON text to the handler
 * as message what; another code sends msg as 888; a request that fails sends 404.
 */
public class HttpView {
    private final Handler handler;
    private final String url;
    private final int what;

    public HttpView(Activity activity, Handler handler, String path, List<NameValuePair> pairs, int what) {
        Uri.Builder builder = Uri.parse(activity.getString(R.string.api_url) + path).buildUpon();
        String token = (String) LocalStorage.get("phone_token");
        // A null token, as before any sign-in, leaves the token parameter out; any stored string,
        // even an empty one, is appended.
        if (token != null) {
            builder.appendQueryParameter("token", token);
        }
        for (NameValuePair pair : pairs) {
            builder.appendQueryParameter(pair.getName(), pair.getValue());
        }
        this.handler = handler;
        this.url = builder.build().toString();
        this.what = what;
    }

    public void getHttp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder body = new StringBuilder();
                // openStream throws an IOException both for a refused connection and for an HTTP
                // error status such as 404, so both arrive as message 404.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream(), "UTF-8"))) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        body.append(line);
                    }
                    // A body that is not a JSON object, a reply without code, or a code-0 reply
                    // whose data is not an object raises JSONException and also ends as 404.
                    JSONObject reply = new JSONObject(body.toString());
                    if (reply.getInt("code") == 0) {
                        handler.obtainMessage(what, reply.getJSONObject("data").toString()).sendToTarget();
                    } else {
                        handler.obtainMessage(888, reply.getString("msg")).sendToTarget();
                    }
                } catch (IOException | JSONException e) {
                    handler.sendEmptyMessage(404);
                }
            }
        }).start();
    }
}
