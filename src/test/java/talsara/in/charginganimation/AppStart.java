/*
 * Runs the boot path end to end under Robolectric with native graphics. It stores the theme and
 * the on switch in the preferences BootReceiver reads, sends the boot broadcast and catches the
 * activity intent the receiver starts. It then looks up the screen class by name and builds it
 * from that same intent, after a sticky battery broadcast so the screen finds a level as it
 * starts. Frames runs for two seconds before the window is drawn into a bitmap. A missing screen
 * ends the test with a message instead of a failure.
 */
package talsara.in.charginganimation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host: BootReceiver gets BOOT_COMPLETED with the chargetheme and
 * chargingbtn given (-Dchargetheme=4 -Dchargingbtn=1), and the screen it starts is launched with a
 * sticky ACTION_BATTERY_CHANGED at -Dlevel and -Dstatus. Prints the screen and its label and writes
 * a PNG of it under target/. Run with -Dtest=AppStart; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Frames.pause();
        Application app = RuntimeEnvironment.getApplication();
        // Integer.getInteger falls back to 1 when the property is unset or not a number; the
        // switch below defaults to 1 the same way.
        int theme = Integer.getInteger("chargetheme", 1);
        // commit writes synchronously, so both values are stored before the broadcast goes out.
        app.getSharedPreferences("charginganimationpref", Context.MODE_PRIVATE).edit()
                .putInt("chargetheme", theme)
                .putInt("chargingbtn", Integer.getInteger("chargingbtn", 1))
                .commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Runs the work queued on the main looper so the receiver has handled the broadcast before
        // the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        if (started == null) {
            System.out.println("BootReceiver started no screen");
            return;
        }
        String name = started.getComponent().getClassName();
        System.out.println("BootReceiver started " + name);
        Class<? extends Activity> screen;
        try {
            // Only a class missing from the classpath is caught; a name that is not an Activity
            // makes asSubclass throw ClassCastException.
            screen = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("This code doesn't hold the screen " + name);
            return;
        }

        // Being sticky, this intent is handed at once to any receiver the screen registers for
        // battery changes. It defaults to 57 percent and charging.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, Integer.getInteger("level", 57))
                .putExtra(BatteryManager.EXTRA_STATUS,
                        Integer.getInteger("status", BatteryManager.BATTERY_STATUS_CHARGING)));
        // Building from the started intent passes on whatever extras and flags BootReceiver set.
        Activity activity = Robolectric.buildActivity(screen, started).setup().get();
        Frames.run(2000);

        View decor = activity.getWindow().getDecorView();
        System.out.println("Screen label: " + firstText(decor).getText());
        // The bitmap takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The theme in the name keeps runs with different -Dchargetheme values apart. The target
        // directory must already exist, or FileOutputStream throws.
        File png = new File("target/screen-" + theme + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen drawn to " + png);
    }

    /**
     * Walks depth-first in child order and returns the first TextView it meets, or null when there
     * is none.
     */
    private static TextView firstText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
