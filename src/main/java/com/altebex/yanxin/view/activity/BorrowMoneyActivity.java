package com.altebex.yanxin.view.activity;

import android.app.Activity;

/** A plain screen, named by its manifest label. */
public class BorrowMoneyActivity extends Activity {
}
