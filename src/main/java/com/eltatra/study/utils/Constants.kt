/*
 * Holds app-wide constants and mutable state in one companion object: fixed string keys, cached
 * server lists, screen flags, paging counters and image URL prefixes. Each member lives once per
 * process, so any code that reads a field sees whatever the last writer left there, and the fields
 * act as the shared channel between screens. Initialization runs once, on first access to the
 * companion, and several fields are computed at that moment rather than on each read. The accessor
 * properties and functions at the end only forward to existing fields, giving alternate names that
 * compile on the JVM without signature clashes.
 */
package com.eltatra.study.utils

import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.response.NotificationResponse.NotificationResponseData
import com.eltatra.study.network.response.answeredQuestionsResponse.AnsweredQuestionsResponseData
import com.eltatra.study.network.response.brainListQuestionResponse.BrainListQuestionResponseData
import com.eltatra.study.network.response.chatUserListResponse.ChatUserData
import com.eltatra.study.network.response.dashBoardResponse.DashBoardAnswer
import com.eltatra.study.network.response.dashBoardResponse.DashBoardAnsweredUnAnswerData
import com.eltatra.study.network.response.dashBoardResponse.DashBoardChallenges
import com.eltatra.study.network.response.dashBoardResponse.DashBoardRankingDaily
import com.eltatra.study.network.response.dashBoardResponse.DashBoardRankingMonthly
import com.eltatra.study.network.response.dashBoardResponse.DashBoardRankingQuarterly
import com.eltatra.study.network.response.dashBoardResponse.DashBoardRankingWeekly
import com.eltatra.study.network.response.dashBoardResponse.DashBoardTopMemberData
import com.eltatra.study.network.response.editAnswerResponse.EditAnswerResponseData
import com.eltatra.study.network.response.editQuestionResponse.EditQuestionResponseData
import com.eltatra.study.network.response.faqResponse.FAQResponseData
import com.eltatra.study.network.response.followerResponse.FollowerResponseData
import com.eltatra.study.network.response.followingResponse.FollowingResponseData
import com.eltatra.study.network.response.levelResponse.LevelResponseData
import com.eltatra.study.network.response.myAnswerResponse.MyAnswerResponseData
import com.eltatra.study.network.response.questionResponse.QuestionResponseData
import com.eltatra.study.network.response.subjectResponse.SubjectResponseData

/**
 * Has no instance members; every use goes through the companion, so an instance of Constants
 * carries nothing.
 */
