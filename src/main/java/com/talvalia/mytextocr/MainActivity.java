/*
 * Builds the home screen and binds each entry view so that a click starts its matching screen.
 */
package com.talvalia.mytextocr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher's home screen: one entry for each screen of the app.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Parallel to ENTRY_SCREENS: entry i opens screen i, so both arrays must keep the same length
     * and order; a shorter ENTRY_SCREENS would throw while binding.
     */
    private static final int[] ENTRY_IDS = {R.id.main_general, R.id.main_picture, R.id.main_idcard,
            R.id.main_bankcard, R.id.main_driving, R.id.main_passport, R.id.main_task, R.id.main_about};
    private static final Class<?>[] ENTRY_SCREENS = {GeneralActivity.class, GeneralpictureActivity.class,
            IDCardActivity.class, BankCardActivity.class, DrivingActivity.class, PasspoatActivity.class,
            MyTaskActivity.class, OpinionActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int i = 0; i < ENTRY_IDS.length; i++) {
            // A fresh final local on each pass lets each listener capture its own screen class.
            final Class<?> screen = ENTRY_SCREENS[i];
            findViewById(ENTRY_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, screen));
                }
            });
        }
    }
}
