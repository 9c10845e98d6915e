/*
 * Scans a driving license. On opening, the screen launches the OCR camera screen, sends the saved
 * photo to the Baidu OCR driving-license recognizer, and shows the returned JSON text in an
 * editable field. That text can then be copied, shared, sent to a translate screen, compared
 * against the photo, or printed as a PDF. The OCR success callback clicks load_spot, whose worker
 * thread waits three seconds and posts UPDATE_UI to the Handler that the same callback installs;
 * that Handler writes the text. mfilepath is set before each recognition and gates the compare and
 * print actions, while one native express ad is requested alongside and placed into container.
 */
package com.talvalia.mytextocr;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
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
 * 驾驶证识别
 */
public class DrivingActivity extends AppCompatActivity implements NativeExpressAD.NativeExpressADListener {
    private Button  driving_card_button;
    /**
     * Request code for the camera screen; onActivityResult reacts only to this code, and only when
     * the result is RESULT_OK.
     */
    private static final int REQUEST_CODE_DRIVING_LICENSE = 103;
    private EditText info_text_view;
    /**
     * Path of the last image sent to OCR. It stays null until the first recognition starts, and
     * the compare and print buttons refuse to act while it is null.
     */
    private String mfilepath;
    /**
     * The what value that the load_spot worker sends; handleMessage ignores any other code.
     */
    private static final int UPDATE_UI = 10;

    /**
     * Shows the captured photo so the recognized text can be checked by eye; re_than opens it and
     * re_than_close hides it again, and only one of those two buttons is visible at a time.
     */
    private ImageView ig_bank_look;
    private RelativeLayout re_than,re_sharetext;
    private RelativeLayout re_than_close,driving_back,re_word,re_copy,no_back,re_print,try_agin,load_spot;
    private DrivingCardResult drivingCardResult;
    private LinearLayout activity_diving;
    private RelativeLayout activity_no;
    /**
     * Progress dialog shown while load_spot's worker waits; setCancelable(false) in onCreate means
     * the user cannot dismiss it by hand.
     */
    private ProgressDialogUtil progressDialogUtil;
    /**
     * Assigned only inside the OCR success callback, so it is null before the first successful
     * recognition; onDestroy checks for that.
     */
    private Handler handler;

    /**
     * Holds the native express ad view; onADLoaded shows it and onADClosed empties and hides it.
     */
    private ViewGroup container;
    private NativeExpressADView nativeExpressADView;
    private NativeExpressAD nativeExpressAD;
    private RelativeLayout re_trancamera;


