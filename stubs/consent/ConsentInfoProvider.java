// Stands in for the consent platform's (UMP) provider of the one ConsentInformation object
// (ConsentStatusChecker) of the application.
package consent;

import android.content.Context;

import app.consent.ConsentStatusChecker;
import app.consent.ConsentStore;
import info.ConsentInfoSource;

public final class ConsentInfoProvider {
    public final Context context;
    private ConsentStatusChecker checker;

    public ConsentInfoProvider(Context context) {
        this.context = context;
    }

    public final synchronized Object get() {
        if (checker == null) {
            ConsentStore store = new ConsentStore(context);
            checker = new ConsentStatusChecker(store, new ConsentInfoSource(store));
        }
        return checker;
    }
}
