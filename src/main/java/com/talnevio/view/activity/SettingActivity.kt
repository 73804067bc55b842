/*
 * Shows the settings screen and opens its password, notification and language sub-screens with a
 * slide-in animation. It also tracks whether the language was changed and hands that flag back to
 * whoever started this screen. A language sub-screen result with code 105 and a true "language"
 * extra recreates this activity so its texts reload in the new locale. Before recreating, the flag
 * is written into this activity's own intent, and onCreate reads it back, so it survives the
 * rebuild and is returned on exit.
 */
package com.talnevio.view.activity

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageButton

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.textview.MaterialTextView
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.base.BaseActivity
import com.talnevio.logic.LanguageManager
import com.talnevio.logic.Lcg

import kotlinx.android.synthetic.main.activity_setting.*

import java.util.concurrent.TimeUnit

class SettingActivity : BaseActivity() {

    lateinit var bar: ConstraintLayout
    lateinit var tvActivityTitle: MaterialTextView
    lateinit var ibLeftBtn: ImageButton
    lateinit var ibRightBtn: ImageButton
    lateinit var vCsSetPassword: View
    lateinit var vCsNotification: View
    lateinit var vCsLanguage: View
    lateinit var tvCsVersion: MaterialTextView
    var animationOptions: ActivityOptions? = null
    var isLanguageChanged = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        // After recreate() this reads the value that onActivityResult stored in the intent, so a
        // language change made before the rebuild is not lost.
        isLanguageChanged = intent.getBooleanExtra("language", false)
        animationOptions = ActivityOptions.makeCustomAnimation(this, R.anim.right_to_left_enter, R.anim.left_to_right_exit)
        initView()
        initClickListener()
    }

    override fun attachBaseContext(newBase: Context) {
        // The base context is replaced by the one setLocale returns, so resources resolve against
        // the locale LanguageManager chooses.
        super.attachBaseContext(LanguageManager.getInstance().setLocale(newBase!!))
    }

    /**
     * The system back key takes the same path as the toolbar button, so the caller always gets the
     * result set in back().
     */
    public override fun onBackPressed() {
        back()
    }

    @SuppressLint("CheckResult")
    private fun initClickListener() {
        // throttleFirst passes the first click and drops any further clicks for 300 ms, so a fast
        // double tap starts only one action.
        ibLeftBtn.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe  {
                back()
            }
        vCsSetPassword.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe  {
                goPassword()
            }
        vCsNotification.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe  {
                goNotification()
            }
        vCsLanguage.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe  {
                goLanguage()
            }
    }

    private fun initView() {
        bar = findViewById(R.id.bar)
        tvActivityTitle = findViewById(R.id.tvActivityTitle)
        ibLeftBtn = findViewById(R.id.ibLeftBtn)
        ibRightBtn = findViewById(R.id.ibRightBtn)
        // INVISIBLE hides the right button but keeps its space in the layout.
        ibRightBtn.visibility = View.INVISIBLE
        ibLeftBtn.setImageResource(R.drawable.back_262626)
        tvActivityTitle.text = resources.getString(R.string.setting)
        tvActivityTitle.setTextColor(Color.parseColor("#2d2d2d"))
        tvActivityTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        bar.setBackgroundColor(Color.parseColor("#ededed"))

        vCsSetPassword = findViewById(R.id.vCsSetPassword)
        vCsNotification = findViewById(R.id.vCsNotification)
        vCsLanguage = findViewById(R.id.vCsLanguage)
        tvCsVersion = findViewById(R.id.tvCsVersion)
        val text = StringBuffer()
        text.append(this.getString(R.string.setting_about))
        text.append(this.getString(R.string.app_name))
        // The about title is the setting_about text followed directly by app_name, with no
        // separator added.
        tvCsAboutTitle.text = text
        // The setting_version string is used as a format pattern, and "1.0.0" fills its
        // placeholder.
        tvCsVersion.text = String.format(this.resources.getString(R.string.setting_version), "1.0.0")
    }

    private fun back() {
        Lcg.d("back", "back isLanguageChange: $isLanguageChanged")
        val intent = Intent()
        intent.putExtra("language", isLanguageChanged)
        // The caller receives result code 105 with the "language" extra, which is true only if a
        // language change happened here.
        setResult(105, intent)
        finish()
        overridePendingTransition(R.anim.left_to_right_enter, R.anim.right_to_left_exit)
    }

    private fun goPassword() {
        startActivity(Intent(this, SettingPasswordActivity::class.java), animationOptions?.toBundle())
    }

    private fun goNotification() {
        startActivity(Intent(this, SettingNotificationActivity::class.java), animationOptions?.toBundle())
    }

    private fun goLanguage() {
        // Request code 1045 is sent, but onActivityResult checks only the result code and data.
        startActivityForResult(Intent(this, SettingLanguageActivity::class.java), 1045, animationOptions?.toBundle())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Lcg.d(packageName, "requestCode: $requestCode , resultCode: $resultCode")
        // Any result with code 105 and data overwrites the flag. For example, a later false result
        // resets a flag that was true.
        if (resultCode == 105 && data != null) {
            isLanguageChanged = data.getBooleanExtra("language", false)
            if (isLanguageChanged) {
                Lcg.d(packageName, "isLanguageChange: $isLanguageChanged")
                intent.putExtra("language", isLanguageChanged)
                recreate()
            }
        }
    }
}
