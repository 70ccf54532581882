/** Stand-in for the Album library's result callback. */
package com.yanzhenjie.album;

public interface Action<T> {

    void onAction(int requestCode, T result);
}
