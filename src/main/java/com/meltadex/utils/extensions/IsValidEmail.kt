package com.meltadex.utils.extensions

import util.Validators

/** True when the text is an email address (surrounding spaces ignored). */
fun isValidEmail(email: String): Boolean = Validators.isValidLogin(email)
