package com.mvsjd.qahsa.ioskan

/**
 * Body of cancelPrivacyPassword: the current password, checked by the server.
 */
class CancelPrivacyPasswordBean(var privacyPassword: String = "")
