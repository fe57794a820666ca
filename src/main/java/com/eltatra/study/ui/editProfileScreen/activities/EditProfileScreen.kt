/*
 * Lets the user edit their profile. onCreate reads the profile, passed as Gson JSON in the intent
 * extras, and fills the form, avatar, gender radios and a level spinner; the spinner uses the
 * cached Constants.levelList, or getLevels when that cache is empty. Tapping the avatar checks
 * camera and storage permissions; then selectImage, onActivityResult and saveImage turn a camera
 * or gallery bitmap into a JPEG file whose path is kept in the path field. The save button
 * validates the form, copies it into the name, username, aboutme and gender fields, and calls
 * editAccountServiceData when no file was saved, or editAccountService for a multipart upload with
 * the photo. On a successful response either call sets Constants.editProfileStatus and finishes
 * the activity.
 */
package com.eltatra.study.ui.editProfileScreen.activities

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RadioButton
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.editAccountResponse.EditAccountResponse
import com.eltatra.study.network.response.levelResponse.LevelResponse
import com.eltatra.study.network.response.levelResponse.LevelResponseData
import com.eltatra.study.network.response.userProfileResponse.UserProfileResponseData
import com.eltatra.study.utils.CheckInternetConnection
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.LoaderDialog
import com.eltatra.study.utils.SharedPref
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Response

class EditProfileScreen : AppCompatActivity() {

