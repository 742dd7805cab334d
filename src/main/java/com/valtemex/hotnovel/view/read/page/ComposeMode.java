/*
 * Five line spacing steps; their declared order is the order the spacing buttons step through.
 */
package com.valtemex.hotnovel.view.read.page;

/**
 * Line spacing steps of the reader, from the tightest (MODE_0) to the widest (MODE_4).
 */
public enum ComposeMode {
    MODE_0, MODE_1, MODE_2, MODE_3, MODE_4
}
