/*
 * Three ways the reader turns pages; the settings sheet maps one radio button to each.
 */
package com.valtemex.hotnovel.view.read.page;

/**
 * How the reader moves through a book. SCROLL pages chapters vertically, SLIDE horizontally with
 * one page at a time; SIMULATION keeps the pager's horizontal chapters with vertical pages.
 */
public enum PageMode {
    SIMULATION, SLIDE, SCROLL
}
