package app.render;

import kotlin.coroutines.Continuation;

/**
 * Base of the app's lambdas: keeps the continuation that a lambda bound to one completes.
 */
public abstract class CallableBase {

    public final Continuation completion;

    /**
     * Nothing here checks completion, so null is kept as given.
     */
    public CallableBase(Continuation completion) {
        this.completion = completion;
    }
}
