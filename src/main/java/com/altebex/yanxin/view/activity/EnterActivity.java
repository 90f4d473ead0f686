/*
 * Sends the typed mobile and password as a login request, whose reply comes back through mHandler.
 * Message 2 carries the data object's text, and the token in it is stored before the screen
 * closes. Messages 404 and 888 only show a toast and keep the screen open for another try.
 */
package com.altebex.yanxin.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.altebex.yanxin.R;
import com.altebex.yanxin.utils.HttpView;
import com.altebex.yanxin.utils.LocalStorage;
import com.altebex.yanxin.utils.ToastUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/** Signs in with mobile and password; stores the token as "phone_token" and closes. */
public class EnterActivity extends Activity {
    EditText mobile;
    EditText password;

    /**
     * The field is initialised while the activity is constructed on the main thread, so the
     * worker's messages are handled there, where toasts and finish may be called.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    try {
                        // A data object without token throws JSONException, so nothing is stored
                        // and the screen stays open.
                        LocalStorage.set("phone_token", new JSONObject(String.valueOf(msg.obj)).getString("token"));
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 404:
                    ToastUtils.showShort(EnterActivity.this, "请求失败,网络异常");
                    break;
                case 888:
                    ToastUtils.showShort(EnterActivity.this, (String) msg.obj);
                    break;
            }
            // Returning false lets Handler.handleMessage run as well, and in a plain Handler that
            // method does nothing.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter);
        mobile = findViewById(R.id.mobile);
        password = findViewById(R.id.password);
        findViewById(R.id.enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<NameValuePair> login = new ArrayList<>();
                login.add(new BasicNameValuePair("mobile", mobile.getText().toString()));
                login.add(new BasicNameValuePair("password", password.getText().toString()));
                // The 2 passed here must match case 2 above; the fields are read at tap time, so
                // each tap sends whatever is typed then.
                new HttpView(EnterActivity.this, mHandler, "user/login?", login, 2).getHttp();
            }
        });
    }
}
