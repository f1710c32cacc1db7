package app.api

import com.google.gson.Gson

/**
 * The servers' return codes. Callers route by ordinal: 0 (API0001) is success; the cart's answers
 * are the codes at ordinals 10 to 19 (10, 15 and 18 a cart to show, 11 an empty cart, 12 a warning
 * that leads home, 13 calculate again, 14 and 19 a change to confirm, 16 a cart with a message,
 * 17 over the limit).
 */
enum class ApiReturnCode {
    API0001, API0002, API0003, API0004, API0005, API0006, API0007, API0008, API0009, API0010,
    API4001, API4002, API4003, API4004, API4005, API4006, API4007, API4008, API4009, API4010;

    companion object {
        /** Writes request bodies. */
        @JvmField
        val gson = Gson()

        /** The code of the text, or null for an unknown one. */
        @JvmStatic
        fun from(code: String?) = values().firstOrNull { it.name == code }
    }
}
