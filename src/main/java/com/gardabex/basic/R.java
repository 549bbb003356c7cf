package com.gardabex.basic;

public final class R {

    public static final class string {
        public static final int app_name = 0x7f080051;
    }

    public static final class style {

        public static final int AppTheme = 0x7f0b00c1;

    }

}
