/*
 * Lets the user photograph or pick an image, sends it to Baidu OCR general basic recognition, and
 * shows the recognized lines in an editable text view with copy, compare, translate, share and
 * print actions. onCreate builds the views and then clicks the camera button, so the camera screen
 * opens as soon as the activity starts. Camera and gallery results come back through
 * onActivityResult into generalBasic. generalBasic stores the image path in mfilepath, which the
 * compare and print actions check, and on success starts a 3 s wait whose message 10 to handler
 * writes the text. A native express ad is loaded into container at start, and the reward video
 * fields are driven by the ad SDK callbacks.
 */
package com.talvalia.mytextocr;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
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
import com.baidu.ocr.ui.camera.CameraActivity;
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
 * Receives both native express and reward video ad callbacks; the spinner selection callbacks are
 * implemented empty.
 */
public class GeneralActivity extends AppCompatActivity implements NativeExpressAD.NativeExpressADListener, RewardVideoADListener, AdapterView.OnItemSelectedListener {

    /**
     * Request codes that let onActivityResult tell a gallery pick from a camera capture.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 101;
    private static final int REQUEST_CODE_CAMERA = 102;
    /**
     * Key in the "MyUse" preferences under which the running count of successful recognitions is
     * stored.
     */
    private static final String USE_TEXT = "use_text";
    private EditText posIdEdt;
    private NativeExpressAD nativeExpressAD;
    private ViewGroup container;
    private NativeExpressADView nativeExpressADView;
    private static final String TAG = "GeneralActivity";
    private RewardVideoAD rewardVideoAD;
    /**
     * Set in onADLoad and reset in autoloadad; showad does nothing until it is true.
     */
    private boolean adLoaded;
    private boolean videoCached;
    /**
     * Set to false in onCreate before refreshAd; while it is false, onADLoaded attaches the ad
     * view and renders it.
     */
    private boolean isPreloadVideo;
    private Dialog prodialog;
    private TextView usetext;
    private EditText infoTextView;
    private Button camera_button;
    private Button gallery_button;
    private LinearLayout ll_model;
    private RelativeLayout activity_no;
    private LinearLayout activity_general;
    private RelativeLayout no_back;
    private RelativeLayout general_back;
    private RelativeLayout load_spot;
    private RelativeLayout re_copy;
    private RelativeLayout re_than;
    private RelativeLayout re_word;
    private RelativeLayout re_sharetext;
    private RelativeLayout re_print;
    private RelativeLayout re_trancamera;
    /**
     * Created in initview and closed in onDestroy; the print action builds its own document
     * instead.
     */
    private PdfDocument document;
    private RelativeLayout re_than_close;
    private ImageView ig_bank_look;
    /**
     * Path of the last image sent to OCR, or null before any recognition; compare and print refuse
     * to run while it is null.
     */
    private String mfilepath;
    private ProgressDialogUtil progressDialogUtil;
    /**
     * Assigned inside the OCR success callback; the load_spot worker thread posts message 10 to
     * it.
     */
    private Handler handler;
    private SharedPreferences myUseSharedPref;
    private int usecount;
    private RelativeLayout try_agin;

