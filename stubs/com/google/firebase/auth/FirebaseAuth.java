/*
 * Stand-in for the Firebase auth service: one local instance (getInstance()) that holds the
 * signed-in user in memory for the life of the process. signInWithCredential accepts only a
 * credential whose token a local sign-in stand-in issued (see AuthCredential), makes the user
 * from its profile and calls every auth-state listener; any other credential gives a failed Task.
 * A listener is also called once when it is added, and on signOut().
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser user;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth firebaseAuth);
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** The signed-in user, or null. */
    public FirebaseUser getCurrentUser() {
        return user;
    }

    /** Signs out. */
    public void signOut() {
        user = null;
        callListeners();
    }

    public Task signInWithCredential(AuthCredential credential) {
        if (!credential.issued) {
            return new Task(new IllegalArgumentException("The auth credential is malformed or has expired."));
        }
        // One account keeps one uid: it is derived from the provider and the account's email.
        String account = credential.provider + ":" + (credential.email != null ? credential.email : credential.token);
        user = new FirebaseUser(UUID.nameUUIDFromBytes(account.getBytes()).toString(), credential.name, credential.photoUrl);
        callListeners();
        return new Task(null);
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        listener.onAuthStateChanged(this);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private void callListeners() {
        for (AuthStateListener listener : new ArrayList<>(listeners)) {
            listener.onAuthStateChanged(this);
        }
    }
}
