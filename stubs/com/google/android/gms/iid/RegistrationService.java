// Stand-in for Google Play services' registration service, which issues push tokens on a real device
// and no registry serves. Bound for com.google.android.c2dm.intent.REGISTER, it answers each Messenger
// request with a token computed from what the request carries.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class RegistrationService extends Service {
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), this::reply));

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    private boolean reply(Message request) {
        Bundle data = request.getData().getBundle("data");
        Bundle result = new Bundle();
        result.putString("registration_id", token(request.getData().getString("pkg"),
                data.getString("appid"), data.getString("sender"), data.getString("scope")));
        Message answer = Message.obtain();
        answer.arg1 = request.arg1;
        answer.getData().putBundle("data", result);
        try {
            request.replyTo.send(answer);
        } catch (RemoteException e) {
            return false;
        }
        return true;
    }

    /** The token is the instance id, then a digest of everything that names the registration. */
    public static String token(String pkg, String appid, String sender, String scope) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(
                    (pkg + "|" + appid + "|" + sender + "|" + scope).getBytes(StandardCharsets.UTF_8));
            return appid + ":" + Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
