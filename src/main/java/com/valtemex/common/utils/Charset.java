/*
 * Plain constants with no fields; ordinals follow declaration order, with GBK first.
 */
package com.valtemex.common.utils;

/**
 * The text encodings FileUtils tells apart when it reads a book file.
 */
public enum Charset {
    GBK,
    UTF8
}
