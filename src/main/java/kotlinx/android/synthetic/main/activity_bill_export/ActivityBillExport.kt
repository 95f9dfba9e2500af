package kotlinx.android.synthetic.main.activity_bill_export

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gm.account.family.R

// Stand-in for the old Kotlin synthetic views of activity_bill_export.xml.
val Activity.rl_top: RelativeLayout get() = findViewById(R.id.rl_top)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.cl_start: ConstraintLayout get() = findViewById(R.id.cl_start)
val Activity.cl_end: ConstraintLayout get() = findViewById(R.id.cl_end)
val Activity.tv_start_time: TextView get() = findViewById(R.id.tv_start_time)
val Activity.tv_end_time: TextView get() = findViewById(R.id.tv_end_time)
val Activity.btn_confirm: TextView get() = findViewById(R.id.btn_confirm)
