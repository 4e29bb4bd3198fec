package tracking

import app.media.Resource

/**
 * Published when the account is chosen in the side menu.
 */
class SidebarAccountEvent : Resource.PlaceholderResource()
