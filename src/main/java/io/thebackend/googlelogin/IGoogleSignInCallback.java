package io.thebackend.googlelogin;

/**
 * Implemented on the Unity side; GoogleSignInHandler reports each sign-in and sign-out through it.
 */
public interface IGoogleSignInCallback {
    void onSignInResult(boolean isSuccess, String errorMsg, String token);

    void onSignOutResult(boolean isSuccess, String errorMsg);
}
