/*
 * Home screen fragment that loads home/index data when it starts and, when a phone token is
 * stored, chains a user/get_info request, then fills the credit and verification views from the
 * replies. Every network step runs through mHandler: what-code 5 requests home/index, and 2 parses
 * that reply, stores the contact and page URLs, may show the update dialog and sends 4. Code 4
 * requests user/get_info, and 3 updates the views and the status fields that the click handler
 * later reads. The update path runs in order: dialog, storage permission, DownloadManager
 * download, then a download-complete receiver that starts the package installer for the same
 * versioned file.
 */
package com.altebex.yanxin.view.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altebex.yanxin.R;
import com.altebex.yanxin.utils.HttpView;
import com.altebex.yanxin.utils.LocalStorage;
import com.altebex.yanxin.utils.ToastUtils;
import com.altebex.yanxin.view.activity.ApproveActivity;
import com.altebex.yanxin.view.activity.BorrowMoneyActivity;
import com.altebex.yanxin.view.activity.BorrowOrderActivity;
import com.altebex.yanxin.view.activity.EnterActivity;
import com.altebex.yanxin.view.activity.WebViewActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class HomePageFragment extends Fragment {
    @BindView(R.id.chaxun)
    LinearLayout chaxun;
    @BindView(R.id.huankuan)
    LinearLayout huankuan;
    @BindView(R.id.undrawn)
    TextView undrawn;
    @BindView(R.id.approve_renz)
    TextView approveRenz;
    @BindView(R.id.approve_o)
    Button approveO;
    @BindView(R.id.remaining_undrawn)
    TextView remainingUndrawn;
    @BindView(R.id.borrow_money_ok)
    LinearLayout borrow_money_ok;

    /**
     * Only the what-code 3 reply fills these three fields; they stay null until the first
     * user/get_info reply, and the click checks use whatever the last reply left.
     */
    String can_borrow_amount;
    String is_apply_borrow;
    String v_status;
    String update_msg;
    String download_url;
    /**
     * Server version from the home/index reply; it also forms the APK file name, so the download,
     * the existence check and install must all see the same value, e.g. 12 gives
     * com.altebex.yanxin12.apk in Downloads.
     */
    int version;
    String versionCode;

    /**
     * Handled in onRequestPermissionsResult; on denial the settings screen is started with
     * GET_UNKNOWN_APP_SOURCES.
     */
    private final static int INSTALL_APK_REQUESTCODE = 10001;//安装的请求码
    private final static int GET_UNKNOWN_APP_SOURCES = 10002;//允许安装未知来源apk

    private DownloadManager dm;
    private BroadcastReceiver receiver;
    private long enqueue;
    /**
     * Set once by showUpdateDialog and never cleared, so the update prompt appears at most once
     * per fragment instance even though home/index is reloaded on every onStart.
     */
    private AlertDialog updateDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Dispatches on msg.what, with response bodies arriving as msg.obj; returning false lets the
     * Handler's own handleMessage run as well.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    try {
                        // String.valueOf turns a null obj into the text null, which fails JSON
                        // parsing and lands in the catch below.
                        JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                        version = jsonObject.getInt("version");
                        download_url = jsonObject.getString("download_url");
                        update_msg = jsonObject.getString("update_msg");


                        // The contact number and the fee, contract, secret and privacy URLs are
                        // stored under the *_mobile keys.
                        LocalStorage.set("tel_mobile", jsonObject.getString("tel"));
                        JSONObject urls = jsonObject.getJSONObject("urls");
                        LocalStorage.set("fee_mobile", urls.getString("fee"));
                        LocalStorage.set("contract_mobile", urls.getString("contract"));
                        LocalStorage.set("secret_mobile", urls.getString("secret"));
                        LocalStorage.set("privacy_mobile", urls.getString("privacy"));

                        versionCode = (String) LocalStorage.get("versionCode_packInfo");

                        // 把versionCode_packInfo转化为Int类型
                        int ver = Integer.parseInt(versionCode);
                        // Example: reply version 12 and stored versionCode 11 give 12 > 11, so the
                        // dialog is shown; an equal or lower version shows nothing.
                        if (version > ver && updateDialog == null) {
                            showUpdateDialog();
                        }

                        String phone_token = (String) LocalStorage.get("phone_token");
                        // The user request is chained only after the index reply and only with a
                        // non-empty token, so without a token code 3 never runs and the status
                        // fields stay null.
                        if (phone_token != null && !phone_token.equals("")) {
                            mHandler.sendEmptyMessage(4);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                        LocalStorage.set("secret_mobile_idd", jsonObject.getString("mobile"));
                        LocalStorage.set("secret_name_na", jsonObject.getString("name"));

                        String credit_limit = jsonObject.getString("credit_limit");
                        can_borrow_amount = jsonObject.getString("can_borrow_amount");

                        // Both amounts are written only when can_borrow_amount is non-empty;
                        // credit_limit is not checked on its own.
                        if (can_borrow_amount != null && !"".equals(can_borrow_amount)) {
                            remainingUndrawn.setText(can_borrow_amount);
                            undrawn.setText(credit_limit);
                        }

                        v_status = jsonObject.getString("v_status");
                        // Four states map to a label and colour, and yes also hides the verify
                        // button; any other value leaves the label unchanged. An empty v_status
                        // shows the failed text here, while the click handler ignores taps for
                        // that same empty value.
                        if (v_status.equals("none")) {
                            approveRenz.setText("你尚未完成认证");
                            approveRenz.setTextColor(Color.parseColor("#ffffff"));
                        } else if (v_status.equals("waiting")) {
                            approveRenz.setText("正在认证中……");
                            approveRenz.setTextColor(Color.parseColor("#ffffff"));
                        } else if (v_status.equals("yes")) {
                            approveRenz.setText("完成认证");
                            approveRenz.setTextColor(Color.parseColor("#04AE29"));
                            approveO.setVisibility(View.GONE);
                        } else if (v_status.equals("")) {
                            approveRenz.setText("认证未通过");
                            approveRenz.setTextColor(Color.parseColor("#D44238"));
                        }
                        is_apply_borrow = jsonObject.getString("is_apply_borrow");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    ArrayList<NameValuePair> infoParams = new ArrayList<>();
                    // Issues user/get_info with no parameters, passing this handler and code 3,
                    // the case that reads the user fields.
                    HttpView infoRequest = new HttpView(getActivity(), mHandler, "user/get_info?", infoParams, 3);
                    infoRequest.getHttp();
                    break;
                case 5:
                    ArrayList<NameValuePair> indexParams = new ArrayList<>();
                    // Issues home/index with no parameters, passing this handler and code 2, the
                    // case that reads version and urls.
                    HttpView indexRequest = new HttpView(getActivity(), mHandler, "home/index?", indexParams, 2);
                    indexRequest.getHttp();
                    break;
                case 888:
                    // Shown as a short toast only when it is non-empty text.
                    String str = (String) msg.obj;
                    if (str != null && !"".equals(str)) {
                        ToastUtils.showShort(getActivity(), str);
                    }
                    break;
                case 404:
                    ToastUtils.showShort(getActivity(), "请求失败,网络异常");
                    break;
                default:
                    break;
            }

            return false;
        }
    });

    @Override
    public void onStart() {
        // Reloads home/index every time the fragment starts, and that reply in turn refreshes the
        // user data when a token is stored.
        mHandler.sendEmptyMessage(5);
        super.onStart();
    }

    @OnClick({R.id.approve_o, R.id.borrow_money_ok, R.id.chaxun, R.id.huankuan})
    public void onViewClicked(View view) {
        // Every branch except chaxun first requires a non-empty phone_token and otherwise opens
        // EnterActivity.
        switch (view.getId()) {
            case R.id.chaxun:
                Intent intent_agreement = new Intent(getActivity(), WebViewActivity.class);
                intent_agreement.putExtra("web_id", "1");
                startActivity(intent_agreement);
                break;
            //借款订单
            case R.id.huankuan:
                String token = (String) LocalStorage.get("phone_token");
                if (token != null && !"".equals(token)) {
                    // With a token but v_status null or empty, for example before get_info
                    // replies, the tap does nothing.
                    if (v_status != null && !"".equals(v_status)) {
                        if (v_status.equals("yes")) {
                            Intent intent_repayment = new Intent(getActivity(), BorrowOrderActivity.class);
                            startActivity(intent_repayment);
                        } else {
                            Toast.makeText(getActivity(), "您尚未完成认证，请先认证", Toast.LENGTH_LONG).show();
                            Intent intent_c = new Intent(getActivity(), ApproveActivity.class);
                            startActivity(intent_c);
                        }
                    }
                } else {
                    Intent intent_c = new Intent(getActivity(), EnterActivity.class);
                    startActivity(intent_c);
                }
                break;
            case R.id.borrow_money_ok:
                // The refresh is only queued, so the checks below use can_borrow_amount, v_status
                // and is_apply_borrow from the previous reply.
                mHandler.sendEmptyMessage(5);
                String token1 = (String) LocalStorage.get("phone_token");
                if (token1 != null && !"".equals(token1)) {
                    if (v_status != null && !"".equals(v_status)) {
                        if (v_status.equals("yes")) {
                            // A limit of exactly the text 0 blocks borrowing; otherwise
                            // is_apply_borrow equal to no blocks it, and any other value opens
                            // BorrowMoneyActivity.
                            if (can_borrow_amount.equals("0")) {
                                Toast.makeText(getActivity(), "您的额度已用完，请先还款。", Toast.LENGTH_LONG).show();
                            } else {
                                if (is_apply_borrow.equals("no")) {
                                    Toast.makeText(getActivity(), "借款申请失败，如有疑问请联系客服！", Toast.LENGTH_LONG).show();
                                } else {
                                    Intent intent = new Intent(getActivity(), BorrowMoneyActivity.class);
                                    startActivity(intent);
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(), "您尚未完成认证，请先认证", Toast.LENGTH_LONG).show();
                            Intent intent_c = new Intent(getActivity(), ApproveActivity.class);
                            startActivity(intent_c);
                        }
                    }
                } else {
                    Intent intent_c = new Intent(getActivity(), EnterActivity.class);
                    startActivity(intent_c);
                }
                break;
            //立即认证
            case R.id.approve_o:
                String token2 = (String) LocalStorage.get("phone_token");
                if (token2 != null && !"".equals(token2)) {
                    Intent intent_c = new Intent(getActivity(), ApproveActivity.class);
                    startActivity(intent_c);
                } else {
                    Intent intent_c = new Intent(getActivity(), EnterActivity.class);
                    startActivity(intent_c);
                }
                break;
        }
    }

    /**
     * Builds a non-cancelable dialog with only a positive button and keeps the shown instance in
     * updateDialog to stop repeat prompts.
     */
    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);//AlertDialog  以外点击取消不了
        builder.setTitle("更新提示");
        builder.setMessage(update_msg);
        builder.setPositiveButton("立刻更新",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Reflection sets the Dialog superclass field mShowing to false before
                            // dismiss, and the positive button is then hidden so it cannot start a
                            // second download. If the field lookup throws, the empty catch skips
                            // downloadApk too.
                            Field field = dialog.getClass()
                                    .getSuperclass().getDeclaredField(
                                            "mShowing");
                            field.setAccessible(true);
                            // 将mShowing变量设为false，表示对话框已关闭
                            field.set(dialog, false);
                            dialog.dismiss();

                            AlertDialog alertDialog = (AlertDialog) dialog;
                            alertDialog.getButton(
                                    AlertDialog.BUTTON_POSITIVE)
                                    .setVisibility(View.GONE);

                            // 弹出对话框后，点击立刻更新，开始下载apk
                            downloadApk();
                        } catch (Exception e) {
                        }

                    }
                });

        updateDialog = builder.show();
    }

    // 下载Apk，更新APP版本
    private int downloadApk() {

        // The receiver is registered before the permission request; it calls install on any
        // download-complete broadcast it gets, without comparing against enqueue. It is kept in
        // receiver so onDestroy can unregister it.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                install(context);
            }
        };
        //注册下载完成的广播监听
        getActivity().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        //相关的权限申请
        RxPermissions.getInstance(getActivity())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // On grant, an APK already in Downloads under the same versioned name is
                        // installed directly instead of downloaded again; on denial nothing
                        // happens.
                        if (aBoolean) {
                            if (!new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "com.altebex.yanxin" + version + ".apk").exists()) {
                                startDownload(download_url);
                            } else
                                install(getContext());
                        }
                    }
                });
        // Always returns 1, and the only caller ignores it.
        return 1;
    }

    @Override
    public void onDestroy() {
        // receiver is null when no update was started, so there is nothing to unregister.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    public void install(Context context) {

        // This name must match the one in startDownload and downloadApk, since all three build it
        // from version.
        File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "com.altebex.yanxin" + version + ".apk");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(getActivity(), "com.altebex.yanxin.fileprovider", apkFile);

            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(contentUri, "application/vnd.android.package-archive");
            //设置intent的data和Type属性。

            startActivity(install);
        } else {
            // Older releases accept the plain file Uri.
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(install);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only INSTALL_APK_REQUESTCODE is handled: a grant installs the downloaded file, and a
        // denial opens the unknown-sources settings with GET_UNKNOWN_APP_SOURCES.
        switch (requestCode) {
            case INSTALL_APK_REQUESTCODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    install(getContext());
                } else {
                    startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES), GET_UNKNOWN_APP_SOURCES);
                }
                break;
        }
    }

    //使用下载器后台下载最新apk
    private void startDownload(String url) {
        dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request req = new DownloadManager.Request(Uri.parse(url));
        req.setMimeType("application/vnd.android.package-archive");
        // Saves to public Downloads under the versioned name that install reads; the notification
        // stays after the download completes.
        req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "com.altebex.yanxin" + version + ".apk");
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        req.setTitle("下载新版本");
        // 加入下载队列，开始下载
        enqueue = dm.enqueue(req);
    }

}
