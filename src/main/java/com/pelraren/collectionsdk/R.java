package com.pelraren.collectionsdk;

public final class R {

    private R() {
    }

    public static final class id {
        private id() {
        }

        public static int tag_view_activity = 2131362379;
        public static int tag_view_fragment_name = 2131362380;
        public static int tag_view_fragment_name2 = 2131362381;
        public static int tag_view_id = 2131362382;
        public static int tag_view_ignored = 2131362383;
        public static int tag_view_onclick_timestamp = 2131362384;
        public static int tag_view_properties = 2131362385;
        public static int tag_view_rn_key = 2131362386;
        public static int tag_view_tree_observer_listeners = 2131362387;
        public static int tag_view_value = 2131362388;
        public static int tag_view_webview = 2131362389;
        public static int tag_view_webview_visual = 2131362390;

    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131820583;
    }
}
