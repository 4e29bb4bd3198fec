/*
 * Maps the two stored loading states one to one onto LoadState; ResultMapper calls it once per
 * group.
 */
package app.documents2

import app.common.state.LoadState
import mz.LocalLoadingStatus

internal class LoadStateMapper {
    fun mapLoadState(status: LocalLoadingStatus): LoadState {
        return when(status) {
            LocalLoadingStatus.NOT_LOADED -> LoadState.NOT_LOADED
            LocalLoadingStatus.LOADED -> LoadState.LOADED
        }
    }
}
