/* Stand-in for a Facebook access token (getToken(), the token string), issued by LoginManager. */
package com.facebook;

public class AccessToken {

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
