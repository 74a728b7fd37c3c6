/*
 * Tests the static signIn and signOut entry points of the Google sign-in plug-in on a Robolectric
 * device built by Device.start, where the manifest's credential provider serves the accounts. Each
 * case records callback results in Results and then idles the main looper so that answers posted
 * there arrive. It then checks the success flag, the error text and the token. The sign-in token
 * is checked by URL-safe Base64-decoding its middle segment and reading the email and aud fields
 * of that JSON.
 */
package com.calmeto.mechanicwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;

import io.thebackend.googlelogin.GoogleSignInHandler;
import io.thebackend.googlelogin.IGoogleSignInCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInHandlerTest {
    private static final String CLIENT_ID = "42-mechanicwar.apps.googleusercontent.com";

    /** Records each result with whether it came on the main thread. */
    private static final class Results implements IGoogleSignInCallback {
        /**
         * Each entry is an argument array read by position: four items for a sign-in (flag,
         * message, token, whether it came on the main thread) and two for a sign-out.
         */
        final List<Object[]> calls = new ArrayList<>();

        @Override
        public void onSignInResult(boolean isSuccess, String errorMsg, String token) {
            calls.add(new Object[] {isSuccess, errorMsg, token, Looper.myLooper() == Looper.getMainLooper()});
        }

        @Override
        public void onSignOutResult(boolean isSuccess, String errorMsg) {
            calls.add(new Object[] {isSuccess, errorMsg});
        }
    }

    /**
     * Runs one sign-in, idles the main looper so that a result posted there is delivered, and
     * requires exactly one callback before returning it.
     */
    private static Object[] signIn(Activity activity) {
        Results results = new Results();
        GoogleSignInHandler.signIn(activity, CLIENT_ID, results);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.calls.size());
        return results.calls.get(0);
    }

    @Test
    public void signInAnswersTheAccountsTokenForTheClientOnTheMainThread() throws Exception {
        Object[] result = signIn(Device.start("Pixel 8", "player@example.com"));

        assertEquals(true, result[0]);
        assertEquals("", result[1]);
        // The token is dot-separated and index 1 is the payload. The provider's token has the form
        // header.payload. with an empty last part, which split drops, so index 1 still exists.
        JSONObject payload = new JSONObject(new String(
                Base64.decode(((String) result[2]).split("\\.")[1], Base64.URL_SAFE), "UTF-8"));
        assertEquals("player@example.com", payload.getString("email"));
        assertEquals(CLIENT_ID, payload.getString("aud"));
        assertEquals(true, result[3]);
    }

    @Test
    public void signInWithoutGoogleAccountFails() {
        Object[] result = signIn(Device.start("Pixel 8"));

        assertEquals(false, result[0]);
        // The full message is passed as the assertion text, so a failure shows which error came
        // back; only its prefix is fixed.
        assertTrue((String) result[1], ((String) result[1]).startsWith("signIn. GetCredentialException:"));
        assertEquals("", result[2]);
    }

    @Test
    public void signInWithoutActivityFailsAtOnce() {
        Results results = new Results();
        // The main looper is not idled here, because a null activity must be reported before
        // signIn returns.
        GoogleSignInHandler.signIn(null, CLIENT_ID, results);

        assertEquals(false, results.calls.get(0)[0]);
        assertEquals("signIn. Activity is NULL!!", results.calls.get(0)[1]);
    }

    @Test
    public void signInWithoutCallbackLeavesTheHandlerFree() {
        Activity activity = Device.start("Pixel 8", "player@example.com");
        // The later signIn on the same activity succeeds, which shows that a call without a
        // callback left nothing that blocks the next one.
        GoogleSignInHandler.signIn(activity, CLIENT_ID, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(true, signIn(activity)[0]);
    }

    @Test
    public void signOutSucceeds() {
        Results results = new Results();
        // For sign-out the check is only that one callback arrives, with success and an empty
        // message.
        GoogleSignInHandler.signOut(Device.start("Pixel 8", "player@example.com"), results);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.calls.size());
        assertEquals(true, results.calls.get(0)[0]);
        assertEquals("", results.calls.get(0)[1]);
    }
}
