/*
 * Plain stand-in for the CBD event client (an analytics sender; no such service runs here): it
 * records each event map it is sent in [CbdEventClient.sent].
 */
package analytics.ecommerce

import android.content.Context
import app.core.IdManager

/** The clock the client stamps events with. */
class TimeProvider

/** The device's advertising id, for the client. */
class AdvertisingIdProvider

/** Sends event maps; records them. */
class CbdEventClient(context: Context, idManager: IdManager, timeProvider: TimeProvider, advertisingIdProvider: AdvertisingIdProvider) {
    fun send(params: HashMap<String, String>) {
        sent.add(params)
    }

    companion object {
        @JvmField
        val sent = mutableListOf<Map<String, String>>()
    }
}
