/*
 * Full-screen activity that shows BatteryViewlaunch and a level text, fed by battery broadcasts,
 * and closes on a double tap. onCreate sets the window flags, hides the system bars and registers
 * batteryReceiver. Each ACTION_BATTERY_CHANGED broadcast passes the level to setPower and rewrites
 * the text. onDestroy unregisters the receiver and stops the bubbles, so the register in onCreate
 * and the unregister there must stay paired.
 */
package talsara.in.charginganimation;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Batterylaunch extends AppCompatActivity {



    public BatteryViewlaunch batteryView;
    public TextView levelText;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing running keeps the view's pending updaters from respawning bubbles once the
        // activity is gone.
        unregisterReceiver(batteryReceiver);
        if (batteryView.running){
            batteryView.running=false;
            batteryView.invalidate();
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays; it is set here
        // before super.onCreate and set again in onPause and onResume.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.battery_launchview);

        batteryView = findViewById(R.id.battery_view);
        levelText = findViewById(R.id.arclaunchtext);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // These flags keep the screen on, let the activity appear over the lock screen and turn
        // the display on when it starts.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |

                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        final Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        // Clearing translucent status lets the layout flags below draw content under the status
        // bar.
        winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setAttributes(winParams);
        final View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);



        final int immersiveFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(immersiveFlags);
        // When the system bars come back, the fullscreen bit is cleared in flags and the immersive
        // set is applied again.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

            @Override
            public void onSystemUiVisibilityChange(int flags) {
                if ((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(immersiveFlags);
                }
            }
        });



        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state
        // right after registering and the view fills without waiting for a change.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        findViewById(R.id.content).setOnTouchListener(new View.OnTouchListener() {

            private final GestureDetector gestureDetector = new GestureDetector(Batterylaunch.this, new GestureDetector.SimpleOnGestureListener(){
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    finish();
                    return super.onDoubleTap(e);
                }
            });


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector sees every event; returning true keeps the touch stream coming so a
                // double tap can be recognized.
                gestureDetector.onTouchEvent(event);
                v.performClick();
                return true;
            }

        });

    }

    @Override
    public void onPause() {
        super.onPause();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    public final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "level" is the EXTRA_LEVEL key; a missing extra gives 0, which setPower draws as 10
            // while the text still shows 0%.
            int level = intent.getIntExtra("level", 0);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // A full battery counts as charging for the label.
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL;
            batteryView.setPower(level);
            levelText.setText(isCharging ? level + "% Charging" : level + "% Discharging");
        }
    };

    @Override
    @SuppressLint("NewApi") public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus){
            // On regaining focus the bars are hidden again; this set leaves out LAYOUT_FULLSCREEN.
            getWindow().getDecorView().
                    setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);


        }
    }

}
