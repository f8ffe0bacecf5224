// Stands in for Guava's BaseEncoding.base64() as gRPC uses it: standard alphabet, with padding.
package encoding;

public final class Base64Codec {
    public static final Base64Codec BASE64 = new Base64Codec("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");

    private final char[] alphabet;

    private Base64Codec(String alphabet) {
        this.alphabet = alphabet.toCharArray();
    }

    public String encode(byte[] bytes) {
        StringBuilder out = new StringBuilder((bytes.length + 2) / 3 * 4);
        for (int i = 0; i < bytes.length; i += 3) {
            int b0 = bytes[i] & 0xFF;
            int b1 = i + 1 < bytes.length ? bytes[i + 1] & 0xFF : 0;
            int b2 = i + 2 < bytes.length ? bytes[i + 2] & 0xFF : 0;
            int bits = (b0 << 16) | (b1 << 8) | b2;
            out.append(alphabet[(bits >> 18) & 0x3F]);
            out.append(alphabet[(bits >> 12) & 0x3F]);
            out.append(i + 1 < bytes.length ? alphabet[(bits >> 6) & 0x3F] : '=');
            out.append(i + 2 < bytes.length ? alphabet[bits & 0x3F] : '=');
        }
        return out.toString();
    }
}
