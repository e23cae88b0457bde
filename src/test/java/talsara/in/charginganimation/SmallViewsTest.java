/*
 * Robolectric tests of four small views: CircleView's pulsing rings and animator lifecycle,
 * ArcCircleProgressView sizing, wrapping and drawing, BoundedLinearLayout's size caps, and
 * ProgressLabelView's fade between numbers. Each test starts from an activity built with the
 * choreographer paused, and then advances time through Frames.run.
 */
package talsara.in.charginganimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import talsara.in.charginganimation.tools.ArcCircleProgressView;

@RunWith(RobolectricTestRunner.class)
public class SmallViewsTest {
    private Activity activity;

    @Before
    public void startActivity() {
        Frames.pause();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void circleViewRingsPulse() {
        // The attribute set built in code reaches the constructor as parsed XML attributes would,
        // so the view's attribute reading is exercised.
        CircleView view = new CircleView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.centerColor, "#FF00FF00")
                .addAttribute(R.attr.centerRadius, "40")
                .addAttribute(R.attr.ringColor, "#FFFF0000")
                .addAttribute(R.attr.ringCount, "4")
                .addAttribute(R.attr.ringWidth, "10")
                .build());
        activity.setContentView(view);
        assertEquals(0xFF00FF00, view.fillPaint.getColor());
        assertEquals(10f, view.ringPaint.getStrokeWidth(), 0f);
        assertEquals(40f, view.radius, 0f);
        // The extremes start at opposite ends, so the first sample replaces both.
        int most = 0, least = 4;
        // The ring count is sampled after each of 130 frames of 16 ms, about 2 s, to catch both
        // its highest and lowest values.
        for (int i = 0; i < 130; i++) {
            Frames.run(16);
            most = Math.max(most, view.ringCount);
            least = Math.min(least, view.ringCount);
        }
        // the value reaches 4 only on the exact end of a pass
        assertTrue(most >= 3 && most <= 4);
        assertEquals(0, least);
        // Masking off the alpha byte compares only the red, green and blue parts, so any alpha
        // change during the pulse does not matter.
        assertEquals(0xFF0000, view.ringPaint.getColor() & 0xFFFFFF);
        // Swapping in another view detaches the circle, and setting it again reattaches it.
        activity.setContentView(new View(activity));
        activity.setContentView(view);
        assertTrue("attaching again starts the rings anew", view.animator.isRunning());
        activity.setContentView(new View(activity));
        // Detaching the view must also stop its animator.
        assertFalse(view.animator.isRunning());
    }

    @Test
    public void arcProgressMeasuresWrapsAndDraws() {
        ArcCircleProgressView view = new ArcCircleProgressView(activity, null);
        // The view is offered 300 by 100 px. The results show that it takes its width as twice the
        // 100 px height, and adds width / 18 to the height: 200 / 18 = 11 in integer division,
        // giving 111.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        assertEquals(200, view.getMeasuredWidth());
        assertEquals(100 + 200 / 18, view.getMeasuredHeight());
        view.setProgress(100);
        assertEquals(100f, view.progress, 0f);
        view.setProgress(130);
        // A progress of 130 is stored as 30.
        assertEquals(30f, view.progress, 0f);
        List<Float> sweeps = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        // The bitmap matches the measured 200 by 111 size. The canvas subclass records arc sweeps
        // and text instead of drawing them.
        view.draw(new Canvas(Bitmap.createBitmap(200, 111, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                sweeps.add(sweepAngle);
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        // The full track arc sweeps 180 degrees, and the progress arc sweeps 30% of that, 0.3 ×
        // 180 = 54.
        assertEquals(List.of(180f, 54f), sweeps);
        // The text is the float progress in its default string form.
        assertEquals(List.of("30.0"), texts);
    }

    @Test
    public void boundedLinearLayoutBoundsItsSize() {
        // The layout is vertical and capped at 50 px high and 60 px wide.
        BoundedLinearLayout layout = new BoundedLinearLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.orientation, "vertical")
                .addAttribute(R.attr.boundedMaxHeight, "50px")
                .addAttribute(R.attr.boundedMaxWidth, "60px")
                .build());
        View top = new View(activity);
        View bottom = new View(activity);
        // The two children ask for 100 by 40 each, so wrap_content alone would give 100 by 80. The
        // caps cut this to 60 by 50.
        layout.addView(top, new LinearLayout.LayoutParams(100, 40));
        layout.addView(bottom, new LinearLayout.LayoutParams(100, 40));
        activity.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Frames.run(50);
        // The second child is still placed 40 px down, so capping the layout does not shrink or
        // move its children.
        assertEquals(40, bottom.getTop());
        assertEquals(60, layout.getWidth());
        assertEquals(50, layout.getHeight());
    }

    @Test
    public void progressLabelFadesToTheNextNumber() {
        ProgressLabelView view = new ProgressLabelView(activity, null);
        activity.setContentView(view);
        view.setProgress(5);
        // 700 ms lets the first fade finish, leaving fadeProgress at 1.
        Frames.run(700);
        assertEquals("5", new String(view.digits).trim());
        assertEquals(1f, view.fadeProgress, 0f);
        view.setProgress(42);
        // Partway through the fade the old digits are still shown, and they change only once the
        // fade completes.
        Frames.run(150);
        assertTrue(view.fadeProgress > 0 && view.fadeProgress < 1);
        assertEquals("5", new String(view.digits).trim());
        Frames.run(700);
        assertEquals("42", new String(view.digits).trim());
        assertEquals(1f, view.fadeProgress, 0f);
    }
}
