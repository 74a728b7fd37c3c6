/*
 * Runs Google ID-token sign-in and sign-out through the AndroidX Credential Manager and reports
 * each outcome to an IGoogleSignInCallback. signIn builds a Google ID option request and starts
 * the Credential Manager flow, then passes the response to checkSignInResponse, which reduces it
 * to a success flag, error text and token. The static isRunning flag is shared by both entry
 * points. It is set before the async call and cleared on the UI thread just before the callback
 * fires, so a sign-in and a sign-out never overlap. Except for the null-activity case, results
 * reach the callback through runOnUiThread.
 */
package io.thebackend.googlelogin;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

public final class GoogleSignInHandler {
    /**
     * Guard shared by signIn and signOut. While it is true, either call answers at once with a
     * failure instead of starting a second request.
     */
    private static boolean isRunning = false;
    private static final String LOG_TAG = "Backend_GoogleSignIn";

    /**
     * Holds the outcome that is carried from the callback thread to the UI thread. The defaults
     * describe a failure with empty text and an empty token, so each early return only has to set
     * errorMsg.
     */
    private static class SignInResult {
        public boolean isSuccess = false;
        public String errorMsg = "";
        public String token = "";
    }

    /**
     * Accepts only a CustomCredential whose type is the Google ID token type. Anything else yields
     * isSuccess false with a matching message. createFrom parses the credential's data bundle, and
     * any exception it throws is caught, so the caller always gets a result object rather than an
     * exception.
     */
    private static SignInResult checkSignInResponse(GetCredentialResponse result) {
        SignInResult signInResult = new SignInResult();

        Credential credential = result.getCredential();
        if (!(credential instanceof CustomCredential)) {
            Log.e(LOG_TAG, "This is NOT CustomCredential");
            signInResult.errorMsg = "This is NOT CustomCredential";
            return signInResult;
        }

        CustomCredential customCredential = (CustomCredential) credential;
        if (!customCredential.getType().equals(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL)) {
            Log.e(LOG_TAG, "This is NOT GoogleIdTokenCredential type.");
            signInResult.errorMsg = "This is NOT GoogleIdTokenCredential type.";
            return signInResult;
        }

        try {
            GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(customCredential.getData());
            String idToken = googleIdTokenCredential.getIdToken();

            signInResult.isSuccess = true;
            signInResult.token = idToken;
        } catch (Exception ex) {
            String errorMsg = "handleSignIn. Exception: " + ex.getMessage();
            Log.e(LOG_TAG, errorMsg);

            signInResult.errorMsg = errorMsg;
        }

        return signInResult;
    }

    /**
     * A null callback is only logged, because there is nowhere to report it. A null activity is
     * reported straight away on the calling thread, since runOnUiThread needs an activity.
     */
    public static void signIn(Activity activity, String clientID, IGoogleSignInCallback callback) {
        if (null == callback) {
            Log.e(LOG_TAG, "signIn. Callback is NULL!!");
            return;
        }

        if (null == activity) {
            Log.e(LOG_TAG, "signIn. Activity is NULL!!");
            callback.onSignInResult(false, "signIn. Activity is NULL!!", "");
            return;
        }

        // The busy case is reported through runOnUiThread but leaves isRunning untouched, because
        // the request already in flight owns the flag.
        if (isRunning) {
            Log.e(LOG_TAG, "signIn. GoogleSignInHandler already is running!!");
            activity.runOnUiThread(() -> {
                callback.onSignInResult(false, "signIn. GoogleSignInHandler already is running!!", "");
            });
            return;
        }
        // Set before any work, so a second call made while this one is pending sees it. Each exit
        // path below clears it on the UI thread.
        isRunning = true;

        try {
            // Turning the filter off offers every Google account on the device, not only accounts
            // already authorized for this app. clientID is the server client ID that the ID token
            // is issued for.
            GetGoogleIdOption googleIdOption = new GetGoogleIdOption.Builder()
                    .setServerClientId(clientID)
                    .setFilterByAuthorizedAccounts(false)
                    .setAutoSelectEnabled(true)
                    .build();

            GetCredentialRequest request = new GetCredentialRequest.Builder()
                    .addCredentialOption(googleIdOption)
                    .build();

            CredentialManager credentialManager = CredentialManager.create(activity);
            // The null argument is the cancellation signal. The executor runs each callback
            // directly on whatever thread delivers it, so both handlers hop to the UI thread
            // before touching isRunning or the callback.
            credentialManager.getCredentialAsync(
                    activity,
                    request,
                    null,
                    runnable -> runnable.run(),
                    new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                        @Override
                        public void onError(@NonNull GetCredentialException e) {
                            String errorMsg = "signIn. GetCredentialException: " + e.getMessage();
                            Log.e(LOG_TAG, errorMsg);

                            activity.runOnUiThread(() -> {
                                isRunning = false;
                                callback.onSignInResult(false, errorMsg, "");
                            });
                        }

                        @Override
                        public void onResult(@NonNull GetCredentialResponse result) {
                            SignInResult signInResult = checkSignInResponse(result);

                            activity.runOnUiThread(() -> {
                                isRunning = false;
                                callback.onSignInResult(signInResult.isSuccess, signInResult.errorMsg, signInResult.token);
                            });
                        }
                    });

        } catch (Exception ex) {
            // Covers exceptions thrown while building the request or starting the call. They are
            // reported the same way as an asynchronous error.
            String errorMsg = "signIn. Exception: " + ex.getMessage();
            Log.e(LOG_TAG, errorMsg);

            activity.runOnUiThread(() -> {
                isRunning = false;
                callback.onSignInResult(false, errorMsg, "");
            });
        }
    }

    /**
     * Clears the Credential Manager's stored credential state, with the same null checks, busy
     * guard and UI-thread reporting as signIn. Success is reported as true with an empty message.
     */
    public static void signOut(Activity activity, IGoogleSignInCallback callback) {
        if (null == callback) {
            Log.e(LOG_TAG, "signOut. Callback is NULL!!");
            return;
        }

        if (null == activity) {
            Log.e(LOG_TAG, "signOut. Activity is NULL!!");
            callback.onSignOutResult(false, "signOut. Activity is NULL!!");
            return;
        }

        if (isRunning) {
            Log.e(LOG_TAG, "signOut. GoogleSignInHandler is running!!");
            activity.runOnUiThread(() -> {
                callback.onSignOutResult(false, "signOut. GoogleSignInHandler is running!!");
            });
            return;
        }
        isRunning = true;

        try {
            CredentialManager credentialManager = CredentialManager.create(activity);
            credentialManager.clearCredentialStateAsync(
                    new ClearCredentialStateRequest(),
                    null,
                    runnable -> runnable.run(),
                    new CredentialManagerCallback<Void, ClearCredentialException>() {
                        @Override
                        public void onError(@NonNull ClearCredentialException e) {
                            String errorMsg = "signOut. ClearCredentialException: " + e.getMessage();
                            Log.e(LOG_TAG, errorMsg);

                            activity.runOnUiThread(() -> {
                                isRunning = false;
                                callback.onSignOutResult(false, errorMsg);
                            });
                        }

                        @Override
                        public void onResult(Void result) {
                            activity.runOnUiThread(() -> {
                                isRunning = false;
                                callback.onSignOutResult(true, "");
                            });
                        }
                    }
            );
        } catch (Exception ex) {
            String errorMsg = "signOut. Exception: " + ex.getMessage();
            Log.e(LOG_TAG, errorMsg);

            activity.runOnUiThread(() -> {
                isRunning = false;
                callback.onSignOutResult(false, errorMsg);
            });
        }
    }
}
