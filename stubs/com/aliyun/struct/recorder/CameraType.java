// Stand-in for the Aliyun short-video SDK (not served by any registry here): the recorder's camera.
package com.aliyun.struct.recorder;

public enum CameraType { BACK, FRONT }
