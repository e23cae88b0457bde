package common.ui.util;

public final class MathUtils {

    /**
     * (end - start) * fraction + origin: with origin equal to start, the place fraction (0..1)
     * stands at on a scale from start to end.
     */
    public static float lerp(float end, float start, float fraction, float origin) {
        return (end - start) * fraction + origin;
    }
}
