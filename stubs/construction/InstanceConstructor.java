// Stands in for Gson's internal ObjectConstructor as used for EnumSet (the second merged class
// builds the empty set).
package construction;

public interface InstanceConstructor {
    Object construct();
}
