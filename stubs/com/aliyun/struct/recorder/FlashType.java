// Stand-in for the Aliyun short-video SDK (not served by any registry here): the recorder's flash mode.
package com.aliyun.struct.recorder;

public enum FlashType { ON, OFF, AUTO }
