package app.di6

import androidx.lifecycle.ViewModel
import app.deleteaccount.AccountDeletionService
import app.deleteaccount.DeleteAccountViewModel
import analytics4.AccountDeletionAnalytics
import kotlin.jvm.functions.Function2
import app.session2.UserRepository

/**
 * Builds the delete account view model from three resolved dependencies; p2 is never read.
 */
class NotificationViewModelFactory : Function2<zi0.a_2, wi0.a_2, ViewModel> {
  override fun invoke(p1: zi0.a_2, p2: wi0.a_2): ViewModel {
    // The value is returned as the general ViewModel type.
    return DeleteAccountViewModel(
      accountDeletionService = p1.e(AccountDeletionService::class, null, null),
      userRepository = p1.e(UserRepository::class, null, null),
      analytics = p1.e(AccountDeletionAnalytics::class, null, null),
    )
  }
}
