// Stand-in for Firebase ML Vision's FirebaseVisionText and FirebaseVisionTextRecognizer (text recognition, not rebuilt here).
// The recognizer hands the bitmap's pixels to Tesseract (tess4j over Debian's tesseract-ocr).
package com.google.firebase.ml.vision.text

import com.google.android.gms.tasks.Task
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import net.sourceforge.tess4j.Tesseract
import java.awt.image.BufferedImage

class FirebaseVisionText(val text: String)

class FirebaseVisionTextRecognizer internal constructor() {
    fun processImage(image: FirebaseVisionImage): Task<FirebaseVisionText> {
        val bitmap = image.bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val picture = BufferedImage(bitmap.width, bitmap.height, BufferedImage.TYPE_INT_RGB)
        picture.setRGB(0, 0, bitmap.width, bitmap.height, pixels, 0, bitmap.width)
        val text = try {
            Tesseract().apply { setDatapath(TESSDATA); setLanguage("eng") }.doOCR(picture).trim()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        return Task(FirebaseVisionText(text))
    }

    private companion object {
        const val TESSDATA = "/usr/share/tesseract-ocr/5/tessdata"
    }
}
