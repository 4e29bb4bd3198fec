/*
 * Koin factory creating a DeleteAccountViewModel from the account deletion service, the user
 * repository and the account deletion analytics, each resolved by type from the calling scope.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import androidx.lifecycle.ViewModel
import app.deleteaccount.AccountDeletionService
import app.deleteaccount.DeleteAccountViewModel
import analytics4.AccountDeletionAnalytics
import kotlin.jvm.functions.Function2
import app.session2.UserRepository

class NotificationViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
  override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
    // None of these values come from the parameters holder, so the caller passes no arguments.
    return DeleteAccountViewModel(
      repository = p1.get(AccountDeletionService::class, null, null),
      userRepository = p1.get(UserRepository::class, null, null),
      navigator = p1.get(AccountDeletionAnalytics::class, null, null),
    )
  }
}
