package loginerrors

import com.meltadex.android.R

/** Message of a failed sign-in through Google, Facebook or Microsoft. */
object ErrorCodes {
    @JvmField val socialLoginFailed = R.string.social_login_failed
}
