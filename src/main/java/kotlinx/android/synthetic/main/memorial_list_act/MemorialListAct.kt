package kotlinx.android.synthetic.main.memorial_list_act

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gm.account.family.R

// Views of layout memorial_list_act, as the synthetic import named them.
val Activity.iv_finish: ImageView get() = findViewById(R.id.iv_finish)
val Activity.rl_schedule_top: RelativeLayout get() = findViewById(R.id.rl_schedule_top)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.tv_right_title: TextView get() = findViewById(R.id.tv_right_title)
val Activity.tv_tip: TextView get() = findViewById(R.id.tv_tip)
val Activity.rcv_schedule_list: RecyclerView get() = findViewById(R.id.rcv_schedule_list)
val Activity.ll_schedule_empty: LinearLayout get() = findViewById(R.id.ll_schedule_empty)
