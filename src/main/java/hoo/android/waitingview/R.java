package hoo.android.waitingview;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int alert_failed_icon = 2131165278;
        public static final int alert_success_icon = 2131165279;
        public static final int bg_alert = 2131165284;
        public static final int bg_view_loading = 2131165293;
        public static final int loading_white_45 = 2131165393;
        public static final int progressbar_white_45 = 2131165440;
    }

    public static final class dimen {
        private dimen() {}

        public static final int activity_horizontal_margin = 2131099730;
        public static final int activity_vertical_margin = 2131099731;
    }

    public static final class id {
        private id() {}

        public static final int iv_alert_result = 2131230987;
        public static final int tv_content = 2131231336;
        public static final int tv_title = 2131231408;
        public static final int waiting_view = 2131231479;
    }

    public static final class layout {
        private layout() {}

        public static final int waiting_view = 2131427556;
        public static final int waiting_view_alert_widget = 2131427557;
        public static final int waiting_view_loading_widget = 2131427558;
    }
}
