/*
 * Exception signalling that a PermissionRoute was called outside BasePermissionableActivity; its
 * message embeds the route's string form.
 */
package com.dratavo.signnownew.mvvm.routing

import app.route2.PermissionRoute as PermissionableRoute

internal class PermissionableRouteCanBeCalledFromPermissionableActivityException(route: PermissionableRoute) :
    Exception("$route is PermissionableRoute, it can be called only from BasePermissionableActivity")
