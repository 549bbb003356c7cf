package net.pubnative.library.feed.banner;

/** Application-specific resources. */
public final class R {

    public static final class color {

        public static final int pubnative_infeed_black = 0x7f0e021c;
        public static final int pubnative_infeed_btn_green = 0x7f0e021d;
        public static final int pubnative_infeed_description = 0x7f0e021e;
        public static final int pubnative_infeed_sponsored_background_color = 0x7f0e021f;
        public static final int pubnative_infeed_sponsored_text_color = 0x7f0e0220;
        public static final int pubnative_infeed_title_color = 0x7f0e0221;
        public static final int pubnative_infeed_white = 0x7f0e0222;
    }

    public static final class string {

        /** The name of this app. */
        public static final int app_name = 0x7f090051;
        public static final int pubnative_interstitial_sponsored_text = 0x7f0901c7;
    }

    public static final class layout {

        public static final int content_info_layout = 0x7f040039;
        public static final int pubnative_feed_banner = 0x7f040088;
    }

    public static final class id {
        public static final int ic_context_icon = 0x7f1000ce;
        public static final int tv_context_text = 0x7f1000cf;

        public static final int footer = 0x7f100141;
        public static final int pubnative_feed_banner = 0x7f10013b;
        public static final int pubnative_feed_banner_container = 0x7f10013c;
        public static final int pubnative_feed_banner_iconImage = 0x7f10013d;
        public static final int pubnative_feed_banner_title = 0x7f10013e;
        public static final int pubnative_infeed_rating = 0x7f10013f;
        public static final int pubnative_feed_banner_bannerImage = 0x7f100140;
        public static final int pubnative_feed_banner_button = 0x7f100143;
        public static final int pubnative_feed_banner_description = 0x7f100142;
        public static final int pubnative_Feed_banner_loader = 0x7f100144;
        public static final int progressBar = 0x7f100145;
    }

    public static final class drawable {

        public static final int pubnative_button_cta_default = 0x7f020136;
        public static final int pubnative_cta_button = 0x7f020138;
        public static final int pubnative_feed_banner_grey_box = 0x7f020139;
        public static final int pubnative_ic_star_black = 0x7f02013a;
        public static final int pubnative_ic_star_black_holo = 0x7f02013b;
        public static final int pubnative_ic_star_half_black = 0x7f02013c;
        public static final int pubnative_ratingbar_small_material = 0x7f020141;
    }

    public static final class style {

        public static final int pubnative_infeed_description_background = 0x7f0b01cf;
        public static final int ratingBarStyle = 0x7f0b01d4;
    }
}
