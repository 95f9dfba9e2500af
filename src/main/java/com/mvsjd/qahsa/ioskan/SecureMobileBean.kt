package com.mvsjd.qahsa.ioskan

/**
 * Body of settingSecureMobile: the phone and the SMS code sendAuthSms issued for it.
 */
class SecureMobileBean(
    var secureMobile: String = "",
    var code: String = ""
)
