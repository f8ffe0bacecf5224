/*
 * Sits between loaders that produce bytes and consumers that want text. onResult decodes a byte
 * array as UTF-8 and passes the string on to target.
 */
package app.loaders;

import java.nio.charset.StandardCharsets;

import app.results.ResultCallback;

/**
 * Hands downloaded bytes on to another callback as UTF-8 text (null stays null); mode 1 is the
 * only one started.
 */
public final class ResultForwarder extends ResultCallback {

    public final int mode;
    public final ResultCallback target;

    public ResultForwarder(int mode, ResultCallback target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onResult(Object result) {
        // The cast assumes any non-null result is a byte[]; any other type throws
        // ClassCastException.
        target.onResult(result == null ? null : new String((byte[]) result, StandardCharsets.UTF_8));
    }
}
