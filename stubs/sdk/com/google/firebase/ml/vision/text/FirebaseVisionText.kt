// Stand-in for Firebase ML Vision's FirebaseVisionText and FirebaseVisionTextRecognizer (text recognition, not rebuilt here).
package com.google.firebase.ml.vision.text

import com.google.android.gms.tasks.Task
import com.google.firebase.ml.vision.common.FirebaseVisionImage

class FirebaseVisionText(val text: String)

class FirebaseVisionTextRecognizer internal constructor() {
    fun processImage(image: FirebaseVisionImage): Task<FirebaseVisionText> {
        // OCR hand-off: the only place that reads image.bitmap; for now no text is found.
        return Task(FirebaseVisionText(""))
    }
}
