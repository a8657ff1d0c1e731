/*
 * Listens for Firebase instance-ID token refreshes, logs the new token and then subscribes the
 * device to the "new_app" messaging topic through a companion helper that other code can call too.
 */
package com.live.streetview.GPS.tracker.app.services

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService
import com.google.firebase.messaging.FirebaseMessaging

import timber.log.Timber

class FcmFireBaseInstanceIDService : FirebaseInstanceIdService() {
    override fun onTokenRefresh() {
        // Get updated InstanceID token.
        val refreshedToken = FirebaseInstanceId.getInstance().token
        Timber.d("Refreshed token: %s", refreshedToken)
        subscribeToTopic()
    }

    companion object {
        /**
         * Returns true only if a non-empty instance ID exists and the subscribe call did not
         * throw; true means the request was issued, not that it finished, and a thrown exception
         * is logged and gives false.
         */
        fun subscribeToTopic(): Boolean {
            var isSubscribed = false
            try {
                if (FirebaseInstanceId.getInstance().id != null && FirebaseInstanceId.getInstance().id.length != 0) {
                    FirebaseMessaging.getInstance().subscribeToTopic("new_app")
                    isSubscribed = true
                }
            } catch (e: Exception) {
                Timber.e(e, "")
            }

            return isSubscribed
        }
    }
}
