/*
 * Base for continuation-backed callables that carry a fixed arity. When they have no completion,
 * they print as their function type.
 */
package app.render;

import kotlin.coroutines.Continuation;

import app.internal.ArityFunction;
import kotlin.jvm.internal.Intrinsics;
import app.internal.LambdaStringRenderer;

public abstract class LambdaArityBase extends CallableBase implements ArityFunction {

    public final int arity;

    public LambdaArityBase(int arity, Continuation completion) {
        super(completion);
        this.arity = arity;
    }

    @Override
    public final int getArity() {
        return this.arity;
    }

    @Override
    public final String toString() {
        // With a completion, the inherited string is used; otherwise the first generic interface
        // is rendered.
        if (this.completion != null) {
            return super.toString();
        }
        LambdaStringRenderer.instance.getClass();
        String rawString = getClass().getGenericInterfaces()[0].toString();
        if (rawString.startsWith("kotlin.jvm.functions.")) {
            // 21 is the length of the prefix kotlin.jvm.functions., so a type such as
            // kotlin.jvm.functions.Function1<...> prints as Function1<...>.
            rawString = rawString.substring(21);
        }
        Intrinsics.checkNotNullExpressionValue(rawString, "renderLambdaToString(...)");
        return rawString;
    }
}
