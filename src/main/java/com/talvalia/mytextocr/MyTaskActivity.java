/*
 * Runs a task screen with three reward tasks (share, store review, watch a reward video) and a
 * claim button, keeping each task's tap count in its own SharedPreferences file. onCreate opens
 * the four preference files, binds views, wires the click listeners, then reads each count and
 * picks which of two alternate layouts each task shows. A main-thread Handler repeats that
 * read-and-show pass every 2 seconds until onDestroy clears it, so counts changed on other screens
 * appear here. The screen also loads one native express ad into the container, and the watch task
 * and the claim dialog load a reward video that plays from onADLoad.
 */
package com.talvalia.mytextocr;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;

//广告
//普通广告 原生模板2.0
//激励广告


public class MyTaskActivity extends AppCompatActivity  implements NativeExpressAD.NativeExpressADListener,RewardVideoADListener, AdapterView.OnItemSelectedListener {


    //广告参数
    private TextView text_prasice;
    /**
     * Tap count for the review task, mirrored from PRAISE_TEXT in the "MyPraise" preferences file;
     * any value of 1 or more counts as done.
     */
    private int praisecount;
    private TextView praisetexttip;
    private SharedPreferences myPraiseSharedPref2;

    /**
     * Log tag used by the reward video callbacks.
     */
    private static final String TAG = "MyTaskActivity";
    /**
     * Preference keys; each is read from its own file, so the same key name could not clash across
     * tasks.
     */
    private static final String SHARE_TEXT = "share_text";
    private static final String PRAISE_TEXT = "praise_text";
    private static final String WATCH_TEXT = "watch_text";
    private static final String SUCCESSED_TEXT = "successed_text";
    /**
     * Created on the main thread, so posted runnables run on the UI thread and may touch views
     * directly.
     */
    private Handler handler = new Handler();
    /**
     * Each task has a pair of layouts: the unsuffixed one is the tappable "to do" row and the "1"
     * one is its "done" row, and the show methods keep one of each pair visible.
     */
    private RelativeLayout no_back,to_share,to_share1,to_praise,to_praise1,to_watch,to_watch1,to_get,to_get1;
    private TextView tv_share,tv_praise,tv_watch;



    private TextView sharesuccesedtip;
    private SharedPreferences myshareSharedPref1;
    private int sharecount ;
    private SharedPreferences myWatchSharedPref3;
    private int watchcount;
    private SharedPreferences mySuccessedSharedPref ;
    /**
     * Holds 100 once the reward has been claimed; any other value, including the default 0, means
     * unclaimed.
     */
    private int successed_code;





