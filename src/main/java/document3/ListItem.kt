/*
 * Base for every row the folder list holds, keyed by id.
 */
package document3

import app.navigation.Text2

abstract class ListItem(open val id: String, open val name: Text2, open val created: Long)
