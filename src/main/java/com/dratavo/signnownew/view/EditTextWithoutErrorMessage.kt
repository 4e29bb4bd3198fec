/*
 * EditText whose setError only puts the given icon on the end (right) side, so no error message or
 * popup appears. isTextEmpty treats only "" as empty, so a field holding spaces counts as filled.
 */
package com.dratavo.signnownew.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.EditText

class EditTextWithoutErrorMessage : EditText {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    fun isTextEmpty(): Boolean {
        return text.toString() == ""
    }

    override fun setError(error: CharSequence?, icon: Drawable?) {
        setCompoundDrawables(null, null, icon, null)
    }

}
