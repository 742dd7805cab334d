/*
 * Holds bit flags that are successive powers of two, from 1 to 256, each paired with the same
 * value as an eight-digit hex string; the private constructor prevents instances.
 */
package com.valtemex.hotnovel.http.bacic_data;

public class DisplayType {

    private DisplayType() {
    }


    public static final int FLAG_1 = 1, FLAG_2 = 2, FLAG_4 = 4, FLAG_8 = 8,
            FLAG_16 = 16, FLAG_32 = 32, FLAG_64 = 64, FLAG_128 = 128,
            FLAG_256 = 256;

    public static final String
            FLAG_1_HEX = "0x00000001",
            FLAG_2_HEX = "0x00000002",
            FLAG_4_HEX = "0x00000004",
            FLAG_8_HEX = "0x00000008",
            FLAG_16_HEX = "0x00000010",
            FLAG_32_HEX = "0x00000020",
            FLAG_64_HEX = "0x00000040",
            FLAG_128_HEX = "0x00000080",
            FLAG_256_HEX = "0x00000100";
}
