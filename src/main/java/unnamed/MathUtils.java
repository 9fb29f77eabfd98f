// SKELETON: to be replaced
package unnamed;
public class MathUtils {
    public static float lerp(float a, float b, float t, float c) { return (a - b) * t + c; }
}
