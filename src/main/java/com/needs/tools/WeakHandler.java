package com.needs.tools;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/** A main-thread Handler that does not keep its owner alive; getOwner() is null once it is gone. */
public class WeakHandler<T> extends Handler {

    private final WeakReference<T> owner;

    public WeakHandler(T owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<T>(owner);
    }

    public T getOwner() {
        return owner.get();
    }
}
