/*
 * Turns a no-sign failure, either Room's EmptyResultSetException or NoSignsFoundException, into a
 * single SignData with a null name for the given sign. Any other error is re-emitted unchanged.
 */
package app.accountedit

import androidx.room.EmptyResultSetException
import io.reactivex.Observable
import io.reactivex.ObservableSource
import com.meltadex.network.responses.document.Sign
import com.meltadex.repositories.signs.NoSignsFoundException

internal class EmptySignsFallback(private val sign: Sign) : (Throwable) -> ObservableSource<out SignData> {
    override fun invoke(e: Throwable): ObservableSource<out SignData> = when (e) {
        is EmptyResultSetException, is NoSignsFoundException -> Observable.just(SignData(null, sign))
        else -> Observable.error(e)
    }
}
