/*
 * Shows one group's avatar full screen and lets the user save it to the device or, unless their
 * role is "M", replace it. A replacement photo comes from the camera (code 100) or the gallery
 * (code 101) and is cropped square by UCrop. The UCrop result shows the crop as a preview and
 * sends a socket request for an upload authorization. When socketListener receives that
 * authorization, it uploads the crop file over HTTP, and httpManagerListener hands the parsed
 * reply to GroupListRoomManager. Server errors, upload failures and group broadcasts make the
 * screen reload group settings, and chatSettingListener then redraws the avatar and the role-based
 * "more" button. Request codes 100–103 are shared between the permission requests and their resume
 * logic.
 */
package com.talnevio.view.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.base.BaseActivity
import com.talnevio.base.BaseApplication
import com.talnevio.bean.BaseActionData
import com.talnevio.bean.GroupWithChatListBean
import com.talnevio.bean.RemoveMemberGroupBroadCastBean
import com.talnevio.bean.SocketMessageBean
import com.talnevio.bean.SocketOnMessageBean
import com.talnevio.bean.UpdateGroupAvatarBean
import com.talnevio.listener.HttpResponseListener
import com.talnevio.listener.room.OnChatSettingPageListener
import com.talnevio.listener.room.OnGroupInfoSettingPageListener
import com.talnevio.logic.AesManager
import com.talnevio.logic.ChatListRoomManager
import com.talnevio.logic.GroupListRoomManager
import com.talnevio.logic.HttpManager
import com.talnevio.logic.Lcg
import com.talnevio.logic.SocketManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.GetUpGroupAvatarAuthorizationMessageFactory
import com.talnevio.utils.FileUtils
import com.talnevio.utils.IFileUtils
import com.talnevio.utils.Tip.TipUtils
import com.talnevio.utils.dialog.DialogUtils
import com.talnevio.view.dialog.PermissionsAlertDialog
import com.yalantis.ucrop.UCrop

import io.reactivex.functions.Consumer

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_update_avatar_group.*

import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString

import org.json.JSONObject

import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements EasyPermissions.PermissionCallbacks so that onRequestPermissionsResult can pass grant
 * and deny outcomes back to this activity's handlers.
 */
class UpdateAvatarGroupActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {
    private var animationOptions: ActivityOptions? = null
    /**
     * The sheet and its four buttons are lateinit and are bound in initComponent, so
     * initClickListener must run after it.
     */
    private lateinit var uploadBottomSheetDialog: BottomSheetDialog
    private lateinit var bVsuLensUpload: MaterialButton
    private lateinit var bVsuFileUpload: MaterialButton
    private lateinit var bVsuSaveUpload: MaterialButton
    private lateinit var bVsuCancelUpload: MaterialButton

    private var photoUri: Uri? = null
    private var photoFileUri: Uri? = null
    private var cropPictureFile: Uri? = null

    /**
     * Holds the last bitmap decoded from the server avatar or from a crop result; createSavePhoto
     * saves this bitmap and does nothing while it is null.
     */
    private var avatarResource: Bitmap? = null
    private var fileUtils: FileUtils? = null

    /**
     * Holds a folder path, not a file name; initPath sets it and the save flow writes into it.
     */
    private var savePictureFile = ""

    private var conversationId =""
    private var avatarUrl =""
    private var avatarToken =""
    /**
     * "M" hides the change-avatar entry; the value is replaced from the launching intent and later
     * from the group settings reply.
     */
    private var role = "M"


    /**
     * The order matters: initComponent binds the sheet buttons before initClickListener subscribes
     * to them, and the socket and manager listeners are hooked up before any upload can start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_avatar_group)

        setWindow()
        initBundle()
        initComponent()
        initListener()
        initClickListener()
        initPath()
    }

    private fun setWindow() {
        val window = (window)
        val decorView = window.decorView
        decorView.background = ContextCompat.getDrawable(this, R.color.color_2d2d2d)
        // Both branches set the status bar color; only API 23 and above get the same dark color as
        // the window background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.color_2d2d2d))
        } else {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.color_text))
        }
    }
    /**
     * A missing key yields "". If extras exist but have no "role", role becomes "" and the "more"
     * button is shown, because only "M" hides it. With no extras at all, role stays "M".
     */
    private fun initBundle(){
        val bundle: Bundle? = intent.extras
        if(bundle !=null){
            conversationId = bundle.getString("conversation_id","")
            avatarUrl = bundle.getString("avatar_url","")
            avatarToken = bundle.getString("avatar_token","")
            role = bundle.getString("role","")
        }
    }


