// Stand-in for the Aliyun short-video SDK (not served by any registry here): the recorder's output quality.
package com.aliyun.struct.common;

public enum VideoQuality { HD, SD, LD }
