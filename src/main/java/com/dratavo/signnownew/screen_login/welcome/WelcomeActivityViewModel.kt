/*
 * Empty view model; all of its behavior comes from BaseViewModel.
 */
package com.dratavo.signnownew.screen_login.welcome

import com.meltadex.app_core.mvvm.BaseViewModel

class WelcomeActivityViewModel : BaseViewModel()
