/*
 * Tests the CircleProgressView screen, whose progress tasks and wiggle timer run off the main
 * thread. Because of that, the tests mix real sleeps with Frames.run. The first test checks that
 * the sticky level reaches the label and the ball and that the 10-second move animation is
 * attached. It also checks that a second broadcast swaps in a new wiggle timer and cancels the old
 * one, and that destroying the screen sets the ball's cancelFlag. The second test checks that both
 * progress tasks finish once the screen is destroyed below full charge.
 */
package talsara.in.charginganimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.AsyncTask;
import android.os.BatteryManager;

import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CircleProgressViewTest {

    private static void awaitProgress(CircleProgressBall ball, int level) throws InterruptedException {
        // Up to 60 rounds of a 50 ms sleep plus 50 ms of frames, about 3 s of wall time, before
        // the assert reports the level reached.
        for (int i = 0; i < 60 && ball.progress != level; i++) {
            Thread.sleep(50);
            Frames.run(50);
        }
        assertEquals(level, ball.progress);
    }

    @Test
    public void feedsTheLevelIntoTheMovingBall() throws Exception {
        Frames.pause();
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                BatterylaunchTest.battery(57, BatteryManager.BATTERY_STATUS_CHARGING));
        ActivityController<CircleProgressView> controller = Robolectric.buildActivity(CircleProgressView.class).setup();
        CircleProgressView screen = controller.get();
        CircleProgressBall ball = screen.ballView;
        assertEquals("57% Charged", screen.batteryText.getText().toString());
        awaitProgress(ball, 57);
        // getAnimation returns the view's current animation, so the same object shows that
        // moveAnimation was started on the ball.
        assertSame(ball.moveAnimation, ball.getAnimation());
        assertEquals(10000L, ball.moveAnimation.getDuration());

        Timer firstTimer = ball.wiggleTimer;
        float phase = ball.wigglePhase;
        // The wiggle timer runs on its own thread in real time, so the test sleeps instead of
        // running frames.
        Thread.sleep(400);
        assertTrue("the surface wiggles", ball.wigglePhase > phase);
        screen.sendBroadcast(BatterylaunchTest.battery(100, BatteryManager.BATTERY_STATUS_FULL));
        Frames.run(50);
        assertEquals("100% Charged", screen.batteryText.getText().toString());
        // The new broadcast replaces the timer. Timer.schedule throws IllegalStateException once a
        // timer is cancelled, which is how the old timer is shown to be stopped.
        assertNotSame(firstTimer, ball.wiggleTimer);
        try {
            firstTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 1000);
            fail("the first broadcast's wiggle timer still runs");
        } catch (IllegalStateException expected) {
        }
        awaitProgress(ball, 100);

        BatterylaunchTest.doubleTap(screen.findViewById(R.id.content));
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        // Destroying the screen detaches the ball, and onDetachedFromWindow sets cancelFlag.
        assertTrue(ball.getCancelFlag());
    }

    @Test
    public void closingBelowFullEndsThePolling() throws Exception {
        Frames.pause();
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                BatterylaunchTest.battery(57, BatteryManager.BATTERY_STATUS_CHARGING));
        ActivityController<CircleProgressView> controller = Robolectric.buildActivity(CircleProgressView.class).setup();
        // The task made for the first level is kept so it can still be checked after the second
        // broadcast replaces it.
        CircleProgressView.ChargeProgressTask first = controller.get().progressTask;
        controller.get().sendBroadcast(BatterylaunchTest.battery(58, BatteryManager.BATTERY_STATUS_CHARGING));
        Frames.run(50);
        CircleProgressView.ChargeProgressTask second = controller.get().progressTask;
        controller.pause().stop().destroy();
        // Waits up to 40 rounds, about 2 s, for the second task; by then the first must also have
        // finished.
        for (int i = 0; i < 40 && second.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(50);
            Frames.run(16);
        }
        assertEquals(AsyncTask.Status.FINISHED, first.getStatus());
        assertEquals(AsyncTask.Status.FINISHED, second.getStatus());
    }
}
