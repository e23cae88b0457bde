/*
 * Starts a charging-screen activity after boot, after a quick power-on, or when the user becomes
 * present or unlocks. When the "chargingbtn" preference is 1, the "chargetheme" preference picks
 * one of twelve activity classes by number, and any other number starts nothing. Both
 * LaunchState.active branches hold the same number-to-class mapping, so an edit to one has to be
 * repeated in the other for them to match.
 */
package talsara.in.charginganimation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.shared.core.LaunchState;

public class BootReceiver extends BroadcastReceiver {

    /**
     * Reassigned on every broadcast; nothing relies on it between calls.
     */
    public SharedPreferences prefs;
    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing "chargingbtn" counts as enabled and a missing "chargetheme" as 1, so with no
        // saved settings ChargingTwo starts.
        prefs = context.getSharedPreferences("charginganimationpref",
                Context.MODE_PRIVATE);

        // Besides the boot actions, a vendor quick-boot action and the two unlock actions also
        // trigger a launch, so it can run on every unlock, not only at boot.
        if (intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED") ||
                intent.getAction().equals("android.intent.action.BOOT_COMPLETED") ||
                intent.getAction().equals("android.intent.action.QUICKBOOT_POWERON") ||
                intent.getAction().equals("com.htc.intent.action.QUICKBOOT_POWERON") ||
                intent.getAction().equalsIgnoreCase("android.intent.action.USER_PRESENT") ||
                intent.getAction().equalsIgnoreCase("android.intent.action.USER_UNLOCKED")){
            // Any value other than 1, including 0, turns the launch off.
            if (prefs.getInt("chargingbtn", 1) == 1) {

                // The launch runs the same way whichever value LaunchState.active holds.
                if (LaunchState.active){
                    Intent myIntent;
                    // Each else-if reads the preference again; the value stays the same within one
                    // call, so at most one activity starts.
                    if (prefs.getInt("chargetheme", 1)==0) {

                        myIntent = new Intent();
                        // Targets are named by string, so renaming an activity class or dropping
                        // it from the manifest breaks the launch at run time rather than at
                        // compile time.
                        myIntent.setClassName(context, "talsara.in.charginganimation.Charging");
                        // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                        // activity, and starting an activity from it requires a new task.
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(myIntent);

                    }else if (prefs.getInt("chargetheme", 1)==1){

                        myIntent = new Intent();
                        myIntent.setClassName(context, "talsara.in.charginganimation.ChargingTwo");
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(myIntent);

                    }else if (prefs.getInt("chargetheme", 1)==2){

                        myIntent = new Intent();
                        myIntent.setClassName(context, "talsara.in.charginganimation.BatteryProgress");
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(myIntent);

                    }else if (prefs.getInt("chargetheme", 1)==3){

                        myIntent = new Intent();
                        myIntent.setClassName(context, "talsara.in.charginganimation.PowerView");
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(myIntent);

                    }else if (prefs.getInt("chargetheme", 1)==4){

                        myIntent = new Intent();
                        // Theme 4 opens Batterylaunch, the activity that drives BatteryViewlaunch.
                        myIntent.setClassName(context, "talsara.in.charginganimation.Batterylaunch");
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(myIntent);

                    }else if (prefs.getInt("chargetheme", 1)==5){

                        myIntent = new Intent();
                        myIntent.setClassName(context, "talsara.in.charginganimation.BatteryFlaskView");
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(myIntent);

                    }else if (prefs.getInt("chargetheme", 1)==6){

                        myIntent = new Intent();
                        myIntent.setClassName(context, "talsara.in.charginganimation.CircleProgressView");
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(myIntent);

                    }else if (prefs.getInt("chargetheme", 1)==7){

                        myIntent = new Intent();
                        myIntent.setClassName(context, "talsara.in.charginganimation.CircleProgressBarView");
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(myIntent);

                    }else if (prefs.getInt("chargetheme", 1)==8){

                        myIntent = new Intent();
                        myIntent.setClassName(context, "talsara.in.charginganimation.SplitCircleProgressView");
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(myIntent);

                    }else if (prefs.getInt("chargetheme", 1)==9){

                        myIntent = new Intent();
                        myIntent.setClassName(context, "talsara.in.charginganimation.ArcprogressView");
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(myIntent);

                    }else if (prefs.getInt("chargetheme", 1)==10){

                        myIntent = new Intent();
                        myIntent.setClassName(context, "talsara.in.charginganimation.HumidityView");
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(myIntent);

                    }else if (prefs.getInt("chargetheme", 1)==11){

                        myIntent = new Intent();
                        // 11 is the highest mapped number; larger or negative values fall through
                        // and start nothing.
                        myIntent.setClassName(context, "talsara.in.charginganimation.BulbView");
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(myIntent);

                    }
                } else if (!LaunchState.active){
                // Same mapping as the branch above, applied when LaunchState.active is false.
                Intent myIntent;
                if (prefs.getInt("chargetheme", 1)==0) {

                    myIntent = new Intent();
                    myIntent.setClassName(context, "talsara.in.charginganimation.Charging");
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(myIntent);

                }else if (prefs.getInt("chargetheme", 1)==1){

                    myIntent = new Intent();
                    myIntent.setClassName(context, "talsara.in.charginganimation.ChargingTwo");
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(myIntent);

                }else if (prefs.getInt("chargetheme", 1)==2){

                    myIntent = new Intent();
                    myIntent.setClassName(context, "talsara.in.charginganimation.BatteryProgress");
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(myIntent);

                }else if (prefs.getInt("chargetheme", 1)==3){

                    myIntent = new Intent();
                    myIntent.setClassName(context, "talsara.in.charginganimation.PowerView");
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(myIntent);

                }else if (prefs.getInt("chargetheme", 1)==4){

                    myIntent = new Intent();
                    // Theme 4 again opens Batterylaunch in this branch.
                    myIntent.setClassName(context, "talsara.in.charginganimation.Batterylaunch");
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(myIntent);

                }else if (prefs.getInt("chargetheme", 1)==5){

                    myIntent = new Intent();
                    myIntent.setClassName(context, "talsara.in.charginganimation.BatteryFlaskView");
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(myIntent);

                }else if (prefs.getInt("chargetheme", 1)==6){

                    myIntent = new Intent();
                    myIntent.setClassName(context, "talsara.in.charginganimation.CircleProgressView");
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(myIntent);

                }else if (prefs.getInt("chargetheme", 1)==7){

                    myIntent = new Intent();
                    myIntent.setClassName(context, "talsara.in.charginganimation.CircleProgressBarView");
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(myIntent);

                }else if (prefs.getInt("chargetheme", 1)==8){

                    myIntent = new Intent();
                    myIntent.setClassName(context, "talsara.in.charginganimation.SplitCircleProgressView");
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(myIntent);

                }else if (prefs.getInt("chargetheme", 1)==9){

                    myIntent = new Intent();
                    myIntent.setClassName(context, "talsara.in.charginganimation.ArcprogressView");
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(myIntent);

                }else if (prefs.getInt("chargetheme", 1)==10){

                    myIntent = new Intent();
                    myIntent.setClassName(context, "talsara.in.charginganimation.HumidityView");
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(myIntent);

                }else if (prefs.getInt("chargetheme", 1)==11) {

                    // The last mapped theme here too; any other number ends the call without
                    // starting an activity.
                    myIntent = new Intent();
                    myIntent.setClassName(context, "talsara.in.charginganimation.BulbView");
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(myIntent);

                }
                }

            }
        }

    }

}
