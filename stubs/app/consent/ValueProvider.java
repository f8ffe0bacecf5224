// Stands in for a dependency-injection Provider (javax.inject.Provider.get()).
package app.consent;

public interface ValueProvider {
    Object get();
}
