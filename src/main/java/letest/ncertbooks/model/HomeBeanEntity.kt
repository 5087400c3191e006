/*
 * Gson fills these classes from the home JSON. home_page_json, sub_category, sub_title and
 * bg_color map through SerializedName, and other fields map by their own names. A missing title
 * stays empty.
 */
package letest.ncertbooks.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Gson models of the home JSON: its groups, and the sub-categories each group lists. */
class HomeBeanEntity {
    @SerializedName("home_page_json")
    var homeBean: List<HomeBean>? = null
}

class HomeBean {
    var rank: Int? = null

    @SerializedName("sub_category")
    var subCategory: MutableList<HomeBeanData>? = null
}

/**
 * Serializable so that a row can travel in an intent as the data extra.
 */
class HomeBeanData : Serializable {
    var title: String = ""

    @SerializedName("sub_title")
    var subTitle: String? = null

    @SerializedName("bg_color")
    var bgColor: String? = null
    var imageUrl: String? = null
    var id: Int = 0
    var type: Int = 0
    var rank: Int? = null
    var host: String? = null
    var isRankingEnable: Boolean = false
}
