package util;

public final class Checks {
    private Checks() {
    }

    /** Throws NullPointerException naming the expression when its value is null. */
    public static void checkExpressionValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }
}
