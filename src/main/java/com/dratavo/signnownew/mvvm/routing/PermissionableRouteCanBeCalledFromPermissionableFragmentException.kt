/*
 * Fragment counterpart of the activity exception: its message embeds the route and names
 * BasePermissionableFragment.
 */
package com.dratavo.signnownew.mvvm.routing

internal class PermissionableRouteCanBeCalledFromPermissionableFragmentException(route: PermissionableRoute) :
    Exception("$route is PermissionableRoute, it can be called only from BasePermissionableFragment")
