/*
 * Holds the int ids of color resources as public static final fields, one per name, with no
 * methods and no state that changes. Each value is a constant expression, so javac copies it into
 * any class that reads it, and a caller keeps the value it was compiled with until it is
 * recompiled. The values rise strictly in the character order of the field names, which also makes
 * every id in this class distinct.
 */
package com.app.mylib;

/**
 * Declared final and holding only static fields, so the class works purely as a namespace for its
 * constants. It declares no constructor, so the compiler supplies a public no-argument one, but an
 * instance would carry no data.
 */
public final class R$color {
    /**
     * Names starting with an uppercase letter come first because uppercase letters precede
     * lowercase ones in character order. The next id, for Sticker_BG_Color, is 2131034150, which
     * is 21 above this one. Ids are therefore not consecutive, and no code should step from one id
     * to another by adding an offset.
     */
    public static final int Footer_Color = 2131034129;
    public static final int Sticker_BG_Color = 2131034150;
    public static final int Sticker_Border_Color = 2131034151;
    /**
     * Takes 2131034154, three above Sticker_Border_Color, even though the two fields are adjacent
     * here. Adjacent fields need not hold adjacent ids.
     */
    public static final int Sticker_Selected_Color = 2131034154;
    /**
     * Paired _dark and _light names sit side by side with ids one apart, here 2131034160 and
     * 2131034161, because "dark" sorts before "light". That step of one comes only from the names,
     * so each constant should be referenced by name rather than computed from its partner.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131034160;
    public static final int abc_background_cache_hint_selector_material_light = 2131034161;
    public static final int abc_btn_colored_borderless_text_material = 2131034162;
    public static final int abc_btn_colored_text_material = 2131034163;
    public static final int abc_color_highlight_material = 2131034164;
    public static final int abc_hint_foreground_material_dark = 2131034165;
    public static final int abc_hint_foreground_material_light = 2131034166;
    public static final int abc_input_method_navigation_guard = 2131034167;
    public static final int abc_primary_text_disable_only_material_dark = 2131034168;
    public static final int abc_primary_text_disable_only_material_light = 2131034169;
    public static final int abc_primary_text_material_dark = 2131034170;
    public static final int abc_primary_text_material_light = 2131034171;
    public static final int abc_search_url_text = 2131034172;
    public static final int abc_search_url_text_normal = 2131034173;
    public static final int abc_search_url_text_pressed = 2131034174;
    public static final int abc_search_url_text_selected = 2131034175;
    public static final int abc_secondary_text_material_dark = 2131034176;
    public static final int abc_secondary_text_material_light = 2131034177;
    public static final int abc_tint_btn_checkable = 2131034178;
    public static final int abc_tint_default = 2131034179;
    public static final int abc_tint_edittext = 2131034180;
    public static final int abc_tint_seek_thumb = 2131034181;
    public static final int abc_tint_spinner = 2131034182;
    public static final int abc_tint_switch_track = 2131034183;
    /**
     * Because each field is a compile-time constant, it can appear as a case label in a switch
     * over an int id, for example case R$color.accent_material_dark:.
     */
    public static final int accent_material_dark = 2131034184;
    public static final int accent_material_light = 2131034185;
    public static final int background_floating_material_dark = 2131034194;
    public static final int background_floating_material_light = 2131034195;
    public static final int background_material_dark = 2131034196;
    public static final int background_material_light = 2131034197;
    public static final int bright_foreground_disabled_material_dark = 2131034199;
    public static final int bright_foreground_disabled_material_light = 2131034200;
    public static final int bright_foreground_inverse_material_dark = 2131034201;
    public static final int bright_foreground_inverse_material_light = 2131034202;
    public static final int bright_foreground_material_dark = 2131034203;
    public static final int bright_foreground_material_light = 2131034204;
    public static final int button_material_dark = 2131034211;
    public static final int button_material_light = 2131034212;
    /**
     * These two are also one apart, at 2131034214 and 2131034215, since the names differ only in
     * dark versus light at the same position.
     */
    public static final int cardview_dark_background = 2131034214;
    public static final int cardview_light_background = 2131034215;
    public static final int cardview_shadow_end_color = 2131034216;
    public static final int cardview_shadow_start_color = 2131034217;
    public static final int design_bottom_navigation_shadow_color = 2131034237;
    public static final int design_default_color_primary = 2131034238;
    public static final int design_default_color_primary_dark = 2131034239;
    public static final int design_error = 2131034240;
    public static final int design_fab_shadow_end_color = 2131034241;
    public static final int design_fab_shadow_mid_color = 2131034242;
    public static final int design_fab_shadow_start_color = 2131034243;
    public static final int design_fab_stroke_end_inner_color = 2131034244;
    public static final int design_fab_stroke_end_outer_color = 2131034245;
    public static final int design_fab_stroke_top_inner_color = 2131034246;
    public static final int design_fab_stroke_top_outer_color = 2131034247;
    public static final int design_snackbar_background_color = 2131034248;
    public static final int design_tint_password_toggle = 2131034249;
    public static final int dim_foreground_disabled_material_dark = 2131034255;
    public static final int dim_foreground_disabled_material_light = 2131034256;
    public static final int dim_foreground_material_dark = 2131034257;
    public static final int dim_foreground_material_light = 2131034258;
    public static final int error_color_material_dark = 2131034263;
    public static final int error_color_material_light = 2131034264;
    public static final int foreground_material_dark = 2131034270;
    public static final int foreground_material_light = 2131034271;
    public static final int highlighted_text_material_dark = 2131034274;
    public static final int highlighted_text_material_light = 2131034275;
    public static final int material_blue_grey_800 = 2131034282;
    public static final int material_blue_grey_900 = 2131034283;
    public static final int material_blue_grey_950 = 2131034284;
    public static final int material_deep_teal_200 = 2131034285;
    public static final int material_deep_teal_500 = 2131034286;
    public static final int material_grey_100 = 2131034287;
    public static final int material_grey_300 = 2131034288;
    /**
     * The digits in these names are compared as text, not as numbers. material_grey_50
     * (2131034289) comes after material_grey_300 (2131034288) because the character 5 follows 3,
     * so the ids do not rise with the numeric part of the name.
     */
    public static final int material_grey_50 = 2131034289;
    public static final int material_grey_600 = 2131034290;
    public static final int material_grey_800 = 2131034291;
    public static final int material_grey_850 = 2131034292;
    public static final int material_grey_900 = 2131034293;
    /**
     * A field holds a resource id, not an ARGB color. Passing it to an Android method that takes a
     * color int directly, such as setTextColor(int), would paint with the id's own bits, so it
     * must first be resolved through the app's Resources or Context.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 2131034297;
    public static final int mtrl_bottom_nav_item_tint = 2131034298;
    public static final int mtrl_btn_bg_color_disabled = 2131034299;
    public static final int mtrl_btn_bg_color_selector = 2131034300;
    public static final int mtrl_btn_ripple_color = 2131034301;
    public static final int mtrl_btn_stroke_color_selector = 2131034302;
    public static final int mtrl_btn_text_btn_ripple_color = 2131034303;
    public static final int mtrl_btn_text_color_disabled = 2131034304;
    public static final int mtrl_btn_text_color_selector = 2131034305;
    public static final int mtrl_btn_transparent_bg_color = 2131034306;
    public static final int mtrl_chip_background_color = 2131034307;
    public static final int mtrl_chip_close_icon_tint = 2131034308;
    public static final int mtrl_chip_ripple_color = 2131034309;
    public static final int mtrl_chip_text_color = 2131034310;
    public static final int mtrl_fab_ripple_color = 2131034311;
    public static final int mtrl_scrim_color = 2131034312;
    public static final int mtrl_tabs_colored_ripple_color = 2131034313;
    public static final int mtrl_tabs_icon_color_selector = 2131034314;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131034315;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131034316;
    public static final int mtrl_tabs_ripple_color = 2131034317;
    public static final int mtrl_text_btn_text_color_selector = 2131034318;
    public static final int mtrl_textinput_default_box_stroke_color = 2131034319;
    public static final int mtrl_textinput_disabled_color = 2131034320;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131034321;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131034322;
    public static final int notification_action_color_filter = 2131034327;
    public static final int notification_icon_bg_color = 2131034328;
    public static final int primary_dark_material_dark = 2131034333;
    public static final int primary_dark_material_light = 2131034334;
    public static final int primary_material_dark = 2131034335;
    public static final int primary_material_light = 2131034336;
    public static final int primary_text_default_material_dark = 2131034337;
    public static final int primary_text_default_material_light = 2131034338;
    public static final int primary_text_disabled_material_dark = 2131034339;
    public static final int primary_text_disabled_material_light = 2131034340;
    public static final int ripple_material_dark = 2131034341;
    public static final int ripple_material_light = 2131034342;
    public static final int secondary_text_default_material_dark = 2131034345;
    public static final int secondary_text_default_material_light = 2131034346;
    public static final int secondary_text_disabled_material_dark = 2131034347;
    public static final int secondary_text_disabled_material_light = 2131034348;
    public static final int seekbar_popup_bg_color = 2131034349;
    public static final int seekbar_popup_text_color = 2131034350;
    /**
     * The six switch_thumb ids run from 2131034362 to 2131034367 without a gap, because no other
     * name in this class sorts between them.
     */
    public static final int switch_thumb_disabled_material_dark = 2131034362;
    public static final int switch_thumb_disabled_material_light = 2131034363;
    public static final int switch_thumb_material_dark = 2131034364;
    public static final int switch_thumb_material_light = 2131034365;
    public static final int switch_thumb_normal_material_dark = 2131034366;
    public static final int switch_thumb_normal_material_light = 2131034367;
    /**
     * tooltip_background_light, at 2131034372, is the largest id here. The whole class spans
     * 2131034129 to 2131034372, a range that does not meet any id in R$drawable.
     */
    public static final int tooltip_background_dark = 2131034371;
    public static final int tooltip_background_light = 2131034372;
}
