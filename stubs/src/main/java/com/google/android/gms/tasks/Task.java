// Stand-in for Google Play services Tasks (not served here): the result of work that may still
// be running. Listeners are called on the main thread once it is done, however late they are added.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<? super T>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    Task() {
    }

    synchronized void setResult(T value) {
        result = value;
        complete = true;
        for (OnSuccessListener<? super T> listener : successListeners) main.post(() -> listener.onSuccess(value));
    }

    synchronized void setException(Exception e) {
        exception = e;
        complete = true;
        for (OnFailureListener listener : failureListeners) main.post(() -> listener.onFailure(e));
    }

    public synchronized Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        if (!complete) successListeners.add(listener);
        else if (exception == null) main.post(() -> listener.onSuccess(result));
        return this;
    }

    public synchronized Task<T> addOnFailureListener(OnFailureListener listener) {
        if (!complete) failureListeners.add(listener);
        else if (exception != null) main.post(() -> listener.onFailure(exception));
        return this;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized T getResult() {
        // A failed task throws IllegalStateException here, whereas Play services throws
        // RuntimeExecutionException wrapping the failure and keeps IllegalStateException for an
        // unfinished task.
        if (!isSuccessful()) throw new IllegalStateException("Task has no result", exception);
        return result;
    }
}
