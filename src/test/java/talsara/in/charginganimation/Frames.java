package talsara.in.charginganimation;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.robolectric.shadows.ShadowChoreographer;

/**
 * Drives the main looper frame by frame, as a display would. Frames run only as the clock is
 * advanced, or endless animations never let the looper go idle.
 */
final class Frames {

    static void pause() {
        ShadowChoreographer.setPaused(true);
    }

    static void run(long millis) {
        for (long time = 0; time < millis; time += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
