/*
 * Lets the user pick a gallery image, sends it to the OCR SDK for general text recognition, and
 * shows the recognized lines in an editable text box that can then be copied, shared, translated,
 * previewed against the source image or printed as a PDF. initview wires the buttons and ends by
 * clicking the gallery button itself, so the picker (or the storage permission request) opens as
 * soon as the screen loads. The picked URI goes through onActivityResult, getRealPathFromURI and
 * generalBasic. The OCR callback then bumps a usage counter in SharedPreferences and starts a
 * three-second fake loading step that ends with a Handler message writing the text. A native
 * express ad is loaded into the container at startup, and reward-video loading and showing helpers
 * sit alongside it.
 */
package com.talvalia.mytextocr;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;
import com.talvalia.mytextocr.BaiduTranslate.EnglishSearchActivity1;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * The spinner item-selection callbacks declared here have empty bodies, so only the native and
 * reward-video ad listeners do any work.
 */
public class GeneralpictureActivity extends AppCompatActivity implements NativeExpressAD.NativeExpressADListener, RewardVideoADListener, AdapterView.OnItemSelectedListener {

    private EditText posIdEdt;
    private Button gallery_button;
    /**
     * Request code for the gallery picker; onActivityResult only acts on results that carry this
     * code and RESULT_OK.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 101;
    /**
     * Path of the last picked image, set by generalBasic; the preview and print buttons refuse to
     * act while it is null.
     */
    private String mfilepath;
    private RelativeLayout no_back;
    private RelativeLayout try_agin;
    private RelativeLayout re_print;
    private RelativeLayout re_trancamera;
    private RelativeLayout re_sharetext;
    private RelativeLayout re_copy;
    private RelativeLayout re_word;
    private EditText info_text_view;
    private RelativeLayout picture_back;
    private LinearLayout activity_picture;
    private RelativeLayout activity_no;
    private RelativeLayout load_spot;
    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    private RelativeLayout re_than;
    private RelativeLayout re_than_close;
    private ImageView ig_bank_look;
    private ProgressDialogUtil progressDialogUtil;

    /**
     * Created anew inside every successful OCR callback, so it stays null until the first result
     * arrives; onDestroy clears its pending messages.
     */
    private Handler handler;

    private static final String USE_TEXT = "use_text";
    /**
     * Preferences file "MyUse", where the number of successful recognitions is stored under
     * USE_TEXT.
     */
    private SharedPreferences myUseSharedPref;

    /**
     * In-memory copy of the stored recognition count; each OCR success reloads it from preferences
     * before adding one.
     */
    private int usecount;

    private TextView usetext;

    private ViewGroup container;

    private RewardVideoAD rewardVideoAD;

    /**
     * Set by autoloadad before a reward-video request and read by showad, so a show is only
     * attempted after onADLoad has fired.
     */
    private boolean adLoaded;
    private boolean videoCached;
    private static final String TAG = "GeneralpictureActivity";
    /**
     * Checked in onADLoaded; while it is false, as onCreate sets it, the loaded native ad is added
     * to the container and rendered.
     */
    private boolean isPreloadVideo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        //状态栏的字体颜色改为黑色
        StatusColor(true);
        setContentView(R.layout.activity_generalpicture);

        container = this.findViewById(R.id.container);

        myUseSharedPref = this.getSharedPreferences("MyUse", Context.MODE_PRIVATE);

        //progress---转动的加载条
        progressDialogUtil = new ProgressDialogUtil(this);
        // Not cancelable, so the user cannot dismiss the spinner during the fake loading delay
        // before the result appears.
        progressDialogUtil.setCancelable(false);
        // Views and listeners must be bound before refreshAd, because onADLoaded writes into the
        // container found in onCreate.
        initview();


        isPreloadVideo = false;

