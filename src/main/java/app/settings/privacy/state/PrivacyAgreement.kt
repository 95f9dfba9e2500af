/*
 * Stores the consent as one SpUtils boolean under privacy_agreed, read afresh on each isAgreed
 * call.
 */
package app.settings.privacy.state

import app.common.util.SpUtils

/**
 * Whether the user has accepted the privacy agreement.
 */
object PrivacyAgreement {
    private const val KEY = "privacy_agreed"

    fun isAgreed(): Boolean = SpUtils.getBoolean(KEY)

    fun setAgreed(agreed: Boolean) = SpUtils.putBoolean(KEY, agreed)
}
