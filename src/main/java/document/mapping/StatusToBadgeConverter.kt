package document.mapping

import app.documents.DocumentStatus
import app.signing.state.StatusBadge
import app.documents.list.DocumentStatus as BadgeStatus

/**
 * Turns the statuses of a list item into the badges shown for it, one badge a status, in the
 * statuses' order.
 */
class StatusToBadgeConverter {

    fun toStatusBadges(statuses: List<DocumentStatus>): List<StatusBadge> =
        statuses.map { toBadgeStatus(it).statusInfo }

    private fun toBadgeStatus(status: DocumentStatus): BadgeStatus {
        return when (status) {
            DocumentStatus.SIGNED -> BadgeStatus.SIGNED
            DocumentStatus.WAITING_FOR_ME -> BadgeStatus.WAITING_FOR_ME
            DocumentStatus.RECEIVED_AS_VIEW_ONLY -> BadgeStatus.RECEIVED_AS_VIEW_ONLY
            DocumentStatus.WAITING_FOR_OTHERS -> BadgeStatus.WAITING_FOR_OTHERS
            DocumentStatus.WAITING_FOR_UNKNOWN -> BadgeStatus.WAITING_FOR_UNKNOWN
            DocumentStatus.DECLINED -> BadgeStatus.DECLINED
            DocumentStatus.EXPIRED -> BadgeStatus.EXPIRED
            DocumentStatus.FAILED_TO_DELIVER -> BadgeStatus.DELIVERY_FAILED
            DocumentStatus.UNFINISHED -> BadgeStatus.UNFINISHED
        }
    }
}