        refreshAd();
    }

    /**
     * initview  初始化控件  ---赋值
     */
    private void initview() {
        info_text_view = findViewById(R.id.info_text_view);
        info_text_view.setTextIsSelectable(true);

        picture_back = findViewById(R.id.picture_back);
        activity_picture = findViewById(R.id.activity_picture);
        activity_no = findViewById(R.id.activity_no);
        no_back = findViewById(R.id.no_back);
        re_copy = findViewById(R.id.re_copy);
        re_sharetext = findViewById(R.id.re_sharetext);


        load_spot = findViewById(R.id.load_spot);
        re_word = findViewById(R.id.re_word);
        ig_bank_look = findViewById(R.id.ig_bank_look);
        re_than = findViewById(R.id.re_than);
        re_than_close = findViewById(R.id.re_than_close);
        re_print = findViewById(R.id.re_print);
        re_trancamera = findViewById(R.id.re_trancamera);

        try_agin = findViewById(R.id.try_agin);
        // Both this button and picture_back simply close the activity.
        no_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        //假加载
        load_spot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示等待识别对话框
                progressDialogUtil.showDialog();
                // Sleeps three seconds off the main thread, then sends message 10. handler is only
                // assigned in the OCR callback right after load_spot is clicked, well inside this
                // delay.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        //消息对象
                        Message message = new Message();
                        // 10 is the only message code the result handler reacts to; any other
                        // value would leave the text box unchanged.
                        message.what = 10;
                        handler.sendMessage(message);

                        //这里取消对话框显示
                        progressDialogUtil.dismiss();

                    }
                }).start();
            }
        });

        //点击查看图片
        re_than.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mfilepath stays null until an image has been picked, so the preview only works
                // after at least one recognition attempt.
                if (mfilepath != null) {
                    ig_bank_look.setVisibility(View.VISIBLE);
                    re_than.setVisibility(View.GONE);
                    re_than_close.setVisibility(View.VISIBLE);
                    // The whole file is decoded again on every click, with no scaling, and shown
                    // over the result for side-by-side checking.
                    ig_bank_look.setImageBitmap(BitmapFactory.decodeFile(mfilepath));
                } else {
                    Toast.makeText(GeneralpictureActivity.this, "请先识别后再校对", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //版本为9.0时设置为不可见，此时点击incamera按钮
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28 the print button is hidden and re_trancamera is shown instead. That
            // button only re-opens the gallery picker, so printing is offered only below API 28.
            re_print.setVisibility(View.GONE);
            re_trancamera.setVisibility(View.VISIBLE);
        } else {
            re_print.setVisibility(View.VISIBLE);
            re_trancamera.setVisibility(View.GONE);
        }


        //关闭查看图片
        re_than_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ig_bank_look.setVisibility(View.GONE);
                re_than.setVisibility(View.VISIBLE);
                re_than_close.setVisibility(View.GONE);
            }
        });

        if (info_text_view.getText() == null) {
            activity_no.setVisibility(View.VISIBLE);
            activity_picture.setVisibility(View.GONE);
        }

        re_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three text actions (translate, copy, share) test the current box contents,
                // including any user edits, and show a toast instead when it is empty.
                if (info_text_view.getText().toString().equals("")) {
                    Toast.makeText(GeneralpictureActivity.this, "没有可翻译的内容", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    // The recognized text, as currently edited, travels to EnglishSearchActivity1
                    // under the extra key "textdata".
                    intent.putExtra("textdata", info_text_view.getText().toString());
                    intent.setClass(GeneralpictureActivity.this, EnglishSearchActivity1.class);
                    startActivity(intent);
                }
            }
        });

        //点击复制
        re_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info_text_view.getText().toString().equals("")) {
                    Toast.makeText(GeneralpictureActivity.this, "没有可复制的内容", Toast.LENGTH_SHORT).show();
                } else {
                    String content = info_text_view.getText().toString();

                    Log.i("TAG=infoTextView", "" + info_text_view.getText());
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); // 获取系统剪贴板
                    // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
                    ClipData clip = ClipData.newPlainText(null, content);
                    // 把剪贴数据集设置（复制）到剪贴板
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(GeneralpictureActivity.this, "已复制到剪切板", Toast.LENGTH_SHORT).show();
                }

            }
        });

        //点击分享
        re_sharetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info_text_view.getText().toString().equals("")) {
                    Toast.makeText(GeneralpictureActivity.this, "没有可分享的内容", Toast.LENGTH_SHORT).show();
                } else {

                    Intent intent = new Intent();
                    // A plain ACTION_SEND with text/plain, started without a chooser, so the
                    // system resolves which app receives the text.
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, info_text_view.getText().toString());
                    intent.setType("text/plain");
                    startActivity(intent);
                }
            }
        });


        picture_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        gallery_button = findViewById(R.id.gallery_button);
        gallery_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Runtime permission checks only apply from API 23; older versions hold
                // READ_EXTERNAL_STORAGE from install and go straight to the picker.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int check = ActivityCompat.checkSelfPermission(GeneralpictureActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (check != PackageManager.PERMISSION_GRANTED) {
                        // The request uses code 1000 and this click returns without opening the
                        // picker, so after granting the permission the user has to tap again.
                        ActivityCompat.requestPermissions(GeneralpictureActivity.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                1000);
                        return;
                    }
                }

                // 在相册里面选择图片
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // The chosen image comes back to onActivityResult with REQUEST_CODE_PICK_IMAGE.
                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
            }
        });
        re_trancamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-opens the gallery picker through the same permission check as gallery_button.
                gallery_button.performClick();
            }
        });
