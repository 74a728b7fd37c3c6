package com.calmeto.mechanicwar;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.google.android.gms.iid.RegistrationService;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.unity3d.player.UnityPlayerActivity;

import io.thebackend.googlelogin.GoogleSignInHandler;
import io.thebackend.unity.Utils.OfferDeviceInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

/**
 * The device's and the Unity host's part, shared by the example and the tests: the phone's model and
 * Google accounts, Google Play services, the app's signature, and Firebase as the game's plugin starts it.
 */
final class Device {
    private static final String GMS = "com.google.android.gms";

    private Device() {}

    /** Resumes the Unity player on a device of this model with these Google accounts ("" for none). */
    static UnityPlayerActivity start(String model, String... googleAccounts) {
        // The plug-in's statics outlive one run of the player in a sandbox; a new player starts them anew.
        ReflectionHelpers.setStaticField(GoogleSignInHandler.class, "isRunning", false);
        ReflectionHelpers.setStaticField(OfferDeviceInfo.class, "Instance", null);
        ShadowBuild.setModel(model);
        // Robolectric's framework credential service never answers; without it the manifest's provider serves.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false);
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        for (String name : googleAccounts) {
            if (!name.isEmpty()) {
                shadowOf(accounts).addAccount(new Account(name, "com.google"));
            }
        }
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /** Installs Play services with its registration service and starts Firebase for this sender. */
    static void startPlayServices(String sender) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo gms = new PackageInfo();
        gms.packageName = GMS;
        gms.setLongVersionCode(12000000);
        gms.requestedPermissions = new String[] {"com.google.android.c2dm.permission.SEND"};
        gms.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(app.getPackageManager()).installPackage(gms);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.c2dm.intent.REGISTER").setPackage(GMS),
                new ComponentName(GMS, RegistrationService.class.getName()),
                Robolectric.setupService(RegistrationService.class).onBind(null));
        FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                .setApplicationId("1:" + sender + ":android:5ec0717e")
                .setApiKey("AIza" + "0".repeat(35))
                .setProjectId("mechanicwar")
                .setGcmSenderId(sender)
                .build());
    }

    /** Calls ccem() until it answers a token, idling the main looper while firebase-iid's first sync runs. */
    static String pushToken(OfferDeviceInfo info, Consumer<String> answers) throws InterruptedException {
        String token = info.ccem();
        answers.accept(token);
        for (int tries = 0; token == null && tries < 100; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            token = info.ccem();
            answers.accept(token);
        }
        return token;
    }

    /** Gives the app a signing certificate whose bytes are this text. */
    static void sign(String cert) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(cert.getBytes(StandardCharsets.UTF_8))};
    }
}