    /**
     * setSystemUiVisibility replaces all system UI flags rather than adding one, so each call
     * leaves only the flag it sets.
     */
    private void StatusColor(boolean light) {//调节状态栏文字颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (light) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }
    //定时器  2秒刷新一次
    Runnable runnable = new Runnable() {
        public void run() {
            getDateFromSharedPrefshare();
            showvisibilityshare();
            getDateFromSharedPrefpraise();
            showvisibilitypraise();
            getDateFromSharedPrefwatch();
            showvisibilitywatch();
            getDateFromSharedPrefSucceed();
            showvisibilityfinsh();

            // Each run schedules the next one, so the 2-second loop continues until onDestroy
            // removes the handler's callbacks.
            handler.postDelayed(this, 1000*2);
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android throws if requestWindowFeature is
        // called after content has been set.
        settingActionBar();//设置状态栏
        StatusColor(true);//黑色字体  亮色模式
        setContentView(R.layout.activity_mytask);
        container = this.findViewById(R.id.container);

        // The first refresh runs only after onCreate returns, so the preference fields assigned
        // below are set by then.
        handler.postDelayed(runnable, 1000*2);

        myshareSharedPref1 = getSharedPreferences("MyShare", Context.MODE_PRIVATE);
        myPraiseSharedPref2 = getSharedPreferences("MyPraise", Context.MODE_PRIVATE);
        myWatchSharedPref3 = getSharedPreferences("MyWatch", Context.MODE_PRIVATE);
        mySuccessedSharedPref = getSharedPreferences("MySuccessed", Context.MODE_PRIVATE);

        // Must run before the init and show methods below, since they all dereference these views.
        getview();//控件初始化

        // With preloading off, onADLoaded adds and renders the ad as soon as it arrives.
        isPreloadVideo = false;
        refreshAd();

        //分享
        initdateshare();
        // Each task follows the same order: attach the listener, load the stored count, then set
        // layout visibility from it.
        getDateFromSharedPrefshare();
        showvisibilityshare();


        //好评
        initdatepraise();
        getDateFromSharedPrefpraise();
        showvisibilitypraise();

        //观看
        initdatewatch();
        getDateFromSharedPrefwatch();
        showvisibilitywatch();

        //完成
        initdatefinsh();
        getDateFromSharedPrefSucceed();
        showvisibilityfinsh();


    }
    private void settingActionBar(){
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕常亮
        // Hides the window title, and the next line hides the support action bar, so the screen
        // has no title bar at all.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        getSupportActionBar().hide();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

    }
    private void getview() {
        no_back = findViewById(R.id.no_back);

        to_share = findViewById(R.id.task_to_share);
        to_share1 = findViewById(R.id.task_to_share1);

        to_praise = findViewById(R.id.task_to_praise);
        to_praise1 = findViewById(R.id.task_to_praise1);

        to_watch = findViewById(R.id.task_to_watch);
        to_watch1 = findViewById(R.id.task_to_watch1);

        to_get = findViewById(R.id.to_get);
        to_get1 = findViewById(R.id.to_get1);

        tv_share = findViewById(R.id.tv_share);
        tv_praise = findViewById(R.id.tv_praise);
        tv_watch = findViewById(R.id.tv_watch);

        sharesuccesedtip = findViewById(R.id.sharesuccesedtip);
        text_prasice = findViewById(R.id.text_prasice);
        praisetexttip = findViewById(R.id.praisetexttip);


        // The back row just closes this screen; the refresh loop is stopped in onDestroy.
        no_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    //分享
    private void initdateshare() {
        to_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(sharecount == 0){
                    sharecount++;
                }
                // The count is reloaded from storage and incremented, so each tap adds one to the
                // stored value; a stored 1 becomes 2 and completes sharing on the next refresh.
                sharecount = myshareSharedPref1.getInt(SHARE_TEXT, 0);
                sharecount++;

                SharedPreferences.Editor edit = myshareSharedPref1.edit();
                edit.putInt(SHARE_TEXT, sharecount);
                // apply writes asynchronously, but the in-memory preferences update at once, so
                // the next refresh sees the new count.
                edit.apply();
                //去分享
                Intent intentshare = new Intent(MyTaskActivity.this, ShareImageActivity.class);
                MyTaskActivity.this.startActivity(intentshare);

            }
        });
    }
    private void getDateFromSharedPrefshare() {
        sharecount = myshareSharedPref1.getInt(SHARE_TEXT, 0);
    }
    private void showvisibilityshare() {
        // A count of 0 or 1 keeps the share row tappable; 1 only changes the tip text, and 2 or
        // more swaps to the done row. A negative stored value matches no branch and leaves the
        // views as they are.
        if (sharecount==0){
            to_share.setVisibility(View.VISIBLE);
            to_share1.setVisibility(View.GONE);
        }
        else if (sharecount==1){
            to_share.setVisibility(View.VISIBLE);
            to_share1.setVisibility(View.GONE);
            sharesuccesedtip.setText("距离成功只差1位好友啦！");
        }
        else if (sharecount>=2){
            to_share.setVisibility(View.GONE);
            to_share1.setVisibility(View.VISIBLE);
            sharesuccesedtip.setText("太棒了！任务完成！");

        }

    }

