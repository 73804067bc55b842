/*
 * Lets the user view, replace and save their profile avatar. The current avatar loads through
 * Glide with a token header, and the loaded bitmap is kept for saving to local storage. A
 * replacement is taken with the camera or picked from files, then cropped square with UCrop. An
 * upload authorization is then requested over the socket. The authorization arrives asynchronously
 * in the WebSocket listener, which triggers the HTTP upload. The upload response updates
 * UserManager and reloads the image. Shared URI fields carry state between these steps, because
 * each step finishes in a different callback.
 */
package com.talnevio.view.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.TypedValue
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.base.BaseActivity
import com.talnevio.base.BaseApplication
import com.talnevio.bean.SocketOnMessageBean
import com.talnevio.bean.UploadAvatarResult
import com.talnevio.listener.HttpResponseListener
import com.talnevio.logic.AesManager
import com.talnevio.logic.HttpManager
import com.talnevio.logic.Lcg
import com.talnevio.logic.SocketManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.GetUpAvatarAuthorizationFactory
import com.talnevio.logic.factory.sendproduct.SendProduct
import com.talnevio.utils.FileUtils
import com.talnevio.utils.IFileUtils
import com.talnevio.utils.Tip.TipUtils
import com.talnevio.view.dialog.PermissionsAlertDialog
import com.yalantis.ucrop.UCrop
import java.io.File
import java.net.URI
import java.util.concurrent.TimeUnit
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements the EasyPermissions callbacks and the FileUtils listener itself, so permission
 * outcomes and save results come back into this class's own methods.
 */
class UpdateAvatarActivity : BaseActivity(), EasyPermissions.PermissionCallbacks, IFileUtils.onFileListener {

    private lateinit var coordinatorLayout :CoordinatorLayout
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var titleView :MaterialTextView
    private lateinit var leftButton :ImageButton
    private lateinit var rightButton :ImageButton
    private lateinit var avatarImageView : AppCompatImageView

    /**
     * Created on first use and then reused, so the four button fields below are only assigned
     * inside createBottomSheet and must not be touched before the sheet has been opened once.
     */
    private var uploadBottomSheetDialog: BottomSheetDialog? = null
    private lateinit var lensUploadButton: MaterialButton
    private lateinit var fileUploadButton: MaterialButton
    private lateinit var cancelUploadButton: MaterialButton
    private lateinit var saveUploadButton: MaterialButton

    private var fileUtils: FileUtils? = null

    /**
     * FileProvider content URI handed to the camera app as its output target; it is also read
     * again when the capture returns and when a crop permission is granted.
     */
    private var lensPhotoUri : Uri? = null
    /**
     * Plain file URI of the same capture file that lensPhotoUri points to.
     */
    private var photoFileUri : Uri? = null
    /**
     * File URI that UCrop writes the cropped result into.
     */
    private var cropPictureUri : Uri? = null

    /**
     * Set when the crop returns and read later by uploadPhoto, once the socket reply with the
     * authorization arrives, so it must survive that asynchronous round trip.
     */
    private var uploadPictureUri : Uri? = null

    /**
     * Last bitmap Glide delivered for the avatar view; savePhoto writes this, and it stays null
     * until a load succeeds.
     */
    private var currentBitmap : Bitmap? = null

    /**
     * Directory and file name that savePhoto writes to; the name is recomputed from the URL on
     * every catchLoadPhoto, so a new avatar saves under a new name.
     */
    private var savePicDirectPath = ""
    private var savePicFileName = ""

