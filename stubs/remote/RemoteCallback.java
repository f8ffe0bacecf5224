// Stands in for the HTTP client's response callback as the app's callbacks implement it: an
// OkHttp Callback whose failure goes to onLoadFailed and whose response goes to onHttpResponse.
package remote;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public interface RemoteCallback extends Callback {

    void onLoadFailed(IOException exception);

    void onHttpResponse(Response response);

    @Override
    default void onFailure(Call call, IOException e) {
        onLoadFailed(e);
    }

    @Override
    default void onResponse(Call call, Response response) {
        onHttpResponse(response);
    }
}
