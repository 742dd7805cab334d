/*
 * Holds boolean-resource IDs of type 0x05, e.g. 2131034118 = 0x7F050006, entry 6; the fields are
 * IDs, not the booleans themselves.
 */
package com.valtemex.common.utils;

public final class R$bool {
  public static final int abc_action_bar_embed_tabs = 2131034112;

  public static final int abc_config_actionMenuItemAllCaps = 2131034113;

  public static final int mtrl_btn_textappearance_all_caps = 2131034118;

  private R$bool() {
  }
}
