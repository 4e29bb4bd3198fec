package app.requirement

import com.meltadex.app_routes.AppRoute

/**
 * Outcome of preparing a document group editor: either show a message or navigate.
 */
sealed interface EditorResult {
    /** Tells to show a message that a document is still being downloaded. */
    data object ShowDocStillDownloadingMessage : EditorResult

    /** Command for navigating to a place represented by the route. */
    class NavigateToRoute(val appRoute: AppRoute) : EditorResult
}
