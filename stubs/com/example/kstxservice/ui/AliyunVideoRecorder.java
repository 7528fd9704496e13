// Stand-in for the Aliyun short-video SDK's recorder screen (AliyunVideoRecorder, named without an import in
// VideoAddEditActivity): the camera is a device this screen does not drive, so it answers RESULT_CANCELED.
package com.example.kstxservice.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.aliyun.struct.snap.AliyunSnapVideoParam;

public class AliyunVideoRecorder extends Activity {

    /**
     * The param is ignored; Aliyun's recorder takes resolution, length and such from it.
     */
    public static void startRecordForResult(Activity activity, int requestCode, AliyunSnapVideoParam param) {
        activity.startActivityForResult(new Intent(activity, AliyunVideoRecorder.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
