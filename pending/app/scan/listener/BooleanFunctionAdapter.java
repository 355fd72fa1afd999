/*
 * Wraps a Kotlin function returning Boolean so that code expecting a Function0 of Object can use
 * it; each invoke calls the wrapped function once and returns its result unchanged.
 */
package app.scan.listener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 简述: Boolean的Function0转为Any
 */
public final class BooleanFunctionAdapter extends Lambda implements Function0<Object> {
    public final Function0<Boolean> function;

    public BooleanFunctionAdapter(Function0<Boolean> function) {
        super(0);
        this.function = function;
    }

    @Override
    public Object invoke() {
        return (Boolean) function.invoke();
    }
}
