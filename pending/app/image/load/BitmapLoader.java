/*
 * Runs a bitmap load through an RxJava Observable and relays its events to a Callback. The source
 * comes from a CallbackOnSubscribe built on the same callback. It is subscribed on the io
 * scheduler and observed on the Android main thread, so onNext, onComplete and onError reach the
 * callback on the main thread.
 */
package app.image.load;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 异步加载bitmap
 */
public class BitmapLoader<A extends Bitmap> {
	/**
	 * 在后台线程加载bitmap，结果回调到主线程
	 */
	public void load(final Callback<A> callback) {
		Observable
				.create(new CallbackOnSubscribe(callback))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<A>() {

					@Override
					public void onNext(@NonNull A o) {
						Bitmap bitmap = (Bitmap) o;
						// The cast through Bitmap and back to A changes nothing at runtime; the
						// value is passed on as received.
						callback.onNext((A) bitmap);
					}

					@Override
					public void onComplete() {
						callback.onComplete();
					}

					@Override
					public void onError(@NonNull Throwable e) {
						callback.onError(e);
					}

					@Override
					public void onSubscribe(@NonNull Disposable d) {
						// onSubscribe runs during subscribe(), on the thread that called load()
						// and before any result, so onLoadStart fires first and on the caller's
						// thread.
						callback.onLoadStart();
					}
				});
	}

	/**
	 * 加载回调
	 */
	public interface Callback<A> {
		/**
		 * 加载开始
		 */
		void onLoadStart();

		/**
		 * 加载完成
		 */
		void onComplete();

		/**
		 * 加载出错
		 */
		void onError(Throwable e);

		/**
		 * 返回加载到的bitmap
		 */
		void onNext(@NonNull A bitmap);

		/**
		 * 发射器准备好的回调
		 *
		 * @param emitter 发射器
		 */
		void onEmitterReady(@NonNull ObservableEmitter<A> emitter);
	}

}
