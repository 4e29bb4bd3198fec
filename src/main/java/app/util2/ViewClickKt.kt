package app.util2

import android.view.View

/**
 * To prevent the multiple clicks on same view issue.
 * By Default set with 1300 ms delay
 */
fun View.setOnSafeClickListener(
    onClick: (View) -> Unit
) = setOnClickListener(DebouncedClickListener(onClickAction = onClick))
