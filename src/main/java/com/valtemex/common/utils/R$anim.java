/*
 * Holds compile-time int constants that name animation resources by Android resource ID, one
 * public static final field per resource, in a final class whose private constructor blocks
 * instantiation. Each value packs a package byte 0x7F, a type byte of 0x01 for every field here,
 * and a 16-bit entry index. Because javac inlines static final int constants into the classes that
 * read them, a changed value here reaches those classes only after they are recompiled.
 */
package com.valtemex.common.utils;

public final class R$anim {
  /**
   * Worked example: 2130771968 is 0x7F010000, which is package 0x7F, type 0x01 and entry index 0,
   * the lowest ID in this class.
   */
  public static final int abc_fade_in = 2130771968;

  public static final int abc_fade_out = 2130771969;

  public static final int abc_grow_fade_in_from_bottom = 2130771970;

  public static final int abc_popup_enter = 2130771971;

  public static final int abc_popup_exit = 2130771972;

  public static final int abc_shrink_fade_out_from_bottom = 2130771973;

  public static final int abc_slide_in_bottom = 2130771974;

  public static final int abc_slide_in_top = 2130771975;

  public static final int abc_slide_out_bottom = 2130771976;

  public static final int abc_slide_out_top = 2130771977;

  public static final int abc_tooltip_enter = 2130771978;

  public static final int abc_tooltip_exit = 2130771979;

  /**
   * This field sits above bottom_in in the source yet holds the larger value (0x7F010010 against
   * 0x7F01000E); lookups go by value, so source order carries no meaning.
   */
  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771984;

  public static final int bottom_in = 2130771982;

  public static final int bottom_out = 2130771983;

  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771985;

  public static final int btn_checkbox_to_checked_icon_null_animation = 2130771986;

  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771987;

  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771988;

  public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771989;

  public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771990;

  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771991;

  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771992;

  public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771993;

  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771994;

  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771995;

  public static final int design_bottom_sheet_slide_in = 2130771996;

  public static final int design_bottom_sheet_slide_out = 2130771997;

  public static final int design_snackbar_in = 2130771998;

  public static final int design_snackbar_out = 2130771999;

  /**
   * 2130772001 is entry 0x21, two past design_snackbar_out at 0x1F, so these IDs are not
   * consecutive and none may be derived by adding an offset to another.
   */
  public static final int fragment_fast_out_extra_slow_in = 2130772001;

  public static final int linear_indeterminate_line1_head_interpolator = 2130772002;

  public static final int linear_indeterminate_line1_tail_interpolator = 2130772003;

  public static final int linear_indeterminate_line2_head_interpolator = 2130772004;

  public static final int linear_indeterminate_line2_tail_interpolator = 2130772005;

  public static final int m3_bottom_sheet_slide_in = 2130772006;

  public static final int m3_bottom_sheet_slide_out = 2130772007;

  public static final int m3_motion_fade_enter = 2130772008;

  public static final int m3_motion_fade_exit = 2130772009;

  public static final int m3_side_sheet_slide_in = 2130772010;

  public static final int m3_side_sheet_slide_out = 2130772011;

  public static final int mtrl_bottom_sheet_slide_in = 2130772012;

  public static final int mtrl_bottom_sheet_slide_out = 2130772013;

  public static final int mtrl_card_lowers_interpolator = 2130772014;

  public static final int top_in = 2130772051;

  public static final int top_out = 2130772052;

  /**
   * Private and empty, so the class serves only as a holder for its constants.
   */
  private R$anim() {
  }
}
