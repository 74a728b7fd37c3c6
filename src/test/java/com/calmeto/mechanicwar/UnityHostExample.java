/*
 * Makes the plug-in calls that a Unity game makes, in order, inside a Robolectric sandbox, run as
 * a JUnit test. It starts the player and shows the credit toasts, then reads the device facts. It
 * signs in and out, fetches a push token, reads the key hash, and finally schedules the native
 * library load, printing one line per answer. Each input is a system property with a default, so
 * the run needs no arguments.
 */
package com.calmeto.mechanicwar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mitaria.LibLoaderActivity;
import com.unity3d.player.UnityPlayerActivity;

import io.thebackend.googlelogin.GoogleSignInHandler;
import io.thebackend.googlelogin.IGoogleSignInCallback;
import io.thebackend.unity.Utils.OfferDeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: does the Unity host's part, as the player and its C# scripts call the plug-in, and
 * prints a line per result. Inputs: -Dmodel, -Daccount (empty for none), -DclientId, -Dsender, -Dcert.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws InterruptedException {
        // An empty -Daccount gives a device with no Google account. Sign-in then reports a
        // GetCredentialException message and no token.
        UnityPlayerActivity activity = Device.start(System.getProperty("model", "Pixel 8"),
                System.getProperty("account", "player@example.com"));
        System.out.println("player resumed: " + activity.getLocalClassName());

        LibLoaderActivity.DoSmth(activity);
        System.out.println("toasts shown: " + ShadowToast.shownToastCount() + ", the last: "
                + ShadowToast.getTextOfLatestToast());

        OfferDeviceInfo info = OfferDeviceInfo.getInstance(activity);
        System.out.println("device model: " + info.getDeviceModel());
        System.out.println("os version: " + info.getOsVersion());
        System.out.println("aar version: " + info.getAARVersion());
        System.out.println("package: " + info.returnPackageName());

        IGoogleSignInCallback callback = new IGoogleSignInCallback() {
            @Override
            public void onSignInResult(boolean isSuccess, String errorMsg, String token) {
                System.out.println("sign-in: " + isSuccess + " | " + errorMsg + " | " + token);
            }

            @Override
            public void onSignOutResult(boolean isSuccess, String errorMsg) {
                System.out.println("sign-out: " + isSuccess + " | " + errorMsg);
            }
        };
        GoogleSignInHandler.signIn(activity, System.getProperty("clientId", "mechanicwar.apps.googleusercontent.com"),
                callback);
        // Results are posted to the main looper, so it is drained after each call; otherwise the
        // line for a result would not print before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        GoogleSignInHandler.signOut(activity, callback);
        shadowOf(Looper.getMainLooper()).idle();

        Device.startPlayServices(System.getProperty("sender", "123456789012"));
        // Every answer is printed, including the null ones while the first sync runs, for at most
        // 100 tries of 100 ms each.
        Device.pushToken(info, token -> System.out.println("push token: " + token));

        Device.sign(System.getProperty("cert", "mechanicwar release key"));
        // print and not println, because the Base64.DEFAULT hash already ends with a newline.
        System.out.print("key hash: " + info.getHashString());

        // ll only posts the load. Idling the looper runs it, and in the sandbox that normally
        // throws UnsatisfiedLinkError, which is printed rather than ending the run.
        LibLoaderActivity.ll();
        try {
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("library load: done");
        } catch (UnsatisfiedLinkError e) {
            System.out.println("library load: " + e);
        }
    }
}
