package emailchange

import f90.s

/**
 * The implementation is resolved by Koin through get() in emailChangeModule.
 */
interface SocialiteRepository {
    fun isRegisteredViaSocialite(): s<Boolean>
}
