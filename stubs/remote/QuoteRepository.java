// Stands in for the Realtime Database's FirebaseDatabase: the entry point that hands out
// references into the tree kept in <facts.data.dir>/database.json.
package remote;

import repo.RepoScheduler;
import specs.QuerySpecification;

public final class QuoteRepository {

    private static QuoteRepository instance;

    public final RepoScheduler repo = new RepoScheduler();

    public static synchronized QuoteRepository getInstance() {
        if (instance == null) {
            instance = new QuoteRepository();
        }
        return instance;
    }

    public final QuoteRequest getReference(String path) {
        return new QuoteRequest(repo, QuerySpecification.forPath(path));
    }
}
