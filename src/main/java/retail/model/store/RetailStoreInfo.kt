package retail.model.store

import com.google.gson.annotations.SerializedName

/**
 * One cached retail store service entry, as stored in JSON by the shop settings.
 */
data class RetailStoreInfo(
    @SerializedName("Name") val name: String = "",
    @SerializedName("Type") val type: String = "",
    @SerializedName("Status") val status: String = ""
)
