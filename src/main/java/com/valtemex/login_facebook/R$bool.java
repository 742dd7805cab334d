/*
 * Three bool entry IDs under the prefix 0x7f05; the values 0x7f050002 through 0x7f050005 have no
 * field here.
 */
package com.valtemex.login_facebook;

/**
 *   ID bool tĩnh.
 */
public final class R$bool {
  public static final int abc_action_bar_embed_tabs = 0x7f050000;
  public static final int abc_config_actionMenuItemAllCaps = 0x7f050001;
  public static final int mtrl_btn_textappearance_all_caps = 0x7f050006;

  private R$bool() {}
}
