/*
 * Runs a passport text-recognition screen. initview wires the views and ends by clicking the
 * capture button, which opens the OCR camera with a save-file path. onActivityResult passes that
 * path, or a gallery image's resolved path, to generalBasic, which sends the image to the OCR
 * service. On success the words are joined one per line, and a three-second progress delay then
 * fills the editable text view. The text can be copied, shared, sent to EnglishSearchActivity1,
 * compared with the source image, or printed as PDF pages. One native ad loads into container at
 * startup.
 */
package com.talvalia.mytextocr;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;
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

public class PasspoatActivity extends AppCompatActivity implements NativeExpressAD.NativeExpressADListener {
    /**
     * onActivityResult handles this request code by resolving the returned URI to a file path.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 101;
    private static final int REQUEST_CODE_CAMERA = 102;
    private EditText info_text_view;
    private RelativeLayout no_back;
    private RelativeLayout activity_no;
    private LinearLayout activity_passpoat;
    private RelativeLayout pass_poat_back;
    private Button pass_poat_button;
    private RelativeLayout load_spot;
    /**
     * Created only inside the OCR success callback, so it stays null until the first successful
     * recognition. It must exist before the worker thread started by load_spot posts its message.
     */
    private Handler handler;
    private RelativeLayout re_copy;
    private RelativeLayout re_sharetext;
    private RelativeLayout re_word;
    private ProgressDialogUtil progressDialogUtil;
    private ImageView ig_bank_look;
    private RelativeLayout re_than;
    private RelativeLayout re_than_close;
    private RelativeLayout re_print;
    private RelativeLayout re_trancamera;
    private RelativeLayout try_agin;
    /**
     * Path of the last image sent to OCR. Null means nothing has been sent yet. The compare and
     * print rows check it before they do anything.
     */
    private String mfilepath;
    private NativeExpressADView nativeExpressADView;
    private NativeExpressAD nativeExpressAD;
    private ViewGroup container;
    /**
     * Set to false in onCreate, so onADLoaded adds and renders the ad right away. When it is true,
     * the loaded view is kept but not shown.
     */
    private boolean isPreloadVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide(); //隐藏标题栏
        }
        StatusColor(true);
        setContentView(R.layout.activity_passpoat);

        container = this.findViewById(R.id.container);
        progressDialogUtil = new ProgressDialogUtil(this);
        progressDialogUtil.setCancelable(false);
        initview();

        isPreloadVideo = false;
        refreshAd();
    }

    private void initview() {
        info_text_view = findViewById(R.id.info_text_view);
        no_back = findViewById(R.id.no_back);
        activity_passpoat = findViewById(R.id.activity_passpoat);
        activity_no = findViewById(R.id.activity_no);
        pass_poat_back = findViewById(R.id.pass_poat_back);
        pass_poat_button = findViewById(R.id.pass_poat_button);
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

        // On API 28 (P) and above, the print row is hidden and a retake-camera row takes its
        // place. Below that, the print row is shown instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            re_print.setVisibility(View.GONE);
            re_trancamera.setVisibility(View.VISIBLE);

        } else {
            re_print.setVisibility(View.VISIBLE);
            re_trancamera.setVisibility(View.GONE);
        }

        load_spot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // load_spot works as a timed gate. The click shows a non-cancelable progress
                // dialog, and a worker thread sleeps 3000 ms before posting to handler and
                // dismissing the dialog.
                progressDialogUtil.showDialog();

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        Message message = new Message();
                        // What value 10 is the only message handleMessage acts on.
                        message.what = 10;
                        handler.sendMessage(message);
                        progressDialogUtil.dismiss();
                    }
                }).start();

            }
        });

        re_than.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Before the first recognition, mfilepath is null and only a toast appears.
                // Otherwise the source image is decoded from disk again on every tap and shown
                // over the text for comparison.
                if (mfilepath != null) {
                    ig_bank_look.setVisibility(View.VISIBLE);
                    re_than.setVisibility(View.GONE);
                    re_than_close.setVisibility(View.VISIBLE);
                    Bitmap bitmap = BitmapFactory.decodeFile(mfilepath);
                    ig_bank_look.setImageBitmap(bitmap);
                } else {
                    Toast.makeText(PasspoatActivity.this, "请先识别后再校对", Toast.LENGTH_SHORT).show();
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

                // An empty text view stops the copy with a toast. The share and translate handlers
                // below use the same check and the same message.
                if (info_text_view.getText().toString().equals("")) {
                    Toast.makeText(PasspoatActivity.this, "没有可以复制的内容", Toast.LENGTH_SHORT).show();
                    return;
                }


                String copyStr = info_text_view.getText().toString();

                Log.i("TAG=infoTextView", "" + info_text_view.getText());
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText(null, copyStr);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);

                Toast.makeText(PasspoatActivity.this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();

            }
        });

        re_sharetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info_text_view.getText().toString().equals("")) {
                    Toast.makeText(PasspoatActivity.this, "没有可以复制的内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent share_intent = new Intent();
                share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
                share_intent.putExtra(Intent.EXTRA_TEXT, info_text_view.getText().toString());
                share_intent.setType("text/plain");//设置分享内容的类型
                // Started without a chooser, so the system decides how to pick among the apps that
                // accept plain text.
                startActivity(share_intent);
            }
        });

        re_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info_text_view.getText().toString().equals("")) {
                    Toast.makeText(PasspoatActivity.this, "没有可以复制的内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                // The recognised text, including any edits the user made in the view, is passed
                // under the "textdata" key.
                intent.putExtra("textdata", info_text_view.getText().toString());
                intent.setClass(PasspoatActivity.this, EnglishSearchActivity1.class);
                startActivity(intent);
            }
        });

        if (info_text_view.getText() == null) {
            activity_no.setVisibility(View.VISIBLE);
            activity_passpoat.setVisibility(View.GONE);
        }

        no_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasspoatActivity.this.finish();
            }
        });

        pass_poat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasspoatActivity.this.finish();
            }
        });

        pass_poat_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera writes its image to FileUtil's save file. The camera branch of
                // onActivityResult reads the same path back, so both places must name the same
                // file.
                Intent intent = new Intent(PasspoatActivity.this, CameraActivity.class);
                intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                        FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                        "passport");
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
            }
        });


        re_trancamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retake row and the try-again row both reuse the capture flow by clicking the
                // capture button.
                pass_poat_button.performClick();
            }
        });

        re_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mfilepath != null) {
                    try {
                        pdfInterviewContent(new PdfDocument());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(PasspoatActivity.this, "请先识别后再开启打印", Toast.LENGTH_SHORT).show();
                }


            }
        });

        try_agin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pass_poat_button.performClick();
            }
        });


        // Opening the screen goes straight to the camera, with no tap needed.
        pass_poat_button.performClick();
    }

    private void pdfInterviewContent(PdfDocument document) throws FileNotFoundException {
        // The permission request is asynchronous and its result is not awaited. The PDF below is
        // written to the app's cache directory either way.
        ActivityCompat.requestPermissions(PasspoatActivity.this, new String[]
                        {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS},
                4);
        //每页30行，页高为30行的行高再加20
        int height = (info_text_view.getLineHeight()) * 30 + 20;
        int lineCount = info_text_view.getLineCount();
        // This is the ceiling of lineCount divided by 30. For example, 65 lines leave a remainder
        // of 5, so 65/30 + 1 gives 3 pages, while 60 lines give exactly 2. Zero lines give zero
        // pages.
        int count = lineCount % 30 == 0 ? lineCount / 30 : (lineCount / 30 + 1);
        for (int i = 0; i < count; i++) {
            // Each page is as wide as the text view and one 30-line block tall. The content rect
            // starts 100 from the left and 60 from the top.
            PdfDocument.PageInfo info = new PdfDocument.PageInfo.Builder(info_text_view.getWidth(), height, 1).
                    setContentRect(new Rect(100, 60, info_text_view.getWidth(), height)).
                    create();
            PdfDocument.Page page = document.startPage(info);
            Canvas canvas = page.getCanvas();
            int deleteHeight = (info_text_view.getLineHeight()) * 30 * i;
            // Shifting the canvas up by 30 line heights per earlier page makes draw render only
            // that page's slice of the view. For example, with a line height of 40, page index 2
            // is shifted up by 2400.
            canvas.translate(0, -deleteHeight);

            info_text_view.draw(canvas);
            document.finishPage(page);
        }

        // Every print writes table.pdf in the app's own cache folder, replacing any earlier
        // file. The print adapter reads from this path and deletes the file when printing ends.
        String filePath = getCacheDir() + File.separator + "table.pdf";
        File pdfFile = new File(filePath);
        // try-with-resources closes the stream in every case. On an IOException, the document is
        // closed, a failure toast appears, and no print job starts.
        try (FileOutputStream fos = new FileOutputStream(pdfFile)) {
            document.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
            document.close();
            Toast.makeText(this, "打印失败", Toast.LENGTH_SHORT).show();
            return;
        }
        document.close();

        PrintManager printManager = (PrintManager) PasspoatActivity.this.getSystemService(Context.PRINT_SERVICE);

        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
        // Starts a color print job named "test pdf print". MyPrintAdapter receives this activity
        // and the PDF path.
        printManager.print("test pdf print", new MyPrintAdapter(PasspoatActivity.this, filePath), builder.build());

    }


    //状态栏颜色设置
    private void StatusColor(boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (light) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    //调用百度通用文字识别
    private void generalBasic(String filepath) {
        GeneralBasicParams param = new GeneralBasicParams();
        // Asks the OCR service to detect the image's orientation before reading it.
        param.setDetectDirection(true);
        param.setImageFile(filepath == null ? null : new File(filepath));
        // mfilepath is set before the request is sent, so the compare and print rows become usable
        // even if recognition then fails.
        mfilepath = filepath;
        // A null path shows the empty-state panel. Any path shows the result panel while the
        // request runs.
        if (mfilepath != null) {
            activity_no.setVisibility(View.GONE);
            activity_passpoat.setVisibility(View.VISIBLE);
        } else {
            activity_no.setVisibility(View.VISIBLE);
            activity_passpoat.setVisibility(View.GONE);
        }


        // 调用通用文字识别服务
        OCR.getInstance(this).recognizeGeneralBasic(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {

                StringBuilder sb = new StringBuilder();
                List<WordSimple> wordSimples = result.getWordList();
                // Each word entry is appended with a trailing newline. For example, the entries
                // "A" and "B" become "A\nB\n".
                for (WordSimple wordSimple : wordSimples) {
                    sb.append(wordSimple.getWords());
                    sb.append("\n");

                }

                // This click starts the three-second worker. handler is assigned on the next
                // statement, while that worker is still sleeping, and then receives its what-10
                // message.
                load_spot.performClick();

                handler = new Handler() {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 10) {

                            info_text_view.setText(sb);
                            Log.i("info==", "" + sb);
                            // If the service returned no words, the text stays empty and the
                            // empty-state panel replaces the result panel.
                            if (info_text_view.getText().toString().isEmpty()) {
                                activity_no.setVisibility(View.VISIBLE);
                                activity_passpoat.setVisibility(View.GONE);
                            }
                        }
                    }
                };


            }

            @Override
            public void onError(OCRError error) {
                Log.i("Tag=", "" + error.getMessage());

                // For error code 17, the result panel stays visible and a dialog opens: its
                // positive button closes the screen and its negative button does nothing. Every
                // other error shows the empty-state panel and puts the error message into the text
                // view.
                if (error.getErrorCode() == 17) {
                    activity_no.setVisibility(View.GONE);
                    activity_passpoat.setVisibility(View.VISIBLE);


                    new ShowDialog2().show(PasspoatActivity.this, "温馨提示：",
                            "很可惜，今天的免费识别次数已经被抢光了，明天再来试试吧！", new ShowDialog2.OnBottomClickListener() {
                                @Override
                                public void positive() {
                                    PasspoatActivity.this.finish();
                                }

                                @Override
                                public void negative() {

                                }
                            });

                } else {
                    activity_no.setVisibility(View.VISIBLE);
                    activity_passpoat.setVisibility(View.GONE);
                    info_text_view.setText(error.getMessage());
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 相册选图回调
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            // The resolved path can be null, for example when the DATA column is missing.
            // generalBasic then sends no image file and shows the empty-state panel.
            String filePath = getRealPathFromURI(data.getData());
            generalBasic(filePath);
        }
        // 拍照回调
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            String filePath = FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath();
            generalBasic(filePath);
        }
    }

    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        // With no cursor, the URI's own path is used as the file path. A missing row or DATA
        // column gives null.
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            // moveToFirst returns false for an empty cursor, and getColumnIndex returns -1 for a
            // missing column. Both are checked before getString is called.
            boolean hasRow = cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String realPath = hasRow && index >= 0 ? cursor.getString(index) : null;
            // The cursor is closed before returning, whether or not a path was found.
            cursor.close();
            return realPath;
        }
    }

    private void refreshAd() {
        try {

            // Requests one ad with the size and position id below. A NumberFormatException from
            // construction or loading is swallowed, so the screen simply opens without an ad.
            nativeExpressAD = new NativeExpressAD(this, getMyADSize(), getPosId(), this);
            nativeExpressAD.loadAD(1);

        } catch (NumberFormatException e) {
        }
    }

    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {

        // Any earlier ad view is destroyed and the container is emptied before the new ad takes
        // its place, so only one ad is ever attached.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        // Only the first ad of the delivered list is used.
        nativeExpressADView = adList.get(0);

        if (!isPreloadVideo) {
            container.addView(nativeExpressADView);
            nativeExpressADView.render();
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {

    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {

    }

    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        // Closing the ad removes its view and hides the container. The space comes back only if
        // another ad loads.
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    private ADSize getMyADSize() {
        // 宽380，高度自适应
        return new ADSize(380, ADSize.AUTO_HEIGHT);
    }

    private String getPosId() {
        return "YOUR_POS_ID";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        // Removes any pending what-10 message, so the delayed handler cannot write to the text
        // view after the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

    }
}
