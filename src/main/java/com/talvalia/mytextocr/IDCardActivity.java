/*
 * Recognises the front or back of an ID card from a camera shot or a gallery image, using the OCR
 * SDK, and writes the fields it finds into an editable text box. From there the text can be
 * copied, shared, sent to the translation screen, or rendered into a PDF and printed. The path of
 * the last recognised image, kept in mfilepath, controls whether the compare view and printing are
 * allowed. Camera permission has a two-step flow: onRequestPermissionsResult stores 30 in the
 * "MyResult1" preferences after a refusal that comes without a rationale, and onResume reads it
 * back so the camera buttons can offer the settings page instead of asking again. A native express
 * ad is also loaded when the activity starts and shown in the container view.
 */
package com.talvalia.mytextocr;

import android.Manifest;
import android.app.Activity;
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
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.talvalia.mytextocr.BaiduTranslate.EnglishSearchActivity1;
import com.talvalia.mytextocr.translateutil.ShowDialog6;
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
 * Also acts as the ad listener, so the NativeExpressAD built in refreshAd reports its load, close
 * and render events to this activity.
 */
public class IDCardActivity extends AppCompatActivity implements NativeExpressAD.NativeExpressADListener {

    /**
     * Holds the decoded recognised image while the compare view is open; icon_select is hidden at
     * the same time.
     */
    private ImageView ig_bank_look;
    private RelativeLayout re_than;
    private RelativeLayout re_than_close;
    private RelativeLayout id_card_front_button;
    private RelativeLayout id_card_back_button;
    private RelativeLayout re_copy;
    private RelativeLayout bank_back;
    private RelativeLayout re_word;
    private RelativeLayout re_sharetext;
    private RelativeLayout re_print;
    private RelativeLayout re_trancamera;
    /**
     * Created in initview and closed in onDestroy, but never written; each print builds its own
     * PdfDocument.
     */
    private PdfDocument document;
    private LinearLayout icon_select;
    private EditText infoTextView;
    /**
     * Shared by both camera buttons; the card side comes back in the result's content type extra,
     * not in the request code.
     */
    private static final int REQUEST_CODE_CAMERA = 102;
    /**
     * Set by recIDCard before the OCR request is sent, so it is non-null even when recognition
     * fails. It is null until then, or when the gallery path could not be found; compare and print
     * both refuse to run while it is null.
     */
    private String mfilepath;
    /**
     * Copy of the stored flag, 0 by default and 30 after the refusal that
     * onRequestPermissionsResult records; it is reloaded on every onResume.
     */
    private int  resultcode1;
    private static final int REQUEST_CODE_PICK_IMAGE_FRONT = 201;
    private static final int REQUEST_CODE_PICK_IMAGE_BACK  = 202;
    /**
     * Key for that flag inside the "MyResult1" preferences.
     */
    private static final String Result_TEXT1 = "rusult_text1";
    private SharedPreferences myResultSharedPref1;

    public static final int SCALE_MODE_FIT = 1;
    public static final int SCALE_MODE_FILL = 2;
    /**
     * The camera permission. Both camera buttons loop over it and request it under code 1, which
     * is the only code onRequestPermissionsResult handles.
     */
    private static String[] PERMISSIONS_CAMERA = {
            Manifest.permission.CAMERA};
    /**
     * Hosts the ad view; onADClosed hides it and onADLoaded makes it visible again.
     */
    private ViewGroup container;
    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    /**
     * Set to false in onCreate; while it is true, onADLoaded keeps the loaded view but neither
     * adds nor renders it.
     */
    private boolean isPreloadVideo;

    /**
     * Returns true only when reading storage is already granted. Otherwise it asks under code 1000
     * and returns false, so the tap that called it opens nothing and the user has to tap again
     * after granting. onRequestPermissionsResult does not handle code 1000.
     */
    private boolean checkGalleryPermission() {
        int ret = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (ret != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
            return false;
        }
        return true;
    }

    /**
     * Reloads the flag each time the screen comes back, so a refusal stored after the permission
     * dialog is seen on the next camera tap.
     */
    @Override
    public void onResume() {
        super.onResume();
        getDateFromPrefshare1();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Called before setContentView, so the status bar uses dark icons from the first frame.
        StatusColor(true);
        setContentView(R.layout.activity_idcard);
        // Opened before initview and before the first onResume, which reads from it through
        // getDateFromPrefshare1.
        myResultSharedPref1=getSharedPreferences("MyResult1",MODE_PRIVATE);
        // Must be found before refreshAd, because onADLoaded and onADClosed use it directly.
        container = this.findViewById(R.id.container);
        initview();
        isPreloadVideo = false;
        // Starts the ad request last, after the views it needs are ready.
        refreshAd();
    }

