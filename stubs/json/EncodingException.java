// Stands in for Firebase encoders' EncodingException.
package json;

public final class EncodingException extends RuntimeException {
    public EncodingException(String message) {
        super(message);
    }
}