    /**
     * okHttpClientWebSocket is a property initializer, so it already exists when onCreate runs and
     * can be passed to the inherited changeSocketListener; the authorization reply that
     * uploadPhoto depends on is handled in that listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_avatar)
        fileUtils = FileUtils(this)
        initView()
        initClickListener()
        initPath()
        changeSocketListener(okHttpClientWebSocket)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps a shown sheet's window from outliving the activity.
        destroyBottomSheet()
    }

    override fun onBackPressed() {
        // System back and the toolbar back button both go through back(), so they give the same
        // result code and animation.
        back()
    }

    private fun back() {
        Lcg.d("back","back")
        // RESULT_OK is returned whether or not the avatar changed, so the caller cannot tell from
        // the result code.
        setResult(Activity.RESULT_OK, intent)
        finish()
        overridePendingTransition(R.anim.left_to_right_enter,R.anim.right_to_left_exit)
    }

    @SuppressLint("CheckResult")
    private fun initClickListener() {
        // throttleFirst lets only the first click in each 300 ms window through, so a double tap
        // does not finish twice or open the sheet twice.
        leftButton.clicks()
            .throttleFirst(300L,TimeUnit.MILLISECONDS)
            .subscribe {
                back()
            }
        rightButton.clicks()
            .throttleFirst(300L,TimeUnit.MILLISECONDS)
            .subscribe {
                createBottomSheet()
            }
    }

    private fun initPath() {
        val buffer = StringBuffer()
        // Throws NullPointerException when getExternalFilesDir returns null, which the platform
        // does when shared storage is unavailable.
        savePicDirectPath = buffer.append(getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.path).append("/").append(getString(R.string.app_name)).toString()
        Lcg.d("path",StringBuilder("savePicFileDirectPath : ").append(savePicDirectPath).toString())
    }

    private fun initView() {
        coordinatorLayout = findViewById(R.id.coordinator)
        appBarLayout = findViewById(R.id.abl)
        titleView = findViewById(R.id.tvActivityTitle)
        leftButton = findViewById(R.id.ibLeftBtn)
        rightButton = findViewById(R.id.ibRightBtn)
        appBarLayout.setBackgroundResource(R.color.info_person_avatar_background)

        leftButton.visibility = View.VISIBLE
        rightButton.visibility = View.VISIBLE

        leftButton.setImageResource(R.drawable.backw)
        rightButton.setImageResource(R.drawable.morew)
        titleView.text = resources.getString(R.string.personal_avatar_title)
        titleView.setTextColor(Color.WHITE)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,22f)

        avatarImageView = findViewById(R.id.ivCpaMemberAvatar)
        // Measures with a zero spec, which is MeasureSpec.UNSPECIFIED, so the view takes its
        // wanted size before layout.
        avatarImageView.measure(0,0)
        // Shows the avatar currently stored in UserManager, using the token stored alongside it.
        catchLoadPhoto(UserManager.getInstance().avatarUrl)
    }

    @SuppressLint("CheckResult")
    private fun catchLoadPhoto(path : String?) {
        if(fileUtils == null) {
            fileUtils = FileUtils(this)
        }
        // Throws if path is null. Runs before the load finishes, so the name matches the URL being
        // requested, not the bitmap currently cached.
        savePicFileName = fileUtils?.getFileName(path!!)!!
        Lcg.d("path",StringBuilder("savePicFileName : ").append(savePicFileName).toString())
        Glide.with(this)
            .asDrawable()
            .load(GlideUrl(path,LazyHeaders.Builder().addHeader("token", UserManager.getInstance().avatarToken).build()))
            .override(1080, 1080)
            .apply(RequestOptions()
                .placeholder(R.drawable.default_user_head_picture_cccccc)
                .error(R.drawable.close_262626)
                .transform(RoundedCornersTransformation(12,0, RoundedCornersTransformation.CornerType.ALL))
            )
            .listener(object : RequestListener<Drawable>{
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    // Returning false lets Glide show the error drawable; currentBitmap keeps
                    // whatever it held before.
                    return false
                }
                override fun onResourceReady(resource: Drawable,model: Any?,target: Target<Drawable>?,dataSource: DataSource?,isFirstResource: Boolean): Boolean
                {
                    // The resource here is already transformed, so the cached bitmap is the
                    // rounded, size-capped image as shown. Returning false below lets Glide still
                    // set it into the view.
                    val drawable = resource as BitmapDrawable
                    currentBitmap = drawable.bitmap
                    return false
                }
            })
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(avatarImageView)
    }

    private fun createBottomSheet() {
        // Early return means the button listeners are bound only once, on first creation.
        if(uploadBottomSheetDialog != null) {
            uploadBottomSheetDialog?.show()
            return
        }

        uploadBottomSheetDialog = BottomSheetDialog(this)
        uploadBottomSheetDialog?.setContentView(R.layout.view_select_upload_and_save)

        // The elvis throw fails at once if the sheet layout lacks one of these ids, instead of
        // leaving a lateinit field unset.
        lensUploadButton = uploadBottomSheetDialog?.findViewById(R.id.bVsuLensUpload) ?: throw NullPointerException()
        fileUploadButton = uploadBottomSheetDialog?.findViewById(R.id.bVsuFileUpload) ?: throw NullPointerException()
        cancelUploadButton = uploadBottomSheetDialog?.findViewById(R.id.bVsuCancelUpload) ?: throw NullPointerException()
        saveUploadButton = uploadBottomSheetDialog?.findViewById(R.id.bVsuSaveUpload) ?: throw NullPointerException()

        initBottomSheetClickListener()

        uploadBottomSheetDialog?.show()
    }

    /**
     * Dismisses the dialog and drops the reference, so the next createBottomSheet builds a new dialog.
     */
    private fun destroyBottomSheet() {
        uploadBottomSheetDialog?.dismiss()
        uploadBottomSheetDialog = null
    }

