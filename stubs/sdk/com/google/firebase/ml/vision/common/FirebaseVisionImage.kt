// Stand-in for Firebase ML Vision's FirebaseVisionImage (text recognition, not rebuilt here).
package com.google.firebase.ml.vision.common

import android.graphics.Bitmap

class FirebaseVisionImage private constructor(internal val bitmap: Bitmap) {
    companion object {
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap) = FirebaseVisionImage(bitmap)
    }
}
