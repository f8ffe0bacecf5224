package loading;

import app.results.ResultCallback;

/**
 * A database result callback whose target is a screen or worker (see app.callbacks.ResultCallback).
 */
public abstract class ResultHandler extends ResultCallback {
}
