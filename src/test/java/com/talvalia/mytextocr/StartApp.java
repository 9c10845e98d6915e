/*
 * Starts the translation server, launches the home screen under Robolectric, walks its view tree
 * for visible texts, and draws the decor view into a bitmap written out as PNG. Native graphics
 * mode is what lets the draw produce real pixels.
 */
package com.talvalia.mytextocr;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import transapi.TranslateServer;

/**
 * The README's start command, not a test: starts the translation stand-in, opens the app as the
 * launcher does, prints the texts on its screen and saves the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        // Throws if the port is already bound, so this cannot run in a JVM where another class has
        // left the server up.
        TranslateServer.start(TranslateServer.DEFAULT_PORT);
        Activity home = TestSupport.launch();
        View screen = home.getWindow().getDecorView();
        System.out.println("Screen: " + home.getClass().getName() + " (" + home.getTitle() + ")");
        printTexts(screen);
        // Sized from the decor view as laid out by setup. For PNG, compress writes losslessly and
        // ignores the quality of 100.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    /**
     * Depth-first walk. A shown TextView, including subclasses such as EditText and Button, prints
     * its text and is not descended into. Groups recurse into each child in order. Any other view,
     * or a TextView that is not shown, prints nothing.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
