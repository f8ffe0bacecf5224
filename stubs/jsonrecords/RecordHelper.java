// Stands in for Gson's ReflectionHelper.RecordHelper (private in Gson 2.10.1): the code only reads
// the instance that ReflectionHelper keeps.
package jsonrecords;

public final class RecordHelper {
}
