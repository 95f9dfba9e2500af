/*
 * Declares an empty class: no properties, no methods, no state.
 */
package com.mvsjd.qahsa.ioskan

class ConfigInfoBean
