/*
 * onCreate either decodes the given source or, on first creation only, opens a chooser for a
 * gallery picture with camera capture offered beside it. onActivityResult feeds the camera
 * thumbnail or the picked uri into cropImageView; a cancel or an empty result finishes with no
 * result. done saves the crop as a JPEG in the cache directory and returns its file uri.
 */
package com.eltatra.study.utils.cropImageClass

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import com.eltatra.study.R
import com.eltatra.study.utils.Constants
import kotlinx.android.synthetic.main.activity_crop_image.*
import java.io.File
import java.io.FileOutputStream

/**
 * The crop screen: takes a photo or a picked picture (or the source it was given), shows it with a
 * crop frame, and on confirm hands back the cropped picture: as Constants.pathValue for the
 * ask/answer/edit screens (imageType "AskScreen"), and always as the result uri.
 */
class CropImageActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crop_image)
        // valueOf throws IllegalArgumentException for a name that is not a Guidelines constant; a
        // missing extra falls back to ON.
        cropImageView.guidelines = CropImageView.Guidelines.valueOf(
            intent.getStringExtra(CropImage.CROP_IMAGE_EXTRA_GUIDELINES) ?: CropImageView.Guidelines.ON.name
        )
        btn_cropCancel.setOnClickListener { finish() }
        btn_cropDone.setOnClickListener { done() }
        val source = intent.getParcelableExtra<Uri>(CropImage.CROP_IMAGE_EXTRA_SOURCE)
        if (source != null) {
            show(source)
        } else if (savedInstanceState == null) {
            val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            val chooser = Intent.createChooser(pick, getString(R.string.str_add_photo_txt))
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(Intent(MediaStore.ACTION_IMAGE_CAPTURE)))
            startActivityForResult(chooser, PICK_IMAGE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != PICK_IMAGE) return
        // A camera capture with no output uri returns a small thumbnail in the "data" extra, so it
        // is tried before the picked uri.
        val photo = data?.extras?.get("data") as? Bitmap
        val picked = data?.data
        when {
            resultCode != Activity.RESULT_OK -> finish()
            photo != null -> cropImageView.setImage(photo)
            picked != null -> show(picked)
            else -> finish()
        }
    }

    private fun show(uri: Uri) {
        val bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        // Finishing without setResult gives the caller RESULT_CANCELED.
        if (bitmap == null) finish() else cropImageView.setImage(bitmap)
    }

    private fun done() {
        val cropped = cropImageView.getCroppedImage() ?: return
        // The timestamp in the name gives each crop its own file.
        val file = File(cacheDir, "crop_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        if (Constants.imageType == "AskScreen") Constants.pathValue = file.absolutePath
        setResult(Activity.RESULT_OK, Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, Uri.fromFile(file)))
        finish()
    }

    companion object {
        private const val PICK_IMAGE = 204
    }
}
