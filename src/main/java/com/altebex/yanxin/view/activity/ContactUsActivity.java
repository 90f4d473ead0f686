/*
 * Builds its single view in code: a TextView holding the stored service phone.
 */
package com.altebex.yanxin.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.altebex.yanxin.utils.LocalStorage;

/** Shows the service phone that the home tab stored. */
public class ContactUsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tel = new TextView(this);
        // LocalStorage.set stores only strings, so this cast holds for values the app wrote; a key
        // never set gives null.
        tel.setText((String) LocalStorage.get("tel_mobile"));
        setContentView(tel);
    }
}
