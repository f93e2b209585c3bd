/*
 * Parses and checks parts of motion easing text written as function calls.
 */
package app.util;

public final class CssUtils {

    /**
     * Reads element c as a float and accepts 0 to 1 inclusive. "0.4" returns 0.4, and "1.2"
     * throws.
     */
    public static float parseControlPoint(String[] components, int c) {
        float value = Float.parseFloat(components[c]);
        if (value < 0 || value > 1) {
            throw new IllegalArgumentException(
                    "Motion easing control point value must be between 0 and 1; instead got: " + value);
        }
        return value;
    }

    public static boolean matchesFunctionCall(String input, String functionName) {
        return input.startsWith(functionName.concat("(")) && input.endsWith(")");
    }
}
