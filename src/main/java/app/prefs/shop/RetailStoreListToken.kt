package app.prefs.shop

import com.google.gson.reflect.TypeToken
import retail.model.store.RetailStoreInfo

/**
 * RetailStoreListToken class is used to deserialize json to list object
 */
class RetailStoreListToken : TypeToken<List<RetailStoreInfo>>()
