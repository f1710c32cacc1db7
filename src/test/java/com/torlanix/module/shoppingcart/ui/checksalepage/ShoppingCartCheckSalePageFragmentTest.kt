package com.torlanix.module.shoppingcart.ui.checksalepage

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.config.AppConfig
import app.retrofit.ApiClientSetup
import app.shop.module.cart.R
import app.shop.module.cart.ui.ShoppingCartActivity
import backend.BackendServer
import com.torlanix.MainActivity
import com.torlanix.MainActivityLauncher
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class ShoppingCartCheckSalePageFragmentTest {

    private fun open(): ShoppingCartActivity {
        AppConfig.instance.setApiHost(BackendServer.start())
        ApiClientSetup.init()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.instance.apiHost + "/shoppingcart/index"))).setup().get()
        MainActivityLauncher.settle()
        val next = shadowOf(main).nextStartedActivity
        val cart = Robolectric.buildActivity(ShoppingCartActivity::class.java, next).setup().get()
        MainActivityLauncher.settle()
        return cart
    }

    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view.visibility != View.VISIBLE) return out
        if (view is TextView && view.text.isNotEmpty()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    @Test
    fun debug() {
        val cart = open()
        println("REQ " + BackendServer.current.requests)
        val c = java.net.URL(AppConfig.instance.apiHost + "/webapi/ShoppingCartV4/GetShoppingCart?shopId=1").openConnection() as java.net.HttpURLConnection
        println("ANS " + (if (c.responseCode == 200) c.inputStream else c.errorStream).readBytes().toString(Charsets.UTF_8))
        val list = cart.findViewById<RecyclerView>(R.id.shoppingcart_recycler_view)
        println("ROWS " + list.adapter?.itemCount)
        println("TEXTS " + texts(cart.window.decorView))
    }
}
