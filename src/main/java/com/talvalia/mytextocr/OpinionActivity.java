/*
 * Shows an about screen. initviewrun fills in the app name, version name and icon from AppUtils,
 * then wires each row: the terms and privacy pages open in WebPolicyActivity, the description row
 * opens RecomentActivity, the registration text opens WebviewActivity, and the back row closes the
 * screen. The recommend and update rows use the activity itself as click listener. The share
 * dialog's send button is routed back to the same onClick, so one switch handles clicks from both
 * the screen and the dialog. A static helper builds an intent for an app store's detail page.
 */
package com.talvalia.mytextocr;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class OpinionActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView ig_logo;
    private TextView tv_appname;
    private TextView aboutVersion;
    private RelativeLayout no_back;
    /**
     * Holds the share dialog. Each tap on the recommend row builds a new dialog and overwrites
     * this reference.
     */
    private AlertDialog alertDialog;
    private RelativeLayout re_description;
    private RelativeLayout re_recommend;
    private TextView fuwu;
    private TextView yinsi;
    private RelativeLayout re_update;
    private TextView icp_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide(); //隐藏标题栏
        }

        //状态栏颜色
        StatusColor(true);
        setContentView(R.layout.activity_opinion);

        // Must run after setContentView, because findViewById searches the inflated layout and
        // would return null for every id before it.
        initviewrun();
    }

    private void initviewrun() {

        no_back = findViewById(R.id.no_back);
        ig_logo = findViewById(R.id.ig_logo);
        tv_appname = findViewById(R.id.tv_appname);
        aboutVersion = findViewById(R.id.aboutVersion);
        fuwu = findViewById(R.id.fuwu);
        yinsi = findViewById(R.id.yinsi);

        //App名称
        String appName = AppUtils.getAppName(this);
        tv_appname.setText(appName);

        //App版本名称
        String aboutVersionName = AppUtils.getVersionName(this);
        aboutVersion.setText(aboutVersionName);

        Bitmap bitmap = AppUtils.getBitmap(this);
        ig_logo.setImageBitmap(bitmap);

        re_description = findViewById(R.id.re_description);
        re_recommend = findViewById(R.id.re_recommend);
        re_recommend.setOnClickListener(this);
        re_update = findViewById(R.id.re_update);
        re_update.setOnClickListener(this);
        icp_text = findViewById(R.id.icp_text);

        fuwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OpinionActivity.this, WebPolicyActivity.class);
                // The flag and the URL travel as a pair. This handler sends false with the
                // user-rule asset page, and the privacy handler below sends true with the privacy
                // asset page.
                intent.putExtra("privateRule", false);
                intent.putExtra("url", "file:////android_asset/userRule.html");
                startActivity(intent);
            }
        });

        yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OpinionActivity.this, WebPolicyActivity.class);
                intent.putExtra("privateRule", true);
                    intent.putExtra("url", "file:////android_asset/privateRule.html");
                startActivity(intent);
            }
        });
        re_description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(OpinionActivity.this, RecomentActivity.class);
                startActivity(intent);


            }
        });

        icp_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OpinionActivity.this, WebviewActivity.class);
                // The page address goes under the "makeurl" key, together with a false "makeview"
                // flag. WebPolicyActivity uses different keys.
                intent.putExtra("makeview", false);
                intent.putExtra("makeurl", "https://beian.miit.gov.cn/");
                startActivity(intent);
            }
        });

        no_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this screen, which returns to whatever activity started it.
                OpinionActivity.this.finish();
            }
        });

    }

    //状态栏颜色设置
    private void StatusColor(boolean light) {
        // The flag is applied from API 23 (M) on, where it first exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (light) {
                // setSystemUiVisibility replaces the whole visibility bitmask, so any other system
                // UI flags set earlier on the decor view are cleared. The else branch resets the
                // mask to the plain visible value.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }


    @Override
    public void onClick(View view) {
        // The share_send case fires only after a recommend dialog has been shown, because that is
        // where the activity registers itself on the dialog's send button.
        switch (view.getId()) {
            case R.id.re_recommend:
                alertDialog = new AlertDialog.Builder(this, R.style.setAlertDialog_style).create();
                alertDialog.setCancelable(true);
                // The dialog is shown first and its window content is replaced afterwards, so the
                // custom share layout is what appears. share_send is then looked up in that
                // window, not in the activity layout.
                alertDialog.show();

                Window window = alertDialog.getWindow();
                // Clearing FLAG_ALT_FOCUSABLE_IM lets focusable inputs in the custom layout bring
                // up the soft keyboard.
                alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                window.setContentView(R.layout.dialog_shareapp);

                View share_send = window.findViewById(R.id.share_send);
                share_send.setOnClickListener(this);

                break;
            case R.id.re_update:
                // The toast appends the current version name read from AppUtils. No network check
                // is made here.
                Toast.makeText(this, "已是最新版本" + AppUtils.getVersionName(this), Toast.LENGTH_LONG).show();
                break;
            case R.id.share_send:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TITLE, "分享：2131623964");
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "是一款非常实用的文字扫描app，" + "快捷实现图片转文字：进入app官方网站下载吧！");
                // createChooser wraps the send intent so the user picks a target app. If no app
                // can take it, ActivityNotFoundException is caught and turned into a short failure
                // toast.
                intent = Intent.createChooser(intent, "请选择一个要发送的应用：");
                if (intent != null) {
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }

    }

    /**
     * Builds a market-scheme URI that carries this app's package name and a self-update marker,
     * and restricts it to one store package with setPackage. NEW_TASK lets a non-activity context
     * start it. startActivity throws ActivityNotFoundException when no installed app matches, and
     * the caller must handle that.
     */
    public static void jumpToAppStoreDetailUpdate(Context context) {
        Intent intent = new Intent();
        Uri uri = Uri.parse("vivomarket://details?id=" + context.getPackageName() + "&th_name=self_update");
        intent.setData(uri);

        intent.setPackage("com.bbk.appstore");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
