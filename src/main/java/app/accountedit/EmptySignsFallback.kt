package app.accountedit

import androidx.room.EmptyResultSetException
import com.meltadex.network.responses.document.Sign
import com.meltadex.repositories.signs.NoSignsFoundException

internal class EmptySignsFallback(private val sign: Sign) : (Throwable) -> f90.v<out SignData> {
    /**
     * Only empty result errors turn into an empty entry; all other errors pass through.
     */
    override fun invoke(e: Throwable): f90.v<out SignData> = when (e) {
        is EmptyResultSetException, is NoSignsFoundException -> f90.s.just(SignData(null, sign))
        else -> f90.s.error(e)
    }
}
