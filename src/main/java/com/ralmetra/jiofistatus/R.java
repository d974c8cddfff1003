package com.ralmetra.jiofistatus;

public final class R {

    public static final class attr {

        public static final int adSize = 0x7f010000;

        public static final int adSizes = 0x7f010001;

        public static final int adUnitId = 0x7f010002;

        public static final int buttonSize = 0x7f010011;

        public static final int cardBackgroundColor = 0x7f010003;

        public static final int cardCornerRadius = 0x7f010004;

        public static final int cardElevation = 0x7f010005;

        public static final int cardMaxElevation = 0x7f010006;

        public static final int cardPreventCornerOverlap = 0x7f010008;

        public static final int cardUseCompatPadding = 0x7f010007;

        public static final int circleCrop = 0x7f010010;

        public static final int colorScheme = 0x7f010012;

        public static final int contentPadding = 0x7f010009;

        public static final int contentPaddingBottom = 0x7f01000d;

        public static final int contentPaddingLeft = 0x7f01000a;

        public static final int contentPaddingRight = 0x7f01000b;

        public static final int contentPaddingTop = 0x7f01000c;

        public static final int imageAspectRatio = 0x7f01000f;

        public static final int imageAspectRatioAdjust = 0x7f01000e;

        public static final int scopeUris = 0x7f010013;
    }

    public static final class color {

        public static final int cardview_dark_background = 0x7f070000;

        public static final int cardview_light_background = 0x7f070001;

        public static final int cardview_shadow_end_color = 0x7f070002;

        public static final int cardview_shadow_start_color = 0x7f070003;

        public static final int common_google_signin_btn_text_dark = 0x7f070010;

        public static final int common_google_signin_btn_text_dark_default = 0x7f070004;

        public static final int common_google_signin_btn_text_dark_disabled = 0x7f070005;

        public static final int common_google_signin_btn_text_dark_focused = 0x7f070006;

        public static final int common_google_signin_btn_text_dark_pressed = 0x7f070007;

        public static final int common_google_signin_btn_text_light = 0x7f070011;

        public static final int common_google_signin_btn_text_light_default = 0x7f070008;

        public static final int common_google_signin_btn_text_light_disabled = 0x7f070009;

        public static final int common_google_signin_btn_text_light_focused = 0x7f07000a;

        public static final int common_google_signin_btn_text_light_pressed = 0x7f07000b;

        public static final int foreground_material_light = 0x7f07000c;

        public static final int primary_material_light = 0x7f07000d;

        public static final int primary_text_material_light = 0x7f07000e;

        public static final int secondary_text_material_light = 0x7f07000f;
    }

    public static final class dimen {

        public static final int activity_horizontal_margin = 0x7f050002;

        public static final int activity_vertical_margin = 0x7f050003;

        public static final int cardview_compat_inset_shadow = 0x7f050004;

        public static final int cardview_default_elevation = 0x7f050005;

        public static final int cardview_default_radius = 0x7f050006;

        public static final int horizontal_page_margin = 0x7f050000;

        public static final int margin_huge = 0x7f050007;

        public static final int margin_large = 0x7f050008;

        public static final int margin_medium = 0x7f050009;

        public static final int margin_small = 0x7f05000a;

        public static final int margin_tiny = 0x7f05000b;

        public static final int vertical_page_margin = 0x7f050001;
    }

    public static final class drawable {

        public static final int battery_full = 0x7f020000;

        public static final int battery_half = 0x7f020001;

        public static final int battery_low = 0x7f020002;

        public static final int border = 0x7f020003;

        public static final int common_full_open_on_phone = 0x7f020004;

        public static final int common_google_signin_btn_icon_dark = 0x7f020005;

        public static final int common_google_signin_btn_icon_dark_disabled = 0x7f020006;

        public static final int common_google_signin_btn_icon_dark_focused = 0x7f020007;

        public static final int common_google_signin_btn_icon_dark_normal = 0x7f020008;

        public static final int common_google_signin_btn_icon_dark_pressed = 0x7f020009;

        public static final int common_google_signin_btn_icon_light = 0x7f02000a;

        public static final int common_google_signin_btn_icon_light_disabled = 0x7f02000b;

