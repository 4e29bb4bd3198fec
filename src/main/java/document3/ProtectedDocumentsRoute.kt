/*
 * A fixed list entry with id "1", a literal title and created set to 1.
 */
package document3

import app.navigation.Text2 as Text

class ProtectedDocumentsRoute : ListItem(
        id = "1",
        name = Text.Literal("Protected documents"),
        created = 1L)
