/*
 * Displays a bundled share picture and, from the send view, offers it to other apps through a send
 * intent; the back view closes the screen.
 */
package com.talvalia.mytextocr;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The share task's screen: shows the app's share picture and sends it to a friend.
 */
public class ShareImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        findViewById(R.id.share_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.share_image_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Points at the drawable through an android.resource URI built from the package
                // name and the resource id, so receivers read the bytes through the content
                // resolver.
                Uri picture = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName()
                        + "/" + R.drawable.share_picture);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, picture);
                intent.setType("image/png");
                startActivity(intent);
            }
        });
    }
}
