/*
 * Wraps a GroupFetchResult flow so that collecting runs each upstream value through
 * FilteredCollector. Only Loaded values reach the downstream collector.
 */
package app.invite.signers

import app.consent3.GroupFetchResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the loaded results of the wrapped flow.
class FilteredFlow(private val base: Flow<GroupFetchResult>) : Flow<GroupFetchResult> {

    override suspend fun collect(collector: FlowCollector<GroupFetchResult>) {
        base.collect(FilteredCollector(collector))
    }

    class FilteredCollector(private val collector: FlowCollector<GroupFetchResult>)
        : FlowCollector<GroupFetchResult> {

        override suspend fun emit(value: GroupFetchResult) {
            // Other results return without emitting, so they are dropped but do not end
            // collection.
            if (value is GroupFetchResult.Loaded) return collector.emit(value)
        }
    }
}
