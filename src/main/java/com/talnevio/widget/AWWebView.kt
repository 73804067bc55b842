/*
 * A WebView subclass whose three constructors all run one init step. That step applies a fixed set
 * of settings: DOM storage, UTF-8 default text encoding, wide viewport with overview-mode fitting,
 * JavaScript with automatic window opening, network images allowed, and app cache. It then
 * installs a default WebViewClient and WebChromeClient.
 */
package com.talnevio.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.talnevio.logic.Lcg

/**
 *
 * 通用webview
 *
 */
class AWWebView : WebView {
    /**
     * init sets this to the view itself, but it is a public var, so other code can later point it
     * elsewhere.
     */
    var webView: WebView? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * 初始化
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun init() {
        Lcg.d("AWWebView", "init")
        // The settings below go through webView rather than this, so they reach this view only
        // because this assignment runs first.
        webView = this
        var webSetting: WebSettings? = webView?.getSettings()
        // 启用DOM存储
        webSetting?.setDomStorageEnabled(true)
        // 设置默认编码utf-8
        webSetting?.setDefaultTextEncodingName("utf-8")
        // 设置自适应屏幕，两者合用
        webSetting?.setUseWideViewPort(true) // 将图片调整到适合webview的大小
        webSetting?.setLoadWithOverviewMode(true) // 缩放至屏幕的大小
        webSetting?.setJavaScriptEnabled(true)
        webSetting?.setJavaScriptCanOpenWindowsAutomatically(true)
        webSetting?.setBlockNetworkImage(false)
        webSetting?.setAppCacheEnabled(true)
        // A default WebViewClient makes link navigation load inside this view instead of handing
        // the URL to an outside browser.
        webView?.webViewClient = WebViewClient()
        webView?.webChromeClient = WebChromeClient()
    }
}