    private fun initComponent(){
        animationOptions= ActivityOptions.makeCustomAnimation(
            this,
            R.anim.right_to_left_enter,
            R.anim.left_to_right_exit)
        // Back and "more" icons are loaded through Glide from drawable resources.
        Glide.with(this)
            .load(R.drawable.back_ffffff).into(ivAuagGroupAvatarClose)

        Glide.with(this)
            .load(R.drawable.morew).into(ivAuagGroupAvatarMore)

        uploadBottomSheetDialog = BottomSheetDialog(this)

        //將自定義的View To Dialog
        uploadBottomSheetDialog.setContentView(R.layout.view_select_upload_and_save)
        // The !! fails at startup if view_select_upload_and_save lacks any of these ids.
        bVsuLensUpload = uploadBottomSheetDialog.findViewById<View>(R.id.bVsuLensUpload)!! as MaterialButton
        bVsuFileUpload = uploadBottomSheetDialog.findViewById<View>(R.id.bVsuFileUpload)!! as MaterialButton
        bVsuSaveUpload = uploadBottomSheetDialog.findViewById<View>(R.id.bVsuSaveUpload)!! as MaterialButton
        bVsuCancelUpload = uploadBottomSheetDialog.findViewById<View>(R.id.bVsuCancelUpload)!! as MaterialButton

        if("M" == role){
            ivAuagGroupAvatarMore.visibility = View.GONE
        }else{
            ivAuagGroupAvatarMore.visibility = View.VISIBLE
        }

        // Loads the current avatar as a bitmap, sending the group's token as a "token" request
        // header. The bitmap is kept in avatarResource so the save action has something to write.
        // onLoadCleared leaves the field and the view untouched.
        Glide.with(this)
            .asBitmap()
            .load(
                GlideUrl(
                    avatarUrl, LazyHeaders.Builder()
                        .addHeader("token", avatarToken)
                        .build()
                )
            )
            .into( object : CustomTarget<Bitmap>(){

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    avatarResource = resource
                    ivAuagGroupAvatar.setImageBitmap(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }

            })
    }

    private fun initListener(){
        //用戶接收socket資料的回調
        changeSocketListener(socketListener)
        // Each manager holds a single listener slot, so assigning here replaces whatever page
        // registered before.
        GroupListRoomManager.getInstance().groupInfoSettingPageListener = onGroupSettingListener
        ChatListRoomManager.getInstance().chatSettingPageListener = chatSettingListener
    }

    override fun onDestroy() {
        // Clears the slot only while it still points to this page's listener, so a page that
        // registered later keeps its own.
        if (GroupListRoomManager.getInstance().groupInfoSettingPageListener === onGroupSettingListener) {
            GroupListRoomManager.getInstance().groupInfoSettingPageListener = null
        }
        super.onDestroy()
    }


    /**
     * Produces <external pictures dir>/<app name>. The !! throws if getExternalFilesDir returns
     * null. Camera and crop files go to a different folder, built by getPhotoFolderString.
     */
    private fun initPath(){
        val path = StringBuffer()
            .append(getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.path)
            .append("/")
            .append(getString(com.talnevio.R.string.app_name)).toString()
        savePictureFile = path
    }


