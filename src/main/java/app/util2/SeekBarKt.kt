/*
 * Routes SeekBar progress changes to one callback, by default only those made by the user.
 */
package app.util2

import android.widget.SeekBar

fun SeekBar.setOnProgressChangedListener(fromUserOnly: Boolean = true, onProgress: (progress: Int) -> Unit) =
    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // With fromUserOnly false, programmatic changes such as setProgress also reach
            // onProgress.
            if (fromUserOnly) {
                if (fromUser) {
                    onProgress.invoke(progress)
                }
            } else {
                onProgress.invoke(progress)
            }
        }

        override fun onStartTrackingTouch(p0: SeekBar?) {}
        override fun onStopTrackingTouch(p0: SeekBar?) {}
    })
