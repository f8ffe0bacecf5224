package app.loaders;

import java.nio.charset.StandardCharsets;

import app.results.ResultCallback;

/**
 * Hands a loader's result on to another callback. Mode 1 turns downloaded bytes into UTF-8 text
 * first (null stays null); any other mode passes the result unchanged.
 */
public final class ResultForwarder extends ResultCallback {

    public final int mode;
    public final ResultCallback target;

    public ResultForwarder(int mode, ResultCallback target) {
        super();
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onResult(Object result) {
        switch (mode) {
            case 1:
                if (result instanceof byte[]) {
                    target.onResult(new String((byte[]) result, StandardCharsets.UTF_8));
                } else {
                    target.onResult(result == null ? null : result.toString());
                }
                break;
            default:
                target.onResult(result);
                break;
        }
    }
}
