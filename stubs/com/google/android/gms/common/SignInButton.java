/*
 * Stand-in for Google's sign-in button: a plain Button saying "Sign in with Google" (unless the
 * layout gives a text). Size, colour scheme and scopes leave it as it is.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {

    public static final int SIZE_WIDE = 1;
    public static final int COLOR_AUTO = 2;

    public SignInButton(Context context) {
        this(context, null);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("Sign in with Google");
        }
    }

    public void setSize(int size) {
    }

    public void setColorScheme(int colorScheme) {
    }

    public void setScopes(String[] scopes) {
    }
}
