/*
 * Collects sign-up details, checks them in a fixed order, and posts them to the registration API
 * together with a Firebase messaging token that is fetched in the background when the screen is
 * created. Country names and codes are read from the country.json asset and parsed with Gson. A
 * searchable picker dialog sets both the visible country label and the code that is sent. On a
 * successful response, the returned user data is split into several JSON blobs in SharedPref and
 * lists in Constants, then HomeScreen is started and this activity finishes. fcm_token holds the
 * empty string until the Firebase callback fills it, so a sign-up sent before then carries that
 * empty value.
 */
package com.eltatra.study.ui.registrationScreen.activities

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.gson.Gson
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.NotificationResponse.NotificationResponse
import com.eltatra.study.network.response.countryResponse.CountryResponse
import com.eltatra.study.network.response.countryResponse.CountryResponseData
import com.eltatra.study.network.response.followerResponse.FollowerResponse
import com.eltatra.study.network.response.followingResponse.FollowingResponse
import com.eltatra.study.network.response.followingResponse.FollowingResponseData
import com.eltatra.study.network.response.loginUserDataResponse.FbForRegistrationResponseData
import com.eltatra.study.network.response.loginUserDataResponse.LoginRegistrationUserResponse
import com.eltatra.study.network.response.myAnswerResponse.MyAnswerResponse
import com.eltatra.study.network.response.questionResponse.QuestionResponse
import com.eltatra.study.network.response.userProfileResponse.UserProfileNextRankResponse
import com.eltatra.study.network.response.userProfileResponse.UserProfileResponse
import com.eltatra.study.network.response.userProfileResponse.UserProfileResponseData
import com.eltatra.study.network.response.youTubeVideoResponse.YouTubeVideoResponse
import com.eltatra.study.ui.homeScreen.activity.HomeScreen
import com.eltatra.study.ui.registrationScreen.adapter.CountryAdapter
import com.eltatra.study.ui.settingDetailScreen.activity.SettingDetailScreen
import com.eltatra.study.utils.CheckInternetConnection
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.LoaderDialog
import com.eltatra.study.utils.RecyclerViewClickListener
import com.eltatra.study.utils.SharedPref

import kotlinx.android.synthetic.main.activity_registration_screen.*

import retrofit2.Call
import retrofit2.Response

class RegistrationScreen : AppCompatActivity() {
     
    /**
     * The form fields below are copied from the views only after every validation check passes,
     * and registrationService reads them from here.
     */
    var name: String = ""
    var username :String =""
    var emailAddres: String = ""
    var password: String = ""
    var confirmPassword: String = ""
    var gender: String = ""
    var country: String = ""
    var phoneNo : String=""
    /**
     * Holds the full parsed country list from the asset; the picker dialog filters copies of it
     * and never changes it.
     */
    var countryList: List<CountryResponseData> = emptyList()
    var countryCodeList = CountryResponse()