    @SuppressLint("CheckResult")
    private fun initBottomSheetClickListener() {
        lensUploadButton.clicks()
                .throttleFirst(300L,TimeUnit.MILLISECONDS)
                .subscribe {
                    // A fresh timestamped name per tap, so each capture gets its own file.
                    createPhotoFromLens(getCompleteFilename("lens"))
                    // The sheet is only dismissed, not destroyed, so it is reused on the next
                    // open.
                    uploadBottomSheetDialog?.dismiss()
                }
        fileUploadButton.clicks()
                .throttleFirst(300L,TimeUnit.MILLISECONDS)
                .subscribe {
                    createPhotoFromFile()
                    uploadBottomSheetDialog?.dismiss()
                }
        saveUploadButton.clicks()
                .throttleFirst(300L,TimeUnit.MILLISECONDS)
                .subscribe {
                    savePhoto()
                    uploadBottomSheetDialog?.dismiss()
                }
        cancelUploadButton.clicks()
                .throttleFirst(300L,TimeUnit.MILLISECONDS)
                .subscribe {
                    uploadBottomSheetDialog?.dismiss()
                }
    }

    private fun createPhotoFolder(stringBuilder: StringBuilder) {
        val file = File(stringBuilder.toString())
        if (!file.exists()) {
            // mkdirs also creates missing parents; its boolean result is not checked.
            file.mkdirs()
        }
    }

    private fun setPhotoUriPath(filename: String) {
        // The camera app gets the content URI because file URIs may not be shared with other apps
        // on newer Android versions. getAuthority must match a FileProvider declared with that
        // authority.
        lensPhotoUri = FileProvider.getUriForFile(this,getAuthority(), getPhotoFile(getPhotoFolderString(), filename))
        photoFileUri = Uri.fromFile(getPhotoFile(getPhotoFolderString(),filename))
    }

    private fun setCropPicturePath(filename: String) {
        cropPictureUri = Uri.fromFile(getPhotoFile(getPhotoFolderString(),filename))
    }

    private fun getPhotoFile(imageFolder: String, filename: String): File {
        val imageFile = File(imageFolder, filename)
        // An existing file with the same name is deleted so the camera or cropper writes into a
        // fresh file.
        if (imageFile.exists()) {
            imageFile.delete()
        }
        return imageFile
    }

