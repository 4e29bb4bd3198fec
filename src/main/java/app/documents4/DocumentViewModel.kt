/*
 * Declares an MVVM-marked view model that holds a UserRepository and defines no members of its
 * own.
 */
package app.documents4

import app.session2.UserRepository
import com.meltadex.app_core.mvvm.MvvmMarker

class DocumentViewModel(
    private val repository: UserRepository,
) : MvvmMarker
