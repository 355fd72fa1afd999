/*
 * Holds shared static executors. getIoExecutor creates the io pool lazily on its first call and
 * returns that same pool on later calls.
 */
package app.notify.exec;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorHolder {

	public final static Executor directExecutor = new DirectExecutor();


	public volatile static Executor mainExecutor;

	public volatile static Executor ioExecutor;
	public volatile static Executor diskExecutor;

	public static Executor getIoExecutor() {
		if (ioExecutor != null) {
			return ioExecutor;
		} else {
			// Double-checked locking: the volatile field is read without a lock on the fast path,
			// then checked again under the class lock so that two racing first calls build one
			// pool.
			synchronized (ExecutorHolder.class) {
				ThreadFactory factory = new ThreadFactory() {
					@Override
					public Thread newThread(@NonNull Runnable r) {
						return new Thread(r);
					}
				};
				if (ioExecutor == null) {
					// Four core and four max threads over an unbounded queue: extra tasks wait in
					// the queue and never add threads.
					ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
							4,
							4,
							30,
							TimeUnit.MILLISECONDS,
							new LinkedBlockingQueue<Runnable>(),
							factory
					);
					// Core threads also exit after 30 ms idle, so an unused pool holds no threads.
					threadPoolExecutor.allowCoreThreadTimeOut(true);
					ioExecutor = threadPoolExecutor;
				}
				return ioExecutor;
			}
		}
	}
}