        public static final int common_google_signin_btn_icon_light_focused = 0x7f02000c;

        public static final int common_google_signin_btn_icon_light_normal = 0x7f02000d;

        public static final int common_google_signin_btn_icon_light_pressed = 0x7f02000e;

        public static final int common_google_signin_btn_text_dark = 0x7f02000f;

        public static final int common_google_signin_btn_text_dark_disabled = 0x7f020010;

        public static final int common_google_signin_btn_text_dark_focused = 0x7f020011;

        public static final int common_google_signin_btn_text_dark_normal = 0x7f020012;

        public static final int common_google_signin_btn_text_dark_pressed = 0x7f020013;

        public static final int common_google_signin_btn_text_light = 0x7f020014;

        public static final int common_google_signin_btn_text_light_disabled = 0x7f020015;

        public static final int common_google_signin_btn_text_light_focused = 0x7f020016;

        public static final int common_google_signin_btn_text_light_normal = 0x7f020017;

        public static final int common_google_signin_btn_text_light_pressed = 0x7f020018;

        public static final int ic_autorenew_black_24dp = 0x7f020019;

        public static final int ic_clear_black_24dp = 0x7f02001a;

        public static final int ic_compare_arrows_black_48dp = 0x7f02001b;

        public static final int ic_history_black_24dp = 0x7f02001c;

        public static final int ic_launcher = 0x7f02001d;

        public static final int ic_perm_identity_black_48dp = 0x7f02001e;

        public static final int ic_record_voice_over_black_48dp = 0x7f02001f;

        public static final int ic_settings_black_24dp = 0x7f020020;

        public static final int ic_settings_remote_black_48dp = 0x7f020021;

        public static final int ic_trending_down_black_48dp = 0x7f020022;

        public static final int ic_trending_up_black_48dp = 0x7f020023;

        public static final int tile = 0x7f020024;
    }

    public static final class id {

        public static final int action_bar_title = 0x7f0a0009;

        public static final int activity_settings = 0x7f0a001d;

        public static final int adView = 0x7f0a001c;

        public static final int adViewHistory = 0x7f0a000d;

        public static final int adjust_height = 0x7f0a0000;

        public static final int adjust_width = 0x7f0a0001;

        public static final int auto = 0x7f0a0006;

        public static final int bandsText = 0x7f0a003e;

        public static final int batteryText = 0x7f0a0036;

        public static final int belowBattery = 0x7f0a0013;

        public static final int belowConnection = 0x7f0a0017;

        public static final int belowDownlink = 0x7f0a0019;

        public static final int belowDownload = 0x7f0a0011;

        public static final int belowUsers = 0x7f0a0015;

        public static final int btn_clear = 0x7f0a004f;

        public static final int btn_history = 0x7f0a0050;

        public static final int btn_refresh = 0x7f0a0051;

        public static final int btn_settings = 0x7f0a0052;

        public static final int checkBox_battery = 0x7f0a004a;

        public static final int checkBox_data = 0x7f0a004d;

        public static final int checkBox_refresh = 0x7f0a004c;

        public static final int connectedText = 0x7f0a002d;

        public static final int cpuMaxText = 0x7f0a0042;

        public static final int cpuMinText = 0x7f0a003f;

        public static final int dark = 0x7f0a0007;

        public static final int dataSinceText = 0x7f0a0023;

        public static final int devIPText = 0x7f0a0047;

        public static final int devListLayout = 0x7f0a0045;

        public static final int devNameText = 0x7f0a0046;

        public static final int deviceCountText = 0x7f0a000b;

        public static final int dnsText = 0x7f0a002b;

        public static final int downlinkText = 0x7f0a0033;

        public static final int downloadedText = 0x7f0a0021;

        public static final int frequencyText = 0x7f0a002f;

        public static final int historyLayout = 0x7f0a000c;

        public static final int icon_only = 0x7f0a0003;

        public static final int imeiText = 0x7f0a0038;

        public static final int imgBatteryView = 0x7f0a0012;

        public static final int imgConnection = 0x7f0a0016;

        public static final int imgDownLink = 0x7f0a0018;

