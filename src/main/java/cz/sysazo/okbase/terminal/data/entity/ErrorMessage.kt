/*
 * Holds an error body read through Gson: a message and a numeric code. The three flags test that
 * code against fixed values.
 */
package cz.sysazo.okbase.terminal.data.entity

import com.google.gson.annotations.SerializedName as b

data class ErrorMessage(
    @b("msg")
    val msg: String? = "",
    @b("code")
    val code: Int = 0
) {

    /**
     * Any code other than 200, 201 or 202 leaves all three flags false, and so does the default 0.
     */
    val isAuthenticationFailed: Boolean
        get() = code == AUTHENTICATION_FAILED

    val isAuthenticationMissing: Boolean
        get() = code == AUTHENTICATION_MISSING

    val isNoUsePermission: Boolean
        get() = code == NO_USE_PERMISSION

    companion object {
        private const val AUTHENTICATION_FAILED = 201
        private const val AUTHENTICATION_MISSING = 200
        private const val NO_USE_PERMISSION = 202
    }
}
