/* Stand-in for Facebook's result callback (called by com.facebook.login.LoginManager). */
package com.facebook;

public interface FacebookCallback<T> {

    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
