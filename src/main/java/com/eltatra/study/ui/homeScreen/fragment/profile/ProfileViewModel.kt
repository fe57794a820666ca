/*
 * Holds one fixed text in a private MutableLiveData, set at construction and exposed read-only as
 * text.
 */
package com.eltatra.study.ui.homeScreen.fragment.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ProfileViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is profile Fragment"
    }
    val text: LiveData<String> = _text
}
