// Stands in for the object the consent platform's injector builds around its dependency.
package app.consent;

public final class DependencyHolder {
    public final ConsentDependency dependency;

    public DependencyHolder(ConsentDependency dependency) {
        this.dependency = dependency;
    }
}
