/*
 * Tests BatteryView under Robolectric. The setup builds the view from attributes giving a 100dp
 * circle, 50dp waves, a 25% low mark and its own charging label. It sets percent to 50, attaches
 * the view and runs Frames for 2100 ms, long enough for the fade-in to reach alpha 1. One test
 * follows the wave hand-offs and the changes to labels and baseline as percent moves. Another
 * checks the circle paths after a resize, and the last checks that detaching stops all six
 * animators.
 */
package talsara.in.charginganimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.RectF;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BatteryViewTest {
    private Activity activity;
    private BatteryView view;

    @Before
    public void showView() {
        Frames.pause();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new BatteryView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.chargingLabel, "Filling up")
                .addAttribute(R.attr.circleRadius, "100dp")
                .addAttribute(R.attr.waveWidth, "50dp")
                .addAttribute(R.attr.lowPercent, "25%")
                .build());
        view.percent = 50;
        activity.setContentView(view);
        Frames.run(2100);
    }

    @Test
    public void fadesInAndScrollsWavesAtTheLevel() {
        // No attribute sets completeLabel, so the expected text is the view's own default.
        assertEquals("Filling up", view.chargingLabel);
        assertEquals("Charging is complete", view.completeLabel);
        assertEquals(1f, view.alpha, 0f);
        assertTrue(view.waveAnimator1.isRunning() && view.waveAnimator2.isRunning());
        assertEquals("50%", view.title);
        assertEquals("Filling up", view.subtitle);
        // At 50 percent, WaveLevel.apply gives height/2 + r - 2r*50/100, which is the centre of
        // the view.
        assertEquals(view.getHeight() / 2, view.waveBaseline, 1f);
        // the fills tile: the right one lies a path's width to the left of the left one
        float width = view.waveWidth * (view.waveCount + 1);
        assertEquals(view.waveLeft - width, view.rightWaveLeft, 1f);
        // After another 1500 ms the first pair has ended, and Wave1Listener and Wave2Listener have
        // started animators 3 and 4.
        Frames.run(1500);
        assertTrue(view.waveAnimator3.isRunning() && view.waveAnimator4.isRunning());
        assertFalse(view.waveAnimator1.isRunning());
        float left = view.waveLeft;
        Frames.run(100);
        assertNotEquals(left, view.waveLeft, 0f);
        // A further 1500 ms brings the loop back round to animators 1 and 2 through Wave3Listener
        // and Wave4Listener.
        Frames.run(1500);
        assertTrue(view.waveAnimator1.isRunning() && view.waveAnimator2.isRunning());

        // Setting percent alone redraws nothing; the next frame of a running wave animator calls
        // WaveLevel.apply. That call switches to the low label and starts blinkAnimator.
        view.percent = 20;
        Frames.run(50);
        assertEquals("Low battery", view.subtitle);
        assertTrue(view.highlighted && view.blinkAnimator.isRunning());
        boolean shown = false, hidden = false;
        // Ten samples 50 ms apart must catch the labels both shown and hidden. BlinkUpdateListener
        // hides them only while the animated value is 1.
        for (int i = 0; i < 10; i++) {
            Frames.run(50);
            shown |= view.drawLabel;
            hidden |= !view.drawLabel;
        }
        assertTrue("the labels blink", shown && hidden);
        // Below 50 percent the baseline lies below the centre, since it falls as the percent
        // drops.
        assertTrue(view.waveBaseline > view.getHeight() / 2);

        // At maxPercent, WaveLevel.apply picks the complete label and cancels the blink. The
        // baseline reaches the top of the inner circle, height/2 minus the inner radius.
        view.percent = 100;
        Frames.run(50);
        assertEquals("Charging is complete", view.subtitle);
        assertFalse(view.highlighted || view.blinkAnimator.isRunning());
        assertEquals(view.getHeight() / 2 - (view.radius - view.strokeWidth / 2), view.waveBaseline, 1f);
    }

    @Test
    public void aNewSizeLeavesNoOldCircle() {
        // Growing the view by 100 pixels each way forces a new layout. Bounds exactly 2r wide show
        // one circle only, because a leftover circle at the old centre would widen them.
        view.layout(0, 0, view.getWidth() + 100, view.getHeight() + 100);
        RectF bounds = new RectF();
        view.outerCirclePath.computeBounds(bounds, true);
        assertEquals(2 * view.radius, bounds.width(), 1f);
        view.innerClipPath.computeBounds(bounds, true);
        // The clip path uses the inner radius, radius less half the stroke, the same radius
        // WaveLevel.apply measures the level against.
        assertEquals(2 * (view.radius - view.strokeWidth / 2), bounds.width(), 1f);
    }

    @Test
    public void detachingStopsEveryAnimator() {
        // Ten percent puts the view in the low band, so blinkAnimator is running before the
        // detach.
        view.percent = 10;
        Frames.run(50);
        assertTrue(view.blinkAnimator.isRunning());
        // Replacing the content view detaches BatteryView. The 4000 ms that follow cover more than
        // a whole wave hand-off, so any animator a listener restarted would still show as running.
        activity.setContentView(new View(activity));
        Frames.run(4000);
        for (ValueAnimator animator : new ValueAnimator[]{view.waveAnimator1, view.waveAnimator2, view.waveAnimator3,
                view.waveAnimator4, view.blinkAnimator, view.fadeInAnimator}) {
            assertFalse(animator.isRunning());
        }
    }
}
