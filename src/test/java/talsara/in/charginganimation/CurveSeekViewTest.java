/*
 * Robolectric tests that host a CurveSeekView in a 400 by 1000 layout and check its knob labels,
 * progress listener, thumb position, saved state and warning dots. The setup pauses the
 * choreographer before the activity is built, so frames and animations advance only when
 * Frames.run moves the clock. Every value sent to the progress listener is collected in heard, and
 * the tests read it back in order.
 */
package talsara.in.charginganimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.view.ViewGroup;

import app.ui.widget.AnimatedProgressText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CurveSeekViewTest {
    private CurveSeekView view;
    /**
     * Values are kept in call order, so the last element is always the newest listener call.
     */
    private final List<Float> heard = new ArrayList<>();

    /**
     * Only the first textLength chars of digits make up the shown text, so the rest of the array
     * is ignored.
     */
    private static String text(AnimatedProgressText label) {
        return new String(label.digits, 0, label.textLength);
    }

    @Before
    public void showView() {
        // Pausing before the activity exists keeps any frame from running until Frames.run
        // advances the clock.
        Frames.pause();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new CurveSeekView(activity, null);
        view.setOnProgressChangeListener(value -> {
            heard.add(value);
            // The listener type returns a value, so the lambda must return something, and null is
            // enough here.
            return null;
        });
        activity.setContentView(view, new ViewGroup.LayoutParams(400, 1000));
        // Frames.run steps in 16 ms units, so 50 ms runs four frames (at 0, 16, 32 and 48), enough
        // to lay out and draw.
        Frames.run(50);
    }

    @Test
    public void knobLabelsAndListenerFollowSetProgress() {
        // The resting labels step down by 11 from 100 to 1. Only the first nine are checked here;
        // the tenth is used after the knob moves.
        String[] resting = {"100%", "89%", "78%", "67%", "56%", "45%", "34%", "23%", "12%", "1%"};
        for (int i = 0; i < 9; i++) {
            assertEquals(resting[i], text(view.labels[i]));
        }
        for (int value = 2; value <= 80; value++) {
            view.setProgress(value);
            Frames.run(16);
        }
        assertEquals(80f, view.getProgress(), 0.01f);
        assertEquals(80f, heard.get(heard.size() - 1), 0.01f);
        // Progress maps linearly onto the track between the paddings, with 100 at the top. For 80
        // the thumb sits at (100 - 80) / 99 = 20/99 of the usable height, measured from the top
        // padding.
        float expectedY = view.trackPadding + (view.getHeight() - 2 * view.trackPadding) * 20f / 99f;
        assertEquals(expectedY, view.thumbY, 0.5f);
        // the track bends left around the knob
        assertEquals(view.thumbY, view.leftCurveY.endPoint, 0f);
        assertTrue(view.leftCurveX.endPoint < view.trackX);

        AnimatedProgressText selected = view.labels[view.selectedIndex];
        // The value 80 lies nearest the resting 78% label at index 2, so that label is selected
        // and shows the live value.
        assertEquals(2, view.selectedIndex);
        assertEquals("80%", text(selected));
        assertTrue(Math.abs(selected.rawProgress - view.thumbY) < view.labelTextSize);
        // Half a second of frames lets the labels that were not picked animate back to their
        // resting place, size and colour.
        Frames.run(500);
        for (int i = 3; i < 10; i++) {
            assertFalse(view.labels[i].selected);
            assertEquals(resting[i], text(view.labels[i]));
            assertEquals(view.labels[i].originalY, view.labels[i].rawProgress, 0.01f);
            assertEquals(view.labels[i].startSize, view.labels[i].paint.getTextSize(), 0.01f);
            assertEquals(view.labelTextColor, view.labels[i].paint.getColor());
        }
        assertEquals(view.labelAccentColor, selected.paint.getColor());
        assertEquals(selected.endSize, selected.paint.getTextSize(), 0.01f);

        Parcel parcel = Parcel.obtain();
        view.onSaveInstanceState().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Setting 30 before the restore proves the restored state overwrites the current progress
        // rather than being ignored.
        view.setProgress(30);
        view.onRestoreInstanceState(CurveSeekView.SavedState.CREATOR.createFromParcel(parcel));
        assertEquals(80f, view.getProgress(), 0.01f);

        // A value above the scale is clamped, so the listener hears 100 and the selected label
        // reads 100%.
        view.setProgress(150);
        assertEquals(100f, heard.get(heard.size() - 1), 0.01f);
        assertEquals("100%", text(view.labels[view.selectedIndex]));
    }

    @Test
    public void aProgressBelowTheScaleShowsZero() {
        // A fresh view lets progress 0 be set before its first layout.
        CurveSeekView fresh = new CurveSeekView(view.getContext(), null);
        fresh.setProgress(0);
        ((Activity) view.getContext()).setContentView(fresh, new ViewGroup.LayoutParams(400, 1000));
        Frames.run(50);
        assertEquals("0%", text(fresh.labels[fresh.selectedIndex]));
    }

    @Test
    public void labelsInWarningRangesGetADot() {
        List<Float> dots = new ArrayList<>();
        // The canvas subclass records the y of each circle drawn with warningPaint and draws
        // nothing.
        view.draw(new Canvas(Bitmap.createBitmap(400, 1000, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                if (paint == view.warningPaint) {
                    dots.add(cy);
                }
            }
        });
        List<Float> expected = new ArrayList<>();
        // Labels 0 and 1 (100%, 89%) and 7 to 9 (23%, 12%, 1%) are the ones expected to get dots,
        // in drawing order.
        for (int i : new int[]{0, 1, 7, 8, 9}) {
            expected.add(view.labels[i].rawProgress);
        }
        assertEquals(expected, dots);
    }
}
