/*
 * A zero-argument Kotlin function object that does nothing and returns Unit, for use wherever a
 * no-op callback is needed.
 */
package app.util.permission;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 空方法
 */
public final class EmptyPermissionAction extends Lambda implements Function0 {
    public static final EmptyPermissionAction INSTANCE = new EmptyPermissionAction();

    public EmptyPermissionAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }
}
