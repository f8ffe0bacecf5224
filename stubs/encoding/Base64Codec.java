// Stands in for Guava's BaseEncoding.base64() as gRPC uses it: standard alphabet, with padding;
// hands on to java.util.Base64.
package encoding;

import java.util.Base64;

public final class Base64Codec {
    public static final Base64Codec BASE64 = new Base64Codec();

    private Base64Codec() {
    }

    public String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
