package com.mvsjd.qahsa.ioskan

/**
 * EventBus message about the login state; tag -1 is a logout, 1 a login.
 */
class LogoutEvent(val tag: Int)
