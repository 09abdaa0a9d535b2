package com.ixtafen.res_flowers;

/**
 * Generated resource ids for drawables. Many names come in pairs, where the variant ending in _ing
 * sits beside its base image and a few have a matching _no or _s variant; the code here does not
 * show how those pairs are used. Each value is an opaque resource id that must be passed to the
 * resources to load the image. The names are kept as they stand. The private constructor prevents
 * creating an instance.
 */
public final class R$drawable {
    public static final int arro = 2131230811;
    public static final int background_1 = 2131230819;
    public static final int background_2 = 2131230820;
    public static final int bg_1 = 2131230821;
    public static final int bg_2 = 2131230822;
    public static final int button_continue = 2131230879;
    public static final int button_continue_ing = 2131230880;
    public static final int button_evaluate = 2131230881;
    public static final int button_evaluate_ing = 2131230882;
    public static final int button_facebook = 2131230883;
    public static final int button_facebook_ing = 2131230884;
    public static final int button_feedback = 2131230885;
    public static final int button_feedback_ing = 2131230886;
    public static final int button_gallery = 2131230887;
    public static final int button_gallery_ing = 2131230888;
    public static final int button_gallery_no = 2131230889;
    public static final int button_google = 2131230890;
    public static final int button_google_ing = 2131230891;
    public static final int button_instagram = 2131230892;
    public static final int button_instagram_ing = 2131230893;
    public static final int button_loveit = 2131230894;
    public static final int button_loveit_ing = 2131230895;
    public static final int button_more = 2131230896;
    public static final int button_more_ing = 2131230897;
    public static final int button_new = 2131230898;
    public static final int button_new_ing = 2131230899;
    public static final int button_no = 2131230900;
    public static final int button_no_ing = 2131230901;
    public static final int button_pay = 2131230902;
    public static final int button_pay_ing = 2131230903;
    public static final int button_play = 2131230904;
    public static final int button_play_ing = 2131230905;
    public static final int button_share = 2131230906;
    public static final int button_share_ing = 2131230907;
    public static final int button_twitter = 2131230908;
    public static final int button_twitter_ing = 2131230909;
    public static final int button_video = 2131230910;
    public static final int button_video_ing = 2131230911;
    public static final int button_video_no = 2131230912;
    public static final int button_vip_blue = 2131230913;
    public static final int button_vip_blue_ing = 2131230914;
    public static final int button_vip_green = 2131230915;
    public static final int button_vip_green_ing = 2131230916;
    public static final int button_vip_yellow = 2131230917;
    public static final int button_vip_yellow_ing = 2131230918;
    public static final int button_yes = 2131230919;
    public static final int button_yes_ing = 2131230920;
    public static final int fail_expression = 2131230961;
    public static final int frame = 2131230962;
    public static final int frame_1 = 2131230963;
    public static final int frame_2 = 2131230964;
    public static final int frame_3 = 2131230965;
    public static final int frame_ads_s = 2131230966;
    public static final int frame_color_s = 2131230967;
    public static final int gift = 2131230982;
    public static final int icon_buy = 2131230990;
    public static final int icon_buy_ing = 2131230991;
    public static final int icon_close = 2131230992;
    public static final int icon_close_ing = 2131230993;
    public static final int icon_delete = 2131230996;
    public static final int icon_delete_ing = 2131230997;
    public static final int icon_evaluate = 2131230998;
    public static final int icon_evaluate_ing = 2131230999;
    public static final int icon_fuwu = 2131231002;
    public static final int icon_fuwu_ing = 2131231003;
    public static final int icon_home = 2131231004;
    public static final int icon_home_ing = 2131231005;
    public static final int icon_list_1 = 2131231008;
    public static final int icon_list_1_ing = 2131231009;
    public static final int icon_list_2 = 2131231010;
    public static final int icon_list_2_ing = 2131231011;
    public static final int icon_moreapp = 2131231012;
    public static final int icon_moreapp_ing = 2131231013;
    public static final int icon_noads = 2131231014;
    public static final int icon_noads_ing = 2131231015;
    public static final int icon_print = 2131231016;
    public static final int icon_print_ing = 2131231017;
    public static final int icon_save = 2131231020;
    public static final int icon_save_ing = 2131231021;
    public static final int icon_setting = 2131231022;
    public static final int icon_setting_ing = 2131231023;
    public static final int icon_share = 2131231024;
    public static final int icon_share_ing = 2131231025;
    public static final int icon_video = 2131231028;
    public static final int icon_video_s = 2131231029;
    public static final int icon_vip = 2131231030;
    public static final int icon_vip_s = 2131231031;
    public static final int icon_yinsi = 2131231032;
    public static final int icon_yinsi_ing = 2131231033;
    public static final int lock_close = 2131231038;
    public static final int lock_open = 2131231046;
    public static final int lock_pen_crayon = 2131231048;
    public static final int lock_pen_fluo = 2131231049;
    public static final int lock_pen_watercolorpen = 2131231050;
    public static final int prompt_pan = 2131231088;
    public static final int prompt_pickcolor = 2131231090;
    public static final int prompt_zoom = 2131231091;
    public static final int slide_circle = 2131231097;
    public static final int slide_line = 2131231098;
    public static final int startup = 2131231101;
    public static final int startup_name = 2131231102;
    public static final int top_ads = 2131231107;
    public static final int top_coloring = 2131231108;
    public static final int top_delete = 2131231109;
    public static final int top_evaluation = 2131231110;
    public static final int top_gallery = 2131231111;
    public static final int top_ourapp = 2131231112;
    public static final int top_prompt = 2131231114;
    public static final int top_removeads = 2131231115;
    public static final int top_setting = 2131231116;
    public static final int top_share = 2131231117;
    public static final int top_vip = 2131231118;
    public static final int vip = 2131231119;
    public static final int vip_add = 2131231120;
    public static final int vip_noads = 2131231122;
    private R$drawable() {
    }
}
