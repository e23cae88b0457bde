package app.shared.core;

/**
 * Launch state that BootReceiver reads before it opens a charging screen.
 */
public class LaunchState {
    public static boolean active;
}