        public static final int imgDownload = 0x7f0a0010;

        public static final int imgUsers = 0x7f0a0014;

        public static final int ipText = 0x7f0a0029;

        public static final int light = 0x7f0a0008;

        public static final int macText = 0x7f0a003a;

        public static final int none = 0x7f0a0002;

        public static final int packetLossText = 0x7f0a0027;

        public static final int ramMaxText = 0x7f0a0044;

        public static final int ramMinText = 0x7f0a0043;

        public static final int sample_content_fragment = 0x7f0a001a;

        public static final int sample_main_layout = 0x7f0a000e;

        public static final int sliding_tabs = 0x7f0a001e;

        public static final int standard = 0x7f0a0004;

        public static final int static1 = 0x7f0a0020;

        public static final int static10 = 0x7f0a0032;

        public static final int static2 = 0x7f0a0022;

        public static final int static3 = 0x7f0a0025;

        public static final int static4 = 0x7f0a0026;

        public static final int static5 = 0x7f0a0028;

        public static final int static6 = 0x7f0a002a;

        public static final int static7 = 0x7f0a002c;

        public static final int static8 = 0x7f0a002e;

        public static final int static9 = 0x7f0a0030;

        public static final int textView = 0x7f0a0034;

        public static final int textView10 = 0x7f0a000a;

        public static final int textView11 = 0x7f0a0049;

        public static final int textView12 = 0x7f0a0048;

        public static final int textView13 = 0x7f0a004b;

        public static final int textView2 = 0x7f0a0035;

        public static final int textView3 = 0x7f0a003b;

        public static final int textView4 = 0x7f0a0037;

        public static final int textView5 = 0x7f0a003c;

        public static final int textView6 = 0x7f0a0041;

        public static final int textView7 = 0x7f0a003d;

        public static final int textView8 = 0x7f0a0039;

        public static final int textView9 = 0x7f0a0040;

        public static final int topSection = 0x7f0a000f;

        public static final int txtvw = 0x7f0a004e;

        public static final int uplinkText = 0x7f0a0031;

        public static final int uploadedText = 0x7f0a0024;

        public static final int view = 0x7f0a001b;

        public static final int viewpager = 0x7f0a001f;

        public static final int wide = 0x7f0a0005;
    }

    public static final class integer {

        public static final int google_play_services_version = 0x7f080000;
    }

    public static final class layout {

        public static final int action_bar = 0x7f030000;

        public static final int activity_history = 0x7f030001;

        public static final int activity_main = 0x7f030002;

        public static final int activity_settings = 0x7f030003;

        public static final int fragment_sample = 0x7f030004;

        public static final int pager_itemfirst = 0x7f030005;

        public static final int pager_itemfourth = 0x7f030006;

        public static final int pager_itemsecond = 0x7f030007;

        public static final int pager_itemthird = 0x7f030008;

        public static final int row_sample = 0x7f030009;

        public static final int settings = 0x7f03000a;

        public static final int textvw = 0x7f03000b;
    }

    public static final class menu {

        public static final int history_clear_menu = 0x7f090000;

        public static final int main = 0x7f090001;
    }

    public static final class string {

        public static final int accept = 0x7f040000;

        public static final int app_name = 0x7f04001b;

        public static final int banner_ad_unit_id = 0x7f04001c;

        public static final int common_google_play_services_enable_button = 0x7f040001;

        public static final int common_google_play_services_enable_text = 0x7f040002;

        public static final int common_google_play_services_enable_title = 0x7f040003;

        public static final int common_google_play_services_install_button = 0x7f040004;

        public static final int common_google_play_services_install_text = 0x7f040005;

        public static final int common_google_play_services_install_title = 0x7f040006;

        public static final int common_google_play_services_notification_ticker = 0x7f040007;

        public static final int common_google_play_services_unknown_issue = 0x7f040008;

        public static final int common_google_play_services_unsupported_text = 0x7f040009;

        public static final int common_google_play_services_update_button = 0x7f04000a;

        public static final int common_google_play_services_update_text = 0x7f04000b;

        public static final int common_google_play_services_update_title = 0x7f04000c;

