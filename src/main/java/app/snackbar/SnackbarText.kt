package app.snackbar

import app.navigation.Text2

/**
 * The action button of a snackbar: its [text] and what a tap on it runs.
 */
class SnackbarText(
    val text: Text2,
    val action: () -> Unit
)
