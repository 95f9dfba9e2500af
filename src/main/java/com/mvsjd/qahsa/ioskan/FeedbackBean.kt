package com.mvsjd.qahsa.ioskan

/**
 * Body of feedback/add.
 */
class FeedbackBean(
    var content: String = "",
    var contact: String = ""
)
