/*
 * Base view model: resultLiveData carries camera requests; processImageUri receives each picked
 * Uri.
 */
package app.signature.pick

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.media.OnceValue
import com.meltadex.app_core.mvvm.BaseViewModel

abstract class PhotoViewModel : BaseViewModel() {

    val resultLiveData = MutableLiveData<OnceValue<CameraRequest>>()

    abstract fun processImageUri(uri: Uri)
}
