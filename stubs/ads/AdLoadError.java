// Stands in for AdMob's LoadAdError: the code and message of a failed ad load.
package ads;

public final class AdLoadError {
    public final int code;
    public final String message;

    public AdLoadError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public final String toString() {
        return "AdLoadError(" + code + ", " + message + ")";
    }
}
