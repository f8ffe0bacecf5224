// Stands in for gRPC's client stream (grpc-okhttp OkHttpClientStream) as used by the request
// path: its method, whether the call goes out as GET, and its transport state.
package grpcstream;

public final class ClientStream {
    public final MethodDescriptor method;
    public final String authority;
    public boolean useGet;
    public final StreamState state;

    public ClientStream(MethodDescriptor method, String authority) {
        this.method = method;
        this.authority = authority;
        this.state = new StreamState(this);
    }
}
