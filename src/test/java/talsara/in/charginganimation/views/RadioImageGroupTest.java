/*
 * Robolectric tests of RadioImageGroup and its RadioImageButton cards. The group first checks the
 * card named by checkedImageButton; when another card is pressed, it moves the check there,
 * unchecks the rest and reports the change to its listener. The checked card is raised and
 * recoloured. The tests also drive the two card listener classes mode by mode, and check that a
 * card's text size is scaled by density just once.
 */
package talsara.in.charginganimation.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import talsara.in.charginganimation.R;

@RunWith(RobolectricTestRunner.class)
public class RadioImageGroupTest {
    /**
     * This is the same colour given to checkedCardColor in the card helper.
     */
    private static final int GREEN = 0xFF00C853;

    /**
     * Each card gets the same four colours. The title is optional, so a null title yields a card
     * whose text view is hidden.
     */
    private static RadioImageButton card(Activity activity, int id, String title) {
        Robolectric.AttributeSetBuilder attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cardColor, "#FFFFFFFF")
                .addAttribute(R.attr.checkedCardColor, "#FF00C853")
                .addAttribute(R.attr.checkedTextColor, "#FF000000")
                .addAttribute(R.attr.cardTextColor, "#FF9E9E9E");
        if (title != null) {
            attrs.addAttribute(R.attr.cardTitle, title);
        }
        RadioImageButton card = new RadioImageButton(activity, attrs.build());
        card.setId(id);
        return card;
    }

    /**
     * One 400 ms idle step runs the posted tasks and animations due in that span, letting check
     * changes settle.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void pressingACardChecksItAlone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        RadioImageGroup group = new RadioImageGroup(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.checkedImageButton, "@android:id/button2").build());
        RadioImageButton first = card(activity, android.R.id.button1, "Slow");
        RadioImageButton second = card(activity, android.R.id.button2, "Fast");
        RadioImageButton third = card(activity, android.R.id.button3, null);
        group.addView(first);
        group.addView(second);
        group.addView(third, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        List<String> heard = new ArrayList<>();
        // Each listener call is recorded as child id, id and checked flag, so the last entry shows
        // which card changed and how.
        group.setOnCheckedChangeListener((child, id, checked) -> heard.add(child.getId() + "=" + id + ":" + checked));
        // as LayoutInflater does once the children are in
        group.onFinishInflate();
        activity.setContentView(group);
        settle();

        assertEquals(2, group.getColumnCount());
        assertTrue(second.isChecked());
        assertEquals(android.R.id.button2, group.checkedId);
        assertEquals("one content layout a card", 1, second.getChildCount());
        assertEquals(View.GONE, third.textView.getVisibility());
        assertEquals("Fast", second.textView.getText().toString());

        long now = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN at (5, 5) is sent, so a press alone is enough to check a card.
        first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        settle();
        assertTrue(first.isChecked());
        assertFalse(second.isChecked());
        assertEquals(android.R.id.button1, group.checkedId);
        assertEquals(android.R.id.button1 + "=" + android.R.id.button1 + ":true", heard.get(heard.size() - 1));
        // A checked card is raised to 8 dp and an unchecked one rests at 1 dp, where dpToPx(1) is
        // one dp in pixels.
        assertEquals(8 * first.dpToPx(1), first.getCardElevation(), 0.01f);
        assertEquals(GREEN, first.getCardBackgroundColor().getDefaultColor());
        assertEquals(Color.BLACK, first.textView.getCurrentTextColor());
        assertEquals(first.dpToPx(1), second.getCardElevation(), 0.01f);
        assertEquals(Color.WHITE, second.getCardBackgroundColor().getDefaultColor());
        assertEquals(0xFF9E9E9E, second.textView.getCurrentTextColor());
    }

    @Test
    public void radioImageButtonListenersDriveACardByMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        RadioImageButton card = card(activity, View.generateViewId(), "Title");
        for (int kind = 0; kind < 2; kind++) {
            for (int mode = 0; mode < 4; mode++) {
                // Mode 0 animates a float elevation, and modes 1 to 3 animate ARGB colours. The
                // kind loop switches between the two listener classes. GREEN - kind makes the
                // second pass end on 0xFF00C852, so its checks cannot pass on values left from the
                // first pass.
                ValueAnimator animator = mode == 0 ? ValueAnimator.ofFloat(0f, 6f + kind) : ValueAnimator.ofArgb(0, GREEN - kind);
                animator.addUpdateListener(kind == 0 ? new RadioImageButtonAnimListener(mode, card)
                        : new RadioImageButtonUpdateListener(mode, card));
                // Setting the fraction to 1 sends the end value to the update listener at once,
                // without running the animation.
                animator.setCurrentFraction(1f);
            }
            // After all four modes, the elevation, stroke, text and background colours all hold
            // the end values.
            assertEquals(6f + kind, card.getCardElevation(), 0f);
            assertEquals(GREEN - kind, card.getStrokeColor());
            assertEquals(GREEN - kind, card.textView.getCurrentTextColor());
            assertEquals(GREEN - kind, card.getCardBackgroundColor().getDefaultColor());
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void textSizeIsScaledOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        RadioImageButton card = new RadioImageButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cardTextSize, "20sp").build());
        assertEquals(40f, card.textView.getTextSize(), 0.01f);
    }
}
