// Stands in for Firestore's public Blob: an immutable array of bytes stored as a bytes value.
package firestoreapi;

import com.google.protobuf.ByteString;

public final class Blob {
    public final ByteString bytes;

    private Blob(ByteString bytes) {
        this.bytes = bytes;
    }

    public static Blob fromBytes(byte[] bytes) {
        return new Blob(ByteString.copyFrom(bytes));
    }
}
