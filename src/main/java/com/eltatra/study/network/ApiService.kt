/*
 * Declares the Retrofit endpoints for the study app's backend, one method per HTTP request, with
 * the answer JSON mapped into a response class for each call. Retrofit builds the implementation
 * from the annotations. Fixed paths are resolved against the Retrofit instance's base URL, and
 * methods taking @Url use the caller's string as the address instead. Most calls that act for a
 * user pass api_token as a query parameter, and only a few put data in a form or multipart body.
 * Every method returns a Call, which sends nothing until it is executed or enqueued, and each Call
 * instance can run only once.
 */
package com.eltatra.study.network

import com.eltatra.study.network.response.NotificationResponse.NotificationResponse
import com.eltatra.study.network.response.answeredQuestionAskResponse.AnsweredQuestionAskResponse
import com.eltatra.study.network.response.askQuestionResponse.AskQuestionResponse
import com.eltatra.study.network.response.baseResponse.BaseResponse
import com.eltatra.study.network.response.bestAnswerResponse.BestAnswerResponse
import com.eltatra.study.network.response.bookResponse.BookResponse
import com.eltatra.study.network.response.brainListUserResponse.BrainListUserResponse
import com.eltatra.study.network.response.changePasswordResponse.ChangePasswordResponse
import com.eltatra.study.network.response.chatMessageListResponse.ChatMessageListResponse
import com.eltatra.study.network.response.chatResponse.ChatResponse
import com.eltatra.study.network.response.chatUserListResponse.ChatUserListResponse
import com.eltatra.study.network.response.classResponse.ClassResponse
import com.eltatra.study.network.response.classSubjectResponse.ClassSubjectResponse
import com.eltatra.study.network.response.commentListResponse.CommentListResponse
import com.eltatra.study.network.response.dailyClaimRewardVideoResponse.DailyClaimRewardVideoResponse
import com.eltatra.study.network.response.dashBoardResponse.DashBoardResponse
import com.eltatra.study.network.response.editAccountResponse.EditAccountResponse
import com.eltatra.study.network.response.editAnswerResponse.EditAnswerResponse
import com.eltatra.study.network.response.editEmailResponse.EditEmailResponse
import com.eltatra.study.network.response.editQuestionResponse.EditQuestionResponse
import com.eltatra.study.network.response.fBLoginRegistration.FBLoginRegistrationResponse
import com.eltatra.study.network.response.faqDetailResponse.FAQDetailResponse
import com.eltatra.study.network.response.faqResponse.FAQResponse
import com.eltatra.study.network.response.followResponse.FollowResponse
import com.eltatra.study.network.response.followerResponse.FollowerResponse
import com.eltatra.study.network.response.followingResponse.FollowingResponse
import com.eltatra.study.network.response.forgotPasswordResponse.ForGotPasswordResponse
import com.eltatra.study.network.response.homeWorkResponse.HomeWorkResponse
import com.eltatra.study.network.response.leaderBoardDailyResponse.LeaderBoardDailyResponse
import com.eltatra.study.network.response.leaderBoardMonthlyResponse.LeaderBoardMonthlyResponse
import com.eltatra.study.network.response.leaderBoardQuarterly.LeaderBoardQuarterlyResponse
import com.eltatra.study.network.response.leaderBoardWeeklyResponse.LeaderBordWeeklyResponse
import com.eltatra.study.network.response.levelResponse.LevelResponse
import com.eltatra.study.network.response.loginUserDataResponse.LoginRegistrationUserResponse
import com.eltatra.study.network.response.loginUserDataResponse.LoginUserDataResponse
import com.eltatra.study.network.response.myAnswerResponse.MyAnswerResponse
import com.eltatra.study.network.response.mySendAnswerResponse.MySendAnswerResponse
import com.eltatra.study.network.response.notificationSettingResponse.NotificationSettingResponse
import com.eltatra.study.network.response.profileResponse.ProfileResponse
import com.eltatra.study.network.response.questionCommentListResponse.QuestionCommentListResponse
import com.eltatra.study.network.response.questionCommentResponse.QuestionCommentResponse
import com.eltatra.study.network.response.questionReportResponse.QuestionReportResponse
import com.eltatra.study.network.response.questionResponse.QuestionResponse
import com.eltatra.study.network.response.questionSettingFieldResponse.QuestionSettingFieldResponse
import com.eltatra.study.network.response.readNotificationResponse.ReadNotificationResponse
import com.eltatra.study.network.response.reportTypeResponse.ReportTypeResponse
import com.eltatra.study.network.response.searchResponse.SearchResponse
import com.eltatra.study.network.response.sendAnswerResponse.SendAnswerResponse
import com.eltatra.study.network.response.settingDetailResponse.SettingDetailResponse
import com.eltatra.study.network.response.startChallengeResponse.startChallengeResponse
import com.eltatra.study.network.response.subjectResponse.SubjectResponse
import com.eltatra.study.network.response.thanksListResponse.ThanksListResponse
import com.eltatra.study.network.response.unFollowResponse.UnFollowResponse
import com.eltatra.study.network.response.unansweredQuestionResponse.UnAnsweredQuestionResponse
import com.eltatra.study.network.response.userChallengeResponse.UserChallengeResponse
import com.eltatra.study.network.response.userFollowerFollowing.UserFollowerFollowingResponse
import com.eltatra.study.network.response.userProfileResponse.UserProfileResponse
import com.eltatra.study.network.response.userQuestionAnswerResponse.UserQuestionAnswerResponse
import com.eltatra.study.network.response.userSendAnswerResponse.UserSendAnswerResponse
import com.eltatra.study.network.response.userSendQuestion.UserSendQuestionResponse
import com.eltatra.study.network.response.youTubeVideoResponse.YouTubeVideoResponse

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiService {

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("signup")
    fun registrationResponse(
        @Query("name") name: String,
        @Query("phone") phone: String,
        @Query("username") username: String,
        @Field("password") password: String,
        @Field("password_confirmation") password_confirmation: String,
        @Query("gender") gender: String,
        @Query("country_code") country_code: String,
        @Query("fcm_token") fcm_token: String
    ): Call<LoginRegistrationUserResponse>

    /**
     * Uses the same split as signup, with only the password in the form body. Retrofit adds query
     * parameters in declaration order, so limit "10" and offset "0" produce
     * "login?email=…&fcm_token=…&limit=10&offset=0".
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("login")
    fun loginResponse(
        @Query("email") email: String,
        @Field("password") password: String,
        @Query("fcm_token") fcm_token: String,
        @Query("limit") limit: String,
        @Query("offset") offset: String
    ): Call<LoginUserDataResponse>

    /**
     * No body parameters are declared, so the access token, FCM token and paging values all travel
     * in the query string of this POST.
     */
    @POST("facebook/login")
    fun fbLoginRegistrationResponse(
        @Query("token") token: String,
        @Query("fcm_token") fcm_token: String,
        @Query("limit") limit: String,
        @Query("offset") offset: String
    ): Call<FBLoginRegistrationResponse>

    /**
     * Only the email is sent, and no api_token is taken.
     */
    @POST("user/forget/password")
    fun forgotPasswordResponse(
        @Query("email") email: String
    ): Call<ForGotPasswordResponse>

    // Bookshelf

    @GET
    fun bookDataReponse(
        @Url url: String
    ): Call<BookResponse>

    /**
     * The relative path "all" is appended to the base URL path. The paging values are Strings and
     * pass through unchanged, so callers convert numbers themselves.
     */
    @GET("all")
    fun allDataResponse(
        @Query("api_token") api_token: String
        , @Query("limit") limit: String
        , @Query("offset") offset: String
    ): Call<DashBoardResponse>

    @GET
    fun unanswerdQuestionResponse(
        @Url url: String
    ): Call<UnAnsweredQuestionResponse>

    /**
     * Each parameter is a non-null String, so each key is always sent. An empty subject_id still
     * appears as "subject_id=" rather than being dropped.
     */
    @GET("questions/answered")
    fun answereQuestionAskResponse(
        @Query("limit") limit: String,
        @Query("offset") offset: String,
        @Query("subject_id") subject_id: String,
        @Query("level_id") level_id: String,
        @Query("api_token") api_token: String
    ): Call<AnsweredQuestionAskResponse>

    @Multipart
    @POST("question")
    fun askQuestionPhotoResponse(
        @Query("api_token") api_token: String,
        @Query("subject_id") subject_id: String,
        @Query("level_id") level_id: String,
        @Query("points") points: String,
        @Query("question") question: String,
        @Part picture: MultipartBody.Part
    ): Call<AskQuestionResponse>

    /**
     * Targets the same path as askQuestionPhotoResponse with identical query parameters but no
     * body and no image part.
     */
    @POST("question")
    fun askQuestionResponse(
        @Query("api_token") api_token: String,
        @Query("subject_id") subject_id: String,
        @Query("level_id") level_id: String,
        @Query("points") points: String,
        @Query("question") question: String
    ): Call<AskQuestionResponse>

    /**
     * Retrofit appends answer_id to the caller's URL, so a URL that already holds "?page=2"
     * becomes "…?page=2&answer_id=5".
     */
    @GET
    fun commentListResponse(
        @Url url: String,
        @Query("answer_id") answer_id: String
    ): Call<CommentListResponse>


    /**
     * Takes no token and no parameters, so every call builds the same request.
     */
    @GET("levels")
    fun levelResponse(): Call<LevelResponse>

    /**
     * Unlike subjectResponse, which uses the fixed "subjects" path and SubjectResponse, this reads
     * a caller-built URL into ClassSubjectResponse.
     */
    @GET
    fun subjectDataResponse(
        @Url url: String
    ): Call<ClassSubjectResponse>

    /**
     * Identified by token only, with no limit or offset, unlike questionResponse.
     */
    @GET("user/answers")
    fun myAnswerResponse(
        @Query("api_token") api_token: String
    ): Call<MyAnswerResponse>

    /**
     * The answer text rides in the query string. sendAnswerWithImageResponse posts to the same
     * path and adds a picture part.
     */
    @POST("answer")
    fun sendAnswerResponse(
        @Query("question_id") question_id: String,
        @Query("answer") answer: String,
        @Query("api_token") api_token: String
    ): Call<SendAnswerResponse>


    /**
     * Mirrors sendAnswerResponse but is multipart. The unnamed picture part is the only body
     * content, and the answer text stays in the URL.
     */
    @Multipart
    @POST("answer")
    fun sendAnswerWithImageResponse(
        @Query("question_id") question_id: String,
        @Query("answer") answer: String,
        @Query("api_token") api_token: String,
        @Part picture: MultipartBody.Part
    ): Call<SendAnswerResponse>


    /**
     * Comments on a question by question_id, whereas commentResponse posts to "answer/comment" and
     * targets an answer_id.
     */
    @POST("user/questions/post/comment")
    fun questionCommentResponse(
        @Query("question_id") question_id: String,
        @Query("comment") comment: String,
        @Query("api_token") api_token: String
    ): Call<QuestionCommentResponse>

    /**
     * Pages notifications with limit and offset. Individual ones are marked read through
     * readNotificationService.
     */
    @GET("user/notifications")
    fun notificaionResponse(
        @Query("api_token") api_token: String,
        @Query("limit") limit: String,
        @Query("offset") offset: String
    ): Call<NotificationResponse>

    /**
     * Takes one notification_id per request, so marking several needs one Call each.
     */
    @POST("user/notifications/read")
    fun readNotificationService(
        @Query("notification_id") notification_id: String,
        @Query("api_token") api_token: String
    ): Call<ReadNotificationResponse>

    /**
     * Fixed path with no parameters, so each call builds the same request.
     */
    @GET("subjects")
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun subjectResponse(): Call<SubjectResponse>


    /**
     * Selects the list by api_token alone. userFollowerResponse covers a caller-built URL instead.
     */
    @GET("user/followers")
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun followerResponse(
        @Query("api_token") api_token: String,
        @Query("limit") limit: String,
        @Query("offset") offset: String
    ): Call<FollowerResponse>


    /**
     * Counterpart of followerResponse with the same token and paging parameters, differing only in
     * path and response type.
     */
    @GET("user/following")
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun followingResponse(
        @Query("api_token") api_token: String,
        @Query("limit") limit: String,
        @Query("offset") offset: String
    ): Call<FollowingResponse>

    /**
     * Pages the question list with string limit and offset values passed through unchanged.
     */
    @GET("user/questions")
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun questionResponse(
        @Query("api_token") api_token: String,
        @Query("limit") limit: String,
        @Query("offset") offset: String
    ): Call<QuestionResponse>

    /**
     * Retrofit appends api_token to the supplied URL, keeping any query the URL already has.
     */
    @GET
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun qustionAnswerResponse(
        @Url url: String,
        @Query("api_token") api_token: String
    ): Call<UserQuestionAnswerResponse>

    /**
     * Sends the target user_id with the token. unfollowResponse takes the same pair on its own
     * path.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("follow")
    fun followResponse(
        @Query("user_id") user_id: String,
        @Query("api_token") api_token: String
    ): Call<FollowResponse>

    /**
     * Uses the same parameter pair as followResponse and returns UnFollowResponse.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("unfollow")
    fun unFollowResponse(
        @Query("user_id") user_id: String,
        @Query("api_token") api_token: String
    ): Call<UnFollowResponse>

    /**
     * The star value is sent as given, so "4" becomes star=4. This interface puts no range check
     * on it.
     */
    @POST("answer/vote")
    fun voteResponse(
        @Query("api_token") api_token: String,
        @Query("answer_id") answer_id: String,
        @Query("star") star: String
    ): Call<BaseResponse>

    /**
     * Shares BaseResponse with voteResponse, reportResponse and thanksResponse.
     */
    @POST("answer/comment")
    fun commentResponse(
        @Query("api_token") api_token: String,
        @Query("answer_id") answer_id: String,
        @Query("comment") comment: String
    ): Call<BaseResponse>

    /**
     * Sends the challenge_id and token as query parameters and maps the reply into
     * startChallengeResponse.
     */
    @POST("user/challenge/start")
    fun startChallengeResponse(
        @Query("challenge_id") challenge_id: String,
        @Query("api_token") api_token: String
    ): Call<startChallengeResponse>

    /**
     * Answer counterpart of questionReport, which takes question_id instead of answer_id and
     * returns QuestionReportResponse.
     */
    @POST("answer/report")
    fun reportResponse(
        @Query("api_token") api_token: String,
        @Query("answer_id") answer_id: String,
        @Query("report_id") report_id: String
    ): Call<BaseResponse>


    /**
     * Declares no api_token, so if one is needed it has to be inside the URL string. limit and
     * offset are appended after the URL's own query.
     */
    @GET
    fun userSendAnswerResponse(
        @Url url: String,
        @Query("limit") limit: String,
        @Query("offset") offset: String
    ): Call<UserSendAnswerResponse>

    /**
     * Has the same shape as userSendAnswerResponse, with the same rule that any token must be in
     * the URL.
     */
    @GET
    fun userSendQuestionResponse(
        @Url url: String,
        @Query("limit") limit: String,
        @Query("offset") offset: String
    ): Call<UserSendQuestionResponse>

    /**
     * Appends answer_id to the caller's URL.
     */
    @GET
    fun thanksListResponse(
        @Url url: String,
        @Query("answer_id") answer_id: String
    ): Call<ThanksListResponse>

    /**
     * Appends the token and both paging values to the given URL.
     */
    @GET
    fun mySendSubjectAnswerResponse(
        @Url url: String,
        @Query("api_token") api_token: String,
        @Query("limit") limit: String,
        @Query("offset") offset: String
    ): Call<MySendAnswerResponse>

    /**
     * Sends only the token and answer_id, and the reply is a BaseResponse.
     */
    @POST("answer/thanks")
    fun thanksResponse(
        @Query("api_token") api_token: String,
        @Query("answer_id") answer_id: String
    ): Call<BaseResponse>

    /**
     * Appends api_token to the caller's URL.
     */
    @GET
    fun profileResponse(
        @Url url: String,
        @Query("api_token") api_token: String
    ): Call<ProfileResponse>

    /**
     * The caller's URL is used as is, with nothing appended.
     */
    @GET
    fun homeworkListResponse(
        @Url url: String
    ): Call<HomeWorkResponse>

    /**
     * Returns the same DailyClaimRewardVideoResponse type as rewardVideoResponse, so the path
     * alone tells the two actions apart.
     */
    @POST("user/daily_claim")
    fun dailyClaimResponse(
        @Query("api_token") api_token: String
    ): Call<DailyClaimRewardVideoResponse>

    @POST("user/video/ended")
    fun rewardVideoResponse(
        @Query("api_token") api_token: String
    ): Call<DailyClaimRewardVideoResponse>

    /**
     * Reads the "user" path by token alone.
     */
    @GET("user")
    fun userProfileResponse(
        @Query("api_token") api_token: String
    ): Call<UserProfileResponse>

    /**
     * Has the same signature and return type as userFollowingResponse, so only the supplied URL
     * decides which list comes back.
     */
    @GET
    fun userFollowerResponse(
        @Url url: String,
        @Query("api_token") api_token: String,
        @Query("limit") limit: String,
        @Query("offset") offset: String
    ): Call<UserFollowerFollowingResponse>

    /**
     * Identical to userFollowerResponse apart from its name.
     */
    @GET
    fun userFollowingResponse(
        @Url url: String,
        @Query("api_token") api_token: String,
        @Query("limit") limit: String,
        @Query("offset") offset: String
    ): Call<UserFollowerFollowingResponse>

    /**
     * Fetches the inbox by token alone.
     */
    @GET("user/inbox")
    fun chatUserListResponse(
        @Query("api_token") api_token: String
    ): Call<ChatUserListResponse>

    /**
     * The message text is a query parameter, so Retrofit percent-encodes it into the URL.
     */
    @POST("user/message/send")
    fun chatResponse(
        @Query("api_token") api_token: String,
        @Query("user_id") user_id: String,
        @Query("message") message: String
    ): Call<ChatResponse>


    /**
     * Appends api_token to the caller's URL.
     */
    @GET
    fun chatMessagaListResponse(
        @Url url: String,
        @Query("api_token") api_token: String
    ): Call<ChatMessageListResponse>

    /**
     * The leaderboard calls take only limit, with no offset and no token. This one maps into
     * BrainListUserResponse, while the periodic ones each use their own class.
     */
    @GET("leaderboard/all")
    fun leaderboardResponse(
        @Query("limit") limit: String
    ): Call<BrainListUserResponse>

    /**
     * Daily board, sending only limit.
     */
    @GET("leaderboard/daily")
    fun leaderBordDailyResponse(
        @Query("limit") limit: String
    ): Call<LeaderBoardDailyResponse>

    /**
     * Weekly board, sending only limit.
     */
    @GET("leaderboard/weekly")
    fun leaderBordWeeklyResponse(
        @Query("limit") limit: String
    ): Call<LeaderBordWeeklyResponse>

    /**
     * Monthly board, sending only limit.
     */
    @GET("leaderboard/monthly")
    fun leaderBordMonthlyResponse(
        @Query("limit") limit: String
    ): Call<LeaderBoardMonthlyResponse>

    /**
     * Quarterly board, sending only limit.
     */
    @GET("leaderboard/quarterly")
    fun leaderBordQuarterlyResponse(
        @Query("limit") limit: String
    ): Call<LeaderBoardQuarterlyResponse>

    /**
     * Sends the token and answer_id as query parameters.
     */
    @POST("answer/best_answer")
    fun bestAnswerResponse(
        @Query("api_token") api_token: String,
        @Query("answer_id") answer_id: String
    ): Call<BestAnswerResponse>


    /**
     * Retrofit percent-encodes q, so spaces or "&" in the search text do not split parameters.
     */
    @GET("search")
    fun searchResponse(
        @Query("q") q: String,
        @Query("limit") limit: String,
        @Query("offset") offset: String
    ): Call<SearchResponse>

    /**
     * Fetches by token alone.
     */
    @GET("user/challenges/active")
    fun userChallengeActivteResponse(
        @Query("api_token") api_token: String
    ): Call<UserChallengeResponse>

    /**
     * Takes no token or parameters.
     */
    @GET("archives/classes")
    fun classDataResponse(): Call<ClassResponse>

    /**
     * The text and token are named RequestBody parts, so they go in the body rather than the URL
     * as in the ask variants. Callers must wrap the strings in RequestBody and build the picture
     * part with its own name.
     */
    @Multipart
    @POST
    fun editQuestionWithImageResponse(
        @Url url: String,
        @Part("question") question: RequestBody,
        @Part("api_token") api_token: RequestBody,
        @Part picture: MultipartBody.Part
    ): Call<EditQuestionResponse>

    /**
     * Sends the text and token as form fields in the body. No id parameter is declared, so the
     * question being edited can be identified only through the URL.
     */
    @FormUrlEncoded
    @POST
    fun editQuestionResponse(
        @Url url: String,
        @Field("question") question: String,
        @Field("api_token") api_token: String
    ): Call<EditQuestionResponse>


    /**
     * Unlike editQuestionResponse, the token and answer text go in the query string of this POST,
     * and the URL alone names the answer.
     */
    @POST
    fun editAnswerResponse(
        @Url url: String,
        @Query("api_token") api_token: String,
        @Query("answer") answer: String
    ): Call<EditAnswerResponse>

    /**
     * The multipart form of editAnswerResponse: the text stays in the query, and the unnamed
     * picture is the only part.
     */
    @Multipart
    @POST
    fun editAnswerWihImageResponse(
        @Url url: String,
        @Query("api_token") api_token: String,
        @Query("answer") answer: String,
        @Part picture: MultipartBody.Part
    ): Call<EditAnswerResponse>


    /**
     * Reads the settings, and postNotificationSettingResponse writes to the same path.
     */
    @GET("user/setting/notifications")
    fun getNotificationSettingResponse(
        @Query("api_token") api_token: String
    ): Call<NotificationSettingResponse>

    /**
     * Takes twelve setting values plus the token, all non-null Strings, so every value is sent on
     * each call. The interface cannot send just the one that changed.
     */
    @POST("user/setting/notifications")
    fun postNotificationSettingResponse(
        @Query("system") system: String,
        @Query("rank") rank: String,
        @Query("thanks") thanks: String,
        @Query("vote") vote: String,
        @Query("comment") comment: String,
        @Query("point") point: String,
        @Query("answered") answered: String,
        @Query("delete") delete: String,
        @Query("best_answer") best_answer: String,
        @Query("message") message: String,
        @Query("follower") follower: String,
        @Query("challenge") challenge: String,
        @Query("api_token") api_token: String
    ): Call<NotificationSettingResponse>

    /**
     * Appends api_token to the caller's URL.
     */
    @GET
    fun settingDetailResponse(
        @Url url: String,
        @Query("api_token") api_token: String
    ):Call<SettingDetailResponse>

    /**
     * The token goes in the query, while the old password, new password and confirmation go in the
     * form body.
     */
    @FormUrlEncoded
    @POST("user/update/password")
    fun changePasswordResponse(
        @Query("api_token") api_token: String,
        @Field("old_password") old_password: String,
        @Field("password") password: String,
        @Field("password_confirmation") password_confirmation: String
    ):Call<ChangePasswordResponse>

    /**
     * The multipart variant of the profile update. The six text values are named RequestBody
     * parts, and the unnamed photo part must carry its own form-data name.
     */
    @Multipart
    @POST("user/update/profile")
    fun editAccountResponse(
        @Part("api_token") api_token: RequestBody,
        @Part("name") name: RequestBody,
        @Part("username") username: RequestBody,
        @Part("gender") gender: RequestBody,
        @Part("about_me") about_me: RequestBody,
        @Part("level_id") level_id: RequestBody,
        @Part photo: MultipartBody.Part
    ): Call<EditAccountResponse>

    /**
     * Posts to the same path as editAccountResponse with the same six values as form fields and no
     * photo.
     */
    @FormUrlEncoded
    @POST("user/update/profile")
    fun editAccountResponseData(
        @Field("api_token") api_token: String,
        @Field("name") name: String,
        @Field("username") username: String,
        @Field("gender") gender: String,
        @Field("about_me") about_me: String,
        @Field("level_id") level_id: String
    ): Call<EditAccountResponse>

    /**
     * Sends both the token and the new email in the query string.
     */
    @POST("user/update/email")
    fun editEmailResponse(
        @Query("api_token") api_token: String,
        @Query("email") email: String
    ):Call<EditEmailResponse>

    /**
     * Fetches by token alone.
     */
    @GET("faqs")
    fun faqResponse(
        @Query("api_token") api_token: String,
    ):Call<FAQResponse>

    /**
     * Appends api_token to the caller's URL.
     */
    @GET
    fun faqDetailResponse(
        @Url url:String,
        @Query("api_token") api_token: String,
    ):Call<FAQDetailResponse>

    /**
     * The name value is sent as a query parameter next to the token.
     */
    @POST("setting/fields")
    fun questionFieldSettingResponse(
        @Query("name") name: String,
        @Query("api_token") api_token: String,
    ): Call<QuestionSettingFieldResponse>

    /**
     * Question counterpart of reportResponse.
     */
    @POST("question/report")
    fun questionReport(
        @Query("question_id") question_id: String,
        @Query("report_id") report_id: String,
        @Query("api_token") api_token: String,
    ): Call<QuestionReportResponse>


    /**
     * Takes no token or parameters.
     */
    @GET("report_types")
    fun reportTypeResponse(
    ): Call<ReportTypeResponse>

    /**
     * Uses the URL only, with no token or paging appended.
     */
    @GET
    fun questionCommentListResponse(
        @Url url: String
    ): Call<QuestionCommentListResponse>

    /**
     * Fetches by token alone.
     */
    @GET("youtube/links")
    fun youTubeVideoResponse(
        @Query("api_token") api_token: String,
    ): Call<YouTubeVideoResponse>
}
