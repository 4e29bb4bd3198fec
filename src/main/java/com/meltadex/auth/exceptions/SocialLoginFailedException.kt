/*
 * Social-login failure that passes an ErrorCodes value, not a StringIds message, to ExceptionSN.
 */
package com.meltadex.auth.exceptions

import com.meltadex.core.exceptions.ExceptionSN
import loginerrors.ErrorCodes

class SocialLoginFailedException : ExceptionSN(ErrorCodes.socialLoginFailed)
