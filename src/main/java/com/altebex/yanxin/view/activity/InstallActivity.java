/*
 * Builds a single sign-out button in code; a tap overwrites the stored token and closes the
 * screen.
 */
package com.altebex.yanxin.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.altebex.yanxin.R;
import com.altebex.yanxin.utils.LocalStorage;

/** The settings: signing out clears "phone_token" and closes. */
public class InstallActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button signOut = new Button(this);
        signOut.setText(R.string.sign_out);
        signOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This leaves an empty string rather than a missing key, so LocalStorage.get then
                // returns "" and not null.
                LocalStorage.set("phone_token", "");
                finish();
            }
        });
        setContentView(signOut);
    }
}
