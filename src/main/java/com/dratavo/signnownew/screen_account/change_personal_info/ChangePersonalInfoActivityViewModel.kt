/*
 * Backs the account personal-info screen by exposing the current user, one path-and-sign pair per
 * sign type, and a signal once a name update finishes. The user stream is subscribed at
 * construction from UserRepository. loadSignTypes builds the list of sign types and resolves each
 * one through loadSignFile. That reads either the local multisignature storage or the multisign
 * repository, depending on the localMultisignature flag. saveUserInfo chains a feature-access
 * check in front of the API call.
 */
package com.dratavo.signnownew.screen_account.change_personal_info

import featureflags.FeatureFlags
import signfiles.SignFile
import androidx.lifecycle.u_2
import androidx.room.EmptyResultSetException
import featuregate.FeatureGate
import api.ApiHelper
import bn.k_2
import userdata.UserRepository
import com.alratia.app_features_and_subscriptions.Features
import com.dratavo.signnownew.data.entity.MultisignatureModel
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.document.Sign
import com.meltadex.network.responses.user.User
import com.meltadex.repositories.signs.NoSignsFoundException
import featureaccess.FeatureAccessChecker
import multisignature.MultisignatureStorage
import multisign.MultiSignRepository
import multisign.SignQuery
import utils.RxUtils

class ChangePersonalInfoActivityViewModel(
    private val multisignatureStorage: MultisignatureStorage,
    private val multiSignRepository: MultiSignRepository,
    private val apiHelper: ApiHelper,
    userRepository: UserRepository
) : BaseViewModel() {

    /**
     * Private holders; the public properties below return these same instances.
     */
    private val userLiveData = u_2<User>()
    private val signResultsLiveData = u_2<Pair<String?, Sign>>()
    private val updateResultLiveData = u_2<Unit>()

    val user: u_2<User>
        get() = userLiveData

    val signResults: u_2<Pair<String?, Sign>>
        get() = signResultsLiveData

    val updateResult: u_2<Unit>
        get() = updateResultLiveData

    init {
        // The user subscription starts in the constructor, so no method call is needed before
        // observing user.
        subscribe(userRepository.getUser(), userLiveData::m)
    }

    // Resolves the stored file of a sign type; a sign that does not exist yet gives a null path.
    private fun loadSignFile(sign: Sign): k_2<Pair<String?, Sign>> = if (FeatureGate.isEnabled(FeatureFlags.localMultisignature())) {
        // With the local flag on, the path comes from the stored MultisignatureModel. The flag is
        // read on every call, so a change applies from the next load.
        multisignatureStorage.getBySign(sign)
            .b0(MultisignatureModel::getFilePath)
    } else {
        // Otherwise the repository is queried by sign. Both branches then pair the path with the
        // sign. Room's EmptyResultSetException and NoSignsFoundException become a null path, while
        // any other error is passed on.
        multiSignRepository.getSignFile(SignQuery.BySign(sign))
            .b0(SignFile::path)
    }
        .b0 { path -> Pair<String?, Sign>(path, sign) }
        .f0 { error ->
            when (error) {
                is EmptyResultSetException, is NoSignsFoundException -> k_2.a0(
                    Pair(
                        null,
                        sign
                    )
                )
                else -> k_2.G(error)
            }
        }

    fun loadSignTypes() {
        // Signature and Initials are always requested, and Stamp is added third unless hideStamp
        // is on. That gives three pairs with the flag off and two with it on.
        val signTypes = mutableListOf(Sign.Signature, Sign.Initials)
        if (!FeatureGate.isEnabled(FeatureFlags.hideStamp()))
            signTypes.add(Sign.Stamp)
        // Each result is handed to signResultsLiveData separately, not as one list.
        subscribe(RxUtils.collectAll(signTypes, ::loadSignFile)) { results ->
            results.forEach(signResultsLiveData::o)
        }
    }

    // The name is only sent once account editing is confirmed to be available.
    fun saveUserInfo(firstName: String?, lastName: String?) {
        subscribeWithProgress(FeatureAccessChecker.check(Features.ACCOUNT_EDITING_INFO)
            .J { apiHelper.updateUser(firstName, lastName) }) {
            // updateResult carries no data. It only tells observers that the chained check and
            // update ended.
            updateResultLiveData.m(Unit)
        }
    }
}
