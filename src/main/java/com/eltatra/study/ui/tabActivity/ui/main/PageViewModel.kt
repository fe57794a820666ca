/*
 * Keeps a tab index in LiveData and exposes it as text, so observers get the number as a string
 * after each setIndex call.
 */
package com.eltatra.study.ui.tabActivity.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

class PageViewModel : ViewModel() {

    private val _index = MutableLiveData<Int>()
    val text: LiveData<String> = Transformations.map(_index) {
        "$it"
    }
    fun setIndex(index: Int) {
        _index.value = index
    }


}