    /**
     * The preferences and the progress dialog are created before initview, because initview ends
     * by opening the camera and later clicks rely on both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Passing true requests dark status bar icons on API 23 and up.
        StatusColor(true);
        setContentView(R.layout.activity_general);
        myUseSharedPref = getSharedPreferences("MyUse", MODE_PRIVATE);
        //设置自定义加载进度对话框  
        progressDialogUtil = new ProgressDialogUtil(this);
        progressDialogUtil.setCancelable(false); // 设置是否可以通过点击Back键取消  
        initview();
        isPreloadVideo = false;
        refreshAd();
    }

    /**
     * 设置状态栏文字颜色
     *
     * @param isimmersion 是否使用浅色状态栏（深色文字）
     */
    private void StatusColor(boolean isimmersion) {
        // Runs from API 23 on. Light mode requests dark status bar icons.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (isimmersion)
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            else
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * Binds every view and wires its listener, then clicks the camera button. The listeners that
     * forward to camera_button read the field only at click time, so it may be assigned later in
     * this method.
     */
    private void initview() {
        infoTextView = findViewById(R.id.info_text_view);
        infoTextView.setTextIsSelectable(true);
        ll_model = findViewById(R.id.ll_model);
        document = new PdfDocument();
        container = findViewById(R.id.container);
        activity_general = findViewById(R.id.activity_general);
        activity_no = findViewById(R.id.activity_no);
        no_back = findViewById(R.id.no_back);
        general_back = findViewById(R.id.general_back);
        load_spot = findViewById(R.id.load_spot);
        re_copy = findViewById(R.id.re_copy);
        ig_bank_look = findViewById(R.id.ig_bank_look);
        re_than = findViewById(R.id.re_than);
        re_word = findViewById(R.id.re_word);
        re_sharetext = findViewById(R.id.re_sharetext);
        re_print = findViewById(R.id.re_print);
        re_trancamera = findViewById(R.id.re_trancamera);
        re_than_close = findViewById(R.id.re_than_close);
        try_agin = findViewById(R.id.try_agin);
        // On Android 9 (P) and up the print entry is hidden and a retake entry is shown in its
        // place; below that it is the other way round.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            re_print.setVisibility(View.GONE);
            re_trancamera.setVisibility(View.VISIBLE);
        } else {
            re_print.setVisibility(View.VISIBLE);
            re_trancamera.setVisibility(View.GONE);
        }
        // 复制
        re_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty text view only shows a toast; otherwise the whole text becomes a
                // plain-text clip with a null label.
                if (infoTextView.getText().toString().equals("")) {
                    Toast.makeText(GeneralActivity.this, "没有可复制的内容", Toast.LENGTH_SHORT).show();
                } else {
                    String word = infoTextView.getText().toString();
                    Log.i("TAG=infoTextView", "" + infoTextView.getText());
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); //获取剪贴板管理器：
                    ClipData mClipData = ClipData.newPlainText(null, word);
                    cmb.setPrimaryClip(mClipData);
                    Toast.makeText(GeneralActivity.this, "已复制到剪切板", Toast.LENGTH_SHORT).show();
                }
            }
        });
        re_than.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the original image, decoded from mfilepath, so it can be compared with the
                // text, and swaps the open and close buttons; re_than_close reverses the swap.
                if (mfilepath != null) {
                    ig_bank_look.setVisibility(View.VISIBLE);
                    re_than.setVisibility(View.GONE);
                    re_than_close.setVisibility(View.VISIBLE);
                    ig_bank_look.setImageBitmap(BitmapFactory.decodeFile(mfilepath));
                } else {
                    Toast.makeText(GeneralActivity.this, "请先识别后再校对", Toast.LENGTH_SHORT).show();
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
        if (infoTextView.getText() == null) {
            activity_no.setVisibility(View.VISIBLE);
            activity_general.setVisibility(View.GONE);
        }
        no_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        general_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shows the progress dialog, sleeps 3000 ms on a worker thread, then sends message 10 to
        // handler. The handler built in generalBasic writes the OCR text when that message
        // arrives.
        load_spot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示加载进度对话框  
                progressDialogUtil.showDialog();
                // generalBasic assigns handler right after clicking load_spot, so the 3 s sleep
                // leaves it in place before sendMessage runs.
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message msg = new Message();
                        msg.what = 10;
                        handler.sendMessage(msg);
                        progressDialogUtil.dismiss();  // 关闭对话框  
                    }
                });
                thread.start();
            }
        });
        // Retrying repeats the camera capture flow.
        try_agin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camera_button.performClick();
            }
        });
        // 选择图片识别
        gallery_button = findViewById(R.id.gallery_button);
        gallery_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23 and up, if read permission is missing, the permission is requested
                // with code 1000 and this tap returns without opening the picker.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(GeneralActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(GeneralActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
            }
        });
        // 拍照识别
        camera_button = findViewById(R.id.camera_button);
        camera_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拍照识别
                Intent intent = new Intent(GeneralActivity.this, CameraActivity.class);
                intent.putExtra("outputFilePath",
                        FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                intent.putExtra("contentType", "general");
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
            }
        });
        // 翻译
        re_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-empty text is handed to the translate screen as the "textdata" extra.
                if (infoTextView.getText().toString().equals("")) {
                    Toast.makeText(GeneralActivity.this, "没有可翻译的内容", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent=new Intent();
                    intent.putExtra("textdata",infoTextView.getText().toString());
                    intent.setClass(GeneralActivity.this,EnglishSearchActivity1.class);
                    startActivity(intent);
                }
            }
        });
        // 分享
        re_sharetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoTextView.getText().toString().equals("")) {
                    Toast.makeText(GeneralActivity.this, "没有可分享的内容", Toast.LENGTH_SHORT).show();
                } else {
                    // Sends the text as an ACTION_SEND text/plain intent, started directly without
                    // a chooser.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);//设置分享行为
                    intent.putExtra(Intent.EXTRA_TEXT,infoTextView.getText().toString());//添加分享内容
                    intent.setType("text/plain");
                    startActivity(intent);
                }
            }
        });
        // android 9及以上拍照识别
        re_trancamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camera_button.performClick();
            }
        });
        // 打印
        re_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Printing needs a recognized image; the text view's current content is what gets
                // drawn into the PDF.
                if (mfilepath != null) {
                    // A new PdfDocument is made for every print tap. The field created in
                    // initview is not used here.
                    PdfDocument document = new PdfDocument();
                    try {
                        pdfInterviewContent(document);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else
                    Toast.makeText(GeneralActivity.this, "请先识别后再开启打印", Toast.LENGTH_SHORT).show();
            }
        });
        // 第一次自动点击拍照识别
        camera_button.performClick();
    }


    /**
     * 将文本内容生成 PDF 并调用打印服务
     *
     * @param document
     * @throws FileNotFoundException
     */
    private void pdfInterviewContent(PdfDocument document) throws FileNotFoundException {
        // Pages hold 30 text lines each and the page count is rounded up. For example, 65 lines
        // give 65 % 30 = 5, so 65 / 30 + 1 = 3 pages. The PDF is written to the cache folder and
        // then handed to PrintManager.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
                .permission.READ_EXTERNAL_STORAGE, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS}, 4);
        // The page height is 30 line heights; each page adds 20 units to it, and the content rect
        // starts 100 units from the left and 20 from the top.
        final int pageHeight = infoTextView.getLineHeight() * 30;
        int pagecount = infoTextView.getLineCount();
        if (pagecount % 30 == 0) {
            pagecount = pagecount / 30;
        } else {
            pagecount = pagecount / 30 + 1;
        }
        for (int i = 0; i < pagecount; i++) {
            PdfDocument.PageInfo mypageinfo = new PdfDocument.PageInfo.Builder(infoTextView.getWidth(), pageHeight + 20, 1).setContentRect(new Rect(100, 20, infoTextView.getWidth(), pageHeight + 20)).create();
            PdfDocument.Page myPage = document.startPage(mypageinfo);
            Canvas canvas = myPage.getCanvas();
            canvas.translate(0, -pageHeight * i);
            infoTextView.draw(canvas);
            document.finishPage(myPage);
        }
        // The PDF goes to table.pdf in the app's own cache folder, and the print adapter is
        // given this same path.
        String deststring = getCacheDir() + File.separator + "table.pdf";
        File file = new File(deststring);
        // try-with-resources closes the stream. On an IOException the document is closed and the
        // method returns before any print job starts.
        try (FileOutputStream fileOS = new FileOutputStream(file)) {
            document.writeTo(fileOS);
        } catch (IOException e) {
            e.printStackTrace();
            document.close();
            Toast.makeText(this, "打印失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The document is closed only after writeTo succeeds; the print adapter then reads the
        // file from deststring.
        document.close();
        //调用打印服务进行打印
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        PrintAttributes.Builder mat = new PrintAttributes.Builder();
        // The print job requests color mode.
        mat.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
        printManager.print("test pdf print", new MyPrintAdapter(this, deststring),
                mat.build()
        );
    }

    /**
     * Runs one recognition for the given image path with orientation detection turned on. A null
     * path still reaches the OCR call, with a null file and the no-result layout showing.
     */
    private void generalBasic(String filepath) {
        GeneralBasicParams param = new GeneralBasicParams();
        param.setDetectDirection(true);
        param.setImageFile(filepath == null ? null : new File(filepath));
        // mfilepath is overwritten even with null, which turns compare and print back to their
        // "recognize first" toasts.
        mfilepath = filepath;
        if (filepath != null) {
            activity_no.setVisibility(View.GONE);
            activity_general.setVisibility(View.VISIBLE);
        } else {
            activity_no.setVisibility(View.VISIBLE);
            activity_general.setVisibility(View.GONE);
        }
        OCR.getInstance(this).recognizeGeneralBasic(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                final StringBuilder sb = new StringBuilder();
                // Each recognized word line is followed by a newline; WordSimple holds only the
                // text.
                for (WordSimple wordSimple : result.getWordList()) {
                    // wordSimple不包含位置信息
                    sb.append(wordSimple.getWords());
                    sb.append("\n");
                }
                if (usecount == 0)
                    usecount++;
                //获取usecount
                usecount = myUseSharedPref.getInt(USE_TEXT, 0);
                usecount++;
                //存储usecount
                SharedPreferences.Editor editor = myUseSharedPref.edit();
                editor.putInt(USE_TEXT, usecount);
                editor.apply();
                // Starts the 3 s progress wait; the handler assigned next receives that wait's
                // message 10.
                load_spot.performClick();
                // The no-argument Handler binds to the looper of the thread running onResult.
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        //更新ui  
                        if (msg.what == 10) {
                            infoTextView.setText(sb);
                            Log.i("info==", sb + "" + usecount);
                            // An empty result switches to the no-result layout, even though
                            // recognition succeeded.
                            if (infoTextView.getText().toString().isEmpty()) {
                                activity_no.setVisibility(View.VISIBLE);
                                activity_general.setVisibility(View.GONE);
                            }
                        }
                    }
                };
            }

            @Override
            public void onError(OCRError error) {
                Log.i("Tag=", "" + error.getMessage());
                // Error code 17 shows a notice that today's free recognitions are used up, and its
                // positive button finishes the activity. Every other error shows the no-result
                // layout and puts the error message into the text view.
                if (error.getErrorCode() == 17) {
                    activity_no.setVisibility(View.GONE);
                    activity_general.setVisibility(View.VISIBLE);
                    new ShowDialog2().show(GeneralActivity.this, "温馨提示：", "很可惜，今天的免费识别次数已经被抢光了，明天再来试试吧！", new ShowDialog2.OnBottomClickListener() {
                        @Override
                        public void positive() {
                            finish();
                        }

                        @Override
                        public void negative() {

                        }
                    });
                } else {
                    activity_no.setVisibility(View.VISIBLE);
                    activity_general.setVisibility(View.GONE);
                    infoTextView.setText(error.getMessage());
                }
            }
        });
    }

    /**
     * Only RESULT_OK is acted on. A gallery pick goes through getRealPathFromURI, and a camera
     * capture reuses the same save-file path given to CameraActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 识别成功回调，通用文字识别
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            generalBasic(getRealPathFromURI(data.getData()));
        }
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            generalBasic(FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath());
        }
    }

    /**
     * If the query returns no cursor, the URI's own path is used. Otherwise the DATA column of the
     * first row is returned, or null when there is no such row or column.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String result;
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            result = contentUri.getPath();
        } else {
            boolean hasRow = cursor.moveToFirst();
            // getColumnIndex returns -1 when the column is absent, which the idx >= 0 check turns
            // into a null result.
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = hasRow && idx >= 0 ? cursor.getString(idx) : null;
            cursor.close();
        }
        return result;
    }

    /**
     * Requests one native express ad; a NumberFormatException while building or loading is
     * swallowed, and then no ad is shown.
     */
    private void refreshAd() {
        try {
            nativeExpressAD = new NativeExpressAD(this, getMyADSize(), getPosId(), this);
            nativeExpressAD.loadAD(1);
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Ad width 380, with the height left for the SDK to fit to the content.
     */
    private ADSize getMyADSize() {
        int width = 380;
        int height = ADSize.AUTO_HEIGHT;
        return new ADSize(width, height);
    }

    /**
     * Destroys any earlier ad view, clears the container and makes it visible, then keeps the
     * first ad of the list.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> ads) {
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (container.getVisibility() != ViewGroup.VISIBLE) {
            container.setVisibility(ViewGroup.VISIBLE);
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        nativeExpressADView = ads.get(0);

        if (!isPreloadVideo) {
            container.addView(nativeExpressADView);
            nativeExpressADView.render();
        }
    }

    /**
     * Closing the ad empties the container and hides it, so it no longer takes up layout space.
     */
    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
            container.setVisibility(ViewGroup.GONE);
        }
    }

    @Override
    public void onNoAD(AdError error) { }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) { }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) { }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) { }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) { }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
    }

    /**
     * Pending messages are removed so a late message 10 cannot update views of a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // The document made in initview is never printed; closing it frees its native memory.
        document.close();
    }


    /**
     * Shows the reward video only once it has loaded, and only if it has not been shown yet and is
     * still valid.
     */
    private void showad() {
        if (adLoaded && rewardVideoAD != null) {
            //判断广告是否已展示且有效
            if (!rewardVideoAD.hasShown() && rewardVideoAD.isValid()) {
                rewardVideoAD.showAD(this);
            }
        }
    }

    /**
     * Reads the volume checkbox for the initial sound setting and resets both load flags before
     * loading; onADLoad then calls showad.
     */
    private void autoloadad() {
        CheckBox volumeOnCB = findViewById(R.id.volume_on_checkbox);
        boolean initVolumeOn = volumeOnCB.isChecked();
        rewardVideoAD = new RewardVideoAD(this, getPosID(), this, initVolumeOn);
        adLoaded = false;
        videoCached = false;
        rewardVideoAD.loadAD();
    }

    @Override
    public void onReward(Map<String, Object> map) {

    }

    /**
     * Logs the eCPM values, then shows the video straight away.
     */
    @Override
    public void onADLoad() {
        adLoaded = true;
        Log.d(TAG, "eCPM = " + rewardVideoAD.getECPM() + " , eCPMLevel = " + rewardVideoAD.getECPMLevel());
        showad();
    }

    @Override
    public void onVideoCached() {
        // Records that the video has been cached locally.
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
    public void onError(AdError error) {
    }

    /**
     * Reward video position id passed to RewardVideoAD in autoloadad.
     */
    private String getPosID() {
        return "YOUR_REWARD_VIDEO_POS_ID";
    }

    /**
     * Native express position id passed to NativeExpressAD in refreshAd.
     */
    private String getPosId() {
        return "YOUR_NATIVE_EXPRESS_POS_ID";
    }
}
