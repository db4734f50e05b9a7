/* Stand-in for a Facebook access token (b(), the token string), issued by com.facebook.login.i. */
package com.facebook;

public class AccessToken {

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String b() {
        return token;
    }
}
