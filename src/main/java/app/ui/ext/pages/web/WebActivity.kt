/*
 * Screen that loads one page into a WebView, with a title bar and a back button. start passes the
 * key, title and type as extras.
 */
package app.ui.ext.pages.web

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import app.common.util.SpUtils
import com.gm.account.family.R
import com.privetor.plmhh.twtghg.pofjs.BaseActivity

/** Shows a page in a WebView; type 1 means `key` names an agreement URL stored in the prefs, else `key` is the URL. */
class WebActivity : BaseActivity() {

    companion object {
        fun start(activity: Activity, key: String, title: String, type: Int) {
            activity.startActivity(
                Intent(activity, WebActivity::class.java)
                    .putExtra("key", key).putExtra("title", title).putExtra("type", type)
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_web

    override fun initView(savedInstanceState: Bundle?) {
        val key = intent.getStringExtra("key") ?: ""
        // A missing type extra counts as 1. When an agreement key has no stored URL, the null
        // lookup becomes an empty URL.
        val url = if (intent.getIntExtra("type", 1) == 1) SpUtils.getAgreementUrl(key).orEmpty() else key
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val webView = findViewById<WebView>(R.id.web_view)
        // A plain WebViewClient keeps clicked links inside this WebView instead of handing them to
        // another app.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(url)
    }
}
