// Part of the REST server's replacement (see Backend.kt): the account and settings calls.
package backend

import com.eltatra.study.network.response.changePasswordResponse.ChangePasswordResponse
import com.eltatra.study.network.response.editAccountResponse.EditAccountResponse
import com.eltatra.study.network.response.editEmailResponse.EditEmailResponse
import com.eltatra.study.network.response.fBLoginRegistration.FBLoginRegistrationResponse
import com.eltatra.study.network.response.fBLoginRegistration.FBLoginRegistrationResponseCount
import com.eltatra.study.network.response.fBLoginRegistration.FBLoginRegistrationResponseData
import com.eltatra.study.network.response.fBLoginRegistration.FBLoginRegistrationResponseNextRank
import com.eltatra.study.network.response.fBLoginRegistration.FBLoginRegistrationResponseRank
import com.eltatra.study.network.response.fBLoginRegistration.FBLoginRegistrationResponseSetting
import com.eltatra.study.network.response.faqDetailResponse.FAQDetailResponse
import com.eltatra.study.network.response.faqDetailResponse.FAQDetailResponseData
import com.eltatra.study.network.response.faqResponse.FAQResponse
import com.eltatra.study.network.response.faqResponse.FAQResponseData
import com.eltatra.study.network.response.followerResponse.FollowerResponseData
import com.eltatra.study.network.response.followingResponse.FollowingResponseData
import com.eltatra.study.network.response.forgotPasswordResponse.ForGotPasswordResponse
import com.eltatra.study.network.response.loginUserDataResponse.FbForRegistrationResponseData
import com.eltatra.study.network.response.loginUserDataResponse.LoginRegistrationUserResponse
import com.eltatra.study.network.response.loginUserDataResponse.LoginUserDataResponse
import com.eltatra.study.network.response.notificationSettingResponse.NotificationSettingResponse
import com.eltatra.study.network.response.notificationSettingResponse.NotificationSettingResponseData
import com.eltatra.study.network.response.settingDetailResponse.SettingDetailResponse
import com.eltatra.study.network.response.settingDetailResponse.SettingDetailResponseData
import com.facebook.FacebookStandIn
import com.google.gson.Gson
import java.util.UUID

// Calls of account and settings.
fun Backend.accountRoutes() {
    route("POST", "login") { r ->
        val login = r.require("email").trim()
        val user = store.users.firstOrNull { (it.email == login || it.username == login) && it.password == r.require("password") }
            ?: throw ApiError(422, "These credentials do not match our records.")
        user.fcmToken = r.param("fcm_token") ?: ""
        LoginUserDataResponse().apply { error = false; data = store.accountData(user, "login", r) }
    }
    route("POST", "signup") { r ->
        val username = r.require("username")
        val phone = r.require("phone")
        if (r.require("password") != r.param("password_confirmation")) throw ApiError(422, "The password confirmation does not match.")
        if (store.userByName(username) != null) throw ApiError(422, "The username has already been taken.")
        val user = User(store.nextId(), r.require("name"), username, "", r.require("password"), phone,
            r.param("gender") ?: "", r.param("country_code") ?: "", fcmToken = r.param("fcm_token") ?: "")
        store.users += user
        store.award(user, store.seed.points.getValue("signup"), "signup")
        val data = Gson().fromJson(Gson().toJson(store.accountData(user, "signup", r)), FbForRegistrationResponseData::class.java)
        LoginRegistrationUserResponse().apply { error = false; this.data = data }
    }
    route("POST", "facebook/login") { r ->
        if (r.require("token") != FacebookStandIn.TOKEN) throw ApiError(422, "Invalid Facebook token.")
        var user = store.users.firstOrNull { it.fbId == FacebookStandIn.ID }
        val action = if (user == null) "signup" else "login"
        if (user == null) {
            var username = FacebookStandIn.EMAIL.substringBefore('@')
            if (store.userByName(username) != null) username += store.users.size
            user = User(store.nextId(), FacebookStandIn.NAME, username, FacebookStandIn.EMAIL, UUID.randomUUID().toString(),
                gender = FacebookStandIn.GENDER.take(1).uppercase(), fbId = FacebookStandIn.ID)
            store.users += user
            store.award(user, store.seed.points.getValue("signup"), "signup")
        }
        user.fcmToken = r.param("fcm_token") ?: ""
        FBLoginRegistrationResponse().apply { error = false; data = store.accountData(user, action, r) }
    }
    route("POST", "user/forget/password") { r ->
        val email = r.require("email").trim()
        store.users.firstOrNull { it.email.equals(email, true) } ?: throw ApiError(422, "We can't find a user with that email address.")
        // This stub sends no email: it only checks that the address belongs to a user and returns
        // the reply text that says a link was emailed.
        ForGotPasswordResponse().apply { error = false; data = "We have emailed your password reset link!" }
    }
    route("POST", "user/update/password") { r ->
        val user = store.auth(r)
        if (r.require("old_password") != user.password) throw ApiError(422, "Your old password is incorrect.")
        if (r.require("password") != r.param("password_confirmation")) throw ApiError(422, "The password confirmation does not match.")
        user.password = r.require("password")
        ChangePasswordResponse().apply { error = false; data = 1 }
    }
    route("POST", "user/update/email") { r ->
        val user = store.auth(r)
        val email = r.require("email").trim()
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) throw ApiError(422, "The email must be a valid email address.")
        if (store.users.any { it !== user && it.email.equals(email, true) }) throw ApiError(422, "The email has already been taken.")
        user.email = email
        EditEmailResponse().apply { error = false; data = 1 }
    }
    route("POST", "user/update/profile") { r ->
        val user = store.auth(r)
        val username = r.require("username")
        if (store.users.any { it !== user && it.username == username }) throw ApiError(422, "The username has already been taken.")
        user.name = r.require("name")
        user.username = username
        user.gender = r.param("gender") ?: user.gender
        user.aboutMe = r.param("about_me") ?: user.aboutMe
        r.param("level_id")?.toIntOrNull()?.let { if (store.level(it) != null) user.levelId = it }
        save(r.files["photo"])?.let { user.photo = it }
        EditAccountResponse().apply { error = false; data = 1 }
    }
    route("GET", "user/setting/notifications") { r ->
        NotificationSettingResponse().apply { error = false; data = settingsView(store.auth(r)) }
    }
    route("POST", "user/setting/notifications") { r ->
        val user = store.auth(r)
        Store.SETTING_NAMES.forEach { name -> r.param(name)?.let { user.settings[name] = if (it == "N") "0" else "1" } }
        NotificationSettingResponse().apply { error = false; data = settingsView(user) }
    }
    route("GET", "pages/([\\w-]+)") { r ->
        val page = store.seed.pages.firstOrNull { it.slug == r.pathPart(1) } ?: throw ApiError(404, "Page not found.")
        SettingDetailResponse().apply { error = false; data = SettingDetailResponseData().apply { title = page.title; description = page.text } }
    }
    route("GET", "faqs") {
        FAQResponse().apply { error = false; data = store.seed.faqs.map { f -> FAQResponseData().apply { id = f.id; title = f.title } } }
    }
    route("GET", "faqs/(\\d+)") { r ->
        val faq = store.seed.faqs.firstOrNull { it.id == r.pathPart(1).toInt() } ?: throw ApiError(404, "FAQ not found.")
        FAQDetailResponse().apply {
            error = false
            data = FAQDetailResponseData().apply { title = faq.title; description = faq.text.replace(Regex("<[^>]+>"), ""); createdAt = faq.createdAt }
        }
    }
}

