package com.umeng;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {}
        public static final int umeng_socialize_back_icon = 2131230934;
        public static final int umeng_socialize_btn_bg = 2131230935;
        public static final int umeng_socialize_copy = 2131230936;
        public static final int umeng_socialize_copyurl = 2131230937;
        public static final int umeng_socialize_delete = 2131230938;
        public static final int umeng_socialize_edit_bg = 2131230939;
        public static final int umeng_socialize_menu_default = 2131230941;
        public static final int umeng_socialize_more = 2131230942;
        public static final int umeng_socialize_share_music = 2131230945;
        public static final int umeng_socialize_share_video = 2131230946;
        public static final int umeng_socialize_share_web = 2131230947;
    }

    public static final class id {
        private id() {}
        public static final int progress_bar_parent = 2131296525;
        public static final int root = 2131296542;
        public static final int socialize_image_view = 2131296579;
        public static final int socialize_text_view = 2131296580;
        public static final int umeng_back = 2131296656;
        public static final int umeng_del = 2131296657;
        public static final int umeng_image_edge = 2131296658;
        public static final int umeng_share_btn = 2131296659;
        public static final int umeng_share_icon = 2131296660;
        public static final int umeng_socialize_follow = 2131296661;
        public static final int umeng_socialize_follow_check = 2131296662;
        public static final int umeng_socialize_share_bottom_area = 2131296663;
        public static final int umeng_socialize_share_edittext = 2131296664;
        public static final int umeng_socialize_share_titlebar = 2131296665;
        public static final int umeng_socialize_share_word_num = 2131296666;
        public static final int umeng_socialize_titlebar = 2131296667;
        public static final int umeng_title = 2131296668;
        public static final int umeng_web_title = 2131296669;
        public static final int webView = 2131296687;
    }

    public static final class layout {
        private layout() {}
        public static final int socialize_share_menu_item = 2131427431;
        public static final int umeng_socialize_oauth_dialog = 2131427444;
        public static final int umeng_socialize_share = 2131427445;
    }

    public static final class string {
        private string() {}
        public static final int app_name = 2131623966;
        public static final int umeng_socialize_sharetodouban = 2131624074;
        public static final int umeng_socialize_sharetolinkin = 2131624075;
        public static final int umeng_socialize_sharetorenren = 2131624076;
        public static final int umeng_socialize_sharetosina = 2131624077;
        public static final int umeng_socialize_sharetotencent = 2131624078;
        public static final int umeng_socialize_sharetotwitter = 2131624079;
    }

    public static final class style {
        private style() {}
        public static final int Theme_UMDefault = 2131689763;
        public static final int umeng_socialize_popup_dialog = 2131689867;
    }

}
