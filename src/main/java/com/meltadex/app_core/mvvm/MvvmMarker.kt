package com.meltadex.app_core.mvvm

/*
*
*  Marker interface
*
* */
interface MvvmMarker
