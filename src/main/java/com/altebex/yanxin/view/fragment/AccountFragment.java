/*
 * Shows the stored user's phone and name in an account screen header and opens other screens when
 * its rows are tapped. onStart checks the stored phone_token. If there is none, it shows the
 * nav_my_rz view. If there is one, it posts message 3 to mHandler, which starts a user/get_info
 * request whose reply arrives as message 2. Message 2 parses the JSON reply, saves mobile and name
 * to LocalStorage and swaps nav_my_rz for the phone and name views. Messages 404 and 888 only show
 * toasts.
 */
package com.altebex.yanxin.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altebex.yanxin.R;
import com.altebex.yanxin.utils.HttpView;
import com.altebex.yanxin.utils.LocalStorage;
import com.altebex.yanxin.utils.ToastUtils;
import com.altebex.yanxin.view.activity.AboutUsActivity;
import com.altebex.yanxin.view.activity.ApproveActivity;
import com.altebex.yanxin.view.activity.ContactUsActivity;
import com.altebex.yanxin.view.activity.EnterActivity;
import com.altebex.yanxin.view.activity.InstallActivity;
import com.altebex.yanxin.view.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountFragment extends Fragment {

    @BindView(R.id.nav_my_rz)
    TextView navMyRz;
    @BindView(R.id.nav_my_dr)
    TextView navMyDr;
    @BindView(R.id.nav_my_tel)
    TextView navMyTel;
    @BindView(R.id.my_approve)
    LinearLayout myApprove;
    @BindView(R.id.my_feilvchaxun)
    LinearLayout myFeilvchaxun;
    @BindView(R.id.my_guanyu)
    LinearLayout myGuanyu;
    @BindView(R.id.my_lianxi)
    LinearLayout myLianxi;
    @BindView(R.id.my_sezhi)
    LinearLayout mySezhi;


    /**
     * Holds the token as last read from LocalStorage; onStart and the approve click each read it
     * again before use, so neither relies on an earlier value.
     */
    String phone_token;
    String mobile;
    String name;

    View view;

    /**
     * Every message goes through this Callback. Returning false lets Handler.handleMessage run as
     * well, and a plain Handler leaves that method empty.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    try {
                        // String.valueOf turns a null obj into the text "null", which JSONObject
                        // rejects. A missing reply therefore lands in the catch below instead of
                        // throwing a NullPointerException.
                        JSONObject object = new JSONObject(String.valueOf(msg.obj));
                        mobile = object.getString("mobile");
                        // getString throws JSONException for an absent key. A reply with mobile
                        // but no name sets the mobile field but stores nothing and leaves the
                        // views as they were.
                        name = object.getString("name");
                        // Both values are saved before the empty check. A reply of
                        // {"mobile":"","name":"x"} therefore still overwrites both stored values,
                        // while the header keeps its current state.
                        LocalStorage.set("secret_mobile_idd", mobile);
                        LocalStorage.set("secret_name_na", name);
                        // Only a non-empty mobile switches the header: nav_my_rz is hidden, and
                        // the phone and name views are shown with the reply's values.
                        if (mobile!=null&&!"".equals(mobile)) {
                            navMyRz.setVisibility(View.GONE);
                            navMyTel.setVisibility(View.VISIBLE);
                            navMyDr.setVisibility(View.VISIBLE);
                            navMyTel.setText(mobile);
                            navMyDr.setText(name);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    // Request user info; the response comes back as message 2
                    List<NameValuePair> list = new ArrayList<>();
                    HttpView httpView = new HttpView(getActivity(), mHandler, "user/get_info?", list, 2);
                    httpView.getHttp();
                    break;

                case 404:
                    ToastUtils.showShort(getActivity(), "请求失败,网络异常");
                    break;
                case 888:
                    // The cast expects obj to be a String; any other type throws
                    // ClassCastException here.
                    String error = (String) msg.obj;
                    ToastUtils.showShort(getActivity(), error);
                    break;
            }
            return false;
        }
    });


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates with a null parent and binds the annotated fields. onStart and the message
        // handler use those fields, so they depend on this running first.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_account, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {

        phone_token = (String) LocalStorage.get("phone_token");
        // A null token and an empty token both count as absent. The header then shows nav_my_rz
        // alone.
        if (phone_token == null || phone_token.equals("")) {
            navMyRz.setVisibility(View.VISIBLE);
            navMyTel.setVisibility(View.GONE);
            navMyDr.setVisibility(View.GONE);

        } else {
            // The request is posted as a message rather than started here, so it begins from the
            // handler's queue after onStart returns. Because it runs on each start, coming back to
            // this screen refreshes the header.
            mHandler.sendEmptyMessage(3);
        }
        super.onStart();
    }

    @OnClick({R.id.my_approve, R.id.my_feilvchaxun, R.id.my_guanyu, R.id.my_lianxi, R.id.my_sezhi, R.id.nav_my_rz})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // nav_my_rz is the view shown when no token is stored; tapping it opens EnterActivity
            // whatever the current token.
            case R.id.nav_my_rz:
                startActivity(new Intent(getActivity(), EnterActivity.class));
                break;
            case R.id.my_approve:
                // The token is read again rather than taken from phone_token, so a sign-in or
                // sign-out since onStart is honoured.
                phone_token = (String) LocalStorage.get("phone_token");
                if (phone_token == null || "".equals(phone_token)) {
                    startActivity(new Intent(getActivity(), EnterActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), ApproveActivity.class));
                }
                break;
            case R.id.my_feilvchaxun:
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // The extra is passed as the String "1", not an int.
                intent.putExtra("web_id", "1");
                startActivity(intent);
                break;
            case R.id.my_guanyu:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.my_lianxi:
                startActivity(new Intent(getActivity(), ContactUsActivity.class));
                break;
            case R.id.my_sezhi:
                startActivity(new Intent(getActivity(), InstallActivity.class));

                break;
        }
    }
}
