package com.pelraren.xutil.xlib;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 0x7f110027;

        private string() {
        }
    }
}
