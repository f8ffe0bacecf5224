// Stands in for Firestore's model.DatabaseId: the project and database a document belongs to.
package model;

import userdata.DataReader;

public final class DatabaseId implements DataReader {
    public final String projectId;
    public final String databaseId;

    private DatabaseId(String projectId, String databaseId) {
        this.projectId = projectId;
        this.databaseId = databaseId;
    }

    public static DatabaseId forDatabase(String projectId, String databaseId) {
        return new DatabaseId(projectId, databaseId);
    }

    @Override
    public String getProjectId() {
        return projectId;
    }

    @Override
    public String getDatabaseId() {
        return databaseId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DatabaseId && projectId.equals(((DatabaseId) o).projectId)
                && databaseId.equals(((DatabaseId) o).databaseId);
    }

    @Override
    public int hashCode() {
        return projectId.hashCode() * 31 + databaseId.hashCode();
    }

    @Override
    public String toString() {
        return "DatabaseId(" + projectId + ", " + databaseId + ")";
    }
}
