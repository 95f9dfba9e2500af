/*
 * Wraps one mutable privacyPassword string, empty unless a value is given.
 */
package com.mvsjd.qahsa.ioskan

class PrivacyPasswordBean(var privacyPassword: String = "")
