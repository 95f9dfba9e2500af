package com.mvsjd.qahsa.ioskan

/**
 * Secure settings of the user: an empty string means not set.
 */
class UserInfo(
    var secureMobile: String? = "",
    var privacyPassword: String? = ""
)
