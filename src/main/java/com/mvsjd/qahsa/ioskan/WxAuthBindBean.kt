/*
 * Declares a class with no members; an instance carries no data.
 */
package com.mvsjd.qahsa.ioskan

class WxAuthBindBean
