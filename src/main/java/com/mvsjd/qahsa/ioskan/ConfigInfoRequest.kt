/*
 * Declares a class with no members, so instances carry no data.
 */
package com.mvsjd.qahsa.ioskan

class ConfigInfoRequest
