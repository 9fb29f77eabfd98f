package unnamed;

public class MathUtils {

    /** (a - b) * t + c: with b = c, the point t of the way from b to a. */
    public static float lerp(float a, float b, float t, float c) {
        return (a - b) * t + c;
    }
}