    private void initview() {
        infoTextView = findViewById(R.id.info_text_view);
        document = new PdfDocument();
        ig_bank_look = findViewById(R.id.ig_bank_look);
        icon_select = findViewById(R.id.icon_select);
        re_than = findViewById(R.id.re_than);
        re_than_close = findViewById(R.id.re_than_close);
        bank_back = findViewById(R.id.bank_back);
        re_copy = findViewById(R.id.re_copy);
        id_card_front_button = findViewById(R.id.id_card_front_button);
        id_card_back_button = findViewById(R.id.id_card_back_button);

        bank_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IDCardActivity.this.finish();
            }
        });
        // On API 28 and above the print button is swapped for re_trancamera, which only triggers
        // the front camera button; below 28 printing is offered instead.
        re_word = findViewById(R.id.re_word);
        re_sharetext = findViewById(R.id.re_sharetext);
        re_print = findViewById(R.id.re_print);
        re_trancamera = findViewById(R.id.re_trancamera);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            re_print.setVisibility(View.GONE);
            re_trancamera.setVisibility(View.VISIBLE);
        }else {
            re_print.setVisibility(View.VISIBLE);
            re_trancamera.setVisibility(View.GONE);
        }
        re_than.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compare needs an image from recIDCard. decodeFile returns null for a file it
                // cannot read, and the image view then stays empty.
                if (mfilepath != null) {
                    icon_select.setVisibility(View.GONE);
                    re_than_close.setVisibility(View.VISIBLE);
                    ig_bank_look.setVisibility(View.VISIBLE);
                    ig_bank_look.setImageBitmap(BitmapFactory.decodeFile(mfilepath));
                } else {
                    Toast.makeText(IDCardActivity.this, "请先识别后再校对", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Restores the icon row and hides the image; re_than is made visible again, although
        // opening the compare view never hides it.
        re_than_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                icon_select.setVisibility(View.VISIBLE);
                ig_bank_look.setVisibility(View.GONE);
                re_than.setVisibility(View.VISIBLE);
                re_than_close.setVisibility(View.GONE);
            }
        });
        re_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole box is copied, including any edits the user made, because it is an
                // EditText and not a read-only label.
                if (infoTextView.getText().toString().equals("")) {
                    Toast.makeText(IDCardActivity.this, "没有可以复制的内容", Toast.LENGTH_SHORT).show();
                } else {
                    String datastrig = infoTextView.getText().toString();
                    ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    mClipboardManager.setPrimaryClip(ClipData.newPlainText(null, datastrig));
                    Toast.makeText(IDCardActivity.this, "已复制到剪切板", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The current text, edits included, goes to the translation screen in the "textdata"
        // extra.
        re_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoTextView.getText().toString().equals("")) {
                    Toast.makeText(IDCardActivity.this, "没有可以翻译的内容", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("textdata", infoTextView.getText().toString());
                    intent.setClass(IDCardActivity.this, EnglishSearchActivity1.class);
                    startActivity(intent);
                }

            }
        });
        // Sends the text as plain text through ACTION_SEND; an empty box only shows a toast.
        re_sharetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoTextView.getText().toString().equals("")) {
                    Toast.makeText(IDCardActivity.this, "没有可以分享的内容", Toast.LENGTH_SHORT).show();
                } else {
                    Intent myIntent = new Intent(); //创建Intent对象
                    myIntent.setAction(Intent.ACTION_SEND); //设置Intent to Send
                    myIntent.putExtra(Intent.EXTRA_TEXT, infoTextView.getText().toString()); //添加文本内容
                    myIntent.setType("text/plain"); //设置分享类型为纯文本
                    startActivity(myIntent); //启动分享界面
                }
            }
        });
        re_trancamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the front camera flow, permission checks included, instead of starting
                // the camera itself.
                id_card_front_button.performClick();
            }
        });

        re_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Printing needs a recognised image first. A PDF that cannot be written is not
                // printed, and a toast says so.
                if (mfilepath != null) {
                    try {
                        // A new document is made for every print, because pdfInterviewContent
                        // closes the one it gets, and a closed PdfDocument cannot start pages.
                        pdfInterviewContent(new PdfDocument());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(IDCardActivity.this, "请先识别后再开启打印", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 从相册选取身份证正面照片
        findViewById(R.id.gallery_button_front).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked image comes back through onActivityResult under code 201; code 202
                // below marks the back side.
                if (checkGalleryPermission()) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE_FRONT);
                }
            }
        });
        // 从相册选取身份证反面照片
        findViewById(R.id.gallery_button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkGalleryPermission()) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE_BACK);
                }
            }
        });
        // 身份证正面拍照点击
        id_card_front_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Runtime permission checks exist only from API 23, so the whole camera flow sits
                // inside this check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    for (String str : PERMISSIONS_CAMERA) {
                        if (ContextCompat.checkSelfPermission(IDCardActivity.this, str) != PackageManager.PERMISSION_GRANTED) {
                            // 30 is the value onRequestPermissionsResult stores after a refusal
                            // without a rationale. In that case the dialog leads to the app's
                            // settings page and no new request is made; return leaves the loop.
                            if (resultcode1 == 30) {
                                new ShowDialog6().show6(IDCardActivity.this, "相机权限被禁用", "您还没有开启相机权限，请前往“设置→权限管理”中开启相机权限。", new ShowDialog6.OnBottomClickListener() {
                                    @Override
                                    public void positive() {
                                        startpolicySetting(IDCardActivity.this);
                                    }

                                    @Override
                                    public void negative() {
                                    }
                                });
                                return;
                            } else {
                                // The explanation dialog asks under code 1 only when its positive
                                // button is pressed. The camera does not start on grant, so the
                                // user has to tap again.
                                new ShowDialog6().show6(IDCardActivity.this, "权限说明", "为保证您正常地使用相机进行拍照识别文字，需要申请您的相机使用权限。", new ShowDialog6.OnBottomClickListener() {
                                    @Override
                                    public void positive() {
                                        ActivityCompat.requestPermissions(IDCardActivity.this, PERMISSIONS_CAMERA, 1);
                                    }
                                    @Override
                                    public void negative() {
                                    }
                                });
                            }
                        } else {
                            // The camera screen writes its shot to the FileUtil.getSaveFile path.
                            // onActivityResult reads that same path back, so the two must stay in
                            // step.
                            Intent intent = new Intent(IDCardActivity.this, CameraActivity.class);
                            intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                                    FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                                    CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
                            startActivityForResult(intent, REQUEST_CODE_CAMERA);
                        }
                    }
                }
            }
        });
        // 身份证反面拍照点击
        id_card_back_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    for (String str : PERMISSIONS_CAMERA) {
                        if (ContextCompat.checkSelfPermission(IDCardActivity.this, str) != PackageManager.PERMISSION_GRANTED) {
                            if (resultcode1 == 30) {
                                new ShowDialog6().show6(IDCardActivity.this, "相机权限被禁用", "您还没有开启相机权限，请前往“设置→权限管理”中开启相机权限。", new ShowDialog6.OnBottomClickListener() {
                                    @Override
                                    public void positive() {
                                        startpolicySetting(IDCardActivity.this);
                                    }
                                    @Override
                                    public void negative() {
                                    }
                                });
                                return;
                            } else {
                                new ShowDialog6().show6(IDCardActivity.this, "权限说明", "为保证您正常地使用相机进行拍照识别文字，需要申请您的相机使用权限。", new ShowDialog6.OnBottomClickListener() {
                                    @Override
                                    public void positive() {
                                        ActivityCompat.requestPermissions(IDCardActivity.this, PERMISSIONS_CAMERA, 1);
                                    }
                                    @Override
                                    public void negative() {
                                    }
                                });
                            }
                        } else {
                            // Marks the shot as the back side, which onActivityResult uses to pick
                            // ID_CARD_SIDE_BACK.
                            Intent intent = new Intent(IDCardActivity.this, CameraActivity.class);
                            intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                                    FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                                    CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
                            startActivityForResult(intent, REQUEST_CODE_CAMERA);
                        }
                    }
                }
            }
        });
    }

    /**
     * Gives 0 when the key has never been written, so the first camera tap always shows the
     * explanation dialog.
     */
    private void getDateFromPrefshare1() {
        resultcode1 = myResultSharedPref1.getInt(Result_TEXT1, 0);
        Log.i("resultcode1",""+resultcode1);
    }

    /**
     * Static so the dialog callbacks can call it with any context. It first tries the details
     * settings screen with package and uid extras; if startActivity throws, it tries again with a
     * plain package: URI, and a second failure is only logged.
     */
    public static void startpolicySetting(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            intent.putExtra("android.intent.extra.CHANNEL_ID", context.getApplicationInfo().uid);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_u  id", context.getApplicationInfo().uid);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
            } catch (Exception e1) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Renders the text box into a PDF of 30-line pages, writes it to table.pdf in the app's cache
     * folder, overwriting any earlier file, and hands that file to the print service.
     */
    private void pdfInterviewContent(PdfDocument document) throws FileNotFoundException {

        // Asked under code 4, which onRequestPermissionsResult ignores. The PDF goes to the app's
        // own cache folder.
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS
        };
        // 申请文件读写权限
        // This request is asynchronous; the steps below do not wait for its answer.
        ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 4);


    /* 每页30行，页高由编辑框EditText的行高决定*/
        int pageHeight = infoTextView.getLineHeight() * 30;
        //获得总行数
        int lineCount = infoTextView.getLineCount();
        /* 总共多少页      */
        int pageNum = (lineCount % 30 == 0) ? (lineCount / 30) : (lineCount / 30 + 1);
        //      生成pdf的每一页
        for (int i = 0; i < pageNum; i++) {
            //每一页都要创建一个PageInfo.Builder
            PdfDocument.PageInfo.Builder pm = new PdfDocument.PageInfo.Builder(infoTextView.getWidth(), pageHeight + 20, 1);
            // Each page is 30 text lines plus 20 pixels high, and as wide as the text box. Pages
            // come from ceiling(lineCount / 30): 65 lines give 3 pages, the last holding 5 lines,
            // while an empty box gives 0 pages.
            pm.setContentRect(new Rect(100, 60, infoTextView.getWidth(), pageHeight + 20));//设置写入的边距
            PdfDocument.Page page = document.startPage(pm.create());   //  生成一页
            Canvas canvas = page.getCanvas();       //  从页面得到一个canvas对象
            // Moves the canvas up by i pages so the full-height draw places page i's slice at the
            // top. With a line height of 40, pageHeight is 1200 and page 2 starts at y 2400 of the
            // box.
            canvas.translate(0, -pageHeight * i);
            infoTextView.draw(canvas);               //  把编辑框数据整进去
            document.finishPage(page);
        }
        String path = getCacheDir() + File.separator + "table.pdf";
        File f = new File(path);        //  把去写入这个文件数据
        // try-with-resources closes the stream on both paths. On a write error the document is
        // closed and the method returns before printing.
        try (FileOutputStream fileOutputStream = new FileOutputStream(f)) {
            document.writeTo(fileOutputStream);     //  把数据写入磁盘
        } catch (IOException e) {
            e.printStackTrace();
            document.close();
            Toast.makeText(this, "打印失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Closed only after writeTo has finished; the error path above has already closed it, so
        // each path closes it once.
        document.close();                           //关流
        // Asks for colour output. MyPrintAdapter gets the path of the file just written, which
        // must stay in the cache until the print job reads it.
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
        // 使用自己的打印适配器
        printManager.print("test pdf print", new MyPrintAdapter(this, path), builder.build());    // 调用API

    }

    private void StatusColor(boolean setDark) {
        // Only from API 23 on. The light status bar flag gives dark status icons, while
        // SYSTEM_UI_FLAG_VISIBLE clears that flag again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (setDark) {
                getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    /**
     * Clears the box first so an old result does not stay on screen while the request runs. The
     * result arrives later in the listener, which fills the box by side.
     */
    private void recIDCard(String idCardSide, String filePath) {
        infoTextView.setText("");
        IDCardParams param = new IDCardParams();
        // A null path, as getRealPathFromURI can return, is passed on as a null file, not as an
        // empty one.
        param.setImageFile(filePath == null ? null : new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(60);
        // Stored before the request is sent, so compare and print are enabled whether or not
        // recognition succeeds.
        mfilepath = filePath;

        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    // A missing field turns into an empty string, so its label still appears with
                    // a blank value.
                    String name = result.getName() != null ? result.getName().toString() : "";
                    String gender = result.getGender() != null ? result.getGender().toString() : "";
                    String MinZu = result.getEthnic() != null ? result.getEthnic().toString() : "";
                    String birthday = result.getBirthday() != null ? result.getBirthday().toString() : "";
                    String idCard = result.getIdNumber() != null ? result.getIdNumber().toString() : "";
                    String address = result.getAddress() != null ? result.getAddress().toString() : "";
                    String issueDate = result.getSignDate() != null ? result.getSignDate().toString() : "";
                    String expiryDate = result.getExpiryDate() != null ? result.getExpiryDate().toString() : "";
                    String issueAuthority = result.getIssueAuthority() != null ? result.getIssueAuthority().toString() : "";
                    // Text is written only when idCardSide equals the literal "front" or "back";
                    // any other side value leaves the box cleared.
                    if (idCardSide.equals("front")) {
                        infoTextView.setText("姓名: " + name + "\n\n性别: " + gender + "\n\n民族: " + MinZu + "\n\n出生日期:" + birthday + "\n\n住址: " + address + "\n\n身份证号码: " + idCard + "\n");
                    } else if (idCardSide.equals("back")) {
                        // The validity period is issue date, a hyphen, then expiry date, each as
                        // the SDK returns it.
                        infoTextView.setText("签发机关: " + issueAuthority + "\n\n有效期限: " + issueDate + "-" + expiryDate + "\n");
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                Log.i("Tag=", error.getMessage() + "");
                // Code 17 gets a dialog whose positive button closes this screen. Any other error
                // message goes into the text box, where copy, share and print will act on it.
                if (error.getErrorCode() == 17) {
                    new ShowDialog2().show(IDCardActivity.this, "温馨提示：", "很可惜，今天的免费识别次数已经被抢光了，明天再来试试吧！", new ShowDialog2.OnBottomClickListener() {
                        @Override
                        public void positive() {
                            IDCardActivity.this.finish();
                        }
                        @Override
                        public void negative() {
                        }
                    });
                } else {
                    infoTextView.setText(error.getMessage());
                }
            }
        });
    }

    /**
     * Handles only code 1, the camera request. The storage request under code 4 and the gallery
     * request under 1000 pass through unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            for (int i = 0; i < permissions.length; i++) {
                Log.i(
                        "requestCode==",
                        requestCode + "" + grantResults[i]);
                // Any result other than PERMISSION_GRANTED counts as a refusal.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        SharedPreferences.Editor editor = myResultSharedPref1.edit();
                        editor.putInt(Result_TEXT1, 30);
                        editor.apply();
                    }
                }
            }
        }

    }

    /**
     * Three separate checks, one per request code. Only the camera branch checks data for null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_IMAGE_FRONT && resultCode == Activity.RESULT_OK) {
            // Gallery results turn the picked content URI into a file path before recognition.
            recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, getRealPathFromURI(data.getData()));
        }
        if (requestCode == REQUEST_CODE_PICK_IMAGE_BACK && resultCode == Activity.RESULT_OK) {
            recIDCard(IDCardParams.ID_CARD_SIDE_BACK, getRealPathFromURI(data.getData()));
        }
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                // The path is rebuilt from FileUtil, not read from the result; this is the file
                // the camera was told to write.
                String filePath = FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath();
                // Results without a content type, or with an unknown one, are dropped and trigger
                // no recognition.
                if (!TextUtils.isEmpty(contentType)) {
                    if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                        recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath);
                    } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
                        recIDCard(IDCardParams.ID_CARD_SIDE_BACK, filePath);
                    }
                }
            }
        }
    }

    private String getRealPathFromURI(Uri contentUri) {
        String result;
        // Without a cursor, the URI's own path is used. Otherwise the path is read from the DATA
        // column of the first row, null when there is no such row or column.
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            result = contentUri.getPath();
        } else {
            boolean hasRow = cursor.moveToFirst();
            // getColumnIndex returns -1 when the provider has no DATA column; the check keeps
            // cursor.getString from being called with it.
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = hasRow && idx >= 0 ? cursor.getString(idx) : null;
            cursor.close();
        }
        return result;
    }

    /**
     * Asks for a single ad. A NumberFormatException from the constructor is swallowed, and then no
     * ad is requested.
     */
    private void refreshAd() {
        try {
            nativeExpressAD = new NativeExpressAD(this, getMyADSize(), getPosId(), this);
            nativeExpressAD.loadAD(1);
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Fixed width of 380 with automatic height, so the ad view sets its own height.
     */
    private ADSize getMyADSize() {
        int adWidth = 380;
        return new ADSize(adWidth, ADSize.AUTO_HEIGHT); // 消息流中用AUTO_HEIGHT
    }

    /**
     * Destroys any earlier view before replacing it, then shows only the first ad in the list.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        // Clears old children so the container never holds two ads at once.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        nativeExpressADView = adList.get(0);
        if (!isPreloadVideo) {
            container.addView(nativeExpressADView);
            nativeExpressADView.render();
        }

    }

    /**
     * Closing empties and hides the container; onADLoaded shows it again when a new ad arrives.
     */
    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Releases the ad view, which is the only ad resource kept in a field.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        // The document made in initview is never printed; closing it frees its native memory.
        document.close();
    }

    /**
     * No ad leaves the container as it is; a failed request is not retried.
     */
    @Override
    public void onNoAD(AdError adError) {
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    /**
     * The fixed ad position id that refreshAd passes to NativeExpressAD.
     */
    private String getPosId() {
        return "YOUR_AD_POS_ID";
    }
}
