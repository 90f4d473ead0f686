/*
 * Stores the installed versionCode as text, then puts both tab fragments into one container. It
 * switches tabs by hiding one fragment and showing the other, so each fragment keeps its views and
 * state.
 */
package com.altebex.yanxin.view.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.altebex.yanxin.R;
import com.altebex.yanxin.utils.LocalStorage;
import com.altebex.yanxin.view.fragment.AccountFragment;
import com.altebex.yanxin.view.fragment.HomePageFragment;

/**
 * The launcher: the home tab first, and the account tab a tap away. Stores the installed
 * versionCode, which the home tab compares with the server's version.
 */
public class MainActivity extends FragmentActivity {
    /**
     * Created along with the activity and reused on every switch; the listener below relies on
     * these being the same instances that onCreate adds.
     */
    private final Fragment home = new HomePageFragment();
    private final Fragment account = new AccountFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Stored before the fragments are added below, so the value is already there when the home
        // tab reads it.
        try {
            LocalStorage.set("versionCode_packInfo",
                    String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        View.OnClickListener tabs = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any clicked view other than tab_home counts as the account tab.
                boolean toHome = view.getId() == R.id.tab_home;
                getSupportFragmentManager().beginTransaction()
                        .hide(toHome ? account : home).show(toHome ? home : account).commit();
            }
        };
        findViewById(R.id.tab_home).setOnClickListener(tabs);
        findViewById(R.id.tab_account).setOnClickListener(tabs);
        // Account is added now but hidden, so its view exists from the start and the first tap on
        // its tab only shows it.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content, home).add(R.id.content, account).hide(account).commit();
    }
}