    var loader = LoaderDialog()
    var connection = CheckInternetConnection()
    private var countries = ""
    /**
     * Written only by the success listener in registerFCMtoken, so its value depends on whether
     * that callback has run before sign-up.
     */
    private var fcm_token = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration_screen)
        iv_back.setOnClickListener { finish() }
        tv_title.text=getString(R.string.str_create_new_account_txt)
        // Only starts the asynchronous token fetch; the result reaches fcm_token later, not before
        // this method returns.
        registerFCMtoken()
                SharedPref.setActivity(this)

        countries= Gson().toJson( loadJSONFromAssets())

        // The asset is read again here and parsed into CountryResponse; the !! below throws during
        // creation if the JSON has no countries field.
        countryCodeList = Gson().fromJson(loadJSONFromAssets(), CountryResponse::class.java)//for list
        countryList = countryCodeList.countries!!
        // The default code and label are set together, so the country check passes even if the
        // picker is never opened; choosing a row overwrites both.
        country="TR"
        et_rgcountry.text="Turkey"
        tv_login.setOnClickListener { finish() }
        rl_country.setOnClickListener { countryDialog() }
        et_rgcountry.setOnClickListener { countryDialog() }
        // Both legal links open SettingDetailScreen and pass only a page slug under
        // Constants.LINKSTRING.
        tv_termOfUse.setOnClickListener {
            val intent = Intent(this, SettingDetailScreen::class.java)
            intent.putExtras(bundleOf(Pair(Constants.LINKSTRING, "terms-of-use")))
            startActivity(intent)
        }
        tv_privacyPolicy.setOnClickListener {
            val intent = Intent(this, SettingDetailScreen::class.java)
            intent.putExtras(bundleOf(Pair(Constants.LINKSTRING, "privacy-policy")))
            startActivity(intent)
        }
        // The checks run top to bottom and the first failure shows its message and stops; only
        // when all of them pass are the fields copied and the request sent. For example, a name
        // "Ana" with mobile "12345" stops at the length check, because 5 is not greater than 6.
        btn_signUp.setOnClickListener {
            if (et_rgName.text.toString().trim().isEmpty()) {
                SharedPref.message("Success", getString(R.string.str_please_enter_name_txt))
                et_rgName.requestFocus()
            }
             else if (et_rgMobileNo.text.toString().trim().isEmpty()) {
                SharedPref.message("Success", getString(R.string.str_please_enter_mobile_no_txt))
            }else if (et_rgMobileNo.text?.length!! <=6) {
                SharedPref.message("Success", getString(R.string.str_mobile_no_must_be_greater_than_six_txt))
            }else if (et_rgusername.text.toString().trim().isEmpty()) {
                SharedPref.message("Success", getString(R.string.str_please_enter_username_txt))
                et_rgusername.requestFocus()
            } else if (et_rgPassword.text.toString().trim().isEmpty()) {
                SharedPref.message("Success", getString(R.string.str_please_enter_password_txt))
                et_rgPassword.requestFocus()
            } else if (et_rgConfrimPassword.text.toString().isEmpty()) {
                SharedPref.message("Success", getString(R.string.str_please_enter_confirm_password_txt))
                et_rgConfrimPassword.requestFocus()
            } else if (et_rgConfrimPassword.text.toString() != et_rgPassword.text.toString()){
                SharedPref.message("Success", getString(R.string.str_password_and_confirm_password_same_txt))
                et_rgConfrimPassword.requestFocus()
            } else if(et_rgcountry.text.toString().trim().isEmpty()) {
                SharedPref.message("Success", getString(R.string.str_please_enter_country_txt))
                et_rgcountry.requestFocus()
            } else if (!chk_termCondition.isChecked){
                SharedPref.message("Success", getString(R.string.str_please_check_term_and_condition_txt))
            } else {
                // The stored values keep any leading or trailing spaces; trimming was applied only
                // during the checks.
                name = et_rgName.text.toString()
                username=et_rgusername.text.toString()
                phoneNo=et_rgMobileNo.text.toString()
                password = et_rgPassword.text.toString()
                confirmPassword=et_rgConfrimPassword.text.toString()

                // If neither radio button is checked, gender keeps its previous value, which
                // starts as the empty string.
                if (rdb_female.isChecked) {
                    gender = "F"
                } else if (rdb_male.isChecked) {
                    gender = "M"
                }
                registrationService()
            }
        }
    }
    override fun onBackPressed() {
        super.onBackPressed()
    }
    private fun redirectToUrl() {
        val openURL = Intent(Intent.ACTION_VIEW)
        openURL.data = Uri.parse("http://www.homework-app.example/")
        startActivity(openURL)
    }
    private fun loadJSONFromAssets(): String {
        val inputStream = this.applicationContext.assets.open("country.json")
        return inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
    }
    /**
     * A new dialog and adapter are built on each call. Selecting a row copies the country's title
     * into et_rgcountry and its code2 into country, then closes the dialog.
     */
    private fun countryDialog() {
        var shownCountries = countryList
        val dialog =  Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.item_recyclerview_country_row)
        // The back key can still cancel the dialog, but a touch outside it does not.
        dialog.setCanceledOnTouchOutside(false)
        val recyclerView = dialog.findViewById<View>(R.id.rv_countryList) as RecyclerView
        val searchText = dialog.findViewById<View>(R.id.et_countrySearch) as EditText
        val cancelButton = dialog.findViewById<View>(R.id.btn_cancle) as Button
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        dialog.show()
        cancelButton.setOnClickListener { dialog.dismiss() }
        var adapter :CountryAdapter
        adapter = CountryAdapter(countryList, object : RecyclerViewClickListener {
            override fun onItemClick(position: Int) {
                // This first listener indexes the full countryList, which matches the adapter
                // shown before any search text is typed.
                et_rgcountry.text = countryList?.get(position)?.title
                // toString turns a missing code2 into the text "null", and that text would then be
                // sent as the country.
                country = countryList?.get(position)?.code2.toString()
                dialog.dismiss()
            }
        })
        recyclerView.adapter = adapter

        searchText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }
            override fun beforeTextChanged( p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Each keystroke rebuilds the filtered list with a case-insensitive substring match on
            // the title. For example, "tur" keeps "Turkey", and empty text keeps every entry. A
            // country with a null title throws at the !!.
            override fun onTextChanged( text: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val mlist =  ArrayList<CountryResponseData>()
                for (i in countryList!!){
                    if (i.title!!.toLowerCase().contains(text.toString().toLowerCase())){
                        mlist.add(i)
                    }
                }
                // A fresh adapter replaces the old one, so row positions from now on index the
                // filtered list rather than countryList.
                shownCountries=   mlist
                // The listener captures the variable shownCountries, not the list itself, so it reads
                // whichever filtered list was assigned most recently.
                adapter = CountryAdapter(shownCountries, object : RecyclerViewClickListener {
                    override fun onItemClick(position: Int) {
                        et_rgcountry.text = shownCountries?.get(position)?.title
                        country = shownCountries?.get(position)?.code2.toString()
                        dialog.dismiss()
                    }
                })
                recyclerView.adapter = adapter
            }
        })
    }
    private fun isvalidEmail(email: CharSequence): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
    /**
     * The loader is shown before the connectivity check, and every branch below hides it again:
     * the offline branch, the success callback and the failure callback.
     */
    private fun registrationService() {
        loader.showDialog(this)
        if (connection.isConnection(this)) {
            AppController.clientInstance?.apiService?.registrationResponse(name, phoneNo, username, password, confirmPassword, gender, country, fcm_token)?.enqueue(object :
                    CustomCallback<LoginRegistrationUserResponse>() {

                override fun onCustomResponse(call: Call<LoginRegistrationUserResponse>, response: Response<LoginRegistrationUserResponse>) {
                    loader.hideDialog()
                    if (response.isSuccessful) {
                        // Each value goes through toString, so a missing field is stored as the
                        // text "null" rather than being skipped.
                        SharedPref.setString(SharedPref.token, response.body()?.data?.token.toString())
                        Constants.dailyClaim=true
                        SharedPref.setString(SharedPref.user_id, response.body()?.data?.id.toString())
                        username= response.body()?.data?.username.toString()
                        SharedPref.setString(SharedPref.USERNAME,username)
                        // A new account starts with a notification count of zero and the literal
                        // text "null" as its challenge data.
                        SharedPref.setInt(SharedPref.notificationCount,0)
                        SharedPref.setString(SharedPref.userChallengeData,"null")
                        SharedPref.setString(SharedPref.NAME, response.body()?.data?.name.toString())
                        // Each helper dereferences the body with !!, and all of them write their
                        // caches synchronously before HomeScreen is started and this activity
                        // finishes.
                        userYoutubeLinkData(response.body()!!.data)
                        userDataResponse(response.body()!!.data)
                        userFollowing_followerResponse(response.body()!!.data)
                        userNotificationSettingData(response.body()!!.data)
                        userAnswer_Question(response.body()!!.data)
                        userNotificationData(response.body()!!.data)
                       startActivity(Intent(this@RegistrationScreen, HomeScreen::class.java))
                        finish()
                    }
                }
                override fun onCustomFailure(call: Call<LoginRegistrationUserResponse>, t: Throwable?, errorResponse: RestError) {
                    loader.hideDialog()
                    // A null message also becomes the text "null" through toString. In that case the
                    // message asks for a connection when the device is offline, or says it failed.
                    if (errorResponse.data?.message.toString() == "null"){
                        if (!connection.isConnection(this@RegistrationScreen)){
                            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
                        } else {
                            SharedPref.message("Error", getString(R.string.str_something_went_wrong_txt))
                        }
                    } else{
                        SharedPref.message("Error",errorResponse.data?.message.toString())
                    }
                }
            })
        }else{
            // The device was offline before any request was made, so nothing is sent to the
            // server.
            loader.hideDialog()
            SharedPref.message("Success", getString(R.string.str_restart_app_txt))
        }
    }
    /**
     * Wraps the returned links in a YouTubeVideoResponse marked error=false before storing the
     * JSON. The !! throws if the data or its youtubeLinks field is null.
     */
    private fun userYoutubeLinkData(data: FbForRegistrationResponseData?) {
        val youtubeResponse = YouTubeVideoResponse()
        youtubeResponse.error = false
        youtubeResponse.data = data?.youtubeLinks!!
        val youtubeJson = Gson().toJson(youtubeResponse)
        SharedPref.setString(SharedPref.youtubeLinks,youtubeJson)
    }
    /**
     * Gson serialises a null notifications object as the text "null", so that text is what would
     * be stored in that case.
     */
    private fun userNotificationSettingData(notificationData: FbForRegistrationResponseData?) {
        val settingJson = Gson().toJson(notificationData?.settings?.notifications)
        SharedPref.setString(SharedPref.notificationSettingData,settingJson)
    }
    /**
     * Constants.notificationList is always replaced, but the cached JSON is written only for a
     * non-empty list; an empty list leaves any earlier stored value in place.
     */
    private fun userNotificationData(notificationData: FbForRegistrationResponseData?){
        Constants.notificationList = notificationData?.notifications!!
        if (Constants.notificationList.isNotEmpty()){
            val notificationResponse = NotificationResponse()
            notificationResponse.error = false
            notificationResponse.data = Constants.notificationList
            val notificationJson = Gson().toJson(notificationResponse)
            SharedPref.setString(SharedPref.notificationData, notificationJson)
        }
    }
    /**
     * Questions and answers are handled separately. Each list is always copied into Constants, and
     * each is cached only when it has at least one entry.
     */
    private fun userAnswer_Question(questionAnswerData: FbForRegistrationResponseData?) {
        Constants.myQuestionList = questionAnswerData?.questions!!
        Constants.myAnswerList = questionAnswerData.answers!!
        if (Constants.myQuestionList.isNotEmpty()) {
            val questionResponse = QuestionResponse()
            questionResponse.error = false
            questionResponse.data = Constants.myQuestionList
            val questionJson = Gson().toJson(questionResponse)
            SharedPref.setString(SharedPref.myQuestionData, questionJson)
        }
        if (Constants.myAnswerList.isNotEmpty()) {
            val myAnswerResponse = MyAnswerResponse()
            myAnswerResponse.error = false
            myAnswerResponse.data = Constants.myAnswerList
            val answerJson = Gson().toJson(myAnswerResponse)
            SharedPref.setString(SharedPref.myAnswerData, answerJson)
        }
    }
    private fun userFollowing_followerResponse(followingData : FbForRegistrationResponseData?) {
        // The cast requires the followings object to really be an ArrayList, and it throws if it
        // is null or of another list type.
        Constants.followingList = followingData!!.followings as ArrayList<FollowingResponseData>
        Constants.followerList = followingData.followers!!
        if (Constants.followingList.isNotEmpty()) {
            val followingResponse = FollowingResponse()
            followingResponse.error = false
            followingResponse.data = followingData.followings!!
            val showFollowingData = Gson().toJson(followingResponse)
            SharedPref.setString(SharedPref.userFollowingData, showFollowingData)
        }
        // As with followings, an empty followers list updates Constants but leaves the stored
        // follower JSON unchanged.
        if (Constants.followerList.isNotEmpty()) {
            val followerResponse = FollowerResponse()
            followerResponse.error = false
            followerResponse.data = followingData.followers!!
            val showFollowerData = Gson().toJson(followerResponse)
            SharedPref.setString(SharedPref.userFollowerData, showFollowerData)
        }
    }
    /**
     * Flattens the registration data into a UserProfileResponseData: the nested count fields
     * become top-level totals, and rank and nextRank become a title plus a
     * UserProfileNextRankResponse. Any missing source field stays null. Only the inner data object
     * is serialised and stored under userProfileData.
     */
    private fun userDataResponse(responseData: FbForRegistrationResponseData?) {
        val responseUserData = UserProfileResponse()
        responseUserData.error = false
        val data =  UserProfileResponseData()
        data.id =responseData?.id
        data.email =responseData?.email
        data.name =responseData?.name
        data.username =responseData?.username
        data.gender =responseData?.gender
        data.levelId =responseData?.levelId
        data.countryCode =responseData?.countryCode
        data.photo =responseData?.photo
        data.aboutMe =responseData?.aboutMe
        data.points =responseData?.points
        data.createdAt =responseData?.createdAt
        data.verifiedAt =responseData?.verifiedAt
        data.questions =responseData?.count?.questions
        data.answers =responseData?.count?.answers
        data.thanks =responseData?.count?.thanks
        data.followers =responseData?.count?.followers
        data.following =responseData?.count?.followings
        data.rank = responseData?.rank?.title
        val nextRankData = UserProfileNextRankResponse()
        nextRankData.title = responseData?.nextRank?.title
        nextRankData.points = responseData?.nextRank?.points
        data.nextRank = nextRankData
        responseUserData.data = data;
        val userDetail =  Gson().toJson(data)
        if ( userDetail!=null && userDetail!="") {
            SharedPref.setString(SharedPref.userProfileData, userDetail)
        }
    }
    private fun registerFCMtoken() {
        // The listener is registered with this activity, so the Tasks API removes it when the
        // activity stops; a token that arrives after that is not written to fcm_token.
        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener(this, object : OnSuccessListener<InstanceIdResult> {
            override fun onSuccess(instanceIdResult: InstanceIdResult) {
                fcm_token = instanceIdResult.token
            }
        })
    }
}
