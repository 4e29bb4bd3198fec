package document3

import app.navigation.Text2 as Text

/**
 * The id and rootId are fixed, so every instance points at the same folder.
 */
class ProtectedDocumentsRoute : FolderState(
        id = "1",
        title = Text.Literal("Protected documents"),
        rootId = 1L)
