/*
 * Shows a chat image in a zoomable view and lets the user save it to app-specific picture storage
 * or forward it to another chat. The image is fetched from a URL, sending the token as a request
 * header. onCreate runs setup in a fixed order: window colours, reading url and token from the
 * intent, building the bottom sheet and starting the Glide load, wiring click streams, computing
 * the save folder, and showing the picture controls. The loaded bitmap held in pictureBitmap gates
 * every save. Saving first checks storage permissions under request code 103, and a later grant
 * re-enters createSavePhoto. FileUtils reports back through fileUtilsListener, which shows a tip
 * and updates the gallery.
 */
package com.talnevio.view.activity

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.base.BaseActivity
import com.talnevio.logic.Lcg
import com.talnevio.utils.FileUtils
import com.talnevio.utils.IFileUtils
import com.talnevio.utils.Tip.TipUtils
import com.talnevio.view.dialog.PermissionsAlertDialog
import com.wu.augus.tipbar.TSnackbar
import java.util.concurrent.TimeUnit
import pub.devrel.easypermissions.EasyPermissions
import android.widget.ImageView

class ChatPictureActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * Built in initComponent and null before it runs; it holds the send, save and cancel buttons
     * below.
     */
    private var pictureBottomSheetDialog: BottomSheetDialog? = null

    /**
     * Looked up from the sheet's layout; if a lookup returns null, the ?.let in initClickListener
     * skips wiring that button.
     */
    private var sendButton: MaterialButton? = null
    private var saveButton: MaterialButton? = null
    private var cancelButton: MaterialButton? = null

    /**
     * Set only when Glide delivers the image, so it stays null while loading or if loading fails,
     * and both save taps do nothing in that state.
     */
    private var pictureBitmap: Bitmap? = null
    /**
     * A new instance is created on each permitted save, before saveFile is called, so the
     * listener's fileUtils!! in saveSucess finds it set.
     */
    private var fileUtils: FileUtils? = null
    /**
     * Folder path filled by initPath during onCreate; it stays empty until then.
     */
    private var savePictureFile = ""

    /**
     * Both come from the intent extras, default to empty strings, and are passed unchanged to
     * ForwardPersonActivity.
     */
    private var url = ""
    private var token = ""

    /**
     * Receives FileUtils results; gallery-update success does nothing and errors are only logged.
     */
    val fileUtilsListener = object : IFileUtils.onFileListener {
        override fun updateSystemSucess() {

        }

        override fun error(errorMsg: String) {
            Lcg.d("error: " + errorMsg)
        }

        // Shows a styled tip anchored on clAcpGroup, then asks FileUtils to register the saved
        // file with the system gallery.
        override fun saveSucess(filePath: String) {
            Lcg.d("saveSucess: " + filePath)
            val tipUtils = TipUtils()
            val snackbar: TSnackbar? = tipUtils.creatStyleTip(
                    this@ChatPictureActivity,
                    findViewById(R.id.clAcpGroup),
                    R.drawable.confirm_ffffff_background_04a99d,
                    resources.getString(R.string.tip_save_sucess),
                    2000,
                    200L
            )
            snackbar?.show()
            fileUtils!!.updateSystemGallery(this@ChatPictureActivity, filePath, savePictureFile)
        }

    }


    /**
     * Callers must have a loaded bitmap because of pictureBitmap!!. The file name uses the current
     * time, so a save at 1700000000000 ms writes chat_save_1700000000000.jpg inside
     * savePictureFile.
     */
    private fun createSavePhoto() {

        var permissions = arrayOf(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE)

        // If either permission is missing, both are requested with a rationale. The answer returns
        // through onRequestPermissionsResult to onPermissionsGranted or onPermissionsDenied with
        // code 103.
        if (!EasyPermissions.hasPermissions(
                        this,
                        permissions[0],
                        permissions[1]
                )
        ) {
            EasyPermissions.requestPermissions(
                    this,
                    resources.getString(R.string.no_save_permissions),
                    103,
                    permissions[0],
                    permissions[1]
            )
        } else {
            fileUtils = FileUtils(fileUtilsListener)

            fileUtils!!.saveFile(
                    pictureBitmap!!,
                    StringBuilder("chat_save_")
                            .append(System.currentTimeMillis())
                            .append(".jpg")
                            .toString(),
                    savePictureFile
            )
        }
    }

    /**
     * Without extras, url and token stay empty, and the image load then uses an empty URL.
     */
    private fun initBundle() {
        val bundle = intent.extras
        if (bundle != null) {
            url = bundle.getString("url", "")
            token = bundle.getString("token", "")
        }
    }

    /**
     * The returned subscriptions are not kept, hence the suppression. With throttleFirst(500 ms),
     * the first tap passes and any tap within the next 500 ms is dropped, so a double tap triggers
     * one action.
     */
    @SuppressLint("CheckResult")
    private fun initClickListener() {
        //保存
        findViewById<ImageView>(R.id.ivAcpSave).clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Taps made before the image has loaded are ignored.
                    if (pictureBitmap != null) {
                        createSavePhoto()
                    }
                }

        //显示更多
        findViewById<ImageView>(R.id.ivAcpMore).clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { pictureBottomSheetDialog?.show() }

        //关闭
        findViewById<ImageView>(R.id.ivAcpClose).clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { finish() }


        //发送给朋友
        sendButton?.let {
            it.clicks()
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe {
                        // Forwards the same url and token, marked as an image message, so the next
                        // screen can refer to the same picture.
                        val bundle = Bundle()
                        bundle.putString("url", url)
                        bundle.putString("token", token)
                        bundle.putString("messageType", "image")

                        val options =
                                ActivityOptions.makeCustomAnimation(
                                        this,
                                        R.anim.bottom_to_top_enter,
                                        R.anim.bottom_to_top_exit
                                )

                        val intent = Intent(
                                this,
                                ForwardPersonActivity::class.java
                        )
                        intent.putExtras(bundle)
                        startActivity(intent, options.toBundle())

                        // The sheet is dismissed and the viewer closed once the forward screen has
                        // been started.
                        pictureBottomSheetDialog?.dismiss()
                        this@ChatPictureActivity.finish()
                    }
        }


        //保存
        saveButton?.let {
            it.clicks()
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe {
                        // The sheet closes only when a save was actually attempted; without a
                        // bitmap it stays open.
                        if (pictureBitmap != null) {
                            createSavePhoto()
                            pictureBottomSheetDialog?.dismiss()
                        }
                    }
        }


        //取消
        cancelButton?.let {
            it.clicks()
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe {
                        pictureBottomSheetDialog?.dismiss()
                    }
        }
    }


    /**
     * Must run after initBundle because the load reads url and token. It must also run before
     * initClickListener, which needs the sheet's buttons.
     */
    private fun initComponent() {
        pictureBottomSheetDialog = BottomSheetDialog(this)
        pictureBottomSheetDialog?.setContentView(R.layout.view_select_chat_picture)
        sendButton = pictureBottomSheetDialog?.findViewById<MaterialButton>(R.id.bVscpSend)
        saveButton = pictureBottomSheetDialog?.findViewById<MaterialButton>(R.id.bVscpSave)
        cancelButton = pictureBottomSheetDialog?.findViewById<MaterialButton>(R.id.bVscpCancel)

        // Loads as a Bitmap so the same object can be both displayed and saved; the token travels
        // as an HTTP header named token.
        Glide.with(this)
                .asBitmap()
                .load(
                        GlideUrl(
                                url,
                                LazyHeaders.Builder()
                                        .addHeader("token", token)
                                        .build()
                        )
                )
                .into(object : CustomTarget<Bitmap>() {
                    // Nothing to release here; pictureBitmap keeps its reference.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    // Stores the bitmap first, so saving becomes possible as soon as the picture
                    // is shown.
                    override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                    ) {
                        pictureBitmap = resource
                        findViewById<PhotoView>(R.id.pvAcpPicture).setImageBitmap(resource)
                    }
                })
    }

    /**
     * Produces the app's external Pictures directory plus the app name, for example <files
     * dir>/Pictures/<app_name>.
     */
    private fun initPath() {
        val stringBuffer = StringBuffer()
        savePictureFile = stringBuffer
                .append(
                        getExternalFilesDir(
                                Environment.DIRECTORY_PICTURES
                        )!!.path
                )
                .append("/")
                .append(getString(R.string.app_name))
                .toString()
    }

    //设置图片不显示或显示按钮
    private fun pictureExpiredVisibility() {
        // Hides the picture and all controls, and shows only the expired image and text.
        findViewById<PhotoView>(R.id.pvAcpPicture).visibility = View.GONE
        findViewById<ImageView>(R.id.ivAcpMore).visibility = View.GONE
        findViewById<ImageView>(R.id.ivAcpSave).visibility = View.GONE
        findViewById<ImageView>(R.id.ivAcpClose).visibility = View.GONE
        findViewById<ImageView>(R.id.ivAcpExpiredPicture).visibility = View.VISIBLE
        findViewById<MaterialTextView>(R.id.ivAcpExpiredText).visibility = View.VISIBLE
    }

    //设置图片显示或显示按钮
    private fun pictureNotExpiredVisibility() {
        // The reverse of the expired layout: picture and controls are shown, expired notices
        // hidden.
        findViewById<PhotoView>(R.id.pvAcpPicture).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivAcpMore).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivAcpSave).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivAcpClose).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivAcpExpiredPicture).visibility = View.GONE
        findViewById<MaterialTextView>(R.id.ivAcpExpiredText).visibility = View.GONE
    }

    private fun setWindow() {
        window.decorView.background = ContextCompat.getDrawable(this, R.color.color_2d2d2d)
        // From API level M the status bar matches the dark background; older versions use
        // color_text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //将状态栏设置为所提供的颜色。更改状态栏的颜色时，窗口将使用ARGB_8888像素格式。由于Android框架目前对FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS的要求，Scrim也会被应用。
            window.statusBarColor = ContextCompat.getColor(this, R.color.color_2d2d2d)
        } else {
            window.statusBarColor = ContextCompat.getColor(this, R.color.color_text)
        }
    }

    /**
     * The init calls rely on this order; see initComponent and initClickListener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_chat_picture)

        //初始化设置
        setWindow()
        //获取信息
        initBundle()
        //初始化组件
        initComponent()
        //初始化点击事件
        initClickListener()
        //初始化文件夹路径
        initPath()
        //图片显示
        pictureNotExpiredVisibility()
    }

    /**
     * A denial that is not permanent does not ask again here. The user can tap save again to be
     * asked. Never ask again shows PermissionsAlertDialog instead.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        /*权限被拒绝*/
        if (EasyPermissions.somePermissionPermanentlyDenied(
                        this@ChatPictureActivity,
                        perms
                )
        ) {
            // Permanent denial cannot be asked again in-app, so a dialog listing the denied
            // permissions is shown.
            PermissionsAlertDialog(this@ChatPictureActivity, perms)
        } else {
            // A non-permanent denial takes no action for 103 or any other code.
            when (requestCode) {
                103 -> {
                }
                else -> {
                }
            }
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        /*权限通过*/
        when (requestCode) {
            // Both permissions are checked again because this callback may report only some of
            // them as granted; saving resumes only when both are held.
            103 -> if (EasyPermissions.hasPermissions(
                            this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE
                    )
            ) {
                createSavePhoto()
            }
            else -> {
            }
        }
    }

    /**
     * Passes the result to EasyPermissions, which calls the granted or denied callback above on
     * this activity.
     */
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

}
