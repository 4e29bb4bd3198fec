package app.util3

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Fails with IllegalArgumentException when the extras carry no Application, as happens if the
 * ViewModel is created without the default Android factory extras.
 */
fun requireApplication(extras: CreationExtras): Application {
    return requireNotNull(
        extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]
    )
}
