package com.entity.data.model

/** A label the user gave a bill, offered again in the label dialog. */
class LabelItem(var labelContent: String? = null)
