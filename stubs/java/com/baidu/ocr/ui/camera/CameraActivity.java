package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the OCR SDK's camera screen (a device, not rebuilt here). What is in front of the
 * lens is the image file that the system property camera.scene names: the picture taken is a copy
 * of it, written to KEY_OUTPUT_FILE_PATH, and the screen returns RESULT_OK with the content type it
 * was given. With no picture it returns RESULT_CANCELED.
 */
public class CameraActivity extends Activity {
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final String CONTENT_TYPE_ID_CARD_FRONT = "IDCardFront";
    public static final String CONTENT_TYPE_ID_CARD_BACK = "IDCardBack";
    public static final String CONTENT_TYPE_BANK_CARD = "bankCard";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String scene = System.getProperty("camera.scene");
        String output = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        try {
            if (scene == null || output == null) {
                throw new IOException("no picture");
            }
            Files.copy(Paths.get(scene), Paths.get(output), StandardCopyOption.REPLACE_EXISTING);
            setResult(RESULT_OK, new Intent().putExtra(KEY_CONTENT_TYPE, getIntent().getStringExtra(KEY_CONTENT_TYPE)));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
