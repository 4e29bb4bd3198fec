/*
 * Launches the sign-mode editor screen and supplies its view model. Both companion launchers put
 * the session properties under the "t4sdfa" extra and start the screen for a result with request
 * code 367. One launches from an activity and can optionally clear the task; the other launches
 * from a fragment. The view model is resolved lazily, on first use, from a scope built from this
 * activity's component container and scopeId. The session properties are passed to it as creation
 * parameters, and provideViewModel hands that same instance to the base class.
 */
package com.dratavo.signnownew.selvavan._v2.mode_sign

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.Fragment

import com.dratavo.signnownew.selvavan._v2.data.SignModeSessionProperties

import et.ComponentContainers

import hb.BaseSignActivity

import ig.ScopeFactory

import lt.ViewModelResolver

import st.ParametersFactory

class EditorActivitySignDocuments :
    BaseSignActivity<EditorSignViewModel<SignModeSessionProperties>,
            SignModeSessionProperties>() {

    companion object {
        fun start(
            activity: Activity,
            sessionProperties: SignModeSessionProperties,
            clearTask: Boolean = false
        ) {
            val intent = Intent(activity, EditorActivitySignDocuments::class.java)
                .putExtra("t4sdfa", sessionProperties)
            if (clearTask) {
                // Android applies FLAG_ACTIVITY_CLEAR_TASK only together with
                // FLAG_ACTIVITY_NEW_TASK, so both flags are combined to replace the existing task
                // with this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK.or(Intent.FLAG_ACTIVITY_NEW_TASK))
            }

            // Callers match the returned result on request code 367, so this code must stay in
            // sync with their onActivityResult checks.
            activity.startActivityForResult(intent, 367)
        }

        fun startFromFragment(
            fragment: Fragment,
            sessionProperties: SignModeSessionProperties
        ) {
            val intent =
                Intent(fragment.activity, EditorActivitySignDocuments::class.java)
                    .putExtra("t4sdfa", sessionProperties)
            fragment.startActivityForResult(intent, 367)
        }
    }

    /**
     * The resolver is given a class literal with no type argument, so the generic type has to be
     * restored by an unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    private val viewModel: EditorSignViewModel<SignModeSessionProperties> by lazy {
        ViewModelResolver.resolve(
            ScopeFactory.scopeFor(ComponentContainers.of(this), scopeId),
            this,
            EditorSignViewModel::class,
            null
        ) {
            // The lambda runs at resolution time, so sessionProperties must already be available
            // when viewModel is first read.
            ParametersFactory.of(sessionProperties)
        } as EditorSignViewModel<SignModeSessionProperties>
    }

    override fun provideViewModel(): EditorSignViewModel<SignModeSessionProperties> {
        return viewModel
    }
}