//        9.0以下点击打印
        re_print.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // mfilepath only guards the button; what gets printed is the rendered text box,
                // not the image.
                if (mfilepath != null) {
                    try {
                        // A fresh PdfDocument is built for each print, and pdfInterviewContent
                        // closes it on both the success and the write-failure paths.
                        pdfInterviewContent(new PdfDocument());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(GeneralpictureActivity.this, "请先识别后再开启打印", Toast.LENGTH_SHORT).show();
                }
            }

        });
        try_agin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gallery_button.performClick();
            }
        });

        //页面加载后直接选择照片
        gallery_button.performClick();
    }

    /**
     * pdf打印
     *
     * @throws FileNotFoundException
     */
    private void pdfInterviewContent(PdfDocument myPdfDocument) throws FileNotFoundException {
        // The permission request is asynchronous and the method carries on at once; the PDF is
        // written to the app cache directory.
        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS},
                4);
        PdfDocument.PageInfo myPageInfo;
        PdfDocument.Page myPage;
        int i = 0;
        int PAGE_HEIGHT = info_text_view.getLineHeight() * 30;
        int lineCount = info_text_view.getLineCount();
        // Ceiling of lineCount / 30: 65 lines gives 65 % 30 = 5, so 2 + 1 = 3 pages; 60 lines
        // gives exactly 2; an empty box gives 0 pages.
        int pageCount = (lineCount % 30 == 0) ? lineCount / 30 : (lineCount / 30 + 1);
        while (i < pageCount) {
            // Each page is as wide as the text view and 20 px taller than 30 lines, with the
            // content rectangle starting 100 px from the left and 60 px from the top.
            myPageInfo = new PdfDocument.PageInfo.Builder(info_text_view.getWidth(), PAGE_HEIGHT + 20, 1).setContentRect(new Rect(100, 60, info_text_view.getWidth(), PAGE_HEIGHT + 20)).create();
            // PdfDocument needs every started page to be finished before the next startPage call,
            // which is why finishPage ends each loop pass.
            myPage = myPdfDocument.startPage(myPageInfo);
            //获得该页的Canvas对象
            Canvas canvas = myPage.getCanvas();
            //将TextView的空白页偏移到屏幕外，TextView就是以类似截图的方式显示在PDF页面上
            canvas.translate(0, -PAGE_HEIGHT * i);
            //将TextView的控件视图绘制到页面的Canvas上
            info_text_view.draw(canvas);
            myPdfDocument.finishPage(myPage);
            i++;
        }
        // The file is always named table.pdf in the app's cache directory, so each print
        // replaces the previous one.
        String directory_path = getCacheDir() + File.separator;
        //新建文件
        String targetPdf = directory_path + "table.pdf";
        File filePath = new File(targetPdf);
        // The stream is closed by try-with-resources. If the write fails, the document is closed,
        // a failure toast is shown and no print job is started.
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            myPdfDocument.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
            myPdfDocument.close();
            Toast.makeText(this, "打印失败", Toast.LENGTH_SHORT).show();
            return;
        }
        //关闭文档
        myPdfDocument.close();
        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
        //初始化一个PrintAttributes.Builder对象，作为打印设备的参数
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        //这里设置打印彩色
        builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
        // The print job is named "test pdf print" and requests colour; MyPrintAdapter receives the
        // path of the PDF just written.
        printManager.print("test pdf print", new MyPrintAdapter(this, targetPdf), builder.build());
    }

    /**
     * 设置状态栏图标颜色
     *
     * @param light 状态栏上图标是否为深色(true状态栏图标深色，API23以上才支持)
     */
    private void StatusColor(boolean light) {
        // Dark status bar icons are only requested on API 23 and above; on older versions the
        // window is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR gives dark icons on a light status bar; the else
            // branch resets the decor flags to plain visible.
            if(light){
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }else{
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }
    /**
     * 运用OCR加载通用文字识别方法
     */
    private void generalBasic(String filepath) {
        GeneralBasicParams param = new GeneralBasicParams();
        // Asks the OCR service to detect the image orientation before reading text.
        param.setDetectDirection(true);
        // A null path from a failed URI lookup is passed on as a null image file instead of being
        // rejected here.
        param.setImageFile(filepath == null ? null : new File(filepath));
        this.mfilepath = filepath;
        // The result panel is shown before recognition finishes; with no path the empty-state
        // panel is shown instead.
        if (filepath != null) {
            activity_no.setVisibility(View.GONE);
            activity_picture.setVisibility(View.VISIBLE);
        } else {
            activity_no.setVisibility(View.VISIBLE);
            activity_picture.setVisibility(View.GONE);
        }
        // Recognition is asynchronous; exactly one of onResult or onError later decides what the
        // panels and text box show.
        OCR.getInstance(this).recognizeGeneralBasic(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                StringBuilder sb = new StringBuilder();
                // Each recognized word entry becomes its own line; entries "Hello" and "World"
                // give "Hello\nWorld\n".
                for (WordSimple wordSimple : result.getWordList()) {
                    // wordSimple不包含位置信息
                    sb.append(wordSimple.getWords()).append("\n");
                }
                /*
                 数据保存
                 */
                if (usecount == 0) {
                    usecount++;
                }
                // The stored value replaces whatever the field held, so the branch above has no
                // lasting effect. If 4 is stored, 5 is written back; apply() saves asynchronously.
                usecount = myUseSharedPref.getInt(USE_TEXT, 0);
                usecount++;
                SharedPreferences.Editor editor = myUseSharedPref.edit();
                editor.putInt(USE_TEXT, usecount);
                editor.apply();//提交
                // Starts the spinner and the delayed message 10; the handler assigned next is what
                // consumes that message.
                load_spot.performClick();
                //假加载结束后显示识别结果
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 10) {
                            // The builder is captured by the handler, so the text appears only
                            // after the fake delay, not when OCR returns.
                            info_text_view.setText(sb);
                            Log.i("info==", "" + sb);
                            // If OCR found no words, the empty-state panel replaces the result
                            // panel.
                            if (info_text_view.getText().toString().isEmpty()) {
                                activity_no.setVisibility(View.VISIBLE);
                                activity_picture.setVisibility(View.GONE);
                            }
                        }
                    }
                };
            }

            @Override
            public void onError(OCRError error) {
                // 调用失败
                Log.i("Tag=", "" + error.getMessage());
                // Error code 17 keeps the result panel visible and opens a ShowDialog2 whose
                // positive button closes the activity and whose negative button does nothing.
                if (error.getErrorCode() == 17) {
                    activity_no.setVisibility(View.GONE);
                    activity_picture.setVisibility(View.VISIBLE);
                    final ShowDialog2 dialog = new ShowDialog2();
                    dialog.show(GeneralpictureActivity.this, "温馨提示：", "很可惜，今天的免费识别次数已经被抢光了，明天再来试试吧！", new ShowDialog2.OnBottomClickListener() {

                        @Override
                        public void positive() {
//                            返回原界面
                            finish();
                        }

                        @Override
                        public void negative() {

                        }
                    });

                } else {
                    // Any other error switches to the empty-state panel and puts the SDK's error
                    // message into the hidden text box.
                    activity_no.setVisibility(View.VISIBLE);
                    activity_picture.setVisibility(View.GONE);
                    info_text_view.setText(error.getMessage());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick (any resultCode other than RESULT_OK) is ignored, leaving the previous
        // result on screen.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK) {
//             获取选择的图片的真实路径
            String filepath = getRealPathFromURI(data.getData());
            generalBasic(filepath);
        }
    }

    /**
     * Resolves a picked content URI to a file path. If the query returns no cursor, it falls back
     * to the URI's own path. Otherwise it reads the DATA column of the first row, null when there
     * is no such row or column, and closes the cursor.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String result;
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            result = contentUri.getPath();
        } else {
            boolean hasRow = cursor.moveToFirst();
            // getColumnIndex returns -1 when the provider has no DATA column, which the next line
            // turns into a null result.
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = hasRow && index >= 0 ? cursor.getString(index) : null;
            cursor.close();
        }
        return result;
    }

    /**
     * 加载广告并展示
     */
    private void refreshAd() {
        try {
            // The position id comes from getPosId. A NumberFormatException during setup is
            // swallowed, leaving the screen without an ad.
            nativeExpressAD = new NativeExpressAD(this, getMyADSize(), getPosId(), this);
            // Requests one ad; onADLoaded only uses the first view in the returned list.
            nativeExpressAD.loadAD(1);
        } catch (NumberFormatException e) {
            return;
        }
    }

    private ADSize getMyADSize() {
        // Fixed width of 380 with the height left to the SDK through AUTO_HEIGHT.
        return new ADSize(380, ADSize.AUTO_HEIGHT);
    }

    /**
     * 原生广告
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        // The previous ad view is destroyed and the container emptied before the new ad is
        // attached, so at most one ad view is shown.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        nativeExpressADView = adList.get(0);
        if (!isPreloadVideo) {
            container.addView(nativeExpressADView);
            nativeExpressADView.render();
        }
    }

    @Override
    public void onNoAD(AdError e) {
    }

    /**
     * 广告展示
     */
    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        // 广告展示

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    /**
     * 关闭广告
     */

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        // Closing the ad empties and hides the container; onADLoaded makes it visible again for
        // the next ad.
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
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
        // Releases the native ad view held by the activity.
        if (null != nativeExpressADView) {
            nativeExpressADView.destroy();
        }
        if (handler != null) {
            // Drops any pending message 10, so the handler does not write into the text box after
            // the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * 激励视频的播放
     */
    private void showad() {
        // The video is shown only when it has loaded, has not been shown before and is still
        // valid; otherwise nothing happens.
        if (adLoaded) {
            if (rewardVideoAD != null && !rewardVideoAD.hasShown()) {
                if (rewardVideoAD.isValid()) {
                    rewardVideoAD.showAD(GeneralpictureActivity.this);
                }
            }
        }
    }

    /*
    激励视频页面的加载
     */
    private void autoloadad() {
        // The sound setting for the video is read from the volume_on_checkbox in the layout at
        // load time.
        CheckBox cb_volume = findViewById(R.id.volume_on_checkbox);
        boolean volumeOn = cb_volume.isChecked();
        // Uses getPosID, the reward-video id, which differs from the native ad's getPosId only by
        // letter case.
        rewardVideoAD = new RewardVideoAD(this, getPosID(), this, volumeOn);
        // Both flags are reset before each request so a stale load state cannot trigger showad.
        adLoaded = false;
        videoCached = false;
        rewardVideoAD.loadAD();//拉取广告
    }

    /**
     * 激励广告
     */

    @Override
    public void onADLoad() {
        // The video is shown as soon as it loads, without waiting for onVideoCached.
        adLoaded = true;
        Log.d(TAG, "eCPM = " + rewardVideoAD.getECPM() + " , eCPMLevel = " + rewardVideoAD.getECPMLevel());
        showad();
    }

    @Override
    public void onVideoCached() {
        videoCached = true;
        Log.i(TAG, "onVideoCached");
    }

    @Override
    public void onADShow() {
        Log.i(TAG, "onADShow");
    }

    @Override
    public void onADExpose() {
        Log.i(TAG, "onADExpose");
    }

    @Override
    public void onReward(Map<String, Object> map) {

    }

    @Override
    public void onADClick() {
        Log.i(TAG, "onADClick clickUrl: ");
    }

    @Override
    public void onVideoComplete() {
        Log.i(TAG, "onVideoComplete");
    }

    @Override
    public void onADClose() {
        Log.i(TAG, "onADClose");
    }

    @Override
    public void onError(AdError adError) {
    }

    /**
     * Position id for the reward video, used by autoloadad.
     */
    private String getPosID() {
        return "YOUR_REWARD_VIDEO_POS_ID";
    }

    /**
     * Position id for the native express ad, used by refreshAd.
     */
    private String getPosId() {
        return "YOUR_NATIVE_EXPRESS_POS_ID";
    }
}