        public static final int common_google_play_services_updating_text = 0x7f04000d;

        public static final int common_google_play_services_wear_update_text = 0x7f04000e;

        public static final int common_open_on_phone = 0x7f04000f;

        public static final int common_signin_button_text = 0x7f040010;

        public static final int common_signin_button_text_long = 0x7f040011;

        public static final int create_calendar_message = 0x7f040012;

        public static final int create_calendar_title = 0x7f040013;

        public static final int data_usage = 0x7f04001d;

        public static final int debug_menu_ad_information = 0x7f040014;

        public static final int debug_menu_creative_preview = 0x7f040015;

        public static final int debug_menu_title = 0x7f040016;

        public static final int debug_menu_troubleshooting = 0x7f040017;

        public static final int decline = 0x7f040018;

        public static final int default_web_client_id = 0x7f04001e;

        public static final int firebase_database_url = 0x7f04001f;

        public static final int gcm_defaultSenderId = 0x7f040020;

        public static final int google_api_key = 0x7f040021;

        public static final int google_app_id = 0x7f040022;

        public static final int google_crash_reporting_api_key = 0x7f040023;

        public static final int google_storage_bucket = 0x7f040024;

        public static final int intro_message = 0x7f040025;

        public static final int sample_hide_log = 0x7f040026;

        public static final int sample_show_log = 0x7f040027;

        public static final int store_picture_message = 0x7f040019;

        public static final int store_picture_title = 0x7f04001a;

        public static final int title_activity_history = 0x7f040028;

        public static final int title_clear = 0x7f040029;

        public static final int title_refresh = 0x7f04002a;

        public static final int title_settings = 0x7f04002b;
    }

    public static final class style {

        public static final int AppTheme = 0x7f060004;

        public static final int Base_CardView = 0x7f060005;

        public static final int CardView = 0x7f060003;

        public static final int CardView_Dark = 0x7f060006;

        public static final int CardView_Light = 0x7f060007;

        public static final int MyActionBar = 0x7f060008;

        public static final int MyTheme = 0x7f060002;

        public static final int Theme_Base = 0x7f060001;

        public static final int Theme_IAPTheme = 0x7f060009;

        public static final int Theme_Sample = 0x7f06000a;

        public static final int Theme_TranslucentActionBar = 0x7f06000b;

        public static final int Widget = 0x7f06000c;

        public static final int Widget_SampleMessage = 0x7f060000;

        public static final int Widget_SampleMessageTile = 0x7f06000d;
    }

    public static final class styleable {

        public static final int[] AdsAttrs = { 0x7f010000, 0x7f010001, 0x7f010002 };

        public static final int AdsAttrs_adSize = 0;

        public static final int AdsAttrs_adSizes = 1;

        public static final int AdsAttrs_adUnitId = 2;

        public static final int[] CardView = { 0x0101013f, 0x01010140, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
                0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d };

        public static final int CardView_android_minHeight = 1;

        public static final int CardView_android_minWidth = 0;

        public static final int CardView_cardBackgroundColor = 2;

        public static final int CardView_cardCornerRadius = 3;

        public static final int CardView_cardElevation = 4;

        public static final int CardView_cardMaxElevation = 5;

        public static final int CardView_cardPreventCornerOverlap = 7;

        public static final int CardView_cardUseCompatPadding = 6;

        public static final int CardView_contentPadding = 8;

        public static final int CardView_contentPaddingBottom = 12;

        public static final int CardView_contentPaddingLeft = 9;

        public static final int CardView_contentPaddingRight = 10;

        public static final int CardView_contentPaddingTop = 11;

        public static final int[] LoadingImageView = { 0x7f01000e, 0x7f01000f, 0x7f010010 };

        public static final int LoadingImageView_circleCrop = 2;

        public static final int LoadingImageView_imageAspectRatio = 1;

        public static final int LoadingImageView_imageAspectRatioAdjust = 0;

        public static final int[] SignInButton = { 0x7f010011, 0x7f010012, 0x7f010013 };

        public static final int SignInButton_buttonSize = 0;

        public static final int SignInButton_colorScheme = 1;

        public static final int SignInButton_scopeUris = 2;
    }
}
