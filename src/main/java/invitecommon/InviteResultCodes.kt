package invitecommon

/**
 * The request code whose result makes the invite screen reload its data.
 */
interface InviteResultCodes {
    fun requestCode(): Int
}
