/*
 * Declares a class with no fields or methods; instances hold nothing.
 */
package com.mvsjd.qahsa.ioskan

class BatchCreateBean
