package talsara.in.charginganimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class BatterylaunchTest {

    static Intent battery(int level, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60 * i, actions[i], 10, 10, 0));
        }
    }

    static boolean registered(Object receiver) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver == receiver) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void showsTheStickyLevelAndFollowsBroadcasts() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery(57, BatteryManager.BATTERY_STATUS_CHARGING));
        ActivityController<Batterylaunch> controller = Robolectric.buildActivity(Batterylaunch.class).setup();
        Batterylaunch screen = controller.get();
        assertEquals("57% Charging", screen.levelText.getText().toString());
        assertEquals(57f, screen.batteryView.power, 0f);
        assertTrue(screen.batteryView.running);

        screen.sendBroadcast(battery(5, BatteryManager.BATTERY_STATUS_DISCHARGING));
        shadowOf(screen.getMainLooper()).idle();
        assertEquals("5% Discharging", screen.levelText.getText().toString());
        assertEquals(10f, screen.batteryView.power, 0f);

        screen.sendBroadcast(battery(100, BatteryManager.BATTERY_STATUS_FULL));
        shadowOf(screen.getMainLooper()).idle();
        assertEquals("100% Charging", screen.levelText.getText().toString());
        assertFalse(screen.batteryView.running);

        doubleTap(screen.findViewById(R.id.content));
        assertTrue(screen.isFinishing());
        assertTrue(registered(screen.batteryReceiver));
        controller.pause().stop().destroy();
        assertFalse(registered(screen.batteryReceiver));
    }
}
