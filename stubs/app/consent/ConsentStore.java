// Stands in for the consent platform's (UMP) local store: its SharedPreferences hold
// "consent_status" (0 unknown, 1 not required, 2 required, 3 obtained).
package app.consent;

import android.content.Context;
import android.content.SharedPreferences;

public final class ConsentStore {
    public final SharedPreferences preferences;

    public ConsentStore(Context context) {
        this.preferences = context.getSharedPreferences("consent_store", Context.MODE_PRIVATE);
    }
}
