// Stand-in for Google Play services tasks: the pending result of a location client call.
package com.google.android.gms.tasks;

import android.app.Activity;

public abstract class Task<TResult> {
    /** The listener gets the result on the main thread once the task has succeeded. */
    public abstract Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener);
}
