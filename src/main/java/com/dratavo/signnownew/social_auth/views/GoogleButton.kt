/*
 * Provides a Button that uses R.style.ButtonGoogle as its default style resource unless the caller
 * passes another one.
 */
package com.dratavo.signnownew.social_auth.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import com.meltadex.android.R

class GoogleButton
@JvmOverloads
constructor(context: Context, val attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = R.style.ButtonGoogle) :
        Button(context, attrs, defStyleAttr, defStyleRes)
