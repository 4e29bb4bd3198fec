package app.token

import f90.s

interface DefaultScopeChecker {
    fun observeDefaultScope(): s<Boolean>
}
