/*
 * Tests the two static entry points of LibLoaderActivity: DoSmth, which shows toasts on a given
 * context, and ll, which schedules a native library load. Toasts are read through Robolectric's
 * ShadowToast. The load is checked by inspecting and then idling the main looper.
 */
package com.calmeto.mechanicwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Toast;

import com.mitaria.LibLoaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibLoaderActivityTest {
    @Test
    public void creditShowsFiveLongToastsOfOneText() {
        LibLoaderActivity.DoSmth(Device.start("Pixel 8"));

        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Five toasts are expected, each LENGTH_LONG and each with the same text as the latest
        // one, so all of them carry that one text.
        assertEquals(5, toasts.size());
        String text = ShadowToast.getTextOfLatestToast();
        assertFalse(text.isEmpty());
        for (Toast toast : toasts) {
            assertEquals(Toast.LENGTH_LONG, toast.getDuration());
            assertEquals(text, ReflectionHelpers.getField(shadowOf(toast), "text"));
        }
    }

    @Test
    public void creditWithoutContextIsCaught() {
        // A null context must not throw out of DoSmth, and no toast may appear.
        LibLoaderActivity.DoSmth(null);

        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void libraryLoadIsPostedToTheCallersLooper() {
        LibLoaderActivity.ll();

        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        // Before idling, the looper still holds the task, so ll only posts the work. Running it
        // throws UnsatisfiedLinkError because the sandbox has no such native library.
        assertThrows(UnsatisfiedLinkError.class, () -> shadowOf(Looper.getMainLooper()).idle());
    }
}
