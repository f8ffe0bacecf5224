// Stands in for Play In-App Review's ReviewInfo: the opaque token a review flow is launched with.
package appreview;

public final class ReviewToken {
}
