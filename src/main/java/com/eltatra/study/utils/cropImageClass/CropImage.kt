package com.eltatra.study.utils.cropImageClass

import android.app.Activity
import android.content.Intent
import android.net.Uri

/** Starts the crop screen for a result and reads what it hands back. */
object CropImage {
    const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203
    const val CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE"
    const val CROP_IMAGE_EXTRA_GUIDELINES = "CROP_IMAGE_EXTRA_GUIDELINES"
    const val CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT"

    /** A null source lets the user take a photo or pick one first. */
    fun activity(source: Uri?) = ActivityBuilder(source)

    fun getActivityResult(data: Intent?) =
        ActivityResult(data?.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT) ?: Uri.EMPTY)

    class ActivityBuilder(private val source: Uri?) {
        private var guidelines = CropImageView.Guidelines.ON_TOUCH

        fun setGuidelines(guidelines: CropImageView.Guidelines): ActivityBuilder {
            this.guidelines = guidelines
            return this
        }

        fun start(activity: Activity) {
            val intent = Intent(activity, CropImageActivity::class.java)
                .putExtra(CROP_IMAGE_EXTRA_SOURCE, source)
                .putExtra(CROP_IMAGE_EXTRA_GUIDELINES, guidelines.name)
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        }
    }

    class ActivityResult(val uri: Uri)
}
