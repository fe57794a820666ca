/*
 * Holds one fixed string in LiveData for observers; nothing here changes it after construction.
 */
package com.eltatra.study.ui.homeScreen.fragment.ask

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AskViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is home Fragment"
    }
    val text: LiveData<String> = _text
}
