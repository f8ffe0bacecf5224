// Stands in for gRPC's io.grpc.MethodDescriptor as far as the client stream uses it: the full
// method name "package.Service/Method" and whether the method is safe to send as GET.
package grpcstream;

public final class MethodDescriptor {
    public final String fullMethodName;

    public MethodDescriptor(String fullMethodName) {
        this.fullMethodName = fullMethodName;
    }
}
