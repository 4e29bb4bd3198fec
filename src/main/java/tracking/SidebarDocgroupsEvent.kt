package tracking

import app.media.Resource

/**
 * Published when document groups are chosen in the side menu.
 */
class SidebarDocgroupsEvent : Resource.PlaceholderResource()
