package net.pubnative.library.banner;

/** Application-specific resources. */
public final class R {

    public static final class string {
        /** The name of this app. */
        public static final int app_name = 0x7f090051;
        public static final int sponsored = 0x7f0901d3;
    }

    public static final class layout {
        public static final int pubnative_banner = 0x7f040085;
        public static final int pubnative_banner_phone = 0x7f040086;
        public static final int pubnative_banner_tablet = 0x7f040087;
        public static final int content_info_layout = 0x7f040039;
    }

    public static final class id {
        public static final int pubnative_banner_root_view = 0x7f100133;
        public static final int pubnative_banner_view = 0x7f100134;
        public static final int pubnative_banner_image = 0x7f100135;
        public static final int pubnative_banner_button = 0x7f100137;
        public static final int pubnative_banner_title = 0x7f100138;
        public static final int pubnative_banner_description = 0x7f100139;
        public static final int pubnative_banner_ad = 0x7f10013a;
        public static final int ic_context_icon = 0x7f1000ce;
        public static final int tv_context_text = 0x7f1000cf;
        public static final int pubnative_text_container = 0x7f100136;
    }

    public static final class color {
        public static final int pubnative_banner_sponsored_purple = 0x7f0e021b;
        public static final int pubnative_banner_btn_green = 0x7f0e021a;
    }

    public static final class drawable {
        
        public static final int pubnative_install_button = 0x7f02013d;
    }
}
