// Stand-in for Firebase ML Vision's FirebaseVision entry point (text recognition, not rebuilt here).
package com.google.firebase.ml.vision

import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer

class FirebaseVision private constructor() {
    val onDeviceTextRecognizer: FirebaseVisionTextRecognizer
        get() = FirebaseVisionTextRecognizer()

    companion object {
        private val vision = FirebaseVision()

        @JvmStatic
        fun getInstance() = vision
    }
}
