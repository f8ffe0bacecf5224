// Stands in for the static state of Firestore's CustomClassMapper that callers read before raising
// a mapping error (the class-initialisation marker) and the nesting limit.
package mapper;

public final class MapperUtil {
    public static int initMarker = 1;
    public static final int MAX_DEPTH = 500;

    private MapperUtil() {
    }
}
