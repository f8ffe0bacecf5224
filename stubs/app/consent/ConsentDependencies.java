// Stands in for the consent platform's injector module: the single consent dependency.
package app.consent;

public final class ConsentDependencies {
    public static final ConsentDependency instance = new ConsentDependency();

    private ConsentDependencies() {
    }
}
