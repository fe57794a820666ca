// The one identity the Facebook SDK stand-ins sign in (sign-in service, not rebuilt here); a backend replacement accepts TOKEN.
package com.facebook

object FacebookStandIn {
    const val ID = "100000000000001"
    const val NAME = "Stand-in User"
    const val EMAIL = "standin.user@example.com"
    const val GENDER = "male"
    const val PICTURE_URL = ""
    const val TOKEN = "fb-standin-token"
}
