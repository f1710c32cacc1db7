package app.api

import com.google.gson.Gson

/**
 * The servers' return codes. API0001 is success; the cart's answers are API4001 to API4010
 * (API4001, API4006 and API4009 a cart to show, API4002 an empty cart, API4003 a warning that leads
 * home, API4004 calculate again, API4005 and API4010 a change to confirm, API4007 a cart with a
 * message, API4008 over the limit).
 */
enum class ApiReturnCode {
    /**
     * from() matches these by exact name, so renaming a constant stops the server's text for it
     * from being recognised.
     */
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
