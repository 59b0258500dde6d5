package com.lanvoza.bitfall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.lanvoza.bitfall.Game.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The start: runs the game under Robolectric with the host's display, clock, sound and touch.
 * -Dtaps="x,y x,y ..." taps each point after 1.5 s and saves the screen to target/screens/NN.png
 * 0.1 s later, or once the round's first frame after the menu's fade-out is drawn; with no taps it runs 2 s and saves the menu. -Daccount=NAME answers the sign-in screen with that
 * account (without it the screen is cancelled). It prints each toast and each activity started,
 * and the score at the end. It asserts nothing, so the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostDisplay.class, HostSoundPool.class})
public class Start {
    // Toasts printed so far, so that each new toast is printed once.
    private int toasts;

    @Test
    public void run() throws IOException {
        MainActivity activity = Host.start().get();
        File screens = new File("target/screens");
        // The result is ignored: an existing folder is fine, and its old screens are overwritten.
        screens.mkdirs();
        String taps = System.getProperty("taps", "").trim();
        if (taps.isEmpty()) {
            pass(activity, 2000);
            save(activity, new File(screens, "00.png"));
        } else {
            int n = 0;
            // Points are split on any whitespace. A point without a comma makes xy[1] throw, and a
            // non-number makes parseInt throw.
            for (String point : taps.split("\\s+")) {
                pass(activity, 1500);
                String[] xy = point.split(",");
                System.out.println("Tap " + point);
                Host.tap(activity.gameSurface, Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
                // The tap may start the menu's fade-out. The loops below wait for it to end and
                // for the next frame.
                pass(activity, 100);
                while (ScreenFade.fadeState == ScreenFade.FadeState.FadeOut) pass(activity, 50);
                // The round's first frame comes only after its reset; until then the last frame
                // is the menu's white fade.
                int frames = Host.display(activity.gameSurface).frames();
                while (Host.display(activity.gameSurface).frames() == frames) pass(activity, 50);
                // Tap shots are numbered from 01. 00 is left for the menu shot of a run with no
                // taps.
                save(activity, new File(screens, String.format("%02d.png", ++n)));
            }
        }
        System.out.println("Score: " + Player.score);
    }

    private void pass(MainActivity activity, long millis) {
        // Time moves in 50 ms steps, with a report after each. A span that is not a multiple of 50
        // rounds up: 120 ms passes as 150.
        for (long passed = 0; passed < millis; passed += 50) {
            Host.waitFor(50);
            report(activity);
        }
    }

    private void report(MainActivity activity) {
        // The count only grows, so a higher count means new toasts. Only the latest is printed, so
        // two toasts in one step print as one.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        Intent intent;
        // Drains every activity started since the last step, not only the first.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("Started: action=" + intent.getAction() + " data=" + intent.getData()
                    + " package=" + intent.getPackage() + " extras=" + describe(intent));
            // Answers the sign-in screen at once. Without -Daccount the result is cancelled, and
            // the answer's account extra is null.
            if (GoogleSignInClient.ACTION_SIGN_IN.equals(intent.getAction())) {
                String account = System.getProperty("account");
                Intent answer = new Intent().putExtra(GoogleSignInApi.EXTRA_ACCOUNT_NAME, account);
                shadowOf(activity).receiveResult(intent, account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
            }
        }
    }

    // Nested intents are written as their action and their own extras, so the call recurses. No
    // extras gives "{}".
    private static String describe(Intent intent) {
        if (intent.getExtras() == null) return "{}";
        StringBuilder text = new StringBuilder("{");
        for (String key : intent.getExtras().keySet()) {
            Object value = intent.getExtras().get(key);
            text.append(' ').append(key).append('=').append(value instanceof Intent ? ((Intent) value).getAction() + " " + describe((Intent) value) : value);
        }
        return text.append(" }").toString();
    }

    // PNG is lossless, so the quality argument of 100 has no effect.
    private static void save(MainActivity activity, File file) throws IOException {
        Bitmap frame = Host.frame(activity.gameSurface);
        try (OutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
