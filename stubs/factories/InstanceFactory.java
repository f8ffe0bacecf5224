// Stands in for a library's named-instance factory: creates the instance for a name and options.
package factories;

import options.OptionSet;

public interface InstanceFactory {
    FactoryInstance create(OptionSet options, String name);
}