    /**
     * Builds the working folder for captures and crops under the app's external pictures
     * directory, creating it on every call. This is a different folder from savePicDirectPath.
     */
    private fun getPhotoFolderString(): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append(getExternalFilesDir(Environment.DIRECTORY_PICTURES))
        stringBuilder.append("/").append("qplus_messenger")
        createPhotoFolder(stringBuilder)
        return stringBuilder.toString()
    }

    private fun getAuthority() : String {
        return "$packageName.fileprovider"
    }

    private fun createPhotoFromLens(filename : String) {

        // Without all three permissions, the request is made under REQUEST_LENS and the method
        // returns; onPermissionsGranted calls it again with a new filename.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, resources.getString(R.string.no_lens_permissions), REQUEST_LENS, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            return
        }

        setPhotoUriPath(filename)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The read grant lets the receiving app use the URI passed with the intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // With EXTRA_OUTPUT, the camera writes the full image to that file, so onActivityResult
        // reads lensPhotoUri rather than the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,lensPhotoUri)
        startActivityForResult(intent, REQUEST_LENS)
    }

    private fun createPhotoFromFile() {

        if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, resources.getString(R.string.no_file_permissions), REQUEST_FROM_FILE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            return
        }

        // GET_CONTENT returns the chosen image's URI in the result intent's data, which
        // onActivityResult passes on to the cropper.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivityForResult(intent, REQUEST_FROM_FILE)
    }

    private fun cropPictureFromUri(pictureSource: Uri, cropFilename: String) {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, resources.getString(R.string.no_file_permissions), REQUEST_CROP, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            return
        }

        // Each crop writes to a new file in the working folder.
        setCropPicturePath(cropFilename)
        if(cropPictureUri != null) {
            // Forces a 1:1 crop and caps the output at 500 by 500. start(this) returns through
            // onActivityResult under UCrop.REQUEST_CROP, not this class's REQUEST_CROP.
            UCrop.of(pictureSource,cropPictureUri!!)
                .withAspectRatio(1f, 1f)
                .withMaxResultSize(500, 500)
                .withOptions(getCropOptions())
                .start(this)
        }
    }

    private fun savePhoto() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, resources.getString(R.string.no_file_permissions), REQUEST_SAVE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            return
        }
        try {
            if(fileUtils == null) {
                fileUtils = FileUtils(this)
            }
            // Nothing is saved until Glide has delivered a bitmap; the empty case is only logged.
            if (currentBitmap != null) {
                // Success and failure are reported through the listener callbacks error and
                // saveSucess below; exceptions thrown here are caught and logged.
                fileUtils?.saveFile(currentBitmap!!, savePicFileName, savePicDirectPath)
            }else {
                Lcg.d("savePhoto","no bitmap")
            }
        } catch (e: Exception) {
            Lcg.d("FileUtils","fileerror : $e")
        }
    }

    private fun getCropOptions(): UCrop.Options {
        val options = UCrop.Options()

        options.setToolbarColor(ContextCompat.getColor(BaseApplication.context(),android.R.color.black))
        options.setStatusBarColor(ContextCompat.getColor(BaseApplication.context(),R.color.color_primary))
        options.setToolbarWidgetColor(ContextCompat.getColor(BaseApplication.context(),android.R.color.white))
        options.setToolbarCancelDrawable(R.drawable.close_ffffff)
        options.setToolbarCropDrawable(R.drawable.select)
        options.setToolbarTitle(resources.getString(R.string.personal_avatar_crop_picture))
        // 100 is the top compression quality, so UCrop adds as little JPEG loss as it can to the
        // cropped output.
        options.setCompressionQuality(100)

        return options
    }

    private fun getCompleteFilename(filename: String) : String {
        // For example, "lens" becomes "lens" plus the current millisecond count plus ".jpg". This
        // is how capture and crop files avoid clashing names.
        val completeFilename = StringBuilder(filename).append(System.currentTimeMillis()).append(".jpg")
        Lcg.d("getCompleteFilename","completeFilename " + completeFilename)
        return completeFilename.toString()
    }


    /**
     * If a permission is permanently denied, an explanatory dialog is shown. Otherwise nothing is
     * asked again here; the user can repeat the action to be asked.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            PermissionsAlertDialog(this,perms)
        }else {
            when (requestCode) {
                REQUEST_LENS -> {
                }
                REQUEST_FROM_FILE -> {
                }
                REQUEST_CROP -> {
                }
                REQUEST_SAVE -> {
                }
            }
        }
    }

    /**
     * The interrupted action is rerun once every permission it needs is held. For the camera, this
     * generates a new filename.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        when (requestCode) {
            REQUEST_LENS -> {
                if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) createPhotoFromLens(getCompleteFilename("lens"))
            }
            REQUEST_FROM_FILE -> {
                if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) createPhotoFromFile()
            }
            REQUEST_CROP -> {
                // Resumes cropping from lensPhotoUri only; if no camera capture has set it,
                // nothing runs.
                if(lensPhotoUri != null && EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    cropPictureFromUri(lensPhotoUri!!,getCompleteFilename("crop"))
                }
            }
            REQUEST_SAVE -> {
                if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) savePhoto()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Lcg.d("onActivityResult","requestCode : " + requestCode + " , resultCode : " + resultCode + " ")
        // Cancelled or failed results are ignored entirely, so the flow just stops at that step.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_LENS -> {
                    if(lensPhotoUri != null) {
                        // Crops the file the camera wrote to the URI given as EXTRA_OUTPUT.
                        cropPictureFromUri(lensPhotoUri!!,getCompleteFilename("crop"))
                    }
                }
                REQUEST_FROM_FILE -> {
                    if(data != null) {
                        data.data?.let {
                            cropPictureFromUri(it,getCompleteFilename("crop"))
                        }
                    }
                }
                UCrop.REQUEST_CROP -> {
                    // UCrop.getOutput reads the cropped file's URI from the result intent; it is
                    // kept in the field because the upload happens later.
                    uploadPictureUri = if (data != null) UCrop.getOutput(data) else null
                    var file = File(URI(uploadPictureUri.toString()))
                    var length = file.length()
                    // Integer division floors the size, so for example 153700 bytes logs as 150
                    // KB; the values are only logged.
                    var kbsize = length / 1024
                    Lcg.d("REQUEST_CROP","uri : " + uploadPictureUri + " , length " + length + " , kbsize : " + kbsize )
                    // The upload does not start here; it waits for the authorization that arrives
                    // in okHttpClientWebSocket.
                    getAuthorization()
                }
            }
        }
    }

    private fun getAuthorization() {
        val instance = SocketManager.getInstance()
        // The factory builds the request message, and the SocketManager singleton sends it, with
        // itself passed as the second argument.
        val createSend: SendProduct = GetUpAvatarAuthorizationFactory().createSend
        SocketManager.getInstance().sendProductMessage(createSend, instance)
    }

    override fun error(errorMsg: String) {
        // File errors are only logged; the user sees no message.
        Lcg.d("File","error : $errorMsg")
    }

    override fun saveSucess(filePath: String) {
        Lcg.d("File","saveSucess")
        // A tip is shown over coordinatorLayout, then the saved file is registered with the system
        // gallery, which reports back through updateSystemSucess.
        TipUtils().creatStyleTip(this,coordinatorLayout, R.drawable.confirm_ffffff_background_04a99d,resources.getString(R.string.tip_save_sucess),2000,200)?.show()
        fileUtils?.updateSystemGallery(this,filePath,savePicFileName)
    }

    override fun updateSystemSucess() {
        Lcg.d("File","updateSystemSucess")
    }

    /**
     * Receives the upload result. It parses the JSON into UploadAvatarResult, stores the new
     * avatar token and URL in UserManager, and reloads the image. A response without an avatar
     * object throws here.
     */
    val httpResponseListener = object : HttpResponseListener {
        override fun onSuccess(responseBody: String) {
            Lcg.d("onSuccess", "responseBody " + responseBody)
            val gson = Gson()
            val uploadAvatarResultType = object : TypeToken<UploadAvatarResult>() {}.type
            val uploadAvatarResult : UploadAvatarResult = gson.fromJson(responseBody,uploadAvatarResultType)
            Lcg.d("onSuccess", "uploadAvatarResult " + uploadAvatarResult)

            // The token is stored before the reload so the header sent with the new URL matches
            // it.
            UserManager.getInstance().avatarToken = uploadAvatarResult.avatar.token
            UserManager.getInstance().avatarUrl = uploadAvatarResult.avatar.url
            Lcg.d("onSuccess", "avatarUrl " + UserManager.getInstance().avatarUrl + " , avatarToken " + UserManager.getInstance().avatarToken)
            // Glide's into must run on the main thread, so the reload is posted with
            // runOnUiThread.
            runOnUiThread {
                catchLoadPhoto(UserManager.getInstance().avatarUrl)
            }
        }
        override fun onFailure(code: String, responseBody: String) {
            // On failure only a log line is written, and the previous avatar and token stay in
            // place.
            Lcg.d("onFailure", "codeString " + code + " , responseBody " + responseBody)
        }
    }


    /**
     * Turns the stored cropped-file URI back into a File and uploads it with the socket-provided
     * authorization. Any exception from the URI conversion or the upload call is logged and
     * dropped.
     */
    private fun uploadPhoto(authorization : String ) {
        try {
            Lcg.d("uploadPhoto", "uploadPictureFile : " + uploadPictureUri + " , authorization " + authorization )
            var file = File(URI(uploadPictureUri.toString()))
            Lcg.d("uploadPhoto", "file : " + file.getName() + " , file " + file.getAbsolutePath() )
            HttpManager.getInstance().uploadHeadPicture(file.getPath(), authorization,httpResponseListener)
        } catch (e: Exception) {
            Lcg.d("uploadPhoto", StringBuilder("error : ").append(e.message).toString())
        }
    }

    /**
     * OkHttp calls WebSocketListener methods on its own thread, so uploadPhoto starts from there.
     * Only binary frames are handled, since the text overload is not overridden.
     */
    val okHttpClientWebSocket = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            //收到了一个WebSocket的二进制信息
            var txt = bytes.utf8();
            Lcg.d("PersonAvatar", " txt: " + txt);
            //解密message
            val type = object : TypeToken<SocketOnMessageBean<String>>() {}.type
            // The frame is an envelope whose message field is encrypted; the mode field picks how
            // the decrypted text is handled.
            val socketOnMessageBean : SocketOnMessageBean<String> = Gson().fromJson(bytes.utf8(),type)
            // Decrypts with the shaKey and aesKey held by UserManager.
            val decryptMessage = AesManager.decryptAES(
                UserManager.getInstance().shaKey,
                UserManager.getInstance().aesKey,
                socketOnMessageBean.message
            )
            Lcg.d("PersonAvatar", " decryptMessage: " + decryptMessage);
            when (socketOnMessageBean.mode) {
                "C" -> {
                    // Only mode "C" with the event "getUpAvatarAuthorizationMessage" is acted on.
                    // A missing event yields the fallback string, which matches no branch, so
                    // other messages are ignored here.
                    when (JSONObject(decryptMessage).optString("event", "jsonValueNull")) {
                        "getUpAvatarAuthorizationMessage" -> {
                            Lcg.d("PersonAvatar", "GET_UP_AVATAR_AUTHORIZATION_MESSAGE txt: " + txt);
                            val strJson: String =
                                decryptMessage
                            val json: JSONObject = JSONObject(strJson)
                            // getJSONObject throws if "data" is absent; a missing authorization
                            // field yields the fallback string, which is still passed to
                            // uploadPhoto.
                            val authorization = json.getJSONObject("data").optString("authorization", "jsonValueNull");
                            Lcg.d("PersonAvatar", "authorization" + " txt: " + authorization);
                            uploadPhoto(authorization)
                        }
                    }
                }
            }

        }
    }

    // Request codes for the permission requests and started activities
    companion object {
        /**
         * These codes tag the permission requests and the camera and file results. The crop
         * activity's result arrives under UCrop's own code, so REQUEST_CROP only tags a permission
         * request.
         */
        private const val REQUEST_LENS = 100
        private const val REQUEST_FROM_FILE = 101
        private const val REQUEST_CROP = 102
        private const val REQUEST_SAVE = 103
    }
}
