// Stands in for what Firestore's UserDataReader is built from: the database whose documents user
// data may reference (model.DatabaseId implements it; CallbackDispatcher mode 9 is the reader).
package userdata;

public interface DataReader {
    String getProjectId();

    String getDatabaseId();
}
