// Stands in for Firestore's public Blob: an immutable array of bytes stored as a bytes value.
package firestoreapi;

import com.google.protobuf.ByteString;

public final class Blob {
    public final ByteString bytes;

    private Blob(ByteString bytes) {
        this.bytes = bytes;
    }

    public static Blob fromBytes(byte[] bytes) {
        if (bytes == null) {
            throw new NullPointerException("Provided bytes array must not be null.");
        }
        return new Blob(ByteString.copyFrom(bytes));
    }

    public byte[] toBytes() {
        return bytes.toByteArray();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Blob && bytes.equals(((Blob) o).bytes);
    }

    @Override
    public int hashCode() {
        return bytes.hashCode();
    }
}