    /**
     * Titles shown by the level spinner, index-aligned with the LevelResponseData list given to
     * setSpinner. Both onCreate and getLevels append to it and never clear it.
     */
    var dropDownData = arrayListOf<String>()
    /**
     * Request code for the combined CAMERA and WRITE_EXTERNAL_STORAGE request, matched again in
     * onRequestPermissionsResult.
     */
    private val REQUEST_GALLERY_CAMERA = 54654
    /**
     * Appended to the external storage root path in saveImage to form the folder that saved photos
     * go into.
     */
    var IMAGE_DIRECTORY = ""
    var loader = LoaderDialog()
    var connection = CheckInternetConnection()
    /**
     * Id of the selected level, as a string. It defaults to "1" and is replaced by the profile's
     * levelId when that is non-empty. setSpinner uses it for the first selection and each spinner
     * selection updates it. Both edit requests send it.
     */
    var level = "1"
    /**
     * Absolute path of the last saved image. It stays "" until saveImage succeeds, and whether it
     * is empty decides which edit request the save button sends.
     */
    var path = ""
    /**
     * This field, username, aboutme and gender are taken from the form only after all validation
     * passes, just before a request is sent.
     */
    var name = ""
    var username = ""
    var aboutme = ""
    var gender = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile_screen)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        var tv_title = findViewById<AppCompatTextView>(R.id.tv_title)
        tv_title.text = getString(R.string.str_update_profile_txt)
        SharedPref.activity = this
        // The caller must supply an extras bundle holding the profile JSON under
        // Constants.userProfileData; with no extras at all, the !! throws.
        var userJson = intent.extras!!.getString(Constants.userProfileData, "")
        var userData = Gson().fromJson(userJson, UserProfileResponseData::class.java)
        // Only a non-empty levelId overrides the default, so the spinner's first selection follows
        // the user's saved level.
        if (!userData.levelId.isNullOrEmpty()) level = userData.levelId!!

        // Both a null photo and the literal text "null" count as having no photo. In that case the
        // else branch falls back to the same circle-cropped ic_user placeholder without a photo
        // URL.
        if (userData.photo!=null && userData.photo != "null"){
            // The stored photo value is a file name, appended to Constants.userImageUrl to build
            // the full address.
            var imageURL = Constants.userImageUrl + userData.photo
            Glide.with(this)
                .load(imageURL)
                .placeholder(R.drawable.ic_user)
                .apply(RequestOptions.circleCropTransform())
                .into(findViewById(R.id.iv_selectedImage))
        }
        else {
            Glide.with(this)
                .load("")
                .placeholder(R.drawable.ic_user)
                .apply(RequestOptions.circleCropTransform())
                .into(findViewById(R.id.iv_selectedImage))
        }
        // Each field is filled only when the profile value is non-null and non-empty, so blank
        // values leave the layout's defaults in place.
        if (userData.name!=null && userData.name != ""){
            findViewById<AppCompatEditText>(R.id.et_epName).setText(userData.name)
        }
        if (userData.aboutMe!=null && userData.aboutMe != ""){
            findViewById<AppCompatEditText>(R.id.et_epAboutMe).setText(userData.aboutMe.toString())
        }
        if (userData.username!=null && userData.username != ""){
            findViewById<AppCompatTextView>(R.id.et_epUserName).setText(userData.username)
        }
        if (userData.email!=null && userData.email != ""){
            findViewById<AppCompatTextView>(R.id.tv_epEmailAddress).setText(userData.email)
        }
        // Only "M" and "F" check a radio and set gender. Any other value leaves both radios
        // unchecked and gender empty, unless the user checks one before saving.
        if (userData.gender!=null && userData.gender != ""){
            if (userData.gender == "M"){
               findViewById<RadioButton>(R.id.rdb_epmale).isChecked = true
                gender = "M"
            }
            else if (userData.gender == "F"){
                findViewById<RadioButton>(R.id.rdb_epfemale).isChecked = true
                gender = "F"
            }
        }
        // Levels are cached in Constants.levelList across screens. Only an empty cache triggers a
        // network fetch; otherwise the titles are copied straight into dropDownData and the
        // spinner is built at once.
        if (Constants.levelList.isEmpty()){
            getLevels()
        }
        else{
            for (i in 0..Constants.levelList.size - 1) {
                // The !! throws if any cached level has no title.
                dropDownData.add(Constants.levelList[i].title!!)
            }
            setSpinner(Constants.levelList)
        }
        findViewById<RelativeLayout>(R.id.iv_chooseProfileImage).setOnClickListener {
            val currentAPIVersion = Build.VERSION.SDK_INT
            // On API 22 and above, both permissions are checked. If either one is missing, both
            // are requested together and the picker opens later from onRequestPermissionsResult.
            // On older versions the picker opens at once.
            if (currentAPIVersion >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (ContextCompat.checkSelfPermission(
                        this@EditProfileScreen,
                        android.Manifest.permission.CAMERA
                    ) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                        this@EditProfileScreen,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(
                        this@EditProfileScreen, arrayOf(
                            android.Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ), REQUEST_GALLERY_CAMERA
                    )
                } else {
                    selectImage()
                }
            } else {
                selectImage()
            }
        }

        // Validation runs in order: name, then username, then about-me. The first field that is
        // blank after trimming shows a message, takes focus, and stops the save. For example, a
        // name of "  " fails at the first check even if the other two fields are filled.
        findViewById<AppCompatButton>(R.id.btn_editProfile).setOnClickListener {
            val epName = findViewById<AppCompatEditText>(R.id.et_epName).text.toString()
            if (epName.trim().isEmpty()) {
                SharedPref.message("Success", getString(R.string.str_please_enter_name_txt))
                findViewById<AppCompatEditText>(R.id.et_epName).requestFocus()
            }
            else{
                val epUserName = findViewById<AppCompatTextView>(R.id.et_epUserName).text.toString()
                if (epUserName.trim().isEmpty()) {
                    SharedPref.message(
                        "Success", getString(
                            R.string.str_please_enter_username_txt
                        )
                    )
                    findViewById<AppCompatTextView>(R.id.et_epUserName).requestFocus()
                }
                else{
                    val epAboutMe = findViewById<AppCompatEditText>(R.id.et_epAboutMe).text.toString()
                    if (epAboutMe.trim().isEmpty()){
                        SharedPref.message(
                            "Success",
                            getString(R.string.str_please_enter_about_you_txt)
                        )
                        findViewById<AppCompatEditText>(R.id.et_epAboutMe).requestFocus()
                    }
                    else {
                        // The stored values are the untrimmed text; trimming is used only for the
                        // emptiness tests above.
                        name = findViewById<AppCompatEditText>(R.id.et_epName).text.toString()
                        username = findViewById<AppCompatTextView>(R.id.et_epUserName).text.toString()
                        aboutme = findViewById<AppCompatEditText>(R.id.et_epAboutMe).text.toString()
                        // Female is checked first. If neither radio is checked, gender keeps
                        // whatever value onCreate set.
                        if (findViewById<RadioButton>(R.id.rdb_epfemale).isChecked){
                            gender = "F"
                        }
                        else if (findViewById<RadioButton>(R.id.rdb_epmale).isChecked){
                            gender = "M"
                        }
                        // With no saved image, a plain request with string parameters is sent.
                        // Otherwise the multipart upload is sent, carrying the file at path.
                        if (path == ""){
                            editAccountServiceData()
                        }
                        else{
                            editAccountService()
                        }
                    }
                }
            }
        }

    }

    /**
     * Calling finish after super closes the screen the same way as the iv_back arrow does.
     */
    override fun onBackPressed() {
        super.onBackPressed();
        finish()
    }
    /**
     * Shows the loader, then fetches levels only when connected. On success with a non-empty list,
     * it caches the list in Constants.levelList, appends the titles to dropDownData, and builds
     * the spinner. Every branch hides the loader.
     */
    fun getLevels() {
        loader.showDialog(this)
        if (connection.isConnection(this)) {
            AppController.clientInstance?.apiService?.levelResponse()
                ?.enqueue(object : CustomCallback<LevelResponse>() {
                    override fun onCustomResponse(
                        call: Call<LevelResponse>,
                        response: Response<LevelResponse>
                    ) {
                        loader.hideDialog()

                        if (response.isSuccessful) {
                            // The size!! throws when the body or its data is null, so a successful
                            // response must carry a data array. An empty array leaves the spinner
                            // without an adapter.
                            var responseSize = response.body()?.data?.size!!
                            if(responseSize>0) {
                                Constants.levelList = response.body()?.data!!
                                for (i in 0..Constants.levelList.size - 1) {
                                    dropDownData.add(Constants.levelList[i].title!!)
                                }
                                setSpinner(Constants.levelList)
                            }
                        }


                    }

                    override fun onCustomFailure(
                        call: Call<LevelResponse>,
                        t: Throwable?,
                        errorResponse: RestError
                    ) {
                        loader.hideDialog()
                        // Calling toString on a null message gives "null", so this branch covers
                        // errors without a server message. It shows the connection hint only when
                        // offline; otherwise nothing is shown.
                        if (errorResponse.data?.message.toString() == "null") {
                            if (!connection.isConnection(this@EditProfileScreen))
                                SharedPref.message(
                                    "Success",
                                    getString(R.string.str_please_connect_to_internet_txt)
                                )
                        } else
                            SharedPref.message(
                                "Error",
                                errorResponse.data?.message.toString()
                            )
                    }
                })
        }
        else {
            loader.hideDialog()
            SharedPref.message(
                "Success",
                getString(R.string.str_please_connect_to_internet_txt)
            )
        }
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_GALLERY_CAMERA) {
            // Both CAMERA and WRITE_EXTERNAL_STORAGE must be
            // granted, in the order they were requested, before the picker opens.
            if (grantResults.size >= 2 && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && grantResults[1] == PackageManager.PERMISSION_GRANTED) selectImage()
            else {
                // Any other result shows the permission_denied text. This includes a denied
                // permission and an interrupted request, where grantResults is empty.
                SharedPref.message("Success", getString(R.string.permission_denied))
            }
        }
    }
    /**
     * The chosen item is identified by comparing its label with the same string resources, so the
     * three labels must stay distinct. Camera opens with request code 1, but only if some app
     * resolves ACTION_IMAGE_CAPTURE. The gallery opens with code 2, but only when this package
     * holds CAMERA. Cancel just closes the dialog.
     */
    private fun selectImage() {
        val options = arrayOf<CharSequence>(
            getString(R.string.str_take_phote_txt),
            getString(R.string.str_choose_from_gallary_txt),
            getString(R.string.str_cancel_choose_image_txt)
        )
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.str_add_photo_txt))
        builder.setItems(options, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, item: Int) {
                if (options[item] == getString(R.string.str_take_phote_txt)) {
                    val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    if (takePictureIntent.resolveActivity(packageManager) != null) {
                        startActivityForResult(takePictureIntent, 1)
                    }
                } else if (options[item] == getString(R.string.str_choose_from_gallary_txt)) {
                    val pickPhoto = Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    )
                    val permissionCheck =
                        packageManager.checkPermission(
                            Manifest.permission.CAMERA,
                            packageName
                        )
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED)
                        startActivityForResult(pickPhoto, 2)
                }
            }
        })
        builder.show()
    }

    /**
     * Results other than RESULT_OK, such as a cancelled camera or picker, are ignored, and path
     * keeps its previous value.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // 2 = picked from gallery, 1 = taken with camera
            if (requestCode == 2) {
                if (data != null) {
                    // For the gallery, the full-size bitmap is decoded from the returned content
                    // URI, and saveImage also shows it in the avatar. If decoding throws an
                    // IOException, the error is printed and path is left unchanged.
                    val contentURI = data.data!!
                    try {
                        var bitmap =
                            MediaStore.Images.Media.getBitmap(this.contentResolver, contentURI)
                        path = saveImage(bitmap)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            } else if (requestCode == 1) {
                // No output URI was given to the camera intent, so the result is the small
                // thumbnail bitmap in the "data" extra. It is saved, then loaded into the avatar
                // again here.
                var thumbnail = data!!.extras!!["data"] as Bitmap
                path = saveImage(thumbnail)
                Glide.with(this)
                    .load(thumbnail)
                    .apply(RequestOptions.circleCropTransform())
                    .into(findViewById(R.id.iv_selectedImage))
            }
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 in memory and writes it to a file named after
     * the current epoch milliseconds, for example "<millis>.jpg", inside the external folder. It
     * then asks the media scanner to index the file, shows the bitmap in the avatar, and returns
     * the absolute path. On an IOException it returns "", which makes the save button send the
     * request without a photo.
     */
    private fun saveImage(myBitmap: Bitmap): String {
        val bytes = ByteArrayOutputStream()
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val wallpaperDirectory = File(
            Environment.getExternalStorageDirectory().toString() + IMAGE_DIRECTORY
        )
        // have the object build the directory structure, if needed.
        if (!wallpaperDirectory.exists()) {
            // The result of mkdirs is not checked. If the folder is still missing, createNewFile
            // throws an IOException, which the catch below handles.
            wallpaperDirectory.mkdirs()
        }
        try {
            val cal = Calendar.getInstance()
            val f = File(
                wallpaperDirectory, (cal.timeInMillis.toString() + ".jpg")
            )
            f.createNewFile()
            val fo = FileOutputStream(f)
            fo.write(bytes.toByteArray())
            // The scan runs asynchronously with no completion callback, so nothing waits for it.
            MediaScannerConnection.scanFile(
                this, arrayOf(f.path),
                arrayOf("image/jpeg"), null
            )
            fo.close()

            Glide.with(this)
                .load(myBitmap)
                .apply(RequestOptions.circleCropTransform())
                .into(findViewById(R.id.iv_selectedImage))
            return f.absolutePath
        } catch (e1: IOException) {
            e1.printStackTrace()
        }
        return ""
    }

    /**
     * dropDownData[i] must describe data[i], because a selected position is mapped back through
     * data to get the level id.
     */
    fun setSpinner(data: List<LevelResponseData>) {
        val adapter =
            ArrayAdapter(this, R.layout.item_spinner_row, dropDownData)

        adapter.setDropDownViewResource(R.layout.item_spinner_row)
        findViewById<AppCompatSpinner>(R.id.sp_level).setAdapter(adapter)
        // The first selection is the first level whose id string equals level; when nothing
        // matches, -1 is clamped to 0. For example, with ids 1, 2, 3, a level of "3" selects index
        // 2 and a level of "9" selects index 0.
        findViewById<AppCompatSpinner>(R.id.sp_level).setSelection(data.indexOfFirst { it.id.toString() == level }.coerceAtLeast(0))
        findViewById<AppCompatSpinner>(R.id.sp_level).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    findViewById<AppCompatTextView>(R.id.tv_level)
                        .setText(parent!!.getItemAtPosition(position).toString())

                    // The position is mapped back through data, so level holds the level's id, not
                    // its title.
                    level = data[position].id.toString()
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {
                }
            }
    }

    /**
     * Wraps a plain string as a multipart/form-data body so that it can travel as one part of the
     * multipart edit request.
     */
    private fun createPartFromString(descriptionString: String): RequestBody {
        return RequestBody.create(MultipartBody.FORM, descriptionString)
    }
    private fun editAccountService() {
        loader.showDialog(this)
        if (connection.isConnection(this)) {

            val trnToken = createPartFromString(SharedPref.getString(SharedPref.token).toString())
            val edtName = createPartFromString(name)
            val edtUsername = createPartFromString(username)
            val edtGender = createPartFromString(gender)
            val edtAboutMe = createPartFromString(aboutme)
            val edtLevel = createPartFromString(level)

            val file = File(path)
            val requestFile: RequestBody = RequestBody.create(MediaType.parse("image/*"), file)
            // The file's own name, in the epoch-millisecond form from saveImage, is used as the
            // upload's file name.
            val photo = MultipartBody.Part.createFormData("photo", file.name, requestFile)


            AppController.clientInstance?.apiService?.editAccountResponse(trnToken,edtName,edtUsername,edtGender,edtAboutMe,edtLevel,photo)
                ?.enqueue(object : CustomCallback<EditAccountResponse>() {
                    override fun onCustomResponse(
                        call: Call<EditAccountResponse>,
                        response: Response<EditAccountResponse>
                    ) {
                        loader.hideDialog()

                        // A response that reaches this point without isSuccessful only hides the
                        // loader and keeps the screen open.
                        if (response.isSuccessful) {
                            SharedPref.message(
                                "Success",
                                getString(R.string.str_profile_edit_successfully_txt)
                            )
                            // The flag is set before finish, so it is already set when this screen
                            // closes.
                            Constants.editProfileStatus = true
                            finish()
                        }


                    }

                    override fun onCustomFailure(
                        call: Call<EditAccountResponse>,
                        t: Throwable?,
                        errorResponse: RestError
                    ) {
                        loader.hideDialog()
                        // Unlike getLevels, a missing server message while still online shows the
                        // generic something-went-wrong text.
                        if (errorResponse.data?.message.toString() == "null") {
                            if (!connection.isConnection(this@EditProfileScreen))
                                SharedPref.message(
                                    "Success",
                                    getString(R.string.str_please_connect_to_internet_txt)
                                )
                            else
                                SharedPref.message("Error", getString(R.string.str_something_went_wrong_txt))
                        } else
                            SharedPref.message(
                                "Error",
                                errorResponse.data?.message.toString()
                            )
                    }
                })
        }
        else {
            loader.hideDialog()
            SharedPref.message(
                "Success",
                getString(R.string.str_please_connect_to_internet_txt)
            )
        }
    }

    /**
     * Follows the same flow as editAccountService, but without a photo. The token and fields go to
     * editAccountResponseData as plain strings instead of multipart bodies.
     */
    private fun editAccountServiceData() {
        loader.showDialog(this)
        if (connection.isConnection(this)) {


            // The token is read from SharedPref on each call, so a stored token must already exist
            // before saving.
            AppController.clientInstance?.apiService?.editAccountResponseData(SharedPref.getString(SharedPref.token).toString(),name,username,gender,aboutme,level)
                ?.enqueue(object : CustomCallback<EditAccountResponse>() {
                    override fun onCustomResponse(
                        call: Call<EditAccountResponse>,
                        response: Response<EditAccountResponse>
                    ) {
                        loader.hideDialog()

                        if (response.isSuccessful) {

                            SharedPref.message(
                                "Success",
                                getString(R.string.str_profile_edit_successfully_txt)
                            )
                            Constants.editProfileStatus = true
                            finish()

                        }


                    }

                    override fun onCustomFailure(
                        call: Call<EditAccountResponse>,
                        t: Throwable?,
                        errorResponse: RestError
                    ) {
                        // Error handling matches editAccountService: with no server message, it
                        // shows either the offline hint or the generic error; otherwise it shows
                        // the server's message.
                        loader.hideDialog()
                        if (errorResponse.data?.message.toString() == "null") {
                            if (!connection.isConnection(this@EditProfileScreen))
                                SharedPref.message(
                                    "Success",
                                    getString(R.string.str_please_connect_to_internet_txt)
                                )
                            else
                                SharedPref.message("Error", getString(R.string.str_something_went_wrong_txt))
                        } else
                            SharedPref.message(
                                "Error",
                                errorResponse.data?.message.toString()
                            )
                    }
                })
        }
        else {
            loader.hideDialog()
            SharedPref.message(
                "Success",
                getString(R.string.str_please_connect_to_internet_txt)
            )
        }
    }

}
