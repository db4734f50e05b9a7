package com.facebook;

/** Stand-in for Facebook's error: the message the login screen returned (see com.facebook.login.i). */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
