/*
 * Stand-in for Google sign-in options: the scopes asked for (getScopeArray()). DEFAULT_SIGN_IN
 * asks for the profile; the builder's requestEmail() adds the email; requestIdToken(clientId) asks
 * for an id token, which the local sign-in takes from the returned Intent whatever the client id
 * (see Auth).
 */
package com.google.android.gms.auth.api.signin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(Collections.singletonList("profile"));
    private final List<String> scopes;

    private GoogleSignInOptions(List<String> scopes) {
        this.scopes = scopes;
    }

    public String[] getScopeArray() {
        return scopes.toArray(new String[0]);
    }

    public static class Builder {

        private final List<String> scopes;

        public Builder(GoogleSignInOptions options) {
            scopes = new ArrayList<>(options.scopes);
        }

        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public Builder requestEmail() {
            if (!scopes.contains("email")) {
                scopes.add("email");
            }
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(new ArrayList<>(scopes));
        }
    }
}
