/*
 * Builds a TextView's text as an optional leading image plus the hint. of() creates the builder
 * and the setters chain through apply. Nothing reaches the view until show() runs.
 */
package com.jhgs.utyis.kodjjs

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.widget.TextView

/** Fills a TextView with an icon (setTextRes: a drawable id) followed by the hint text. */
class HintTextBuilder private constructor(private val textView: TextView) {
    private var iconRes = 0
    private var text: CharSequence = ""

    companion object {
        fun of(textView: TextView) = HintTextBuilder(textView)
    }

    fun setTextRes(resId: Int) = apply { iconRes = resId }

    fun setText(text: CharSequence) = apply { this.text = text }

    fun show() {
        val builder = SpannableStringBuilder()
        if (iconRes != 0) {
            builder.append(" ")
            // The drawable replaces the first space on screen and the second space separates it
            // from the text. An iconRes of 0 skips both.
            builder.setSpan(ImageSpan(textView.context, iconRes), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(" ")
        }
        builder.append(text)
        textView.text = builder
    }
}
