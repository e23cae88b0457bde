/*
 * Shows a full-screen, immersive charging screen that follows the battery level. onCreate hides
 * the system bars, keeps the screen on, registers chargeReceiver for battery-change broadcasts and
 * closes the activity on a double tap. Each broadcast stores the level in the shared level field,
 * updates the text, replaces the running ChargeProgressTask and restarts the ball's move
 * animation. ChargeProgressTask then keeps pushing level to the ball view from a background loop.
 * onDestroy unregisters the receiver and cancels the task.
 */
package talsara.in.charginganimation;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;

public class CircleProgressView extends AppCompatActivity {
    public CircleProgressBall ballView;
    public TextView batteryText;
    /**
     * Latest battery level from the broadcast; chargeReceiver writes it on the main thread and
     * ChargeProgressTask's background loop reads it.
     */
    public int level;
    /**
     * The task currently polling, or null before the first broadcast; each broadcast replaces it.
     */
    public ChargeProgressTask progressTask;

    @Override
    public void onCreate(Bundle bundle) {
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays;
        // onPause and onResume set it again.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(bundle);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_circlepprogress);
        this.ballView = findViewById(R.id.progressBall);
        this.batteryText = findViewById(R.id.batteryTxts);

        // With the sticky immersive flag, a swipe shows the bars only briefly and they hide again
        // on their own.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // A cleared FULLSCREEN bit means the bars came back, so the full flag set
                        // is applied again.
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                        }
                    }
                });

        // The battery-changed broadcast is sticky, so registering delivers the current state at
        // once. That fills level and starts the first task.
        registerReceiver(this.chargeReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        findViewById(R.id.content).setOnTouchListener(new View.OnTouchListener(){
            public final GestureDetector gestureDetector = new GestureDetector(CircleProgressView.this, new GestureDetector.SimpleOnGestureListener(){
                @Override
                public boolean onDoubleTap(MotionEvent motionEvent) {
                    CircleProgressView.this.finish();
                    return super.onDoubleTap(motionEvent);
                }
            });
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes every touch, so the detector sees the whole gesture
                // sequence needed to recognise a double tap.
                this.gestureDetector.onTouchEvent(motionEvent);
                view.performClick();
                return true;
            }
        });
    }

    @SuppressLint("NewApi")
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Focus returning, for example after a dialog closes, re-applies the immersive flags.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate. Cancelling with interrupt wakes the
        // polling loop from its sleep so it can exit.
        unregisterReceiver(this.chargeReceiver);
        if (progressTask != null) {
            progressTask.cancel(true);
        }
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

    public final BroadcastReceiver chargeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent batteryIntent) {
            // Defaults to 0 when the extra is absent. The value is shown as is, so 57 gives "57%
            // Charged".
            level = batteryIntent.getIntExtra("level", 0);
            batteryText.setText(level +"% Charged");
            // Every broadcast starts another polling task, and cancels the one before it, so tasks
            // do not stack.
            if (progressTask != null) {
                progressTask.cancel(true);
            }
            (progressTask = new ChargeProgressTask()).execute(new Object());
            // restart the ball's move animation
            CircleProgressBall ball = ballView;
            ball.requestLayout();
            ball.stopMoving();
            (ball.moveAnimation = ball.new MoveAnimation(null)).setRepeatMode(Animation.REVERSE);
            ball.moveAnimation.setRepeatCount(Animation.INFINITE);
            ball.moveAnimation.setDuration(10000L);
            ball.moveAnimation.setInterpolator(new DecelerateInterpolator());
            ball.moveAnimation.setFillAfter(true);
            ball.startAnimation(ball.moveAnimation);
            // When wiggle is set, the timer's first tick comes after 200 ms and then one every 100
            // ms.
            if (ball.wiggle) {
                (ball.wiggleTimer = new Timer()).schedule(ball.new WiggleTask(), 200L, 100L);
            }
            ballView.setOnCircleEventListener(new CircleProgressBall.CircleEventListener() {
            });
        }
    };
    /**
     * Raw AsyncTask: doInBackground runs on a worker thread, and onProgressUpdate receives each
     * publishProgress call on the main thread.
     */
    public class ChargeProgressTask extends AsyncTask {
        public ChargeProgressTask() {
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            // Publishes the current level every 300 ms and ends once level reads 100 or the task is
            // cancelled; an interrupt is logged and the loop checks for that.
            while (!isCancelled()) {
                try {
                    Thread.sleep(300);
                    Log.d("leve", String.valueOf(level));
                    // The parameter array is reused as a one-element Integer array to publish.
                    // onProgressUpdate ignores it and reads level directly.
                    objArr = new Integer[1];
                    objArr[0] = level;
                    publishProgress(objArr);
                    // A level of 100 is still published once before the loop ends; broadcasts at
                    // 99 and then 100 end with setProgress(100).
                    if (level == 100) {
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Object obj) {
            super.onPostExecute(obj);
        }

        @Override
        public void onProgressUpdate(Object... objArr) {
            super.onProgressUpdate(objArr);
            // Updates are skipped while the ball's cancel flag is set.
            if (!ballView.getCancelFlag()) {
                Log.d("level", String.valueOf(level));
                ballView.setProgress(level);
            }
        }
    }
}
