package com.live.streetview.GPS.tracker.app.data.model

/**
 * The only two connection states; a private constructor is what every enum already has.
 */
enum class Connection private constructor() {
    CONNECTED,
    DISCONNECTED
}
