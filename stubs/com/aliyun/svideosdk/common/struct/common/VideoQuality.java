/*
 * Stand-in for the Aliyun short-video SDK, which no registry serves: only the members this app
 * calls.
 */
package com.aliyun.svideosdk.common.struct.common;

public enum VideoQuality {
    HD
}
