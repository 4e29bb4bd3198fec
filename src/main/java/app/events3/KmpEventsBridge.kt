/*
 * Collects download states from the resolver's observe() flow on the main dispatcher and turns
 * each one into a NamedResource whose status matches the state, which is then passed to the
 * ResourceDispatcher. Nothing is forwarded until connect() is called, and each call starts a
 * separate collection in GlobalScope.
 */
package app.events3

import app.abtest.SdlSyncConfig
import app.media.Resource
import app.media.ResourceDispatcher
import download.scheduler.DownloadState
import download.scheduler.FieldResolver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Forwards download state changes from the source flow to the resource dispatcher.
 */
class KmpEventsBridge(
    private val resourceDispatcher: ResourceDispatcher,
    private val source: FieldResolver,
) {

    fun connect() {
        GlobalScope.launch(Dispatchers.Main) {
            source.observe().collect(EventCollector())
        }
    }

    private inner class EventCollector : FlowCollector<DownloadState> {
        override suspend fun emit(value: DownloadState) = handleState(value)
        /**
         * The config flag is read for every state, so switching it affects the next emission
         * without reconnecting. The when is used as a value, so it must cover every DownloadState
         * subtype, and a new subtype needs a status here.
         */
        private suspend fun handleState(state: DownloadState) {
            // Do not emit an event when new SDL sync enabled.
            if (!SdlSyncConfig.isEnabled())
                resourceDispatcher.dispatch(
                    Resource.NamedResource(
                        state.name, when (state) {
                            is DownloadState.Failure -> Resource.NamedResource.ResourceStatus.FAILURE
                            is DownloadState.Loaded -> Resource.NamedResource.ResourceStatus.LOADED
                            is DownloadState.Loading -> Resource.NamedResource.ResourceStatus.LOADING
                        },
                    ),
                )
        }
    }
}
