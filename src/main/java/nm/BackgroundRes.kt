package nm

import com.meltadex.android.R

/** Drawables of the app's switch (SnSwitch): its thumb and its track. */
object BackgroundRes {
    @JvmField val thumb = R.drawable.sn_switch_thumb
    @JvmField val track = R.drawable.sn_switch_track
}
