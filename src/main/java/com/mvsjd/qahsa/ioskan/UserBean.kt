package com.mvsjd.qahsa.ioskan

/**
 * The user the server returns on login, tourist registration and logout; token is the session
 * key the common params send back.
 */
class UserBean(
    var token: String = "",
    var phoneNumber: String? = null,
    var nickname: String? = null,
    var headPicture: String? = null,
    var activeDayCnt: Int = 0
)
