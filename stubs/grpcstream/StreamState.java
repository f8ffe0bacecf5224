// Stands in for grpc-okhttp's OkHttpClientStream.TransportState: guarded by lock; streamReady
// builds the request headers (pseudo-headers, gRPC headers, then the call metadata) and marks the
// stream ready to send.
package grpcstream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import common.Metadata;

public final class StreamState {
    public final Object lock = new Object();
    private final ClientStream stream;
    private List<String[]> requestHeaders = Collections.emptyList();
    private boolean ready;

    StreamState(ClientStream stream) {
        this.stream = stream;
    }

    // Callers hold lock.
    public static void streamReady(StreamState state, Metadata metadata, String path) {
        if (state.ready) {
            throw new IllegalStateException("Stream already started");
        }
        List<String[]> headers = new ArrayList<>();
        headers.add(new String[]{":method", state.stream.useGet ? "GET" : "POST"});
        // This stub always sends ":scheme" as https, unlike grpc-okhttp's request headers, which
        // use http when the transport is plaintext.
        headers.add(new String[]{":scheme", "https"});
        headers.add(new String[]{":path", path});
        headers.add(new String[]{":authority", state.stream.authority});
        headers.add(new String[]{"content-type", "application/grpc"});
        headers.add(new String[]{"te", "trailers"});
        for (String[] entry : metadata.entries()) {
            if (!entry[0].startsWith(":") && !entry[0].equals("content-type") && !entry[0].equals("te")) {
                headers.add(entry);
            }
        }
        state.requestHeaders = headers;
        state.ready = true;
    }

    public List<String[]> getRequestHeaders() {
        synchronized (lock) {
            return Collections.unmodifiableList(requestHeaders);
        }
    }
}
