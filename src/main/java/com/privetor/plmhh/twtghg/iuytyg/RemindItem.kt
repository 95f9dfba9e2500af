package com.privetor.plmhh.twtghg.iuytyg

import java.io.Serializable

/**
 * One reminder of a schedule. type 1 = no reminder, 2 = on time, 3..8 = 5 min, 10 min, 30 min,
 * 1 hour, 1 day, 3 days before (data holds those minutes), 9 = custom: data in the unit of
 * customType (1 minutes, 2 hours, 3 days).
 */
data class RemindItem(var type: Int, var data: Int, var customType: Int = 0) : Serializable
