package app.notifications

/**
 * Keeps the app's notification channels in step with the current channel titles and texts.
 */
interface PendingLinkStore {
    fun refreshChannels()
}
