package retail.model.channel

import com.google.gson.annotations.SerializedName

/**
 * One channel tab of the retail store main page, as stored in JSON by the shop settings.
 */
data class ChannelPage(
    @SerializedName("ChannelType") val channelType: String = "",
    @SerializedName("Code") val code: String = "",
    @SerializedName("Title") val title: String = "",
    @SerializedName("IconUrl") val iconUrl: String = "",
    @SerializedName("ColorHex") val colorHex: String = "",
    @SerializedName("SelectedColorHex") val selectedColorHex: String = "",
    @SerializedName("PageType") val pageType: String = ""
)
