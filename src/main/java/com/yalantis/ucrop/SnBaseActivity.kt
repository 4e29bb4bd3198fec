/*
 * Base activity that takes a layout resource and inherits the change-approval dialogs.
 */
package com.yalantis.ucrop

import com.meltadex.app_core.mvvm.BaseActivity

abstract class SnBaseActivity(layoutResID: Int) : BaseActivity(layoutResID),
    ChangesApprovalDialogShower
