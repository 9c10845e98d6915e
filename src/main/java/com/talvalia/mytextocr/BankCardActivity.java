/*
 * Runs a bank-card text-recognition screen. A camera capture, which opens as soon as the screen is
 * built, or a gallery pick gives an image path; onActivityResult passes that path to recBankCard,
 * whose OCR callback formats the card number, bank name and card type into the editable text
 * field. The text appears late on purpose: the success callback clicks load_spot, whose worker
 * thread waits three seconds and then posts message 10 to the handler the callback installs. That
 * text then feeds copy, share, translate and, below API 28, a paged PDF print. A native express ad
 * is loaded into the container at start and released in onDestroy.
 */
package com.talvalia.mytextocr;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.talvalia.mytextocr.BaiduTranslate.EnglishSearchActivity1;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The activity is its own ad listener, so the ad built in refreshAd reports back through the on*
 * callbacks near the end of the class.
 */
public class BankCardActivity extends AppCompatActivity implements NativeExpressAD.NativeExpressADListener{
    /**
     * Both request codes only tell the two results apart in onActivityResult; each must pair with
     * its matching resultCode check there.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 101;
    private static final int REQUEST_CODE_CAMERA = 102;
    private Button camera_button;
    private RelativeLayout try_agin;
    private EditText infoTextView;
    private RelativeLayout re_word;
    private RelativeLayout re_sharetext;
    private RelativeLayout re_copy;
    private RelativeLayout re_print;
    private RelativeLayout re_trancamera;
    private RelativeLayout activity_no,bank_back,load_spot,no_back;
    private LinearLayout activity_bank;
    private ProgressDialogUtil progressDialogUtil;
    /**
     * Stays null until the first successful recognition; each success assigns a new main-thread
     * Handler whose message 10 writes the result text.
     */
    private Handler handler;
    private Dialog prodialog;
    //pdf打印的全局变量
    private PdfDocument document;
    /**
     * Set on every recognition attempt, even to null. "View original" and print both check it, so
     * they only work after a scan.
     */
    private String mfilepath;//图片的路径名称
    private ImageView ig_bank_look;
    private RelativeLayout re_than,re_than_close;//查看原图

    private ViewGroup container;
    /**
     * Set to false in onCreate, so onADLoaded adds and renders the ad view at once instead of
     * holding it.
     */
    private boolean isPreloadVideo;
    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//        此处隐藏标题
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (getSupportActionBar() != null){
            getSupportActionBar().hide();
        }
        StatusColor(true);
        setContentView(R.layout.activity_bank_card);
        container = this.findViewById(R.id.container);
        document = new PdfDocument();
        progressDialogUtil = new ProgressDialogUtil(this);
        progressDialogUtil.setCancelable(false);
        // initviewrun ends by clicking the camera button, so the camera opens straight away; the
        // container and progress dialog must exist before it runs.
        initviewrun();
        isPreloadVideo = false;
        refreshAd();


    }

    /***
     * 沉浸式的状态栏，
     * @param dark true 为深色的图标
     */
    private void StatusColor(boolean dark) {
        // Light status-bar icons are applied from API 23 on. The false branch clears every
        // system UI flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (dark){
                View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }else{
                View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }


    private void initviewrun() {
        infoTextView = findViewById(R.id.info_text_view);
        no_back = findViewById(R.id.no_back);
        bank_back = findViewById(R.id.bank_back);
        activity_bank = findViewById(R.id.activity_bank);
        activity_no = findViewById(R.id.activity_no);
        load_spot = findViewById(R.id.load_spot);
        re_copy = findViewById(R.id.re_copy);
        ig_bank_look = findViewById(R.id.ig_bank_look);
        re_than = findViewById(R.id.re_than);

        //分享到
        re_word = findViewById(R.id.re_word);
        re_sharetext = findViewById(R.id.re_sharetext);
        re_print = findViewById(R.id.re_print);
        re_trancamera = findViewById(R.id.re_trancamera);
        re_than_close = findViewById(R.id.re_than_close);

        try_agin = findViewById(R.id.try_agin);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){//安卓9.0以上版本
            re_print.setVisibility(View.GONE);
            re_trancamera.setVisibility(View.VISIBLE);
        }else{
            re_print.setVisibility(View.VISIBLE);
            re_trancamera.setVisibility(View.GONE);
        }
