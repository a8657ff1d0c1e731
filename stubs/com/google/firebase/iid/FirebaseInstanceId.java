package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for the push service's instance ID: a random ID and token per install, which the push
 * service (or a test) may replace.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String id = UUID.randomUUID().toString();
    private String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }
}
