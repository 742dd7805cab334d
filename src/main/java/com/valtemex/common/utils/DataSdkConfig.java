/*
 * One public, mutable static string, read and written without synchronization.
 */
package com.valtemex.common.utils;

/**
 * Settings of the data SDK. appKey is the key the login string is encrypted with (InvxxTea); its
 * value is not part of the project, so it is empty until set.
 */
public class DataSdkConfig {

    public static String appKey = "";
}
