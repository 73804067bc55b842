/*
 * Stand-in for androidx.room.RxRoom from room-rxjava2 2.2 (that artifact is not served; room-runtime 2.2.5 is).
 * Written from the callers: the checked-in *Dao_Impl.java files, which call only the 4-argument createFlowable.
 */
package androidx.room;

import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

public final class RxRoom {

    private RxRoom() {
    }

    /**
     * Runs {@code callable} on the database's query executor (the transaction executor when {@code inTransaction})
     * once on subscribe and again every time the InvalidationTracker reports a change to one of {@code tableNames},
     * emitting each result. A null result (e.g. a single-row query that finds no row) is not emitted. Runs never
     * overlap, and invalidations that arrive during a run are folded into one more run. The Flowable never completes;
     * cancelling it removes the tracker observer. An exception from the callable ends it with onError.
     */
    public static <T> Flowable<T> createFlowable(final RoomDatabase database, final boolean inTransaction,
                                                 final String[] tableNames, final Callable<T> callable) {
        return Flowable.create(emitter -> {
            final Executor executor = inTransaction
                    ? database.getTransactionExecutor() : database.getQueryExecutor();
            final InvalidationTracker tracker = database.getInvalidationTracker();
            final AtomicInteger pending = new AtomicInteger();
            final Runnable drain = () -> {
                int runs = 1;
                do {
                    if (!emitter.isCancelled()) {
                        query(emitter, callable);
                    }
                    runs = pending.addAndGet(-runs);
                } while (runs != 0);
            };
            final Runnable request = () -> {
                if (pending.getAndIncrement() == 0) {
                    executor.execute(drain);
                }
            };
            final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(Set<String> tables) {
                    request.run();
                }
            };
            emitter.setCancellable(() -> tracker.removeObserver(observer));
            // The observer is added (which writes Room's triggers) off the subscribing thread, before the first run,
            // so that no change made after the first read is missed.
            executor.execute(() -> {
                if (emitter.isCancelled()) {
                    return;
                }
                try {
                    tracker.addObserver(observer);
                } catch (RuntimeException e) {
                    // e.g. a table name the database does not have
                    emitter.tryOnError(e);
                    return;
                }
                if (emitter.isCancelled()) {
                    tracker.removeObserver(observer);
                    return;
                }
                request.run();
            });
        }, BackpressureStrategy.LATEST);
    }

    private static <T> void query(FlowableEmitter<T> emitter, Callable<T> callable) {
        final T result;
        try {
            result = callable.call();
        } catch (Exception e) {
            emitter.tryOnError(e);
            return;
        }
        if (result != null) {
            emitter.onNext(result);
        }
    }
}
