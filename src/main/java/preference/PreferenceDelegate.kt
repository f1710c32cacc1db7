/*
 * Keeps a delegated property in SharedPreferences. On a read, the runtime type of the default
 * picks the typed getter; on a write, the runtime type of the new value picks the typed putter.
 * Only Boolean, String, Int, Long and Float are handled, and any other type throws
 * IllegalArgumentException. Each write gets its own editor and is saved as the mode says.
 */
package preference

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property stored in [prefs] under [key]: Boolean, String, Int, Long or Float, read with [default]
 * when nothing is stored, and written as [mode] says.
 */
class PreferenceDelegate<T>(
    private val prefs: SharedPreferences,
    private val key: String,
    private val default: T,
    private val mode: SaveMode = SaveMode.SYNC
) : ReadWriteProperty<Any?, T> {

    /**
     * The branch comes from the default's type, not from what is stored. For example, a default of
     * 0 reads with getInt(key, 0), and the result is cast back to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = when (default) {
        is Boolean -> prefs.getBoolean(key, default)
        is String -> prefs.getString(key, default)
        is Int -> prefs.getInt(key, default)
        is Long -> prefs.getLong(key, default)
        is Float -> prefs.getFloat(key, default)
        else -> throw IllegalArgumentException("Unsupported preference type for $key")
    } as T

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = prefs.edit()
        // A null value matches no branch, so it throws instead of removing the key.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> throw IllegalArgumentException("Unsupported preference type for $key")
        }
        // commit() writes before returning, and its Boolean result is ignored; apply() returns at
        // once and writes in the background.
        if (mode == SaveMode.ASYNC) editor.apply() else editor.commit()
    }
}
