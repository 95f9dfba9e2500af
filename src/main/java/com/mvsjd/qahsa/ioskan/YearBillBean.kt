/*
 * Declares an empty class with no properties or methods at all.
 */
package com.mvsjd.qahsa.ioskan

class YearBillBean
