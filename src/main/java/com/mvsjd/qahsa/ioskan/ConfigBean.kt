package com.mvsjd.qahsa.ioskan

/**
 * An agreement: protocolType 1 privacy, 2 user, 7 SDK list, 8 detailed list.
 */
class ConfigBean(
    var protocolType: Int? = null,
    var protocolUrl: String = ""
)
