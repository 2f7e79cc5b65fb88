package com.galvaren.printicularsdk;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int alpha = 2130903087;

    public static final int font = 2130903583;

    public static final int fontProviderAuthority = 2130903585;

    public static final int fontProviderCerts = 2130903586;

    public static final int fontProviderFetchStrategy = 2130903588;

    public static final int fontProviderFetchTimeout = 2130903589;

    public static final int fontProviderPackage = 2130903590;

    public static final int fontProviderQuery = 2130903591;

    public static final int fontProviderSystemFontFamily = 2130903592;

    public static final int fontStyle = 2130903593;

    public static final int fontVariationSettings = 2130903594;

    public static final int fontWeight = 2130903595;

    public static final int lStar = 2130903708;

    public static final int nestedScrollViewStyle = 2130904008;

    public static final int queryPatterns = 2130904079;

    public static final int shortcutMatchRequired = 2130904134;

    public static final int ttcIndex = 2130904426;

    private attr() {
    }
  }

  public static final class color {
    public static final int androidx_core_ripple_material_light = 2131034139;

    public static final int androidx_core_secondary_text_default_material_light = 2131034140;

    public static final int call_notification_answer_color = 2131034161;

    public static final int call_notification_decline_color = 2131034162;

    public static final int notification_action_color_filter = 2131035193;

    public static final int notification_icon_bg_color = 2131035194;

    private color() {
    }
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 2131099751;

    public static final int compat_button_inset_vertical_material = 2131099752;

    public static final int compat_button_padding_horizontal_material = 2131099753;

    public static final int compat_button_padding_vertical_material = 2131099754;

    public static final int compat_control_corner_material = 2131099755;

    public static final int compat_notification_large_icon_max_height = 2131099756;

    public static final int compat_notification_large_icon_max_width = 2131099757;

    public static final int notification_action_icon_size = 2131100594;

    public static final int notification_action_text_size = 2131100595;

    public static final int notification_big_circle_margin = 2131100596;

    public static final int notification_content_margin_start = 2131100597;

    public static final int notification_large_icon_height = 2131100598;

    public static final int notification_large_icon_width = 2131100599;

    public static final int notification_main_column_padding_top = 2131100600;

    public static final int notification_media_narrow_margin = 2131100601;

    public static final int notification_right_icon_size = 2131100602;

    public static final int notification_right_side_padding_top = 2131100603;

    public static final int notification_small_icon_background_padding = 2131100604;

    public static final int notification_small_icon_size_as_large = 2131100605;

    public static final int notification_subtext_size = 2131100606;

    public static final int notification_top_pad = 2131100607;

    public static final int notification_top_pad_large_text = 2131100608;

    private dimen() {
    }
  }

  public static final class drawable {
    public static final int ic_call_answer = 2131165705;

    public static final int ic_call_answer_low = 2131165706;

    public static final int ic_call_answer_video = 2131165707;

    public static final int ic_call_answer_video_low = 2131165708;

    public static final int ic_call_decline = 2131165709;

    public static final int ic_call_decline_low = 2131165710;

    public static final int notification_action_background = 2131165951;

    public static final int notification_bg = 2131165952;

    public static final int notification_bg_low = 2131165953;

    public static final int notification_bg_low_normal = 2131165954;

    public static final int notification_bg_low_pressed = 2131165955;

    public static final int notification_bg_normal = 2131165956;

    public static final int notification_bg_normal_pressed = 2131165957;

    public static final int notification_icon_background = 2131165958;

    public static final int notification_oversize_large_icon_bg = 2131165959;

    public static final int notification_template_icon_bg = 2131165960;

    public static final int notification_template_icon_low_bg = 2131165961;

    public static final int notification_tile_bg = 2131165962;

    public static final int notify_panel_notification_icon_bg = 2131165963;

    private drawable() {
    }
  }

  public static final class id {
    public static final int accessibility_action_clickable_span = 2131296272;

    public static final int accessibility_custom_action_0 = 2131296273;

    public static final int accessibility_custom_action_1 = 2131296274;

    public static final int accessibility_custom_action_10 = 2131296275;

    public static final int accessibility_custom_action_11 = 2131296276;

    public static final int accessibility_custom_action_12 = 2131296277;

    public static final int accessibility_custom_action_13 = 2131296278;

    public static final int accessibility_custom_action_14 = 2131296279;

    public static final int accessibility_custom_action_15 = 2131296280;

    public static final int accessibility_custom_action_16 = 2131296281;

    public static final int accessibility_custom_action_17 = 2131296282;

    public static final int accessibility_custom_action_18 = 2131296283;

    public static final int accessibility_custom_action_19 = 2131296284;

    public static final int accessibility_custom_action_2 = 2131296285;

    public static final int accessibility_custom_action_20 = 2131296286;

    public static final int accessibility_custom_action_21 = 2131296287;

    public static final int accessibility_custom_action_22 = 2131296288;

    public static final int accessibility_custom_action_23 = 2131296289;

    public static final int accessibility_custom_action_24 = 2131296290;

    public static final int accessibility_custom_action_25 = 2131296291;

    public static final int accessibility_custom_action_26 = 2131296292;

    public static final int accessibility_custom_action_27 = 2131296293;

    public static final int accessibility_custom_action_28 = 2131296294;

    public static final int accessibility_custom_action_29 = 2131296295;

    public static final int accessibility_custom_action_3 = 2131296296;

    public static final int accessibility_custom_action_30 = 2131296297;

    public static final int accessibility_custom_action_31 = 2131296298;

    public static final int accessibility_custom_action_4 = 2131296299;

    public static final int accessibility_custom_action_5 = 2131296300;

    public static final int accessibility_custom_action_6 = 2131296301;

    public static final int accessibility_custom_action_7 = 2131296302;

    public static final int accessibility_custom_action_8 = 2131296303;

    public static final int accessibility_custom_action_9 = 2131296304;

    public static final int action_container = 2131296319;

    public static final int action_divider = 2131296321;

    public static final int action_image = 2131296322;

    public static final int action_text = 2131296329;

    public static final int actions = 2131296330;

    public static final int async = 2131296356;

    public static final int blocking = 2131296379;

    public static final int chronometer = 2131296508;

    public static final int dialog_button = 2131296603;

    public static final int edit_text_id = 2131296639;

    public static final int forever = 2131296718;

    public static final int hide_ime_id = 2131296752;

    public static final int icon = 2131296765;

    public static final int icon_group = 2131296766;

    public static final int info = 2131296807;

    public static final int italic = 2131296815;

    public static final int line1 = 2131296878;

    public static final int line3 = 2131296879;

    public static final int normal = 2131297005;

    public static final int notification_background = 2131297007;

    public static final int notification_main_column = 2131297008;

    public static final int notification_main_column_container = 2131297009;

    public static final int right_icon = 2131297106;

    public static final int right_side = 2131297107;

    public static final int tag_accessibility_actions = 2131297233;

    public static final int tag_accessibility_clickable_spans = 2131297234;

    public static final int tag_accessibility_heading = 2131297235;

    public static final int tag_accessibility_pane_title = 2131297236;

    public static final int tag_on_apply_window_listener = 2131297237;

    public static final int tag_on_receive_content_listener = 2131297238;

    public static final int tag_on_receive_content_mime_types = 2131297239;

    public static final int tag_screen_reader_focusable = 2131297240;

    public static final int tag_state_description = 2131297241;

    public static final int tag_transition_group = 2131297242;

    public static final int tag_unhandled_key_event_manager = 2131297243;

    public static final int tag_unhandled_key_listeners = 2131297244;

    public static final int tag_window_insets_animation_callback = 2131297245;

    public static final int text = 2131297248;

    public static final int text2 = 2131297249;

    public static final int time = 2131297374;

    public static final int title = 2131297375;

    public static final int view_tree_lifecycle_owner = 2131297496;

    private id() {
    }
  }

  public static final class integer {
    public static final int status_bar_notification_info_maxnum = 2131361863;

    private integer() {
    }
  }

  public static final class layout {
    public static final int custom_dialog = 2131492932;

    public static final int ime_base_split_test_activity = 2131492968;

    public static final int ime_secondary_split_test_activity = 2131492969;

    public static final int notification_action = 2131493138;

    public static final int notification_action_tombstone = 2131493139;

    public static final int notification_template_custom_big = 2131493146;

    public static final int notification_template_icon_group = 2131493147;

    public static final int notification_template_part_chronometer = 2131493151;

    public static final int notification_template_part_time = 2131493152;

    private layout() {
    }
  }

  public static final class string {
    public static final int app_name = 2131886154;

    public static final int call_notification_answer_action = 2131886219;

    public static final int call_notification_answer_video_action = 2131886220;

    public static final int call_notification_decline_action = 2131886221;

    public static final int call_notification_hang_up_action = 2131886222;

    public static final int call_notification_incoming_text = 2131886223;

    public static final int call_notification_ongoing_text = 2131886224;

    public static final int call_notification_screening_text = 2131886225;

    public static final int status_bar_notification_info_overflow = 2131886882;

    private string() {
    }
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 2131952182;

    public static final int TextAppearance_Compat_Notification_Info = 2131952183;

    public static final int TextAppearance_Compat_Notification_Line2 = 2131952185;

    public static final int TextAppearance_Compat_Notification_Time = 2131952188;

    public static final int TextAppearance_Compat_Notification_Title = 2131952190;

    public static final int Widget_Compat_NotificationActionContainer = 2131952563;

    public static final int Widget_Compat_NotificationActionText = 2131952564;

    private style() {
    }
  }

  public static final class styleable {
    public static final int[] Capability = { 2130904079, 2130904134 };

    public static final int Capability_queryPatterns = 0;

    public static final int Capability_shortcutMatchRequired = 1;

    public static final int[] ColorStateListItem = { 16843173, 16843551, 16844359, 2130903087, 2130903708 };

    public static final int ColorStateListItem_alpha = 3;

    public static final int ColorStateListItem_android_alpha = 1;

    public static final int ColorStateListItem_android_color = 0;

    public static final int ColorStateListItem_android_lStar = 2;

    public static final int ColorStateListItem_lStar = 4;

    public static final int[] FontFamily = {
        2130903585,
        2130903586,
        2130903587,
        2130903588,
        2130903589,
        2130903590,
        2130903591,
        2130903592
    };

    public static final int[] FontFamilyFont = {
        16844082,
        16844083,
        16844095,
        16844143,
        16844144,
        2130903583,
        2130903593,
        2130903594,
        2130903595,
        2130904426
    };

    public static final int FontFamilyFont_android_font = 0;

    public static final int FontFamilyFont_android_fontStyle = 2;

    public static final int FontFamilyFont_android_fontVariationSettings = 4;

    public static final int FontFamilyFont_android_fontWeight = 1;

    public static final int FontFamilyFont_android_ttcIndex = 3;

    public static final int FontFamilyFont_font = 5;

    public static final int FontFamilyFont_fontStyle = 6;

    public static final int FontFamilyFont_fontVariationSettings = 7;

    public static final int FontFamilyFont_fontWeight = 8;

    public static final int FontFamilyFont_ttcIndex = 9;

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFallbackQuery = 2;

    public static final int FontFamily_fontProviderFetchStrategy = 3;

    public static final int FontFamily_fontProviderFetchTimeout = 4;

    public static final int FontFamily_fontProviderPackage = 5;

    public static final int FontFamily_fontProviderQuery = 6;

    public static final int FontFamily_fontProviderSystemFontFamily = 7;

    public static final int[] GradientColor = {
        16843165,
        16843166,
        16843169,
        16843170,
        16843171,
        16843172,
        16843265,
        16843275,
        16844048,
        16844049,
        16844050,
        16844051
    };

    public static final int[] GradientColorItem = { 16843173, 16844052 };

    public static final int GradientColorItem_android_color = 0;

    public static final int GradientColorItem_android_offset = 1;

    public static final int GradientColor_android_centerColor = 7;

    public static final int GradientColor_android_centerX = 3;

    public static final int GradientColor_android_centerY = 4;

    public static final int GradientColor_android_endColor = 1;

    public static final int GradientColor_android_endX = 10;

    public static final int GradientColor_android_endY = 11;

    public static final int GradientColor_android_gradientRadius = 5;

    public static final int GradientColor_android_startColor = 0;

    public static final int GradientColor_android_startX = 8;

    public static final int GradientColor_android_startY = 9;

    public static final int GradientColor_android_tileMode = 6;

    public static final int GradientColor_android_type = 2;

    private styleable() {
    }
  }
}
