/** Stand-in for the Album library's picker style (bar colours). There is no picker screen here, so it styles nothing. */
package com.yanzhenjie.album.api.widget;

import android.content.Context;

public class Widget {

    public static Builder newLightBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {

        public Builder statusBarColor(int color) {
            return this;
        }

        public Builder toolBarColor(int color) {
            return this;
        }

        public Builder navigationBarColor(int color) {
            return this;
        }

        public Widget build() {
            return new Widget();
        }
    }
}
