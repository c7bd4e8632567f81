/*
 * Shows the code-scan screen with a back button that finishes it, and a status line that reads a
 * hint, or a no-camera message plus a toast when the device reports zero cameras. The result is
 * set to RESULT_CANCELED first, so leaving returns canceled unless another result is set later.
 */
package com.ixmevia.mindray.zxing.activity;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmevia.hipal.R;

/**
 * 扫一扫：用摄像头扫描设备二维码。设备没有摄像头时提示并以 RESULT_CANCELED 返回。
 */
public class CaptureActivity extends Activity {

    private TextView tvStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o_activity_capture);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setResult(RESULT_CANCELED);
        if (Camera.getNumberOfCameras() == 0) {
            tvStatus.setText(R.string.o_capture_no_camera);
            Toast.makeText(this, R.string.o_capture_no_camera, Toast.LENGTH_SHORT).show();
        } else {
            tvStatus.setText(R.string.o_capture_hint);
        }
    }
}
