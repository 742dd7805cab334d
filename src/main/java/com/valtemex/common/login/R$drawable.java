/*
 * Maps 181 names to distinct int constants in the 0x7f08xxxx block, with values rising in name
 * order. The set is sparse: it has wide gaps such as 0x7f080080 to 0x7f080104, so it cannot be
 * treated as an array indexed by offset from the first value. The class carries only static final
 * ints, which callers inline at compile time and may use as switch case labels. Nothing is
 * computed at run time, so changing a value means recompiling every class that reads it.
 */
package com.valtemex.common.login;

public final class R$drawable {
    /**
     * This starts a gapless run of 79 abc_ constants from 0x7f080032 to 0x7f080080. Within the
     * run, each value is 0x7f080032 plus the entry's position; for example, abc_btn_check_material
     * is the fourth entry, so its value is 0x7f080032 + 3 = 0x7f080035.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080032;
    public static final int abc_action_bar_item_background_material = 0x7f080033;
    public static final int abc_btn_borderless_material = 0x7f080034;
    public static final int abc_btn_check_material = 0x7f080035;
    public static final int abc_btn_check_material_anim = 0x7f080036;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080037;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080038;
    public static final int abc_btn_colored_material = 0x7f080039;
    public static final int abc_btn_default_mtrl_shape = 0x7f08003a;
    public static final int abc_btn_radio_material = 0x7f08003b;
    public static final int abc_btn_radio_material_anim = 0x7f08003c;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08003d;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08003e;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08003f;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080040;
    public static final int abc_cab_background_internal_bg = 0x7f080041;
    public static final int abc_cab_background_top_material = 0x7f080042;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080043;
    public static final int abc_control_background_material = 0x7f080044;
    public static final int abc_dialog_material_background = 0x7f080045;
    public static final int abc_edit_text_material = 0x7f080046;
    public static final int abc_ic_ab_back_material = 0x7f080047;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080048;
    public static final int abc_ic_clear_material = 0x7f080049;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08004a;
    public static final int abc_ic_go_search_api_material = 0x7f08004b;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08004c;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08004d;
    public static final int abc_ic_menu_overflow_material = 0x7f08004e;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08004f;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080050;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080051;
    public static final int abc_ic_search_api_material = 0x7f080052;
    public static final int abc_ic_voice_search_api_material = 0x7f080053;
    public static final int abc_item_background_holo_dark = 0x7f080054;
    public static final int abc_item_background_holo_light = 0x7f080055;
    public static final int abc_list_divider_material = 0x7f080056;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080057;
    public static final int abc_list_focused_holo = 0x7f080058;
    public static final int abc_list_longpressed_holo = 0x7f080059;
    public static final int abc_list_pressed_holo_dark = 0x7f08005a;
    public static final int abc_list_pressed_holo_light = 0x7f08005b;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f08005c;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f08005d;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f08005e;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08005f;
    public static final int abc_list_selector_holo_dark = 0x7f080060;
    public static final int abc_list_selector_holo_light = 0x7f080061;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080062;
    public static final int abc_popup_background_mtrl_mult = 0x7f080063;
    public static final int abc_ratingbar_indicator_material = 0x7f080064;
    public static final int abc_ratingbar_material = 0x7f080065;
    public static final int abc_ratingbar_small_material = 0x7f080066;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080067;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080068;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080069;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08006a;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f08006b;
    public static final int abc_seekbar_thumb_material = 0x7f08006c;
    public static final int abc_seekbar_tick_mark_material = 0x7f08006d;
    public static final int abc_seekbar_track_material = 0x7f08006e;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08006f;
    public static final int abc_spinner_textfield_background_material = 0x7f080070;
    public static final int abc_star_black_48dp = 0x7f080071;
    public static final int abc_star_half_black_48dp = 0x7f080072;
    public static final int abc_switch_thumb_material = 0x7f080073;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080074;
    public static final int abc_tab_indicator_material = 0x7f080075;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080076;
    public static final int abc_text_cursor_material = 0x7f080077;
    public static final int abc_text_select_handle_left_mtrl = 0x7f080078;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f080079;
    public static final int abc_text_select_handle_right_mtrl = 0x7f08007a;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f08007b;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f08007c;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08007d;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08007e;
    public static final int abc_textfield_search_material = 0x7f08007f;
    public static final int abc_vector_test = 0x7f080080;
    /**
     * The block jumps here from 0x7f080080 to 0x7f080104, skipping 0x83 values, so the offset rule
     * above does not hold past abc_vector_test.
     */
    public static final int avd_hide_password = 0x7f080104;
    public static final int avd_show_password = 0x7f080105;
    /**
     * book_defaul_img stands alone at 0x7f080154, with gaps on both sides: the entry before is
     * 0x7f080105 and the one after is 0x7f080159.
     */
    public static final int book_defaul_img = 0x7f080154;
    /**
     * Eight btn_ constants take the consecutive values 0x7f080159 to 0x7f080160, and each state
     * name and each _animation name has its own value.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f080159;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08015a;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f08015b;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08015c;
    public static final int btn_radio_off_mtrl = 0x7f08015d;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08015e;
    public static final int btn_radio_on_mtrl = 0x7f08015f;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080160;
    /**
     * The design_ entries form a five-value run, 0x7f08018f to 0x7f080193.
     */
    public static final int design_fab_background = 0x7f08018f;
    public static final int design_ic_visibility = 0x7f080190;
    public static final int design_ic_visibility_off = 0x7f080191;
    public static final int design_password_eye = 0x7f080192;
    public static final int design_snackbar_background = 0x7f080193;
    /**
     * The ic_ values skip 0x7f0801d8 and 0x7f0801db, so ic_clear_black_24 is 0x7f0801d9, which is
     * two above ic_arrow_back_black_24 rather than one. The run then stays consecutive from
     * 0x7f0801dc to 0x7f0801e4.
     */
    public static final int ic_arrow_back_black_24 = 0x7f0801d7;
    public static final int ic_clear_black_24 = 0x7f0801d9;
    public static final int ic_clock_black_24dp = 0x7f0801da;
    public static final int ic_keyboard_black_24dp = 0x7f0801dc;
    public static final int ic_m3_chip_check = 0x7f0801dd;
    public static final int ic_m3_chip_checked_circle = 0x7f0801de;
    public static final int ic_m3_chip_close = 0x7f0801df;
    public static final int ic_mtrl_checked_circle = 0x7f0801e0;
    public static final int ic_mtrl_chip_checked_black = 0x7f0801e1;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0801e2;
    public static final int ic_mtrl_chip_close_circle = 0x7f0801e3;
    public static final int ic_search_black_24 = 0x7f0801e4;
    /**
     * The m3_ entries run consecutively from 0x7f0801f0 to 0x7f0801fa, eleven values.
     */
    public static final int m3_appbar_background = 0x7f0801f0;
    public static final int m3_avd_hide_password = 0x7f0801f1;
    public static final int m3_avd_show_password = 0x7f0801f2;
    public static final int m3_password_eye = 0x7f0801f3;
    public static final int m3_popupmenu_background_overlay = 0x7f0801f4;
    public static final int m3_radiobutton_ripple = 0x7f0801f5;
    public static final int m3_selection_control_ripple = 0x7f0801f6;
    public static final int m3_tabs_background = 0x7f0801f7;
    public static final int m3_tabs_line_indicator = 0x7f0801f8;
    public static final int m3_tabs_rounded_line_indicator = 0x7f0801f9;
    public static final int m3_tabs_transparent_background = 0x7f0801fa;
    /**
     * The material_ entries resume at 0x7f0801fd after skipping 0x7f0801fb and 0x7f0801fc, then
     * run without gaps to 0x7f080206, ten values.
     */
    public static final int material_cursor_drawable = 0x7f0801fd;
    public static final int material_ic_calendar_black_24dp = 0x7f0801fe;
    public static final int material_ic_clear_black_24dp = 0x7f0801ff;
    public static final int material_ic_edit_black_24dp = 0x7f080200;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080201;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080202;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080203;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080204;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080205;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080206;
    /**
     * The mtrl_ run is the second-longest gapless stretch in this class, 37 values from 0x7f080210
     * to 0x7f080234.
     */
    public static final int mtrl_bottomsheet_drag_handle = 0x7f080210;
    public static final int mtrl_checkbox_button = 0x7f080211;
    public static final int mtrl_checkbox_button_checked_unchecked = 0x7f080212;
    /**
     * The icon entry and its six two-state names take the consecutive values 0x7f080213 to
     * 0x7f080219. Each ordered pair of states is its own constant, so checked_unchecked
     * (0x7f080215) and unchecked_checked (0x7f080218) are different keys.
     */
    public static final int mtrl_checkbox_button_icon = 0x7f080213;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f080214;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f080215;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f080216;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f080217;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f080218;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f080219;
    public static final int mtrl_checkbox_button_unchecked_checked = 0x7f08021a;
    public static final int mtrl_dialog_background = 0x7f08021b;
    public static final int mtrl_dropdown_arrow = 0x7f08021c;
    public static final int mtrl_ic_arrow_drop_down = 0x7f08021d;
    public static final int mtrl_ic_arrow_drop_up = 0x7f08021e;
    public static final int mtrl_ic_cancel = 0x7f08021f;
    public static final int mtrl_ic_check_mark = 0x7f080220;
    public static final int mtrl_ic_checkbox_checked = 0x7f080221;
    public static final int mtrl_ic_checkbox_unchecked = 0x7f080222;
    public static final int mtrl_ic_error = 0x7f080223;
    public static final int mtrl_ic_indeterminate = 0x7f080224;
    public static final int mtrl_navigation_bar_item_background = 0x7f080225;
    public static final int mtrl_popupmenu_background = 0x7f080226;
    public static final int mtrl_popupmenu_background_overlay = 0x7f080227;
    /**
     * Ten mtrl_switch_thumb constants occupy 0x7f080228 to 0x7f080231. Names that differ only in
     * word order still have different values, e.g. mtrl_switch_thumb_checked_pressed is 0x7f08022a
     * and mtrl_switch_thumb_pressed_checked is 0x7f08022d.
     */
    public static final int mtrl_switch_thumb = 0x7f080228;
    public static final int mtrl_switch_thumb_checked = 0x7f080229;
    public static final int mtrl_switch_thumb_checked_pressed = 0x7f08022a;
    public static final int mtrl_switch_thumb_checked_unchecked = 0x7f08022b;
    public static final int mtrl_switch_thumb_pressed = 0x7f08022c;
    public static final int mtrl_switch_thumb_pressed_checked = 0x7f08022d;
    public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f08022e;
    public static final int mtrl_switch_thumb_unchecked = 0x7f08022f;
    public static final int mtrl_switch_thumb_unchecked_checked = 0x7f080230;
    public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f080231;
    public static final int mtrl_switch_track = 0x7f080232;
    public static final int mtrl_switch_track_decoration = 0x7f080233;
    public static final int mtrl_tabs_default_indicator = 0x7f080234;
    /**
     * After one skipped value, 0x7f080235, the navigation_, notification_ and notify_ entries
     * continue consecutively from 0x7f080236 to 0x7f080242, thirteen values.
     */
    public static final int navigation_empty_icon = 0x7f080236;
    public static final int notification_action_background = 0x7f080237;
    public static final int notification_bg = 0x7f080238;
    public static final int notification_bg_low = 0x7f080239;
    public static final int notification_bg_low_normal = 0x7f08023a;
    public static final int notification_bg_low_pressed = 0x7f08023b;
    public static final int notification_bg_normal = 0x7f08023c;
    public static final int notification_bg_normal_pressed = 0x7f08023d;
    public static final int notification_icon_background = 0x7f08023e;
    public static final int notification_template_icon_bg = 0x7f08023f;
    public static final int notification_template_icon_low_bg = 0x7f080240;
    public static final int notification_tile_bg = 0x7f080241;
    public static final int notify_panel_notification_icon_bg = 0x7f080242;
    /**
     * The last three values jump to 0x7f0802a0 and then skip 0x7f0802a1, so the highest value in
     * this class is tooltip_frame_light at 0x7f0802a3.
     */
    public static final int test_level_drawable = 0x7f0802a0;
    public static final int tooltip_frame_dark = 0x7f0802a2;
    public static final int tooltip_frame_light = 0x7f0802a3;

    /**
     * The private constructor blocks instantiation, so the fields are reached only as static
     * members, e.g. R$drawable.abc_vector_test.
     */
    private R$drawable() {
    }
}
