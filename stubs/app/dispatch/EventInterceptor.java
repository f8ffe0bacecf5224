// Stands in for Firebase Analytics' EventInterceptor: receives events logged through the public
// API before they are recorded.
package app.dispatch;

import android.os.Bundle;

public interface EventInterceptor {
    void onEvent(String origin, String name, Bundle bundle);
}