    /**
     * Each frame is JSON wrapping an AES-encrypted message, which is decrypted with the user's
     * keys. eventCode and statusCode are then read from the decrypted JSON, and JSONObject throws
     * if the decrypted text is not JSON. Only statusCode "0000" with mode "C" and the
     * authorization event leads to an upload.
     */
    private val socketListener = object:WebSocketListener(){
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            val gson = Gson()
            val type = object : TypeToken<SocketOnMessageBean<String>>(){}.type

            val socketStringOnMessageBean = gson.fromJson<SocketOnMessageBean<String>>(bytes.utf8(),type)
            val responseStringData =
                AesManager.decryptAES(
                    UserManager.getInstance().shaKey,
                    UserManager.getInstance().aesKey,
                    socketStringOnMessageBean.message
                )
            val eventCode =
                JSONObject(responseStringData).optString("eventCode")
            val statusCode =
                JSONObject(responseStringData).optString("statusCode")
            if (statusCode == "0000") {
                when (socketStringOnMessageBean.mode) {
                    "C" -> {
                        val event = JSONObject(responseStringData).optString(
                            "event",
                            "jsonValueNull"
                        )

                        when (event) {
                            "getUpGroupAvatarAuthorizationMessage" -> {
                                val responseJsonObject = JSONObject(responseStringData)
                                val dataJsonObject = responseJsonObject.getJSONObject("data")
                                // A missing authorization turns into the text "jsonValueNull",
                                // which is still passed on to the upload.
                                val authorization = dataJsonObject.optString("authorization","jsonValueNull")
                                val path = cropPictureFile?.path
                                // If no crop has been made on this screen, the authorization is
                                // dropped and nothing is uploaded.
                                if(path != null)
                                    HttpManager.getInstance().uploadGroupPhoto(path, authorization, httpManagerListener)
                            }
                        }
                    }
                }
            }else{
                // OkHttp calls WebSocketListener on its own thread, so the error dialog has to be
                // posted to the UI thread.
                runOnUiThread{
                    val dialogUtils = DialogUtils(this@UpdateAvatarGroupActivity)
                    dialogUtils.createErrorMessageDialog(eventCode, statusCode)
                }
                // Reload the stored group settings so the preview returns to the avatar the server holds.
                ChatListRoomManager.getInstance().getChatSetting("group",conversationId)
            }
        }

    }

    /**
     * Receives local broadcasts for the "insert" action while the activity is started, and
     * dispatches on the "message" extra. Result codes 995 (group disbanded), 996 (this user left)
     * and 999 (this user removed) tell the caller why the screen closed.
     */
    private val broadcast = object:BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            Lcg.d(StringBuilder().append("onReceive: ").append(intent?.extras?.getString("message")).toString())
            val action = intent?.extras?.getString("message")
            when(action){
                "broadcastReceiverDisbandGroup" -> {
                    setResult(995)
                    onBackPressed()
                }
                "broadcastReceiverLeaveGroup" -> {
                    // A missing id defaults to 0, so the screen closes only when the id matches
                    // this member's id.
                    val userId = intent?.extras?.getLong("data",0)
                    if (userId == UserManager.getInstance().memberId) {
                        setResult(996)
                        onBackPressed()
                    }
                }
                "broadcastReceiverRemovedGroup" -> {
                    val removeData =
                        intent?.extras?.getSerializable("data") as RemoveMemberGroupBroadCastBean
                    if (removeData.removeIsMySelf) {
                        setResult(999)
                        onBackPressed()
                    }
                }
                "broadcastReceiverUpdateGroupManager", "broadcastUpdateGroupAvatar" -> {
                    // A manager change or an avatar change by someone else triggers a settings
                    // reload, which chatSettingListener turns into a new avatar and button state.
                    ChatListRoomManager.getInstance().getChatSetting("group",conversationId)
                }
            }
        }
    }


    /**
     * Receives the result of uploadGroupPhoto. On success, the body is parsed as
     * SocketMessageBean<BaseActionData<UpdateGroupAvatarBean>> and its messageData.parameter is
     * passed to GroupListRoomManager.updateGroupAvatar.
     */
    private val httpManagerListener = object : HttpResponseListener {
        override fun onSuccess(responseBody: String) {
            Lcg.d("onSuccess", "responseBody: $responseBody")
            val gson = Gson()
            val type = object : TypeToken<SocketMessageBean<BaseActionData<UpdateGroupAvatarBean>>>() {}.type
            val socketMessageBean = gson.fromJson<SocketMessageBean<BaseActionData<UpdateGroupAvatarBean>>>(responseBody, type)


            val bean = socketMessageBean.messageData.parameter
            GroupListRoomManager.getInstance()
                .updateGroupAvatar(bean)
        }

        override fun onFailure(code: String, responseBody: String) {
            Lcg.d("onFailure", "code: $code responseBody: $responseBody")
            // Reload the stored group settings so the preview returns to the avatar the server holds.
            ChatListRoomManager.getInstance().getChatSetting("group",conversationId)
        }
    }

    /**
     * Called by FileUtils after createSavePhoto. On success it shows a confirmation tip over
     * clGroup and asks FileUtils to register the new file with the system gallery. fileUtils was
     * assigned before saveFile, so it is set by the time this runs.
     */
    private val fileUtilsListener = object : IFileUtils.onFileListener {
        override fun saveSucess(filePath: String) {
            val tipUtils = TipUtils()
            val tip = tipUtils.creatStyleTip(this@UpdateAvatarGroupActivity, clGroup, R.drawable.confirm_ffffff_background_04a99d, resources.getString(R.string.tip_save_sucess), 2000, 200L)
            tip?.show()
            fileUtils?.updateSystemGallery(this@UpdateAvatarGroupActivity,filePath,savePictureFile)
        }

        override fun error(errorMsg: String) {
        }

        override fun updateSystemSucess() {
        }
    }


    /**
     * Every click stream uses throttleFirst(500 ms), so a second tap within half a second is
     * dropped and, for example, cannot start the camera twice. The returned Disposables are not
     * kept, which is why CheckResult is suppressed.
     */
    @SuppressLint("CheckResult")
    private fun initClickListener(){
        val closeConsumer = Consumer<Any> { onBackPressed() }

        val showUploadSheetConsumer = Consumer<Any> { uploadBottomSheetDialog.show() }

        val lensClickConsumer = Consumer<Any> {
            // Each camera shot gets a fresh name such as "lens123456.jpg", built by
            // getCompleteFilename.
            createPhotoFromLens(getCompleteFilename("lens"))
            uploadBottomSheetDialog.dismiss()
        }

        val fileClickConsumer = Consumer<Any>{
            createPhotoFromFile()
            uploadBottomSheetDialog.dismiss()
        }
        val saveClickConsumer = Consumer<Any>{
            createSavePhoto()
            uploadBottomSheetDialog.dismiss()
        }

        val cancelClickConsumer = Consumer<Any> {
            uploadBottomSheetDialog.dismiss()
        }


        ivAuagGroupAvatarClose.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(closeConsumer)

        ivAuagGroupAvatarMore.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(showUploadSheetConsumer)

        bVsuLensUpload.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(lensClickConsumer)

        bVsuFileUpload.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(fileClickConsumer)

        bVsuSaveUpload.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(saveClickConsumer)

        bVsuCancelUpload.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(cancelClickConsumer)
    }

    /**
     * Needs camera and both storage permissions. When any are missing, it requests them with code
     * 100 and returns; onPermissionsGranted calls it again with a new name. Otherwise it prepares
     * the target file and starts the camera with code 100, and onActivityResult then crops
     * photoUri.
     */
    private fun createPhotoFromLens(filename: String) {
        val perms = arrayOf(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
        if (!EasyPermissions.hasPermissions(this, *perms)) {
            EasyPermissions.requestPermissions(this, resources.getString(R.string.no_lens_permissions), 100, *perms)
        } else {
            setPhotoUriPath(filename)
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                this.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // The camera writes the full-size image into photoUri instead of returning a
                // thumbnail in the result intent.
                this.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            }
            startActivityForResult(intent, 100)
        }
    }

    /**
     * With storage permissions, opens any image picker with code 101; the chosen image's URI comes
     * back in data.data. Missing permissions are requested with the same code 101.
     */
    private fun createPhotoFromFile() {
        val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
        if (!EasyPermissions.hasPermissions(this, *perms)) {
            EasyPermissions.requestPermissions(this, resources.getString(R.string.no_file_permissions), 101, *perms)
        } else {
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                this.type = "image/*"
                this.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            startActivityForResult(intent, 101)
        }
    }

    /**
     * Code 103 is used for the permission request. A new FileUtils bound to fileUtilsListener is
     * created on each call, and the file is named group_save_<millis>.jpg inside savePictureFile.
     */
    private fun createSavePhoto(){
        val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
        if (!EasyPermissions.hasPermissions(this, *perms)) {
            EasyPermissions.requestPermissions(this, resources.getString(R.string.no_save_permissions), 103, *perms);
        } else {
            fileUtils = FileUtils(fileUtilsListener)
            // nothing to save while the avatar has not been loaded
            avatarResource?.let { fileUtils?.saveFile(it, "group_save_${System.currentTimeMillis()}.jpg", savePictureFile) }
        }
    }

    /**
     * Asks for permissions with code 102 when needed. Otherwise it sets cropPictureFile before
     * building UCrop, which keeps the !! below valid. The 1:1 ratio forces a square avatar. UCrop
     * reports back through onActivityResult with its own request code, 69.
     */
    private fun cropPictureFromUri(pictureSource: Uri, cropFilename: String) {
        val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
        if (!EasyPermissions.hasPermissions(this, *perms)) {
            EasyPermissions.requestPermissions(this, resources.getString(R.string.no_file_permissions), 102, *perms);
        } else {
            setCropPicturePath(cropFilename);
            val uCrop = UCrop.of(pictureSource, cropPictureFile!!)
                .withAspectRatio(1F, 1F)
                .withOptions(getCropOptions())
            uCrop.start(this)
        }
    }

    /**
     * Builds <external pictures dir>/qplus_messenger and creates the folder if it is missing, on
     * every call.
     */
    private fun getPhotoFolderString(): String {
        val folderPath = StringBuilder()
        folderPath.append(getExternalFilesDir(Environment.DIRECTORY_PICTURES))
        folderPath.append("/")
        folderPath.append("qplus_messenger");
        createPhotoFolder(folderPath)
        return folderPath.toString()
    }

    /**
     * Deletes any existing file with the same name, so the camera or UCrop always writes into a
     * fresh file. The File is returned without being created.
     */
    private fun getPhotoFile(imageFolder: String, filename: String): File {
        val imageFile = File(imageFolder, filename)
        if (imageFile.exists())
            imageFile.delete()
        return imageFile;
    }

    /**
     * For example, "crop" at millis 123456 gives "crop123456.jpg".
     */
    private fun getCompleteFilename(filename: String) = "${filename}${System.currentTimeMillis()}.jpg"

    /**
     * mkdirs also creates any missing parent folders.
     */
    private fun createPhotoFolder(stringBuilder: StringBuilder) {
        val folder = File(stringBuilder.toString())
        if (!folder.exists())
            folder.mkdirs()
    }

    /**
     * Both URIs point to the same path. getUriForFile throws IllegalArgumentException unless a
     * FileProvider with authority "<packageName>.fileprovider" covers that folder.
     */
    private fun setPhotoUriPath(filename: String) {
        photoUri = FileProvider.getUriForFile(
            this,
            getAuthority(),
            getPhotoFile(getPhotoFolderString(), filename))
        photoFileUri = Uri.fromFile(getPhotoFile(getPhotoFolderString(),filename))
    }

    private fun getAuthority() = "$packageName.fileprovider"

    private fun setCropPicturePath(filename: String){
        cropPictureFile = Uri.fromFile(getPhotoFile(getPhotoFolderString(), filename))
    }


    /**
     * Styles the crop screen with a black toolbar, an empty title, white toolbar widgets, the
     * app's primary color for the status bar, and custom cancel and confirm icons.
     */
    private fun getCropOptions(): UCrop.Options {
        val options = UCrop.Options()
        options.setToolbarColor(ContextCompat.getColor(BaseApplication.context(), android.R.color.black))
        options.setStatusBarColor(ContextCompat.getColor(BaseApplication.context(), R.color.color_primary))
        options.setToolbarTitle("")
        options.setToolbarWidgetColor(ContextCompat.getColor(BaseApplication.context(), android.R.color.white))
        options.setToolbarCancelDrawable(R.drawable.close_ffffff)
        options.setToolbarCropDrawable(R.drawable.select)

        return options
    }


    /**
     * Only logs errors and avatar-update outcomes from GroupListRoomManager; the screen does not
     * change because of them.
     */
    private val onGroupSettingListener = object : OnGroupInfoSettingPageListener() {
        override fun onRoomError(e: Throwable) {
            Lcg.d("onRoomError", "error:${e.message}")
        }

        override fun updateGroupAvatarSuccess(isSuccess: Boolean) {
            super.updateGroupAvatarSuccess(isSuccess)
            Lcg.d("updateGroupAvatar", "isSuccess:$isSuccess")
        }
    }

    /**
     * Runs when a reload started by getChatSetting returns. It replaces the stored URL and token
     * and redraws the avatar with a crossfade. If the bean or the avatar is null, both fields
     * become the text "null".
     */
    private val chatSettingListener = object : OnChatSettingPageListener() {
        override fun getGroupChatSettingSuccess(groupWithChatListBean: GroupWithChatListBean) {
            super.getGroupChatSettingSuccess(groupWithChatListBean)
            val groupListRoomBean = groupWithChatListBean.groupListRoomBean
            avatarUrl = groupListRoomBean?.avatar?.url.toString()
            avatarToken = groupListRoomBean?.avatar?.token.toString()

            // This load goes straight into the view and leaves avatarResource unchanged, so a
            // later save writes the previously decoded bitmap.
            Glide.with(this@UpdateAvatarGroupActivity)
                .load(
                    GlideUrl(
                        avatarUrl, LazyHeaders.Builder()
                            .addHeader("token", avatarToken)
                            .build()
                    )
                )
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(ivAuagGroupAvatar)

            // Reapplies the role rule from the fresh settings; a null role shows the "more"
            // button.
            if("M" == groupListRoomBean?.role){
                ivAuagGroupAvatarMore.visibility = View.GONE
            }else{
                ivAuagGroupAvatarMore.visibility = View.VISIBLE
            }
        }

        override fun onRoomError(e: Throwable) {
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * When a permission is not permanently denied, nothing is asked again here; the user can repeat
     * the action to be asked.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // If the user chose not to be asked again, a PermissionsAlertDialog is built with the
        // denied permissions.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            PermissionsAlertDialog(this, perms)
        } else {
            when (requestCode) {
                100 -> {
                }
                101 -> {
                }
                102 -> {
                }
                103 -> {
                }
                else -> {
                }
            }
        }

    }

    /**
     * The request codes match the ones passed to requestPermissions, so each grant resumes the
     * action that asked for it once all its permissions are held. Camera and crop get a fresh
     * timestamped filename.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        when (requestCode) {
            100 -> {
                if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)) createPhotoFromLens(getCompleteFilename("lens"));
            }
            101 -> {
                if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)) createPhotoFromFile();
            }
            102 -> {
                // Resumes the crop using photoUri, which is the camera output file.
                if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)) photoUri?.let { cropPictureFromUri(it,getCompleteFilename("crop")) }
            }
            103 -> {
                if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)) createSavePhoto();
            }

            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so the previous avatar and crop file stay as
        // they were.
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                100 -> {
                    // The camera has written into photoUri, so that file becomes the crop source
                    // under a new "crop<millis>.jpg" name.
                    photoUri?.let { cropPictureFromUri(it,getCompleteFilename("crop")) }
                }
                101 -> {
                    // A null gallery result is skipped.
                    data?.data?.let { cropPictureFromUri(it,getCompleteFilename("crop")) }
                }
                69 -> {
                    // Request code 69 is UCrop's result. The crop is shown as a preview at once,
                    // and a socket request for upload authorization is sent. socketListener
                    // performs the actual upload when the reply arrives. If the server rejects the
                    // request or the upload fails, a settings reload puts back the server's
                    // avatar.
                    Glide.with(this)
                        .asBitmap()
                        .load(data?.let { UCrop.getOutput(it) })
                        .into( object : CustomTarget<Bitmap>(){

                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                avatarResource = resource
                                ivAuagGroupAvatar.setImageBitmap(resource)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                            }
                        })
                    
                    
                    //將拍好的圖片上傳Server
                    SocketManager.getInstance().send(
                        GetUpGroupAvatarAuthorizationMessageFactory(
                                conversationId
                        ).createSend
                    )
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The receiver is active only between onStart and onStop, so broadcasts sent while the
        // screen is stopped are not seen.
        LocalBroadcastManager
            .getInstance(this)
            .registerReceiver(
                broadcast, IntentFilter(
                    "insert"
                )
            )
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast)
    }



    /**
     * The close button and the broadcast handlers also exit through here, so every exit uses this
     * slide animation.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        this@UpdateAvatarGroupActivity.overridePendingTransition(R.anim.left_to_right_enter,R.anim.right_to_left_exit)

    }
}
