package com.dratavo.signnownew.network.response

//{ success: false }
class SimpleResponse(val success: Boolean)
