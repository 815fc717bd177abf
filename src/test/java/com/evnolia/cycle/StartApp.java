/*
 * Follows the app from SplashActivity through each activity it starts, then saves and prints the
 * last screen. Each pass idles the main looper one second, takes the next started intent and
 * builds that activity from the class named in it. A pass with no new start ends the loop. The
 * last screen's decor view is drawn into a bitmap, and its shown texts are printed depth first.
 */
package com.evnolia.cycle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import network.ApiClient;
import stub.ApiStubServer;

/**
 * Starts the program as its host would: the API stand-in, then the launcher activity, following
 * each screen it opens. Saves a screenshot of the screen reached (target/start.png) and prints
 * that screen's texts. Run by the README's start command, not by the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        ApiStubServer server = new ApiStubServer(Paths.get("stubs/server/data.json"));
        System.setProperty("evnolia.api.url", "http://127.0.0.1:" + server.start(0) + ApiStubServer.BASE);
        ApiClient.getInstance().reset();

        Activity screen = Robolectric.setupActivity(SplashActivity.class);
        // The class comes from the intent's component name, so only activities started with an
        // explicit component can be followed.
        for (Intent next; ; screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            System.out.println("screen: " + screen.getClass().getName());
            if (next == null) {
                break;
            }
        }
        View root = screen.getWindow().getDecorView();
        // Bitmap.createBitmap throws for a width or height of 0, so an unmeasured decor view still
        // gives a 1×1 image.
        Bitmap shot = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTexts(root);
        server.stop();
    }

    private static void printTexts(View view) {
        // Prints a TextView only when it is shown and its text is not empty; a ViewGroup then
        // recurses into every child in index order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
