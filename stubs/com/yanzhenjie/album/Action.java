package com.yanzhenjie.album;

/** Stand-in for the Album library's result callback. */
public interface Action<T> {

    void onAction(int requestCode, T result);
}