/** The twelve switches as the app reads them: "Y" on, "N" off. */
fun settingsView(user: User) = NotificationSettingResponseData().apply {
    val s = user.settings.mapValues { if (it.value == "0") "N" else "Y" }
    system = s.getValue("system"); rank = s.getValue("rank"); thanks = s.getValue("thanks"); vote = s.getValue("vote")
    comment = s.getValue("comment"); point = s.getValue("point"); answered = s.getValue("answered"); delete = s.getValue("delete")
    bestAnswer = s.getValue("best_answer"); message = s.getValue("message"); follower = s.getValue("follower"); challenge = s.getValue("challenge")
}

/** Everything the app caches on login: the user, the token, counts, ranks, settings and the user's lists. */
fun Store.accountData(user: User, how: String, r: Request) = FBLoginRegistrationResponseData().apply {
    id = user.id; name = user.name; username = user.username; email = user.email; fbUid = user.fbId ?: ""
    photo = user.photo ?: ""; countryCode = user.countryCode; levelId = user.levelId?.toString() ?: ""
    points = user.points.toString(); aboutMe = user.aboutMe; gender = user.gender; action = how; token = user.apiToken
    createdAt = Store.date(user.createdAt); verifiedAt = createdAt
    rank = FBLoginRegistrationResponseRank().apply { icon = ""; title = this@accountData.rank(user).title }
    nextRank = FBLoginRegistrationResponseNextRank().apply { icon = ""; val next = this@accountData.nextRank(user); title = next.title; points = next.points.toString() }
    settings = FBLoginRegistrationResponseSetting().apply { notifications = settingsView(user) }
    count = FBLoginRegistrationResponseCount().apply {
        questions = this@accountData.questions.count { it.userId == user.id }
        answers = this@accountData.answers.count { it.userId == user.id }
        followers = follows.count { it.followingId == user.id }
        followings = follows.count { it.followerId == user.id }
        notifications = unread(user.id)
        thanks = this@accountData.thanks.count { t -> this@accountData.answers.any { it.id == t.answerId && it.userId == user.id } }
    }
    questions = r.page(this@accountData.questions.filter { it.userId == user.id }.sortedByDescending { it.id }).map { myQuestionView(it) }
    answers = myAnswerSubjects(user)
    notifications = r.page(this@accountData.notifications.filter { it.userId == user.id }.sortedByDescending { it.id }).map { notificationView(it) }
    youtubeLinks = videoLinkViews()
    followers = follows.filter { it.followingId == user.id }.reversed().map { followRow(it, this@accountData.user(it.followerId)!!) { FollowerResponseData() } }
    followings = follows.filter { it.followerId == user.id }.reversed().map { followRow(it, this@accountData.user(it.followingId)!!) { FollowingResponseData() } }
    activeChallenge(user)?.let { userChallenge = userChallengeView(it) }
}