    /**
     * When true, onADLoaded keeps the loaded ad without adding it to container or rendering it;
     * onCreate sets it to false.
     */
    private boolean isPreloadVideo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getSupportActionBar()!=null){
        getSupportActionBar().hide();}
        StatusColor(true);
        setContentView(R.layout.activity_driving);
        container = this.findViewById(R.id.container);
        progressDialogUtil=new ProgressDialogUtil(DrivingActivity.this);
        progressDialogUtil.setCancelable(false);
        drivingCardResult=new DrivingCardResult();
        initview();

        isPreloadVideo = false; // 是否预加载视频
        refreshAd();
    }

    /**
     * Binds every view, picks print or re-scan by API level, attaches all click handlers, and
     * finally triggers the camera launch.
     */
    private void initview() {
        info_text_view = findViewById(R.id.info_text_view);
        no_back = findViewById(R.id.no_back);
        driving_back = findViewById(R.id.driving_back);
        activity_diving = findViewById(R.id.activity_diving);
        activity_no = findViewById(R.id.activity_no);
        driving_card_button = findViewById(R.id.driving_card_button);
        load_spot = findViewById(R.id.load_spot);
        re_copy = findViewById(R.id.re_copy);
        re_sharetext = findViewById(R.id.re_sharetext);
        re_word = findViewById(R.id.re_word);
        ig_bank_look = findViewById(R.id.ig_bank_look);
        re_than = findViewById(R.id.re_than);
        re_than_close = findViewById(R.id.re_than_close);
        re_print = findViewById(R.id.re_print);
        re_trancamera = findViewById(R.id.re_trancamera);
        try_agin = findViewById(R.id.try_agin);
        // 安卓9.0以上屏蔽打印功能
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
            re_print.setVisibility(View.GONE);
            re_trancamera.setVisibility(View.VISIBLE);

        }else {
            re_print.setVisibility(View.VISIBLE);
            re_trancamera.setVisibility(View.GONE);
            }
        // Runs the delayed result display. The worker sleeps about 3000 ms, then sends UPDATE_UI
        // through the handler field. The field is read only after the sleep, which leaves time for
        // onResult to assign it right after clicking this view.
        load_spot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialogUtil.showDialog();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //模拟耗时操作
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // 更新UI
                        Message message = new Message();
                        message.what = UPDATE_UI;
                        handler.sendMessage(message);
                        // The dialog is dismissed only after the message is queued, so it stays up
                        // until the text is about to be set.
                        progressDialogUtil.dismiss();
                    }
                }).start();
            }
        });
        re_than.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works only after a recognition has set mfilepath. Each press decodes the full
                // image file again, with no caching of the bitmap.
                if (mfilepath!=null){
                    ig_bank_look.setVisibility(View.VISIBLE);
                    re_than.setVisibility(View.GONE);
                    re_than_close.setVisibility(View.VISIBLE);
                    Bitmap bitmap = BitmapFactory.decodeFile(mfilepath);
                    ig_bank_look.setImageBitmap(bitmap);
                }else {
                    Toast.makeText(DrivingActivity.this,"请先识别后再校对",Toast.LENGTH_SHORT).show();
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
        re_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //将内容复制到剪切板上
                if (info_text_view.getText().toString().equals("")){
                    Toast.makeText(DrivingActivity.this,"没有可以复制的内容",Toast.LENGTH_SHORT).show();
                }else {
                    String s=info_text_view.getText().toString();
                    Log.i("TAG=infoTextView",""+info_text_view.getText());
                    ClipboardManager cm = (ClipboardManager) getSystemService(DrivingActivity.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText(null, s));
                    Toast.makeText(DrivingActivity.this,"已复制到剪切板",Toast.LENGTH_SHORT).show();
                }
            }
        });
        re_sharetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //系统分享
                if (info_text_view.getText().toString().equals("")){
                    Toast.makeText(DrivingActivity.this,"没有可以分享的内容",Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    // Sends the current field text as text/plain through ACTION_SEND without a
                    // chooser wrapper.
                    intent.putExtra(Intent.EXTRA_TEXT,info_text_view.getText().toString());
                    intent.setType("text/plain");
                    startActivity(intent);
                }
            }
        });
        re_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info_text_view.getText().toString().equals("")){
                    Toast.makeText(DrivingActivity.this,"没有可翻译的内容",Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent();
                    // Passes the field text to the translate screen under the extra key textdata.
                    intent.putExtra("textdata",info_text_view.getText().toString());
                    intent.setClass(DrivingActivity.this, EnglishSearchActivity1.class);
                    startActivity(intent);
                }

            }
        });
        // The empty-state layout is switched on here only when getText returns null; otherwise the
        // layout's default visibility stays until recDrivingCard runs.
        if (info_text_view.getText()==null){
            activity_no.setVisibility(View.VISIBLE);
            activity_diving.setVisibility(View.GONE);
        }
        no_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        driving_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        driving_card_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera screen writes to the path FileUtil.getSaveFile gives.
                // onActivityResult later asks FileUtil for the same path instead of reading
                // anything from the returned intent.
                Intent intent = new Intent(DrivingActivity.this,
                        CameraActivity.class);
                intent.putExtra("outputFilePath",
                        FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                intent.putExtra("contentType",
                        "general");
                startActivityForResult(intent, REQUEST_CODE_DRIVING_LICENSE);
            }
        });
        re_trancamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-scan reuses the scan button's handler, so both routes open the camera
                // identically; try_agin below does the same.
                driving_card_button.performClick();

            }
        });
        re_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Printing needs a recognized image. A FileNotFoundException from the PDF step is
                // only logged, with no message to the user.
                if (mfilepath!=null){
                    try {
                        PdfDocument pdfDocument = new PdfDocument();
                        pdfInterviewContent(pdfDocument);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(DrivingActivity.this,"请先识别后再开启打印",Toast.LENGTH_SHORT).show();
                }

            }
        });
        try_agin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                driving_card_button.performClick();
            }
        });
        // Opens the camera automatically each time the screen is created.
        driving_card_button.performClick();

    }
    /**
     * Draws the text view into a PDF at 30 lines per page, saves it as table.pdf in the app's
     * cache folder, and hands that path to the system print dialog.
     */
    private void pdfInterviewContent(PdfDocument pdfDocument) throws FileNotFoundException {
        int REQUEST_CODE=0x0004;
        String[] permission={"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.MOUNT_UNMOUNT_FILESYSTEMS"};
        // The permission request is asynchronous and its result is not awaited; the PDF is written
        // to the app's cache folder right away either way.
        ActivityCompat.requestPermissions(this,permission,REQUEST_CODE);
        //根据一页中需要展示的条目
        int itemHeight = info_text_view.getLineHeight() * 30;
        int total = info_text_view.getLineCount();

        // Ceiling division by 30. For example, 61 lines give 61 / 30 = 2 with remainder 1, so 3
        // pages; 60 lines give exactly 2.
        int pageCount = total % 30 == 0 ? total / 30 : total / 30 + 1;
        for (int i = 0; i < pageCount; i++) {
            // 指定绘制到pdf页面上的view的大小
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(
                    info_text_view.getWidth(), itemHeight+20, 1).setContentRect(new Rect(100, 60, info_text_view.getWidth(), itemHeight + 20)).create();
            // 开始绘制，返回一个当前页的canvas
            PdfDocument.Page page = pdfDocument.startPage(pageInfo);
            Canvas canvas = page.getCanvas();
            //每一页绘制都是从0，0开始的
            canvas.translate(0, -itemHeight * i); // canvas平移到该页内容的起始位置
            // 把文本框绘制到当前分页的page上
            info_text_view.draw(canvas);

            pdfDocument.finishPage(page);
        }
        // The same cache path is kept as a File for writing and as a String for the print adapter.
        File file = new File(getCacheDir() + File.separator + "table.pdf");
        String path = getCacheDir() + File.separator + "table.pdf";


        // Try-with-resources closes the stream. On a write failure the document is closed, a
        // failure toast appears, and the method returns before any print job starts.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            pdfDocument.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
            pdfDocument.close();
            Toast.makeText(this, "打印失败", Toast.LENGTH_SHORT).show();
            return;
        }
        pdfDocument.close();

        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        PrintAttributes.Builder printAttri = new PrintAttributes.Builder();
        printAttri.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
        // The print job is named "test pdf print", asks for color output, and lets MyPrintAdapter
        // read the PDF from the cache path.
        printManager.print("test pdf print", new MyPrintAdapter(this,path), printAttri.build());
    }
    /* 设置状态栏的图标和字体的颜色
    *  true为浅色  false为白色
    * */
    private void StatusColor(boolean light) {
        // Applies from API 23 on; older versions keep the default bar. setSystemUiVisibility
        // replaces every flag at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (light) {
                // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark status bar icons, suited to a
                // light bar background.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DRIVING_LICENSE) {
            if (resultCode == Activity.RESULT_OK) {
                String filepath = FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath();
                recDrivingCard(filepath);
            }
        }
    }

    /**
     * Builds the OCR request with orientation detection, records the path, switches to the result
     * layout, and starts recognition. The outcome arrives later in one of the two listener
     * callbacks.
     */
    private void recDrivingCard(String filepath) {
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(filepath));
        // 设置是否检测图片朝向
        param.putParam("detect_direction", true);
        // mfilepath is set before the request returns, so compare and print become available even
        // if recognition then fails.
        mfilepath=filepath;
        if (filepath!=null){
            activity_no.setVisibility(View.GONE);
            activity_diving.setVisibility(View.VISIBLE);
        }else {
            activity_no.setVisibility(View.VISIBLE);
            activity_diving.setVisibility(View.GONE);
        }
        // 调用驾驶证识别服务
        OCR.getInstance(this).recognizeDrivingLicense(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(final OcrResponseResult result) {
                // A null result changes nothing. A non-null result starts the three-second wait
                // and installs the Handler that shows the text once UPDATE_UI arrives.
                if (result != null) {
                    load_spot.performClick();
                   // The anonymous Handler captures result; each new success replaces the previous
                   // handler.
                   handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == UPDATE_UI) {
                            // 更新识别结果内容
                            Log.d("TAG",result.getJsonRes());
                            // The raw JSON string from the response is shown as is; an empty
                            // string falls back to the empty-state layout.
                            info_text_view.setText(result.getJsonRes());
                            if (info_text_view.getText().toString().isEmpty()){
                                activity_no.setVisibility(View.VISIBLE);
                                activity_diving.setVisibility(View.GONE);
                            }
                        }
                    }
                };

                }
            }
            @Override
            public void onError(OCRError error) {
                // 识别失败
                Log.i("Tag=",""+error.getMessage());
                // Error code 17 keeps the result layout and shows a dialog whose positive button
                // closes this screen, while its negative button does nothing.
                if (error. getErrorCode()==17){
                    activity_no.setVisibility(View.GONE);
                    activity_diving.setVisibility(View.VISIBLE);
                    new ShowDialog2().show(DrivingActivity.this, "温馨提示：", "很可惜，今天的免费识别次数已经被抢光了，明天再来试试吧！", new ShowDialog2.OnBottomClickListener() {
                        @Override
                        public void positive() {
                            DrivingActivity.this.finish();
                        }

                        @Override
                        public void negative() {

                        }
                    });
                }else {
                    // Any other error shows the empty-state layout and puts the error message into
                    // the text field, so copy and share would then act on that message.
                    activity_no.setVisibility(View.VISIBLE);
                    activity_diving.setVisibility(View.GONE);
                    info_text_view.setText(error.getMessage());
                }

            }

        });
    }
    /**
     * Requests exactly one ad. A NumberFormatException from building the ad is swallowed, leaving
     * container untouched.
     */
    private void refreshAd() {
        try {
            nativeExpressAD = new NativeExpressAD(this, getMyADSize(), getPosId(), this);
            nativeExpressAD.loadAD(1); // 请求条数

        } catch (NumberFormatException e) {
        }

    }
    private String getPosId() {
        return "YOUR_POS_ID";
    }
    /**
     * Fixed width of 380 with automatic height.
     */
    private ADSize getMyADSize() {
        // 这里设置的广告的宽度
        int adWidth = 380;
        // 这里设置的ad的高度
        int adHeight = ADSize.AUTO_HEIGHT;
        return new ADSize(adWidth, adHeight);
    }
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        // 释放前一个ad的资源
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        // 保存ad
        nativeExpressADView = adList.get(0);

        if (!isPreloadVideo) {
            // 将ad添加到容器中展示
            container.addView(nativeExpressADView);

            nativeExpressADView.render();
        }
    }
    /**
     * Render success, no ad, click, exposure and leave-app callbacks take no action in this
     * screen.
     */
    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
    }




    @Override
    public void onNoAD(AdError adError) {
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        // 广告被用户关闭
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad view, then drops any pending UPDATE_UI so the Handler does not touch
        // views after the screen is destroyed.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
        }

    }


    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
    }


    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
    }
}
