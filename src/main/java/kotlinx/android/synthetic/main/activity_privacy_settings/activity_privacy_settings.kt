package kotlinx.android.synthetic.main.activity_privacy_settings

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gm.account.family.R

val Activity.rl_top: RelativeLayout get() = findViewById(R.id.rl_top)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.sw_privacy: Switch get() = findViewById(R.id.sw_privacy)
val Activity.sw_hand: Switch get() = findViewById(R.id.sw_hand)
val Activity.tv_phone: TextView get() = findViewById(R.id.tv_phone)
val Activity.cl_phone: ConstraintLayout get() = findViewById(R.id.cl_phone)
