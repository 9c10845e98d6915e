package com.talvalia.mytextocr;

import android.content.Context;
import java.io.File;

public class FileUtil {
    /**
     * The one file the camera writes its picture to and the recognition screens read back.
     */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
