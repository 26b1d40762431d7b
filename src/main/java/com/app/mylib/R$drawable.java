/*
 * Holds the int ids of drawable resources as public static final fields whose values rise strictly
 * in the character order of the names, so each id is distinct. Most fields are constant
 * expressions that javac copies into the code that reads them. The three border fields are left
 * blank in their declarations and set in the static initializer at the end of the class, so
 * callers read those three from this class at run time.
 */
package com.app.mylib;

/**
 * Final and holding only static fields, so it is used through its constants alone. Code that reads
 * only the inlined constants never causes this class to be initialized, while reading a border
 * field does.
 */
public final class R$drawable {
    /**
     * The lowest id here, 2131165190, is far above the highest id in R$color, 2131034372. An int
     * taken from one class therefore never equals one from the other among these fields.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
    public static final int abc_action_bar_item_background_material = 2131165191;
    public static final int abc_btn_borderless_material = 2131165192;
    public static final int abc_btn_check_material = 2131165193;
    /**
     * The _000 and _015 variants take consecutive ids, 2131165194 and 2131165195. Their digits
     * only order the names and add nothing to the values.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165194;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165195;
    public static final int abc_btn_colored_material = 2131165196;
    public static final int abc_btn_default_mtrl_shape = 2131165197;
    public static final int abc_btn_radio_material = 2131165198;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165199;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165200;
    /**
     * The suffixes 00001 and 00012 are compared character by character: the fourth character, 0
     * against 1, decides the order, giving 2131165201 and then 2131165202.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165201;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165202;
    public static final int abc_cab_background_internal_bg = 2131165203;
    public static final int abc_cab_background_top_material = 2131165204;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165205;
    public static final int abc_control_background_material = 2131165206;
    public static final int abc_dialog_material_background = 2131165207;
    public static final int abc_edit_text_material = 2131165208;
    public static final int abc_ic_ab_back_material = 2131165209;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165210;
    public static final int abc_ic_clear_material = 2131165211;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165212;
    public static final int abc_ic_go_search_api_material = 2131165213;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165214;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165215;
    public static final int abc_ic_menu_overflow_material = 2131165216;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165217;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165218;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165219;
    public static final int abc_ic_search_api_material = 2131165220;
    public static final int abc_ic_star_black_16dp = 2131165221;
    public static final int abc_ic_star_black_36dp = 2131165222;
    public static final int abc_ic_star_black_48dp = 2131165223;
    public static final int abc_ic_star_half_black_16dp = 2131165224;
    public static final int abc_ic_star_half_black_36dp = 2131165225;
    public static final int abc_ic_star_half_black_48dp = 2131165226;
    public static final int abc_ic_voice_search_api_material = 2131165227;
    public static final int abc_item_background_holo_dark = 2131165228;
    public static final int abc_item_background_holo_light = 2131165229;
    public static final int abc_list_divider_material = 2131165230;
    public static final int abc_list_divider_mtrl_alpha = 2131165231;
    public static final int abc_list_focused_holo = 2131165232;
    public static final int abc_list_longpressed_holo = 2131165233;
    public static final int abc_list_pressed_holo_dark = 2131165234;
    public static final int abc_list_pressed_holo_light = 2131165235;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165236;
    public static final int abc_list_selector_background_transition_holo_light = 2131165237;
    public static final int abc_list_selector_disabled_holo_dark = 2131165238;
    public static final int abc_list_selector_disabled_holo_light = 2131165239;
    public static final int abc_list_selector_holo_dark = 2131165240;
    public static final int abc_list_selector_holo_light = 2131165241;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165242;
    public static final int abc_popup_background_mtrl_mult = 2131165243;
    public static final int abc_ratingbar_indicator_material = 2131165244;
    public static final int abc_ratingbar_material = 2131165245;
    public static final int abc_ratingbar_small_material = 2131165246;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165247;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165248;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165249;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165250;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165251;
    public static final int abc_seekbar_thumb_material = 2131165252;
    public static final int abc_seekbar_tick_mark_material = 2131165253;
    public static final int abc_seekbar_track_material = 2131165254;
    public static final int abc_spinner_mtrl_am_alpha = 2131165255;
    public static final int abc_spinner_textfield_background_material = 2131165256;
    public static final int abc_switch_thumb_material = 2131165257;
    public static final int abc_switch_track_mtrl_alpha = 2131165258;
    public static final int abc_tab_indicator_material = 2131165259;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165260;
    public static final int abc_text_cursor_material = 2131165261;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131165262;
    public static final int abc_text_select_handle_left_mtrl_light = 2131165263;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165264;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131165265;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131165266;
    public static final int abc_text_select_handle_right_mtrl_light = 2131165267;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165268;
    public static final int abc_textfield_default_mtrl_alpha = 2131165269;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165270;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165271;
    public static final int abc_textfield_search_material = 2131165272;
    public static final int abc_vector_test = 2131165273;
    public static final int amaro_map = 2131165278;
    public static final int avd_hide_password = 2131165279;
    public static final int avd_show_password = 2131165280;
    /**
     * These three fields are blank finals, so the compiler requires each to be assigned exactly
     * once, which the static block does. Because they are not constant expressions, they cannot
     * serve as switch case labels, and their values are fetched from this class when read instead
     * of being copied into the reader. Their ids start 55 above avd_show_password, whose id is
     * 2131165280.
     */
    public static final int border_cancel_icon;
    public static final int border_flip_icon;
    public static final int border_move_icon;
    /**
     * After border_move_icon at 2131165337, the next id is 2131165483, a gap of 146. The rising
     * order holds, but the spacing varies widely.
     */
    public static final int brannan_blowout = 2131165483;
    public static final int brannan_contrast = 2131165484;
    public static final int brannan_luma = 2131165485;
    public static final int brannan_process = 2131165486;
    public static final int brannan_screen = 2131165487;
    /**
     * A field holds an id, not a Drawable object, so each use needs a lookup through the app's
     * Resources or Context to get the drawable for that id.
     */
    public static final int design_bottom_navigation_item_background = 2131165508;
    public static final int design_fab_background = 2131165509;
    public static final int design_ic_visibility = 2131165510;
    public static final int design_ic_visibility_off = 2131165511;
    public static final int design_password_eye = 2131165512;
    public static final int design_snackbar_background = 2131165513;
    public static final int earlybird_blowout = 2131165519;
    public static final int earlybird_curves = 2131165520;
    public static final int earlybird_map = 2131165521;
    public static final int earlybird_overlay_map = 2131165522;
    public static final int ic_done = 2131165571;
    public static final int ic_mtrl_chip_checked_black = 2131165593;
    public static final int ic_mtrl_chip_checked_circle = 2131165594;
    public static final int ic_mtrl_chip_close_circle = 2131165595;
    public static final int inkwell_map = 2131165663;
    public static final int mtrl_snackbar_background = 2131165696;
    public static final int mtrl_tabs_default_indicator = 2131165697;
    public static final int navigation_empty_icon = 2131165698;
    public static final int nblowout = 2131165699;
    public static final int nmap = 2131165700;
    public static final int notification_action_background = 2131165701;
    public static final int notification_bg = 2131165702;
    public static final int notification_bg_low = 2131165703;
    public static final int notification_bg_low_normal = 2131165704;
    public static final int notification_bg_low_pressed = 2131165705;
    public static final int notification_bg_normal = 2131165706;
    public static final int notification_bg_normal_pressed = 2131165707;
    public static final int notification_icon_background = 2131165708;
    public static final int notification_template_icon_bg = 2131165709;
    public static final int notification_template_icon_low_bg = 2131165710;
    public static final int notification_tile_bg = 2131165711;
    public static final int notify_panel_notification_icon_bg = 2131165712;
    public static final int overlay_map = 2131165713;
    /**
     * The digits in the pf names are compared as text. pf10 (2131165714) precedes pf2 (2131165720)
     * because the character 1 sorts before 2, and pf2 precedes pf24 (2131165721) because a shorter
     * prefix sorts first.
     */
    public static final int pf10 = 2131165714;
    public static final int pf11 = 2131165715;
    public static final int pf12 = 2131165716;
    public static final int pf14 = 2131165717;
    public static final int pf17 = 2131165718;
    public static final int pf18 = 2131165719;
    public static final int pf2 = 2131165720;
    public static final int pf24 = 2131165721;
    public static final int pf28 = 2131165722;
    public static final int pf3 = 2131165723;
    public static final int pf32 = 2131165724;
    public static final int pf6 = 2131165725;
    public static final int pf8 = 2131165726;
    public static final int placeholder = 2131165727;
    public static final int popup_bg = 2131165728;
    public static final int sierra_map = 2131165771;
    public static final int soft_light = 2131165781;
    public static final int toaster_color_shift = 2131165810;
    public static final int toaster_curves = 2131165811;
    public static final int toaster_metal = 2131165812;
    public static final int toaster_overlay_map_warm = 2131165813;
    public static final int toaster_soft_light = 2131165814;
    public static final int tooltip_frame_dark = 2131165815;
    public static final int tooltip_frame_light = 2131165816;
    public static final int transparent_background = 2131165817;
    public static final int vignette_map = 2131165823;
    /**
     * xpro_map, at 2131165828, is the highest id declared in this class. The border ids set below,
     * 2131165335 to 2131165337, fall between avd_show_password and brannan_blowout, the same place
     * their names take in character order.
     */
    public static final int xpro_map = 2131165828;

    static {
        // Runs once, during class initialization, which has completed before any border field can
        // be read; when nothing else has initialized the class, the first such read triggers it.
        // The three assignments give the consecutive ids 2131165335, 2131165336 and 2131165337.
        // Removing one, or assigning one twice, would fail to compile, because a blank final must
        // be assigned exactly once.
        border_cancel_icon = 2131165335;
        border_flip_icon = 2131165336;
        border_move_icon = 2131165337;
    }
}
