/*
 * Constants only, without fields, ordered as declared from RAWARD to INTERSTITIAL.
 */
package com.valtemex.common_ad;

/**
 * Ad formats the reader sets up. MRECRead is the medium rectangle placed between the pages of a
 * chapter, MREC the one on the pay panel.
 */
public enum AdType {
    RAWARD, BANNER, MREC, MRECRead, INTERSTITIAL
}
