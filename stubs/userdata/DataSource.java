// Stands in for Firestore's UserData.Source: what kind of call the user data is parsed for.
package userdata;

public enum DataSource {
    Set,
    MergeSet,
    Update,
    Argument,
    ArrayArgument
}
