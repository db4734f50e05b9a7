/* Stand-in for Facebook's error: the message the login screen returned (see LoginManager). */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
