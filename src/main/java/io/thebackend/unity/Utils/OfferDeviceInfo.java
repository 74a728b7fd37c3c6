/*
 * Singleton helper that reports device and app details: the device model, the OS release, a fixed
 * library version string, the package name, the Firebase instance token and a Base64 SHA-1 of the
 * app's first signing certificate. getInstance keeps the application context of the first Activity
 * passed in, and the methods that need a context read it from there. Registration IDs are cached
 * in private SharedPreferences named after the class, together with the app version code, so a
 * cached ID counts as absent once the version code changes.
 */
package io.thebackend.unity.Utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.unity3d.player.UnityPlayerActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class OfferDeviceInfo extends UnityPlayerActivity {
    static final String TAG = "OfferDeviceInfo";
    BroadcastReceiver mRegistrationBroadcastReceiver;

    public static final String PROPERTY_REG_ID = "registration_id";

    private static final String PROPERTY_APP_VERSION = "appVersion";

    private Context appContext;
    private static OfferDeviceInfo Instance;

    /**
     * Keeps the application context rather than the Activity itself, so the singleton does not
     * hold on to one particular Activity.
     */
    private OfferDeviceInfo(Activity activity) {
        this.appContext = activity.getApplicationContext();
        Log.e("SDK OfferDeviceInfo", "생성자");
    }

    /**
     * Returns versionCode for the running package. A missing package is turned into an unchecked
     * RuntimeException, so the callers do not handle it.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private void sendRegistrationIdToBackend() {
    }

    /**
     * GCM의 등록ID 저장
     * @param context 현재 사용 중인 애플리케이션의 Context
     * @param regId 등록 아이디
     */
    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // commit writes synchronously and blocks until the preferences are saved.
        editor.commit();
    }

    /**

     * 어플리케이션의 SharedPreferences 얻기
     * @param context 최신 애플리케이션의 context
     * @return SharedPreferences
     */
    private SharedPreferences getGCMPreferences(Context context) {
        return appContext.getSharedPreferences(OfferDeviceInfo.class.getSimpleName(),Context.MODE_PRIVATE);
    }

    /**

     * GCM의 등록ID 가져오기
     * @param context 최신 애플리케이션의 context
     * @return 등록 ID가 없을 경우 빈 문자열
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        // Check if app was updated
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * The first caller's Activity fixes appContext for all later calls, and later Activity
     * arguments are ignored.
     */
    public static OfferDeviceInfo getInstance(Activity activity) {
        if(Instance == null) {
            Instance = new OfferDeviceInfo(activity);
        }
        Log.e("SDK OfferDeviceInfo", "getInstance");
        return Instance;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private static String version = "1.0.8";
    public String getAARVersion() {
        return version;
    }

    public String returnPackageName()
    {
        return appContext.getApplicationContext().getPackageName();
    }

    public String ccem()
    {
        String token = FirebaseInstanceId.getInstance().getToken();
        // String.valueOf keeps the log call working when getToken returns null.
        Log.d("refresh token",String.valueOf(token));
        return token;
    }

    /**
     * Each failing step returns null rather than throwing: no context, no package manager, package
     * not found, no signatures, or no SHA-1 provider.
     */
    public String getHashString(){

        if(appContext == null)
            return null;

        PackageManager pm = appContext.getPackageManager();

        if(pm == null)
            return null;

        String packageName = appContext.getPackageName();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }

        if (packageInfo.signatures == null || packageInfo.signatures.length == 0)
            return null;
        MessageDigest msgDigest = null;
        try {
            msgDigest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        // Only the first signature is hashed. The 20-byte SHA-1 digest becomes 28 Base64
        // characters, and Base64.DEFAULT appends a line terminator, so the returned string ends
        // with a newline.
        msgDigest.update(packageInfo.signatures[0].toByteArray());
        String hashString = Base64.encodeToString(msgDigest.digest(), Base64.DEFAULT);
        Log.d("hashCode", hashString);

        return hashString;
    }


}
