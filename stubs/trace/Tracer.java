// Stands in for gRPC's PerfMark tracer: impl is the active tracer implementation; as in PerfMark
// with tracing off (its default), traceTask() records nothing.
package trace;

public final class Tracer {
    public static final Tracer impl = new Tracer();

    private Tracer() {
    }

    public static void traceTask() {
    }
}
