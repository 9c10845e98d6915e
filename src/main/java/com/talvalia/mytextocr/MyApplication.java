/*
 * Initializes the GDT ad manager singleton when the app process starts, before any activity is
 * created.
 */
package com.talvalia.mytextocr;

import android.app.Application;

import com.qq.e.comm.managers.GDTADManager;

public class MyApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        GDTADManager.getInstance().initWith(getApplicationContext(), "YOUR_GDT_APP_ID");
    }
}
