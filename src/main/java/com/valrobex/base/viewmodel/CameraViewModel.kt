/*
 * One shared holder that every camera screen reads through the read-only cameraViewModel and sets
 * through changeValue. Assigning value is LiveData.setValue, so changeValue must run on the main
 * thread.
 */
package com.valrobex.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valrobex.base.constant.CameraTakeState

/**
 * The shooting mode the camera screens share; single page until a screen changes it.
 */
object CameraViewModel {
    private val cameraTakeState = MutableLiveData(CameraTakeState.DanZhangTake)

    val cameraViewModel: LiveData<CameraTakeState> get() = cameraTakeState

    fun changeValue(state: CameraTakeState) {
        cameraTakeState.value = state
    }
}
