/*
 * Holds the country list read from the countries key; this reply has no error flag.
 */
package com.eltatra.study.network.response.countryResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CountryResponse {

    @SerializedName("countries")
    @Expose
    var countries: List<CountryResponseData>? = null

}
