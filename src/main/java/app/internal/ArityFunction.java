package app.internal;

/**
 * A function that knows how many arguments it takes.
 */
public interface ArityFunction {
    /**
     * The number of parameters; LambdaArityBaseTest expects 1 for a Function1.
     */
    int getArity();
}
