package com.google.android.gms.tasks;

/** Stand-in for a Play services Task's completion listener. */
public interface OnCompleteListener {

    void onComplete(Task task);
}
