package tracking

import app.media.Resource

/**
 * Asks the router to start tracking the editor's who-signs (proxy) page.
 */
class EditorProxyTrackingEvent : Resource.PlaceholderResource()
