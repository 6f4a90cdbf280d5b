/*
 * Checks how LambdaArityBase renders a lambda: with no completion, toString gives its Kotlin
 * function type with its type arguments; bound to a continuation, it gives the default class name
 * and hash.
 */
package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;

import org.junit.Test;

public class LambdaArityBaseTest {
    static final class Length extends LambdaArityBase implements Function1<String, Integer> {
        Length(Continuation<Object> completion) {
            // The arity 1 matches the one parameter of invoke.
            super(1, completion);
        }

        @Override
        public Integer invoke(String text) {
            return text.length();
        }
    }

    @Test
    public void lambdaRendersAsItsFunctionType() {
        Length length = new Length(null);
        assertEquals(1, length.getArity());
        assertEquals("Function1<java.lang.String, java.lang.Integer>", length.toString());
    }

    @Test
    public void lambdaBoundToACompletionRendersThroughTheBaseClass() {
        // A continuation that does nothing is enough here; only the presence of a completion
        // changes how toString renders.
        Length length = new Length(new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
            }
        });
        assertTrue(length.toString().startsWith(Length.class.getName() + "@"));
    }
}
