/*
 * Provides an ActionDescriptor built from a given Int icon and a Text2 title.
 */
package dalvotra

import app.navigation.Text2
import app.picker.ActionDescriptor

class IconTitleItem(override val icon: Int, override val title: Text2) : ActionDescriptor
