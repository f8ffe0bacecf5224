// Stands in for the consent dependency the consent platform's injector hands to its holders.
package app.consent;

public final class ConsentDependency {
}
