package e.a.b.a;

public final class a {

    /**
     * (a - b) * c + d: a relative place c in 0..1 on a scale from d at 0 to a at 1.
     */
    public static float a(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }
}
