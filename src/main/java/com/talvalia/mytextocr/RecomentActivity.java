/*
 * Shows a fixed description layout; its back view only finishes the screen, returning to whatever
 * started it.
 */
package com.talvalia.mytextocr;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's description, opened from the about screen.
 */
public class RecomentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recoment);
        findViewById(R.id.recoment_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