class Constants {
    companion object {
        var showAd:Boolean=true
        var currentActivityName: String = ""
        var sendMessage: Boolean = false
        /**
         * Each key's value matches its name, except ANSWERID, whose value is ANswerID, and
         * userProfileData, whose value is UserProfileData; the exact string matters wherever one
         * side writes a key and another reads it.
         */
        val BOOKNAME: String = "BOOKNAME"
        val BOOKID: String = "BOOKID"
        val HOMEWORKDESCRIPTION: String = "HOMEWORKDESCRIPTION"
        val CLASSNAME: String = "CLASSNAME"
        val CLASSID: String = "CLASSID"
        val SUBJECTNAME: String = "SUBJECTNAME"
        val SUBJECTID: String = "SUBJECTID"
        val SELECTEDTAB: String = "SELECTEDTAB"
        val QUESTION_ID: String = "QUESTION_ID"
        val QUESTIONDATA: String = "QUESTIONDATA"
        val USERNAME: String = "USERNAME"
        val INBOXID: String = "INBOXID"
        val EMAIL: String = "EMAIL"
        val USERID: String = "USERID"
        val userProfileData: String = "UserProfileData"
        val FAQID: String = "FAQID"
        val ANSWERREWARDPOINTS: String = "ANSWERREWARDPOINTS"
        val NOTIFICATIONID: String = "NOTIFICATIONID"
        val ANSWERID: String = "ANswerID"
        val ANSWER: String = "ANSWER"
        val QUESTION: String = "QUESTION"
        val PATH : String = "PATH"
        /**
         * From here the keys are var, so any assignment can change them at run time, unlike the
         * val keys above.
         */
        var IMAGE : String = "IMAGE"
        var SELECT : String = "Select"
        var imageType : String = "SearchScreen"
        var pathValue: String = ""
        var fcm_token: String = ""
        var questionTypePrevious: Boolean = false
        var SUBJECTOFQUESTION: String = "SUBJECTOFQUESTION"
        var LINKSTRING: String = "LINKSTRING"
        /**
         * Fields typed List are replaced whole by assignment, and a reader still holding the old
         * reference keeps the old contents.
         */
        var brainQuestionList: List<BrainListQuestionResponseData> = emptyList()
        var answeredQuestionList: List<DashBoardAnsweredUnAnswerData> = emptyList()
        var answeredQuestionListData : List<DashBoardAnsweredUnAnswerData> = emptyList()
        var allansweredQuestionList : List<DashBoardAnsweredUnAnswerData> = emptyList()
        var loadMoreansweredQuestionList : List<DashBoardAnsweredUnAnswerData> = emptyList()
        var unAnswerListChangeObject : DashBoardAnsweredUnAnswerData = DashBoardAnsweredUnAnswerData()
        var answerListChangeObject : DashBoardAnsweredUnAnswerData = DashBoardAnsweredUnAnswerData()
        /**
         * Both positions start at -1, which is not a valid list index.
         */
        var sendPositionForUnAnswer : Int = -1
        var sendPositionForAnswer : Int = -1
        var callOnResume : Boolean = true
        var callUnAnswerd : Boolean = false
        var dailyClaim : Boolean = true
        var questionList: List<AnsweredQuestionsResponseData> = emptyList()
        var unAnswerList: List<DashBoardAnsweredUnAnswerData> = emptyList()
        var allunAnswerList: List<DashBoardAnsweredUnAnswerData> = emptyList()
        var loadMoreunAnswerList : List<DashBoardAnsweredUnAnswerData> = emptyList()
        var unAnswerListData : List<DashBoardAnsweredUnAnswerData> = emptyList()
        /**
         * Read from SharedPref once, when the companion is first initialized; a later change to
         * the stored name is not seen here until this field is assigned again.
         */
        var answerUserName: String = SharedPref.getString(SharedPref.NAME).toString()
        var filterSubjectList: List<SubjectResponseData> = emptyList()
        var filterLevelList: List<LevelResponseData> = emptyList()
        /**
         * These ArrayList fields are single shared instances, so a change made in place through
         * any reference is seen by every reader.
         */
        var checkedSubjectList: ArrayList<SubjectResponseData> = arrayListOf()
        var checkedLevelList: ArrayList<LevelResponseData> = arrayListOf()
        var subjectID : String = ""
        var levelID : String = ""
        var editAnswer : EditAnswerResponseData = EditAnswerResponseData()
        var editQuestion : EditQuestionResponseData = EditQuestionResponseData()
        var subjectList: List<SubjectResponseData> = emptyList()
        var levelList: List<LevelResponseData> = emptyList()
        var followerList:  List<FollowerResponseData> = emptyList()
        var followingList:  ArrayList<FollowingResponseData> = ArrayList()
        var myQuestionList:  List<QuestionResponseData> = emptyList()
        var myAnswerList:  List<MyAnswerResponseData> = emptyList()
        var notificationList: List<NotificationResponseData> = emptyList()
        var messageUserList: List<ChatUserData> = emptyList()
        var dailyList: List<DashBoardRankingDaily> = emptyList()
        var weeklyList: List<DashBoardRankingWeekly> = emptyList()
        var monthlyList: List<DashBoardRankingMonthly> = emptyList()
        var quarterlyList: List<DashBoardRankingQuarterly> = emptyList()
        var dailyListData: ArrayList<DashBoardRankingDaily> = ArrayList()
        var weeklyListData: ArrayList<DashBoardRankingWeekly> = ArrayList()
        var monthlyListData: ArrayList<DashBoardRankingMonthly> = ArrayList()
        var quarterlyListData: ArrayList<DashBoardRankingQuarterly> = ArrayList()
        var challengesList: ArrayList<DashBoardChallenges> = ArrayList()
        var faqList: List<FAQResponseData> = emptyList()
        var leaderBoard: List<DashBoardTopMemberData> = emptyList()
        /**
         * Evaluated during companion initialization; it throws NullPointerException if
         * AppController.instance is still null then, so the first access to any Constants member
         * must come after the application instance is set. Each prefix is the base_url resource
         * string followed by a storage folder, for example base_url plus storage/users/, and it
         * stays fixed for the process unless reassigned.
         */
        var userImageUrl : String = AppController.instance!!.getString(R.string.base_url) + "storage/users/"
        var questionImageUrl : String = AppController.instance!!.getString(R.string.base_url) + "storage/questions/"
        var answerImageUrl : String = AppController.instance!!.getString(R.string.base_url) + "storage/answers/"
        var subjectImageUrl : String = AppController.instance!!.getString(R.string.base_url) + "storage/subjects/"
        var cropText : String = ""
        var questionType : String = ""
        var userPoints : String = ""
        var totalAnswerSize : Int = 2
        var askIsLoading : Boolean = false
        var answerIsLoading : Boolean = false
        var answerListSize : Int = 2
        var ask_btnLoadMore : Boolean = false
        var answer_btnLoadMore : Boolean = false
        var changeDataInAnswer : Boolean = false
        var changeDataInUnAnswer : Boolean = false
        var answerListChange : Boolean = false
        var unAnswerListChange : Boolean = false
        var isMyQuestion : Boolean = false
        var isMyAnswer : Boolean = false
        var isQuestionScreen : Boolean = false
        var isEditQuestion : Boolean = false
        var isEditAnswer : Boolean = false
        var isEditUnansweredQuestion : Boolean = false
        var isEditAnsweredQuestion : Boolean = false
        var thanksSuccess : Boolean = false
        var sendCommentThanksAnswer : Boolean = false
        var profile : Boolean = false
        var notification : Boolean = false
        var isClickMyQuestion : Boolean = true
        var editProfileStatus : Boolean = false
        var isShowDialogOnce : Boolean = true
        var fbLogin : Boolean = false
        var sendMesageStatus : Boolean = false
        var markBrainList : Boolean = false
        var notificationCount : Int = 0
        var isNotificationData : Boolean = false
        var SUBMITANSWER : DashBoardAnswer = DashBoardAnswer()
        var submitAnswer : Boolean = false
        /**
         * Page size shared by ask and answer paging; both offsets below derive from it.
         */
        val limitData : Int = 30
        /**
         * askpage starts at 1, and askoffsetData is computed from it only once, at initialization:
         * page 1 gives (1*30)-30 = 0. Changing askpage later does not update the offset, so code
         * that moves to page 3 has to assign (3*30)-30 = 60 itself.
         */
        var askpage : Int = 1
        // offset of the first item on the current page
        var askoffsetData : Int = (askpage * limitData) - limitData
        var answerpage : Int = 1
        /**
         * Same formula for the answer list: page 1 gives offset 0, and page 2 would give (2*30)-30
         * = 30, but only once the field is reassigned.
         */
        var answeroffsetData : Int = (answerpage * limitData) - limitData
        var isShowVideo : Boolean = false
        var passBundle : Boolean = false
        var sendQuestion : Boolean = false
        /** Names that callers write without the "is" of the flag their readers use: one value each. */
        var showVideo: Boolean
            get() = isShowVideo
            /**
             * Kotlin names the setter of isShowVideo setShowVideo, which is the same JVM name this
             * property's setter would get. The setter is therefore emitted as showVideoSet to
             * avoid a platform declaration clash; the getter getShowVideo does not clash with
             * isShowVideo.
             */
            @JvmName("showVideoSet") set(value) { isShowVideo = value }
        var showDialogOnce: Boolean
            get() = isShowDialogOnce
            /**
             * Same setter clash, this time with isShowDialogOnce, whose generated setter is
             * setShowDialogOnce.
             */
            @JvmName("showDialogOnceSet") set(value) { isShowDialogOnce = value }
        var clickMyQuestion: Boolean
            get() = isClickMyQuestion
            /**
             * Same setter clash with isClickMyQuestion, whose generated setter is
             * setClickMyQuestion.
             */
            @JvmName("clickMyQuestionSet") set(value) { isClickMyQuestion = value }
        var questionScreen: Boolean
            get() = isQuestionScreen
            /**
             * Same setter clash with isQuestionScreen, whose generated setter is
             * setQuestionScreen.
             */
            @JvmName("questionScreenSet") set(value) { isQuestionScreen = value }
        /**
         * On the JVM this Boolean overload clashes with the setter of isEditAnswer, since both are
         * setEditAnswer(boolean), so it is emitted as markEditAnswer. Kotlin callers still write
         * setEditAnswer, and the argument type picks the overload.
         */
        @JvmName("markEditAnswer") fun setEditAnswer(flag: Boolean) { isEditAnswer = flag }
        /**
         * Clashes the same way with the generated setter of editAnswer and is emitted as
         * storeEditAnswer; it only replaces the stored reference.
         */
        @JvmName("storeEditAnswer") fun setEditAnswer(data: EditAnswerResponseData) { editAnswer = data }
        /**
         * Question counterpart of markEditAnswer; without the rename it would clash with the
         * setter of isEditQuestion.
         */
        @JvmName("markEditQuestion") fun setEditQuestion(flag: Boolean) { isEditQuestion = flag }
        /**
         * Question counterpart of storeEditAnswer; without the rename it would clash with the
         * setter of editQuestion.
         */
        @JvmName("storeEditQuestion") fun setEditQuestion(data: EditQuestionResponseData) { editQuestion = data }
    }
}
