package app.internal;

/**
 * The renderer that lambdas' toString goes through; one instance serves them all.
 */
public final class LambdaStringRenderer {
    public static final LambdaStringRenderer instance = new LambdaStringRenderer();

    /**
     * Private, so the shared instance stays the only one.
     */
    private LambdaStringRenderer() {
    }
}
