package com.live.streetview.GPS.tracker.app.data.model

/**
 * The only two connection states.
 */
enum class Connection {
    CONNECTED,
    DISCONNECTED
}
