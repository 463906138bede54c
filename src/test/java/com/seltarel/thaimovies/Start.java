/*
 * Reads the data file and starts the server before launching the app; everything after the server
 * starts sits inside try, so the server stops even when launching or waiting fails. Once the
 * latest list has rows, the test prints what the screen shows and renders the window's decor view
 * into a PNG file.
 */
package com.seltarel.thaimovies;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.ApiServer;

/**
 * The README's start command (mvn test does not run it): the server stand-in on port 8080 with the
 * data file given as -Ddata, then the app from its launcher entry; prints the screen and writes
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The path is taken relative to the working directory and falls back to
        // stubs/playlists.json when no -Ddata is given.
        String data = new String(Files.readAllBytes(Paths.get(System.getProperty("data", "stubs/playlists.json"))), StandardCharsets.UTF_8);
        ApiServer server = new ApiServer(data);
        // Uses a fixed port, unlike ServerTestBase, so the port is fixed in advance; the returned
        // port is ignored.
        server.start(8080);
        try {
            AppCompatActivity activity = (AppCompatActivity) ServerTestBase.launch();
            // Rows appear only after the app's request to the server has been answered.
            ServerTestBase.waitFor(() -> !MainActivityTest.rows(activity, R.id.tab_fragment_latest_recycleview).isEmpty());
            System.out.println("Title: " + activity.getSupportActionBar().getTitle());
            TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
            for (int i = 0; i < tabs.getTabCount(); i++) {
                System.out.println("Tab: " + tabs.getTabAt(i).getText());
            }
            for (String row : MainActivityTest.rows(activity, R.id.tab_fragment_latest_recycleview)) {
                System.out.println("Row: " + row);
            }
            View screen = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size. NATIVE graphics mode is needed for
            // draw to put real pixels into it.
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            // The target folder must already exist; otherwise FileOutputStream throws
            // FileNotFoundException.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                // PNG is lossless, so Android ignores the quality value 100.
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start.png");
        } finally {
            server.stop();
        }
    }
}
