/*
 * Declares an exception that passes a fixed string resource id to ExceptionSN.
 */
package com.dratavo.signnownew.network.exceptions

import com.meltadex.android.R
import com.meltadex.core.exceptions.ExceptionSN

class RouteNotFoundException : ExceptionSN(R.string.can_not_define_route_for_folder_type)
