/*
 * Declares an empty class whose instances have no fields or behaviour.
 */
package com.mvsjd.qahsa.ioskan

class FortuneBean
