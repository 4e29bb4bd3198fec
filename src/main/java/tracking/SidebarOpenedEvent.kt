package tracking

import app.media.Resource

/**
 * Published when the side menu is opened.
 */
class SidebarOpenedEvent : Resource.PlaceholderResource()
