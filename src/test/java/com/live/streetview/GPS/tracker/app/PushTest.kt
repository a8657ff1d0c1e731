/*
 * Hands push messages straight to the two messaging services and then inspects the shadowed
 * NotificationManager and the stubbed topic client. The payload's image addresses are file URIs of
 * the app's own drawables, so the images load without a network. A full data message must give one
 * notification on the Channel channel whose custom view shows the title and both images and whose
 * tap opens app_url. Dropping one field must post nothing, and a token refresh must subscribe to
 * new_app only while an instance ID is set.
 */
package com.live.streetview.GPS.tracker.app

import android.app.NotificationManager
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.live.streetview.GPS.tracker.R
import com.live.streetview.GPS.tracker.app.services.FcmFireBaseInstanceIDService
import com.live.streetview.GPS.tracker.app.services.FcmFireBaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    private val data = mapOf(
        "icon" to File("src/main/res/drawable/ic_ads.png").toURI().toString(),
        "title" to "Torch", "short_desc" to "A bright light",
        "feature" to File("src/main/res/drawable/like.png").toURI().toString(),
        "app_url" to "market://details?id=com.example.torch")

    @Test
    fun dataMessagePostsCustomNotificationWithBothImages() {
        val service = Robolectric.buildService(FcmFireBaseMessagingService::class.java).create().get()
        // A null notification body makes this a data-only message.
        service.onMessageReceived(RemoteMessage("sender", data, null))
        fun View.image(id: Int) = findViewById<ImageView>(id).drawable
        var shown: View? = null
        // Picasso decodes on its own threads and batches results for 200 ms of the (paused) clock.
        for (i in 1..100) {
            // Each pass advances the paused clock by 100 ms and inflates the posted content view
            // anew into a throwaway FrameLayout, because an earlier inflation does not pick up
            // later changes; the loop ends once both images are set or after 100 passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shown = notifications.allNotifications.firstOrNull()?.contentView?.apply(app, FrameLayout(app))
            if (shown?.image(R.id.iv_app_icon) != null && shown.image(R.id.iv_feature) != null) break
            // The real-time sleep gives Picasso's own threads time to decode, which advancing the
            // main looper's clock does not do.
            Thread.sleep(50)
        }
        // single() also fails if more than one notification was posted while the images loaded.
        val notification = notifications.allNotifications.single()
        assertEquals("Channel", notification.channelId)
        assertTrue(notifications.notificationChannels.any { it.id == "Channel" })
        assertEquals("Torch", shown!!.findViewById<TextView>(R.id.tv_title).text.toString())
        // The payload carries no long description, and the view for it is expected to be hidden.
        assertEquals(View.GONE, shown.findViewById<View>(R.id.tv_long_desc).visibility)
        assertTrue(shown.image(R.id.iv_app_icon) != null && shown.image(R.id.iv_feature) != null)
        assertEquals("market://details?id=com.example.torch", shadowOf(notification.contentIntent).savedIntent.dataString)
    }

    @Test
    fun messageMissingAFieldPostsNothing() {
        val service = Robolectric.buildService(FcmFireBaseMessagingService::class.java).create().get()
        // Without feature, nothing is posted even though this message also carries a notification
        // body; idling runs any queued work before the count is read.
        service.onMessageReceived(RemoteMessage("sender", data - "feature", "body"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, notifications.size())
    }

    @Test
    fun tokenRefreshSubscribesToNewAppTopicOnlyWithAnInstanceId() {
        Robolectric.buildService(FcmFireBaseInstanceIDService::class.java).create().get().onTokenRefresh()
        assertTrue(FirebaseMessaging.getInstance().topics.contains("new_app"))
        val id = FirebaseInstanceId.getInstance().id
        // Blanking the instance ID makes subscribeToTopic report false; the ID is put back
        // afterwards because the stub keeps it in a single static instance.
        FirebaseInstanceId.getInstance().id = ""
        assertFalse(FcmFireBaseInstanceIDService.subscribeToTopic())
        FirebaseInstanceId.getInstance().id = id
    }
}
