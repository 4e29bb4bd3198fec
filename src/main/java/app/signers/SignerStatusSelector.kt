package app.signers

import app.documents.DocumentStatus
import app.documents.DocumentStatus.*

class SignerStatusSelector {
    /**
     * Return 0, 1 or 2 signer statuses. Here is the algorithm:
     * Case 1: at least 1 signer DECLINED/EXPIRED/FAILED_TO_DELIVER
     *   Display up to 2 signers with largest declined statuses
     * Case 2: at least 1 signer with statuses SIGNED/WAITING_FOR_ME/RECEIVED_AS_VIEW_ONLY/WAITING_FOR_OTHERS/WAITING_FOR_UNKNOWN
     *   Show the first signer with the largest status
     * In addition, always show UNFINISHED, if present.
     * If we have more than 2 signers, we limit that by their statuses (sorted).
     * However, if UNFINISHED is present, we will always display it, regardless of what its position is.
     * For example:
     * [UNFINISHED, SIGNED, SIGNED, SIGNED, UNFINISHED, UNFINISHED, UNFINISHED] -> [SIGNED, UNFINISHED]
     */
    fun selectSignerStatuses(statuses: List<DocumentStatus>): List<DocumentStatus> {
        // An empty input is returned as is, so the caller gets back its own list instead of a new
        // one.
        if (statuses.isEmpty()) {
            return statuses
        }

        val filteredStatuses = mutableListOf<DocumentStatus>()
        // Sorting descending makes each firstOrNull and take(2) below pick the largest statuses by
        // enum order.
        val sortedStatuses = statuses.sortedDescending()

        // Always show UNFINISHED, if at least one is present
        val activeStatus = sortedStatuses.firstOrNull { it in activeStatuses }
        val closedStatuses = sortedStatuses.filter { it in this.closedStatuses }.take(2)
        val unfinishedStatus = sortedStatuses.firstOrNull { it == UNFINISHED }

        // Closed statuses win over active ones, so an active status is shown only when no signer
        // is closed.
        if (closedStatuses.isNotEmpty()) {
            filteredStatuses.addAll(closedStatuses)
        } else if (activeStatus != null) {
            filteredStatuses.add(activeStatus)
        }

        if (unfinishedStatus != null) {
            // With UNFINISHED present only one other status is kept, the largest, so the result
            // stays at two at most.
            keepLargestStatus(filteredStatuses)
            filteredStatuses.add(unfinishedStatus)
        }

        // Only reachable without UNFINISHED through two closed statuses, which already fit;
        // sorting ascending here would keep the two smallest.
        if (filteredStatuses.size > 2) {
            filteredStatuses.sort()
            return filteredStatuses.take(2)
        }

        return filteredStatuses
    }

    // Keeps the largest status by enum order and drops the rest; a list of zero or one is left
    // unchanged.
    private fun keepLargestStatus(statuses: MutableList<DocumentStatus>) {
        if (statuses.size <= 1) {
            return
        }

        statuses.sort()
        val maxStatus = statuses.last()
        statuses.clear()
        statuses.add(maxStatus)
    }

    private val activeStatuses = setOf(
        SIGNED,
        WAITING_FOR_ME,
        RECEIVED_AS_VIEW_ONLY,
        WAITING_FOR_OTHERS,
        WAITING_FOR_UNKNOWN
    )

    private val closedStatuses = setOf(
        DECLINED,
        EXPIRED,
        FAILED_TO_DELIVER
    )
}
