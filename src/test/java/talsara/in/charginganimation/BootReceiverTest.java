/*
 * Checks which screen BootReceiver starts, depending on the stored preferences. startedBy sends
 * one broadcast, idles the main looper so the receiver runs, and returns the next started activity
 * intent, or null. With no theme stored, every listed boot and unlock action starts ChargingTwo in
 * a new task. Themes 4 and 6 start Batterylaunch and CircleProgressView. A switch of 0 or a theme
 * of 12 starts nothing.
 */
package talsara.in.charginganimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent startedBy(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private void prefs(String key, int value) {
        // commit writes at once, so the receiver reads the new value on the very next broadcast.
        app.getSharedPreferences("charginganimationpref", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    @Test
    public void eachActionStartsTheChosenScreen() {
        String[] actions = {"android.intent.action.BOOT_COMPLETED", "android.intent.action.QUICKBOOT_POWERON",
                "com.htc.intent.action.QUICKBOOT_POWERON", "android.intent.action.USER_PRESENT",
                "android.intent.action.USER_UNLOCKED"};
        for (String action : actions) {
            Intent started = startedBy(action);
            assertEquals(action, "talsara.in.charginganimation.ChargingTwo", started.getComponent().getClassName());
            // A receiver's context is not an activity, so the start needs FLAG_ACTIVITY_NEW_TASK;
            // the mask isolates that one bit.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        prefs("chargetheme", 4);
        assertEquals(Batterylaunch.class.getName(), startedBy(Intent.ACTION_BOOT_COMPLETED).getComponent().getClassName());
        prefs("chargetheme", 6);
        assertEquals(CircleProgressView.class.getName(), startedBy(Intent.ACTION_USER_PRESENT).getComponent().getClassName());
    }

    @Test
    public void startsNothingWhenSwitchedOffOrOutOfRange() {
        prefs("chargingbtn", 0);
        assertNull(startedBy(Intent.ACTION_BOOT_COMPLETED));
        prefs("chargingbtn", 1);
        // The switch is back on, so only the theme of 12 can explain the missing start.
        prefs("chargetheme", 12);
        assertNull(startedBy(Intent.ACTION_BOOT_COMPLETED));
    }
}
