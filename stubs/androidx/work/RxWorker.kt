// Stand-in for androidx.work:work-rxjava2 (RxWorker), which no registry here serves.
package androidx.work

import android.content.Context
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * A worker whose work is the [Single] that [createWork] returns; the work runs on the background
 * scheduler and stops when the worker is stopped.
 */
abstract class RxWorker(appContext: Context, workerParams: WorkerParameters) :
    ListenableWorker(appContext, workerParams) {

    @Volatile
    private var disposable: Disposable? = null

    abstract fun createWork(): Single<Result>

    protected open fun getBackgroundScheduler(): Scheduler = Schedulers.from(backgroundExecutor)

    override fun startWork(): ListenableFuture<Result> {
        val future = SettableFuture.create<Result>()
        disposable = createWork()
            .subscribeOn(getBackgroundScheduler())
            .subscribe({ future.set(it) }, { future.setException(it) })
        return future
    }

    override fun onStopped() {
        disposable?.dispose()
        disposable = null
        super.onStopped()
    }
}
