package com.meltadex.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import java.io.FileOutputStream

/** Draws the activity's decor view into a software Bitmap and writes a PNG (needs @GraphicsMode(NATIVE)). */
object Screenshots {
    /** screenshots/ under the build folder (target/ unless -Dbuild.dir says otherwise). */
    val dir: File
        get() = File(System.getProperty("build.dir") ?: "target", "screenshots")

    fun capture(activity: Activity, file: File): File {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
