/*
 * Kotlin coroutine body that handles a failed local file load on the table recognition screen: it
 * shows a failure toast, stops the activity's presenter, then finishes the activity. It follows
 * the SuspendLambda pattern, where invoke builds a fresh instance through create and then runs
 * invokeSuspend, so each launch gets its own state.
 */
package app.discern.card;

import com.valrobex.androidscanner.discern.activity.TableDiscernActivity;

import com.valrobex.base.util.MToastUtil;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

// 读取本地文件失败时提示并关闭页面
@DebugMetadata(c = "com.valrobex.androidscanner.discern.activity.TableDiscernActivity$getLocalFile$2", f = "TableDiscernActivity.kt", l = {}, m = "invokeSuspend")
public final class LoadLocalFileCoroutine extends SuspendLambda
        implements Function2
{
    public final TableDiscernActivity activity;

    public LoadLocalFileCoroutine(
            TableDiscernActivity tableDiscernActivity,
            Continuation<? super LoadLocalFileCoroutine> completion)
    {
        // Arity 2 matches Function2, which takes a receiver and a continuation.
        super(2, (Continuation) completion);

        this.activity = tableDiscernActivity;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        // Rethrows if the coroutine was resumed with a failure, so the toast, stop and finish
        // steps run only after a normal resume.
        ResultKt.throwOnFailure(result);
        MToastUtil.show(this.activity.getContext(), "文件加载失败");
        TableDiscernActivity.accessPresenter(this.activity).stop();
        this.activity.finish();
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object o, Continuation<?> completion)
    {
        return (Continuation<Unit>) (Continuation) new LoadLocalFileCoroutine(activity,
                (Continuation) completion);
    }

    @Override
    public Object invoke(Object o, Object o1)
    {
        return ((LoadLocalFileCoroutine) create(o, (Continuation) o1)).invokeSuspend(Unit.INSTANCE);
    }
}