    //好评
    private void initdatepraise() {
        to_praise.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(praisecount == 0){
                    praisecount++;
                }
                // Same read-increment-store pattern as sharing, but one tap is enough: a stored
                // count of 1 already shows the done row.
                praisecount = myPraiseSharedPref2.getInt(PRAISE_TEXT, 0);
                praisecount++;

                SharedPreferences.Editor edit = myPraiseSharedPref2.edit();
                edit.putInt(PRAISE_TEXT, praisecount);
                edit.apply();
                //去好评
                goToMarket();

            }
        });
    }
    private void getDateFromSharedPrefpraise() {
        praisecount = myPraiseSharedPref2.getInt(PRAISE_TEXT, 0);
    }
    private void showvisibilitypraise() {
        // The review and watch tasks treat every count of 1 or more the same way.
        if (praisecount==0){
            to_praise.setVisibility(View.VISIBLE);
            to_praise1.setVisibility(View.GONE);
        }
        else if (praisecount==1){
            to_praise.setVisibility(View.GONE);
            to_praise1.setVisibility(View.VISIBLE);
        }
        else if (praisecount>=2){
            to_praise.setVisibility(View.GONE);
            to_praise1.setVisibility(View.VISIBLE);
        }

    }

    //观看
    private void initdatewatch() {
        to_watch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(watchcount == 0){
                    watchcount++;
                }
                // The watch count is stored before the ad loads, independent of any reward
                // callback.
                watchcount = myWatchSharedPref3.getInt(WATCH_TEXT, 0);
                watchcount++;

                SharedPreferences.Editor edit = myWatchSharedPref3.edit();
                edit.putInt(WATCH_TEXT, watchcount);
                edit.apply();
                goToWatch();
            }
        });
    }
    private void getDateFromSharedPrefwatch() {
        watchcount = myWatchSharedPref3.getInt(WATCH_TEXT, 0);
    }
    private void showvisibilitywatch() {
        // Same rule as the review task: one recorded tap swaps to the done row.
        if (watchcount==0){
            to_watch.setVisibility(View.VISIBLE);
            to_watch1.setVisibility(View.GONE);
        }
        else if (watchcount==1){
            to_watch.setVisibility(View.GONE);
            to_watch1.setVisibility(View.VISIBLE);
        }
        else if (watchcount>=2){
            to_watch.setVisibility(View.GONE);
            to_watch1.setVisibility(View.VISIBLE);
        }
    }

    //完成
    private void initdatefinsh() {
        to_get.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The toast appears only when all three tasks are unmet; meeting any one (review
                // ≥1, share ≥2 or watch ≥1) opens the dialog. Example: share 1, review 0, watch 0
                // gives the toast, while share 2 alone opens the dialog.
                if (praisecount<1&&sharecount<2&&watchcount<1){

                    Toast.makeText(MyTaskActivity.this, "请先完成任务哦！", Toast.LENGTH_SHORT).show();

                }else {
                    ShowDialog5 myDialog = new ShowDialog5();
                    // Only the positive button records the claim; the negative button closes the
                    // dialog without changing anything.
                    myDialog.show(MyTaskActivity.this, "恭喜完成任务：", "已经获得无限次免费扫描！！", new ShowDialog5.OnBottomClickListener() {
                        @Override
                        public void positive() {
                            to_get.setVisibility(View.GONE);
                            to_get1.setVisibility(View.VISIBLE);

                            SharedPreferences.Editor edit = mySuccessedSharedPref.edit();
                            // This value is what showvisibilityfinsh checks for, and the exact
                            // match to 100 is what marks the reward as claimed.
                            edit.putInt(SUCCESSED_TEXT, 100);
                            edit.apply();

                            finish();

                            autoloadad();//广告

                        }
                        @Override
                        public void negative() {
                        }
                    });

                }

            }
        });
    }
    private void getDateFromSharedPrefSucceed() {
        successed_code = mySuccessedSharedPref.getInt(SUCCESSED_TEXT, 0);
    }

    private void showvisibilityfinsh() {
        // Once claimed, every task is forced to its done row and labelled, whatever the stored
        // counts are.
        if (successed_code==100){
            to_get.setVisibility(View.GONE);
            to_get1.setVisibility(View.VISIBLE);
            to_share.setVisibility(View.GONE);
            to_share1.setVisibility(View.VISIBLE);
            to_praise.setVisibility(View.GONE);
            to_praise1.setVisibility(View.VISIBLE);
            to_watch.setVisibility(View.GONE);
            to_watch1.setVisibility(View.VISIBLE);
            tv_share.setText("已领取");
            tv_praise.setText("已领取");
            tv_watch.setText("已领取");


        }else {
            // When unclaimed, only the claim button's pair is reset; task rows stay as their own
            // show methods set them.
            to_get.setVisibility(View.VISIBLE);
            to_get1.setVisibility(View.GONE);

        }
    }

    //好评功能
    private void goToMarket() {
        //检查是否安装应用市场
        if (!isMarketInstalled(getApplicationContext())) {
            // The early return skips building the store intent when nothing handles market links.
            Toast.makeText(getApplicationContext(), "您的手机没有安装应用市场", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Opens this app's own listing by its package name through the market URI scheme.
            Uri uri = Uri.parse("market://details?id=" + getPackageName()); // 获取MyApp的URI
            Intent intent = new Intent(Intent.ACTION_VIEW, uri); // 建立跳转
            // Required when an activity is started from outside an activity context, such as the
            // application context used here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 此处加上判断，防止机器中没有应用市场导致崩溃
            if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
                startActivity(intent);
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "手机没有安装应用市场", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 是否安装应用市场
     */
    public static boolean isMarketInstalled(Context context) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("market://details?id=android.browser"));
        List<ResolveInfo> infoList = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return infoList.size() != 0;
    }
    //原生模板广告

    private ViewGroup container;
    private NativeExpressADView nativeExpressADView;
    private NativeExpressAD nativeExpressAD;
    /**
     * When true, a loaded ad would be kept without being added or rendered.
     */
    private boolean isPreloadVideo;
    private EditText posIdEdt;
    /**
     * Requests exactly one ad; the result arrives asynchronously in onADLoaded or onNoAD.
     */
    private void refreshAd() {
        try {
            nativeExpressAD = new NativeExpressAD(this, getMyADSize(), getPosId(), this);
            nativeExpressAD.loadAD(1);
        } catch (NumberFormatException e) {
        }
    }
    private ADSize getMyADSize() {
        // Width 380 with automatic height, so the ad's height follows its template.
        return new ADSize(380, ADSize.AUTO_HEIGHT); // 固定宽度，高度自适应
    }
    @Override
    public void onNoAD(AdError adError) {

    }
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        // Destroys the previous ad before replacing it, so only one ad view is held and shown at a
        // time.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // 拿到原生广告视图
        nativeExpressADView = adList.get(0);
        if (!isPreloadVideo) {
            container.addView(nativeExpressADView);
            nativeExpressADView.render();
        }
    }
    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }
    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }
    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }
    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }
    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        // Closing the ad clears the container; the destroyed view reference is kept until
        // onDestroy or the next load.
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    protected void onDestroy() {
        // Ad resources are released and the refresh loop removed; passing null clears every
        // pending callback on this handler.
        super.onDestroy();
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }



    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
    //激励视频
    private RewardVideoAD rewardVideoAD;
    private boolean adLoaded, videoCached;

    private void showad() {
        // The adLoaded flag is set only by onADLoad, so this path runs after a load has finished.
        if (adLoaded && !isFinishing()) {
            // Each loaded ad is shown at most once, only while it is still valid and this screen
            // is not closing. Showing another needs a new autoloadad call.
            if (rewardVideoAD != null && !rewardVideoAD.hasShown() && rewardVideoAD.isValid()) {
                rewardVideoAD.showAD(this);
            }
        }

    }

    private void autoloadad() {
        // The volume setting is read anew on each load, so changes apply to the next video.
        boolean volumeOn = ((CheckBox) findViewById(R.id.volume_on_checkbox)).isChecked();

        // A fresh instance is created on each call and both flags are reset, so showad waits for
        // this load's own onADLoad.
        rewardVideoAD = new RewardVideoAD(MyTaskActivity.this, getPosID(), MyTaskActivity.this, volumeOn);
        adLoaded = false;
        videoCached = false;
        rewardVideoAD.loadAD();

    }

    // 视频广告数据拉取成功
    @Override
    public void onADLoad() {
        adLoaded = true;
        // eCPM values are only logged; nothing here branches on them.
        Log.d(TAG, "eCPM = " + rewardVideoAD.getECPM() + " , eCPMLevel = " + rewardVideoAD.getECPMLevel());
        // Shows the video as soon as its data arrives, without waiting for onVideoCached.
        showad();//广告显示
    }

    // 视频素材缓存成功，可在此回调后进行广告显示
    @Override
    public void onVideoCached() {
        // Recorded for completeness; the display decision here does not depend on it.
        videoCached = true;
        Log.i(TAG, "onVideoCached");
    }

    // 视频广告展示回调
    @Override
    public void onADShow() {
        Log.i(TAG, "onADShow");
    }

    // 视频广告曝光回调
    @Override
    public void onADExpose() {
        Log.i(TAG, "onADExpose");
    }

    // 激励回调
    @Override
    public void onReward(Map<String, Object> map) {
    }

    // 视频广告点击回调
    @Override
    public void onADClick() {
        Log.i(TAG, "onADClick clickUrl: ");
    }

    // 视频播放完成回调
    @Override
    public void onVideoComplete() {
        Log.i(TAG, "onVideoComplete");
    }

    // 视频广告关闭回调
    @Override
    public void onADClose() {
        Log.i(TAG, "onADClose");
    }

    // 视频流错误回调
    @Override
    public void onError(AdError error) {
    }
    /**
     * Placement ID for the reward video; getPosId below serves the native ad, and the two names
     * differ only in case.
     */
    private String getPosID() {
        return "YOUR_REWARD_VIDEO_POS_ID";
    }

    private String getPosId() {
        return "YOUR_NATIVE_EXPRESS_POS_ID";
    }
    // 观看
    private void goToWatch() {
        // Watching only starts a reward video load, and the video plays from onADLoad once it
        // arrives.
        autoloadad();
    }

}
