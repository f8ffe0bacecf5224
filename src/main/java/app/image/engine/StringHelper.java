package app.image.engine;

public final class StringHelper {
    private StringHelper() {
    }

    public static String concat(String first, String second) {
        return String.valueOf(first) + second;
    }
}
