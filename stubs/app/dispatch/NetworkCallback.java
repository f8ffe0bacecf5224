// Stands in for Firebase Analytics' network callback (zzgl): the result of an upload request.
package app.dispatch;

import java.util.Map;

public interface NetworkCallback {
    void onResponse(String source, int status, Throwable error, byte[] body, Map headers);
}
