package net.pubnative.library.feed.video;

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
        public static final int action_settings = 0x7f090050;
        public static final int pubnative_interstitial_sponsored_text = 0x7f0901c7;
    }

    public static final class layout {

        public static final int content_info_layout = 0x7f040039;
        public static final int pubnative_feed_video = 0x7f040089;
        public static final int pubnative_player = 0x7f04008b;
        public static final int pubnative_player_count_down = 0x7f04008c;
    }

    public static final class id {
        public static final int ic_context_icon = 0x7f1000ce;
        public static final int tv_context_text = 0x7f1000cf;

        public static final int surface = 0x7f100150;
        public static final int count_down = 0x7f100151;
        public static final int mute = 0x7f100152;
        public static final int skip = 0x7f100153;
        public static final int banner = 0x7f100154;
        public static final int player = 0x7f100146;
        public static final int play = 0x7f100155;
        public static final int open = 0x7f100156;
        public static final int loader = 0x7f100157;
        public static final int loader_text = 0x7f100159;
        public static final int loader_progress = 0x7f100158;
        public static final int view_progress_bar = 0x7f10015a;
        public static final int view_progress_text = 0x7f10015b;
    }

    public static final class drawable {

        public static final int play = 0x7f020125;
        public static final int pubnative_btn_learn_more = 0x7f020133;
        public static final int pubnative_btn_mute = 0x7f020134;
        public static final int pubnative_btn_unmute = 0x7f020135;
        public static final int pubnative_circular_progress = 0x7f020137;
        public static final int pubnative_rounded_shape = 0x7f020142;
        public static final int pubnative_rounded_shape_gray = 0x7f020143;
    }
}
