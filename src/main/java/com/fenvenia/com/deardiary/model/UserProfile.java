package com.fenvenia.com.deardiary.model;

/**
 * What LoginActivity stores in the database under the signed-in user's id.
 */
public class UserProfile {
    public String name;
    public String fcmToken;

    public void setName(String name) {
        this.name = name;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }
}
