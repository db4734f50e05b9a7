/* Stand-in for a Play services Task's completion listener. */
package com.google.android.gms.tasks;

public interface OnCompleteListener {

    void onComplete(Task task);
}
