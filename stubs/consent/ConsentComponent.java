// Stands in for the consent platform's (UMP) component that UserMessagingPlatform reaches: one per
// application, holding the ConsentInformation provider.
package consent;

import android.content.Context;

public final class ConsentComponent {
    private static ConsentComponent instance;

    public final Context context;
    public final Object consentInfoProvider;

    private ConsentComponent(Context context) {
        this.context = context;
        this.consentInfoProvider = new ConsentInfoProvider(context);
    }

    public static synchronized ConsentComponent get(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new ConsentComponent(app);
        }
        return instance;
    }
}