//查看原图
        re_than.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full image file is decoded again on every tap, from the path the last
                // recognition stored.
                if (mfilepath != null){
                    ig_bank_look.setVisibility(View.VISIBLE);
                    re_than.setVisibility(View.GONE);
                    re_than_close.setVisibility(View.VISIBLE);
                    ig_bank_look.setImageBitmap(BitmapFactory.decodeFile(mfilepath));

                }else{
                    Toast.makeText(BankCardActivity.this,"请先识别后再校对",Toast.LENGTH_SHORT).show();
                }

            }
        });

        re_than_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ig_bank_look.setVisibility(View.GONE);
                re_than.setVisibility(View.VISIBLE);
                re_than_close.setVisibility(View.GONE);
            }
        });

        if (infoTextView.getText() == null){
            activity_no.setVisibility(View.VISIBLE);
            activity_bank.setVisibility(View.GONE);
        }

        load_spot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //为了模仿loading的效果，设置延时
                progressDialogUtil.showDialog();
                //这里统一做一个延时显示的处理
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The sleep runs off the main thread so the UI stays responsive. After
                            // 3000 ms message 10 goes to the current handler; onResult assigns it
                            // right after its click returns, so it is in place long before then.
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message message = new Message();
                        message.what = 10;
                        handler.sendMessage(message);
                        progressDialogUtil.dismiss();
                    }
                }).start();
            }
        });

        no_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bank_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 从相册选择图片
        findViewById(R.id.gallery_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When read permission is missing, this tap only asks for it and returns; the
                // gallery opens on a later tap once permission has been granted.
                if (ActivityCompat.checkSelfPermission(BankCardActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(BankCardActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            1000);
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
            }
        });

        camera_button = findViewById(R.id.camera_button);
        // 点击打开拍照
        camera_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BankCardActivity.this,CameraActivity.class);
                // The camera screen writes its capture to the app's save file, and
                // onActivityResult reads back FileUtil.getSaveFile's path. Both sides must use the
                // same file. The content type asks the camera UI to frame a bank card.
                intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                        FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                        CameraActivity.CONTENT_TYPE_BANK_CARD);
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
            }
        });

        try_agin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Try again" and the re_trancamera button both reuse the camera button's listener
                // instead of building their own intent.
                camera_button.performClick();
            }
        });

        // This click comes after the camera listener is attached just above; clicking earlier
        // would do nothing.
        camera_button.performClick();

        //分享到相关点击事件
        re_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copy, translate and share all test the field for an empty string first, so an
                // empty field only shows a toast.
                if (infoTextView.getText().toString().equals("")){
                    Toast.makeText(BankCardActivity.this,"没有可以复制的内容",Toast.LENGTH_SHORT).show();
                }else{
                    String data = infoTextView.getText().toString();
                    //实例化剪贴板
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    //创建ClipData对象
                    ClipData clipData = ClipData.newPlainText(null, data);
                    //添加ClipData对象到剪贴板中
                    clipboard.setPrimaryClip(clipData);
                    Toast.makeText(BankCardActivity.this,"已复制到剪切板",Toast.LENGTH_SHORT).show();
                }
            }
        });

        re_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoTextView.getText().toString().equals("")){
                    Toast.makeText(BankCardActivity.this,"没有可以翻译的内容",Toast.LENGTH_SHORT).show();
                }else{
                    //翻译
                    Intent intent = new Intent();
                    // The translate screen receives the text under the "textdata" key.
                    intent.putExtra("textdata",infoTextView.getText().toString());
                    intent.setClass(BankCardActivity.this, EnglishSearchActivity1.class);
                    startActivity(intent);
                }
            }
        });

        re_sharetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoTextView.getText().toString().equals("")){
                    Toast.makeText(BankCardActivity.this,"没有可以分享的内容",Toast.LENGTH_SHORT).show();
                }else{
                    //分享文字到应用程序上
                    Intent mIntent = new Intent();
                    mIntent.setAction(Intent.ACTION_SEND);
                    mIntent.putExtra(Intent.EXTRA_TEXT,infoTextView.getText().toString());
                    mIntent.setType("text/plain");
                    startActivity(mIntent);
                }
            }
        });

        re_trancamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camera_button.performClick();
            }
        });

        re_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mfilepath != null){
                    try {
                        // Each tap passes a fresh PdfDocument because pdfInterviewContent closes
                        // the one it is given on both success and failure.
                        pdfInterviewContent(new PdfDocument());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(BankCardActivity.this,"请先识别后再开启打印", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void pdfInterviewContent(PdfDocument pdfDocument) throws FileNotFoundException {
        String dirPath = "";//应用缓存目录

        final String[] PERMISSIONS_STORAGE = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS
        };
        // requestPermissions returns at once, so the PDF is built and written without waiting for
        // the user's answer; the target is the app's own cache folder.
        ActivityCompat.requestPermissions(this,PERMISSIONS_STORAGE,4);

        dirPath = getCacheDir()+ File.separator;
        final int PageMaxLine = 30;//一页pdf最多能载入的最大行数；
        // Page count is the line count divided by 30, rounded up. For example, 65 lines give 65 %
        // 30 = 5, so 2 + 1 = 3 pages; 60 lines give exactly 2; an empty field gives 0 pages.
        int totalLine = infoTextView.getLineCount();
        int MaxPage = 0;
        if (totalLine % PageMaxLine == 0){
            MaxPage =totalLine / PageMaxLine;
        }else{
            MaxPage = (totalLine / PageMaxLine) + 1;
        }
        //设置多页打印
        for (int i = 0;i < MaxPage;i++){
            // Each page is 30 line heights plus 20 px tall and as wide as the text view. The
            // content rect insets the left by 100 and the top by 60.
            int viewHeight = PageMaxLine * infoTextView.getLineHeight() + 20;
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(infoTextView.getWidth(), viewHeight, 1)
                    .setContentRect(new Rect(100, 60, infoTextView.getWidth(), viewHeight))
                    .create();
            PdfDocument.Page page = pdfDocument.startPage(pageInfo);

            Canvas canvas = page.getCanvas();
            //翻页平移
            canvas.translate(0,-i * PageMaxLine * infoTextView.getLineHeight());
            //将页面内容加载到当前画布
            infoTextView.draw(canvas);
            pdfDocument.finishPage(page);
        }
        // Every print writes to the same table.pdf in the cache folder, overwriting the previous
        // file, and MyPrintAdapter prints from that path.
        String filePath = dirPath + "table.pdf";
        File file = new File(filePath);

        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            pdfDocument.writeTo(fileOutputStream);
        } catch (IOException e) {
            e.printStackTrace();
            // The document is closed on failure too, and the method returns before any print job
            // starts.
            pdfDocument.close();
            Toast.makeText(this, "打印失败", Toast.LENGTH_SHORT).show();
            return;
        }
        pdfDocument.close();
        PrintManager printManager = (PrintManager)getSystemService(PRINT_SERVICE);
        //设置打印的属性
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        // Only the color mode is set; paper size and other attributes are left to the print
        // dialog.
        builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);

        printManager.print("test pdf print", new MyPrintAdapter(this,filePath),
                builder.build());
    }



    private void recBankCard(String filePath) {
        // 调用银行卡识别服务
        BankCardParams param = new BankCardParams();
        // A null path, as getRealPathFromURI may return, is passed to the SDK as a null file.
        param.setImageFile(filePath == null ? null : new File(filePath));
        mfilepath = filePath;

        // The result panel is shown before recognition runs; onError may switch it back to the
        // empty panel.
        if (mfilepath != null){
            activity_no.setVisibility(View.GONE);
            activity_bank.setVisibility(View.VISIBLE);
        }else{
            activity_no.setVisibility(View.VISIBLE);
            activity_bank.setVisibility(View.GONE);
        }
        //开始执行识别
        OCR.getInstance(this).recognizeBankCard(param, new OnResultListener<BankCardResult>() {
            @Override
            public void onResult(BankCardResult result) {
                final String type;
                // Any card type other than credit or debit maps to the "cannot recognise" label.
                if (result.getBankCardType() == BankCardResult.BankCardType.Credit) {
                    type = "信用卡";
                } else if (result.getBankCardType() == BankCardResult.BankCardType.Debit) {
                    type = "借记卡";
                } else {
                    type = "不能识别";
                }
                //模仿显示loading的效果
                load_spot.performClick();
                // The handler is assigned only after load_spot's click has started the delayed
                // worker, and the three-second sleep leaves time for this assignment.
                handler = new Handler(){
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what){
                            case 10:
                                Log.i("TAG=res",""+type);
                                // Each line is a label followed by the value, or by nothing when
                                // the SDK returns an empty value. A card with no recognised number
                                // still shows the number label followed by a blank.
                                infoTextView.setText("银行卡号: " + (!TextUtils.isEmpty(result.getBankCardNumber()) ? result.getBankCardNumber() : "")
                                        + "\n\n银行名称: " + (!TextUtils.isEmpty(result.getBankName()) ? result.getBankName() : "")
                                        + "\n\n银行类型: " + type + "\n");
                        }
                    }
                };
            }
            @Override
            public void onError(OCRError error) {
                Log.i("Tag=",""+error.getMessage());
                // Error code 17 keeps the result panel and shows a dialog whose confirm button
                // closes the activity. Any other code shows the empty panel and puts the SDK
                // message in the text field.
                if (error.getErrorCode() == 17) {
                    activity_no.setVisibility(View.GONE);
                    activity_bank.setVisibility(View.VISIBLE);
                    final ShowDialog2 showDialog2 = new ShowDialog2();
                    showDialog2.show(BankCardActivity.this, "温馨提示：",
                            "很可惜，今天的免费识别次数已经被抢光了，明天再来试试吧！",
                            new ShowDialog2.OnBottomClickListener() {
                                @Override
                                public void positive() {
                                    finish();
                                }

                                @Override
                                public void negative() {

                                }

                            });

                }else{
                    activity_no.setVisibility(View.VISIBLE);
                    activity_bank.setVisibility(View.GONE);
                    infoTextView.setText(error.getMessage());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A gallery pick is resolved from its content URI to a file path before recognition; the
        // path is also logged.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK) {
            String filePath = getRealPathFromURI(data.getData());
            recBankCard(filePath);
            Log.i("TAG=Path",""+filePath);
        }

        // A camera result carries no data; the image is read from the same save file that was
        // passed to the camera screen.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            recBankCard(FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath());
        }
    }

    /**
     * Turns a gallery content URI into a file path by reading the DATA column of the first row,
     * null when there is no such row or column. When the query returns no cursor, the URI's own
     * path is used.
     */
    private String getRealPathFromURI(Uri contentURI){
        String result;
        Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null){
            result = contentURI.getPath();
        }else{
            boolean hasRow = cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = hasRow && idx >= 0 ? cursor.getString(idx) : null;
            cursor.close();
        }
        return result;
    }

    private void refreshAd() {
        // 传入Activity对象，Posi的ID，NativeExpressADListener
        try {
            // A NumberFormatException from the ad constructor is swallowed, and the screen then
            // runs without an ad.
            nativeExpressAD = new NativeExpressAD(this, getMyADSize(), getPosId(), this);
            // 调用 loadAD 拉取一条广告
            nativeExpressAD.loadAD(1);
        } catch (NumberFormatException e) {
        }
    }
    // 设置广告的尺寸
    private ADSize getMyADSize() {
        // The ad is 380 wide with automatic height.
        return new ADSize(380, ADSize.AUTO_HEIGHT);
    }

    // 广告加载成功后展示
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // The previous ad view is destroyed before it is replaced, so only one ad view is ever
        // held.
        if (nativeExpressADView != null) {
            // 释放老的NativeExpressADView
            nativeExpressADView.destroy();
        }

        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // loadAD(1) asks for a single ad, so only the first entry of the list is used.
        nativeExpressADView = list.get(0);
        if (!isPreloadVideo) {
            container.addView(nativeExpressADView);
            nativeExpressADView.render();
        }

    }


    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        // Closing the ad empties and hides the container; a later onADLoaded makes it visible
        // again.
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }
    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        // Removing queued messages stops a pending message 10 from writing to the text field after
        // the activity is gone.
        if (handler != null){
            //清除对象
            handler.removeCallbacksAndMessages(null);
        }
        // The document made in onCreate is never printed; closing it frees its native memory.
        document.close();
    }

    /**
     * Returns the ad position id that refreshAd passes to the NativeExpressAD constructor.
     */
    private String getPosId() {
        // 请在此处替换成您的广告位id
        return "YOUR_AD_POS_ID";
    }


}
