package loading

import app.navigation.Text2

/**
 * How a long operation shows its progress: a loading indicator with a message.
 */
sealed class Loading {
    data class WithMessage(val message: Text2) : Loading()
}
