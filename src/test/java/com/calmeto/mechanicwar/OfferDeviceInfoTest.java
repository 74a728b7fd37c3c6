/*
 * Tests OfferDeviceInfo, the singleton that answers device facts, the push token and the key hash.
 * Each case starts a device through Device. It compares the answers with what Robolectric's Build,
 * the package manager, the Firebase instance id and the RegistrationService stub produce.
 */
package com.calmeto.mechanicwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import android.os.Build;
import android.util.Base64;

import com.google.android.gms.iid.RegistrationService;
import com.google.firebase.iid.FirebaseInstanceId;
import com.unity3d.player.UnityPlayerActivity;

import io.thebackend.unity.Utils.OfferDeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class OfferDeviceInfoTest {
    @Test
    public void deviceFactsComeFromTheDeviceAndTheApp() {
        OfferDeviceInfo info = OfferDeviceInfo.getInstance(Device.start("SM-G998N"));

        assertEquals("SM-G998N", info.getDeviceModel());
        assertEquals(Build.VERSION.RELEASE, info.getOsVersion());
        assertEquals("1.0.8", info.getAARVersion());
        assertEquals("com.calmeto.mechanicwar", info.returnPackageName());
        // getInstance keeps returning the first instance, even when given another, unstarted
        // activity. Device.start clears that static field, so each test gets a new one.
        assertSame(info, OfferDeviceInfo.getInstance(Robolectric.buildActivity(UnityPlayerActivity.class).get()));
    }

    @Test
    public void pushTokenIsTheOneIssuedForThisInstanceAndSender() throws Exception {
        OfferDeviceInfo info = OfferDeviceInfo.getInstance(Device.start("Pixel 8"));
        // Firebase starts only here, so the ccem call on the next line runs before any token has
        // been issued.
        Device.startPlayServices("555000111222");
        // Before the first token is issued ccem() answers null; Android's Log refuses a null message.
        assertNull(info.ccem());
        // Even though ccem answered null, the refresh token tag has a first log entry with a
        // non-null message.
        assertNotNull(ShadowLog.getLogsForTag("refresh token").get(0).msg);

        String token = Device.pushToken(info, answer -> {});

        String id = FirebaseInstanceId.getInstance().getId();
        // The expected token is rebuilt with the stub's formula: the instance id, a colon, then
        // SHA-256 of the package, id, sender 555000111222 and scope "*", joined by "|".
        assertEquals(RegistrationService.token("com.calmeto.mechanicwar", id, "555000111222", "*"), token);
        assertEquals(token, info.ccem());
    }

    @Test
    public void keyHashIsBase64OfTheFirstCertificatesSha1() throws Exception {
        OfferDeviceInfo info = OfferDeviceInfo.getInstance(Device.start("Pixel 8"));
        // Without a signing certificate the hash is null.
        assertNull(info.getHashString());

        Device.sign("release key");
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest("release key".getBytes(StandardCharsets.UTF_8));
        // The expected value is the SHA-1 of the UTF-8 bytes of "release key" in Base64.DEFAULT,
        // which wraps lines and ends with a newline.
        assertEquals(Base64.encodeToString(sha1, Base64.DEFAULT), info.getHashString());
    }
}
