/*
 * Wraps a job in an RxJava Observable. onSend runs on the io scheduler and may emit any number of
 * values, and onNext, onError and onComplete arrive on the Android main thread. onSubscribe is
 * called on the thread that calls rxJavaLoad, before the job is scheduled.
 */
package com.cx.tool.utils.scan;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a job's onSend on a background thread and brings its results back on the main thread.
 */
public class RxJavaUtil<T> {

    public void rxJavaLoad(final SenderLis<T> lis) {
        // onSend must end with emitter.onComplete or emitter.onError, or onComplete never arrives;
        // an exception thrown inside it is delivered to onError.
        Observable.create(lis::onSend)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        lis.onSubscribe();
                    }

                    @Override
                    public void onNext(@NonNull T t) {
                        lis.onNext(t);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        lis.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        lis.onComplete();
                    }
                });
    }

    /**
     * Each rxJavaLoad call runs the job once, and this listener receives every value of that run
     * in emission order.
     */
    public interface SenderLis<T> {
        void onSend(ObservableEmitter<T> emitter);

        void onSubscribe();

        void onNext(T t);

        void onError(Throwable e);

        void onComplete();
    }
}
