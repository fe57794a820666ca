/*
 * Exposes a fixed placeholder string as read-only LiveData, keeping the mutable backing field
 * private.
 */
package com.eltatra.study.ui.homeScreen.fragment.answer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AnswerViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is dashboard Fragment"
    }
    val text: LiveData<String> = _text
}
