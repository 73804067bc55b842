/*
 * Builds and posts push notifications that open SignInActivity with the received PushInfo. The
 * constructor looks up the system NotificationManager from the application context and, on Android
 * 8.0 and later, registers the single channel that showNotification posts to. The shared instance
 * is created in the nested holder's companion, so the channel exists before the first notification
 * is posted.
 */
package com.talnevio.logic

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import com.talnevio.R
import com.talnevio.base.BaseApplication
import com.talnevio.bean.push.PushInfo
import com.talnevio.view.activity.SignInActivity

class NotificationControlManager {
    companion object {
        val instance = NotificationControlManagerHolder.holder.notificationControlManagerHolder
    }

    private var notificationManager: NotificationManager? = null
    private var channel: NotificationChannel? = null

    init {
        notificationManager =
            BaseApplication.context().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26; on older versions the builder's priority and defaults
        // decide how the notification alerts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = NotificationChannel(
                "normalMessageChannel",
                "Normal Message", NotificationManager.IMPORTANCE_DEFAULT
            )
            channel?.description = "Normal Message description"
            // The pattern alternates off and on durations in milliseconds, starting with a 300 ms
            // wait.
            val vibrate = longArrayOf(300, 300, 300)
            channel?.vibrationPattern = vibrate
            channel?.enableVibration(true)
            channel?.enableLights(true)

            notificationManager?.let { manager ->
                channel?.let {
                    manager.createNotificationChannel(it)
                }
            }

        }
    }

    @SuppressLint("WrongConstant")
    fun showNotification(context: Context, info: PushInfo) {
        // Falls back to the caller's context if the manager is null.
        if (notificationManager == null) {
            notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        val largeBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.push)
        val intent = Intent(context, SignInActivity::class.java)
        // CLEAR_TASK together with NEW_TASK makes the tapped notification start SignInActivity in
        // a fresh task, discarding any existing activities of that task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra("pushInfo", info)
        // Each notification uses its notifyId as request code with FLAG_UPDATE_CURRENT, so each
        // gets its own PendingIntent carrying its own pushInfo extra.
        val pending =
            PendingIntent.getActivity(context, info.notifyId ?: 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)


        val builder = NotificationCompat
            .Builder(context, "normalMessageChannel")
            .setContentTitle(info.title)
            .setContentText(info.body)
            .setSmallIcon(R.drawable.push_small)
            .setContentIntent(pending)
            .setLargeIcon(largeBitmap)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setAutoCancel(true)
        val notification =
            builder.build()
        // Posting again with the same notifyId replaces the earlier notification. A null notifyId
        // becomes 0 for the PendingIntent above but throws here at the !! before anything is
        // posted.
        notificationManager?.notify(info.notifyId!!, notification)
    }

    class NotificationControlManagerHolder {

        val notificationControlManagerHolder = instance

        companion object {
            private val instance = NotificationControlManager()
            val holder = NotificationControlManagerHolder()
        }
    }
}
