package com.mvsjd.qahsa.ioskan

/**
 * Body of feedback/add.
 */
class SmsRequestBean(
    var content: String = "",
    var contact: String = ""
)
