// Stands in for the part of Firebase Analytics that handles an upload's response.
package app.dispatch;

import java.util.Map;

public interface UploadHandler {
    void handleResponse(String source, int status, Throwable error, byte[] body, Map headers);
}
