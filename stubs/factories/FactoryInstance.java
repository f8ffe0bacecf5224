// Stands in for the instance a library factory creates: it remembers the factory that made it,
// its options, its name and its mode.
package factories;

import options.OptionSet;

public final class FactoryInstance {
    public final InstanceFactory factory;
    public final OptionSet options;
    public final String name;
    public final int mode;

    public FactoryInstance(InstanceFactory factory, OptionSet options, String name, int mode) {
        this.factory = factory;
        this.options = options;
        this.name = name;
        this.mode = mode;
    }
}
