// Stands in for Firestore's CustomClassMapper.ErrorPath: the chain of property names leading to
// the value being serialized, used in error messages and for the depth limit.
package mapper;

public final class ErrorPath {
    public static final ErrorPath EMPTY = new ErrorPath(null, null, 0);

    private final ErrorPath parent;
    private final String name;
    public final int length;

    private ErrorPath(ErrorPath parent, String name, int length) {
        this.parent = parent;
        this.name = name;
        this.length = length;
    }

    public ErrorPath child(String name) {
        return new ErrorPath(this, name, length + 1);
    }

    @Override
    public String toString() {
        if (length == 0) {
            return "";
        }
        if (length == 1) {
            return name;
        }
        return parent.toString() + "." + name;
    }
}
