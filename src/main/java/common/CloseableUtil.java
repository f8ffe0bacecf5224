/*
 * Closes a resource at the end of a try block without letting a close failure hide the error that
 * ended the block.
 */
package common;

import java.io.Closeable;
import java.io.IOException;
import java.io.UncheckedIOException;

public final class CloseableUtil {
    private CloseableUtil() {
    }

    /**
     * Closes the resource. With a cause, a failure to close is added to it as suppressed;
     * without one, the failure is thrown.
     */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Only IOException is wrapped; a runtime exception from close propagates
                // unchanged.
                throw new UncheckedIOException(e);
            }
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            // Any Throwable, Errors included, is attached rather than thrown, so the original
            // cause stays the one reported.
            cause.addSuppressed(closeFailure);
        }
    }
}
