// Stands in for the static state of Firestore's CustomClassMapper that the serializer reads: the
// nesting limit.
package mapper;

public final class MapperUtil {
    public static final int MAX_DEPTH = 500;

    private MapperUtil() {
    }
}
