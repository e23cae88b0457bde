/*
 * Drives the Batterylaunch screen with battery broadcasts under Robolectric. The battery and
 * doubleTap helpers are shared with CircleProgressViewTest. The first test sends a sticky 57
 * percent charging state before setup. It then sends 5 percent discharging and 100 percent full,
 * checking the label, power, running flag and fill colour each time. A double tap then finishes
 * the screen, and the test checks that the receiver stays registered until the activity is
 * destroyed. The second test attaches and detaches one view twice.
 */
package talsara.in.charginganimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
        // All four events share one down time and lie 60 ms apart at point (10, 10), so the second
        // down comes 120 ms after the first.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60 * i, actions[i], 10, 10, 0));
        }
    }

    /**
     * Compares by identity against each receiver the shadow application holds.
     */
    static boolean registered(Object receiver) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver == receiver) {
                return true;
            }
        }
        return false;
    }

    static int fillColor(BatteryViewlaunch view) {
        // The view is drawn into a small bitmap before its paint colour is read. The OR forces
        // full alpha, so the result compares equal to the opaque Color constants.
        view.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        return view.paint.getColor() | 0xFF000000;
    }

    @Test
    public void showsTheStickyLevelAndFollowsBroadcasts() {
        Frames.pause();
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery(57, BatteryManager.BATTERY_STATUS_CHARGING));
        ActivityController<Batterylaunch> controller = Robolectric.buildActivity(Batterylaunch.class).setup();
        Batterylaunch screen = controller.get();
        // The sticky broadcast sent before setup gives the screen its level when it is created.
        assertEquals("57% Charging", screen.levelText.getText().toString());
        assertEquals(57f, screen.batteryView.power, 0f);
        assertTrue(screen.batteryView.running);
        assertEquals(Color.BLUE, fillColor(screen.batteryView));
        // Y grows downward, so a smaller dropY[0] after 500 ms of frames means the drop moved up.
        float dropY = screen.batteryView.dropY[0];
        Frames.run(500);
        assertTrue("drops rise", screen.batteryView.dropY[0] < dropY);

        screen.sendBroadcast(battery(5, BatteryManager.BATTERY_STATUS_DISCHARGING));
        Frames.run(50);
        assertEquals("5% Discharging", screen.levelText.getText().toString());
        // For a level of 5 the view's power is 10, not the raw level.
        assertEquals(10f, screen.batteryView.power, 0f);
        assertEquals(Color.RED, fillColor(screen.batteryView));

        screen.sendBroadcast(battery(100, BatteryManager.BATTERY_STATUS_FULL));
        Frames.run(50);
        // BATTERY_STATUS_FULL still reads as Charging in the label, while the view stops running.
        assertEquals("100% Charging", screen.levelText.getText().toString());
        assertFalse(screen.batteryView.running);
        assertEquals(Color.GREEN, fillColor(screen.batteryView));

        // Finishing alone leaves the receiver registered; only the destroy step below releases it.
        doubleTap(screen.findViewById(R.id.content));
        assertTrue(screen.isFinishing());
        assertTrue(registered(screen.batteryReceiver));
        controller.pause().stop().destroy();
        assertFalse(registered(screen.batteryReceiver));
    }

    @Test
    public void theBatteryViewCanBeDetachedAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Null attributes leave the view on its defaults.
        BatteryViewlaunch view = new BatteryViewlaunch(activity, null);
        // The same instance is attached and then replaced twice; running must be false after the
        // second detach.
        for (int i = 0; i < 2; i++) {
            activity.setContentView(view);
            activity.setContentView(new View(activity));
        }
        assertFalse(view.running);
    }
}
