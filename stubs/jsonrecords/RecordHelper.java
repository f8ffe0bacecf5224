// Stands in for Gson's ReflectionHelper.RecordHelper (private in Gson 2.10.1): tells records apart
// from plain classes. Records exist from Java 16; on older runtimes nothing is a record.
package jsonrecords;

public final class RecordHelper {
    public boolean isRecord(Class<?> raw) {
        Class<?> superclass = raw.getSuperclass();
        return superclass != null && superclass.getName().equals("java.lang.Record");
    }
}
