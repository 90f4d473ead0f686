/*
 * Binds its views with ButterKnife after setting the layout, then fills the title and the web view
 * only when web_id is "1". Any other value, or no extra at all, leaves both as the layout has
 * them. onViewClicked closes the screen.
 */
package com.altebex.yanxin.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.altebex.yanxin.R;
import com.altebex.yanxin.utils.LocalStorage;

/** Shows the page that web_id names under its title; web_id "1" is the fee page. */
public class WebViewActivity extends Activity {
    TextView biaoti;
    WebView webView;
    Button pactOk;
    LinearLayout pactWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // bind must come after setContentView, since the views it looks up exist only once the
        // layout is set.
        ButterKnife.bind(this);
        if ("1".equals(getIntent().getStringExtra("web_id"))) {
            biaoti.setText(R.string.fee);
            webView.loadUrl((String) LocalStorage.get("fee_mobile"));
        }
    }

    public void onViewClicked() {
        finish();
    }
}
