// Stands in for gRPC's PerfMark tracer: traceTask() records the start of a traced task per
// thread; impl is the active tracer implementation.
package trace;

public final class Tracer {
    public static final Tracer impl = new Tracer();
    private static final ThreadLocal<Integer> depth = new ThreadLocal<Integer>() {
        @Override
        protected Integer initialValue() {
            return 0;
        }
    };

    private Tracer() {
    }

    public static void traceTask() {
        depth.set(depth.get() + 1);
    }

}
