/*
 * Stand-in for a Play services Task. The local services finish their work before they return one,
 * so a Task is always complete: isSuccessful() or the failure's exception (else null), and a
 * listener added runs at once.
 */
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task {

    private final Exception exception;

    public Task(Exception exception) {
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    public Task addOnCompleteListener(Activity activity, OnCompleteListener listener) {
        listener.onComplete(this);
        return this;
    }
}
