/*
 * Maps animation resource names to the integer IDs that the Android resource system resolves, so
 * callers can write R$anim.abc_fade_in instead of a raw number. Each value packs three fields: the
 * top byte 0x7f marks the app's own package, the next byte 0x01 is the resource type that every
 * entry here shares, and the low 16 bits pick the entry. A lookup matches the exact value against
 * the built resource table, and an ID the table lacks makes the platform throw
 * Resources.NotFoundException.
 */
package com.valtemex.login_google;

/**
 * Each field is a static final int set from a literal, so it is a compile-time constant that javac
 * copies into every class that reads it; after a value changes here, classes compiled against the
 * old value keep using it until they are rebuilt.
 */
public final class R$anim {
    /**
     * Worked split: 0x7f010000 gives package 0x7f, type 0x01 and entry 0x0000, the lowest slot of
     * this type.
     */
    public static final int abc_fade_in = 0x7f010000;
    public static final int abc_fade_out = 0x7f010001;
    public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static final int abc_popup_enter = 0x7f010003;
    public static final int abc_popup_exit = 0x7f010004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static final int abc_slide_in_bottom = 0x7f010006;
    public static final int abc_slide_in_top = 0x7f010007;
    public static final int abc_slide_out_bottom = 0x7f010008;
    public static final int abc_slide_out_top = 0x7f010009;
    public static final int abc_tooltip_enter = 0x7f01000a;
    public static final int abc_tooltip_exit = 0x7f01000b;
    public static final int bottom_in = 0x7f01000e;
    public static final int bottom_out = 0x7f01000f;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010010;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010011;
    public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010012;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010013;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010014;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010015;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010016;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010017;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010018;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010019;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001a;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001b;
    public static final int design_bottom_sheet_slide_in = 0x7f01001c;
    public static final int design_bottom_sheet_slide_out = 0x7f01001d;
    public static final int design_snackbar_in = 0x7f01001e;
    public static final int design_snackbar_out = 0x7f01001f;
    public static final int fragment_fast_out_extra_slow_in = 0x7f010021;
    /**
     * The int carries no hint of which loader an ID suits, so the compiler cannot catch an ID
     * passed to a loader that cannot parse its XML; that mistake shows up only at runtime.
     */
    public static final int linear_indeterminate_line1_head_interpolator = 0x7f010022;
    public static final int linear_indeterminate_line1_tail_interpolator = 0x7f010023;
    public static final int linear_indeterminate_line2_head_interpolator = 0x7f010024;
    public static final int linear_indeterminate_line2_tail_interpolator = 0x7f010025;
    public static final int m3_bottom_sheet_slide_in = 0x7f010026;
    public static final int m3_bottom_sheet_slide_out = 0x7f010027;
    public static final int m3_motion_fade_enter = 0x7f010028;
    public static final int m3_motion_fade_exit = 0x7f010029;
    public static final int m3_side_sheet_slide_in = 0x7f01002a;
    public static final int m3_side_sheet_slide_out = 0x7f01002b;
    public static final int mtrl_bottom_sheet_slide_in = 0x7f01002c;
    public static final int mtrl_bottom_sheet_slide_out = 0x7f01002d;
    public static final int mtrl_card_lowers_interpolator = 0x7f01002e;
    /**
     * 0x7f010053 splits into type 0x01 and entry 0x53, which is 83; the order of declarations has
     * no effect on lookups, only each exact value does.
     */
    public static final int top_in = 0x7f010053;
    public static final int top_out = 0x7f010054;

    /**
     * With the class final and this constructor private, the holder cannot be created or
     * subclassed and is read only through its static fields.
     */
    private R$anim() {
    }
}
