// Stands in for Gson's internal ObjectConstructor: creates a new instance for deserialization.
package reflection;

public interface InstanceFactory {
    Object createInstance();
}
