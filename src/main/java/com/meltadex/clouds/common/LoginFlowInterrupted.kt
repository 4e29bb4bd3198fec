/*
 * Exception type that CloudInteractor.login treats as a cancelled login.
 */
package com.meltadex.clouds.common

class LoginFlowInterrupted : Exception("Login into cloud was failed")
