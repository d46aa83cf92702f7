/*
 * The surface callbacks own the camera: surfaceCreated opens it and starts the preview with this
 * activity as frame callback, and surfaceDestroyed stops and releases it. Each frame goes to
 * onPreviewFrame, which decodes the whole frame and, on a new code, fills the field and clicks
 * confirm. lastCode is the only state shared between frames.
 */
package com.brameria.hanergy.ui.my;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.EditText;

import com.brameria.hanergy.R;
import com.brameria.hanergy.utils.LogUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;

/**
 * 添加设备--扫一扫: the manual screen with a camera preview over its form. The preview frames (NV21)
 * are decoded; a code found is put in the number field and confirmed, so the checks, the binding
 * and the extras (type, sort, parentId) are AddDeviceActivity's. A code is handled once while it
 * stays in view.
 */
public class ScanningActivity extends AddDeviceActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    @ViewInject(R.id.sv_preview)
    private SurfaceView sv_preview;
    @ViewInject(R.id.et_number)
    private EditText et_number;
    @ViewInject(R.id.bt_confirm)
    private Button bt_confirm;

    private Camera camera;
    private MultiFormatReader reader = new MultiFormatReader();
    private String lastCode;

    @Override
    public void setContentLayout() {
        super.setContentLayout();
        // Runs after the parent's layout is set, so the scanning layout is the one shown.
        setContentView(R.layout.activity_scanning);
    }

    @Override
    public void inits() {
        super.inits();
        // The camera is opened only when the surface exists, in surfaceCreated, since the preview
        // needs a holder to draw into.
        sv_preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            LogUtils.i("预览失败：" + e);
        }
        // Turns only the shown preview 90 degrees for portrait; frames passed to onPreviewFrame
        // keep the sensor's orientation.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The frame callback is removed before stopping, so no frame arrives while the camera is
        // being released.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Width and height come from the current preview size, which the luminance source needs to
        // read the NV21 luminance plane at the front of data.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The crop covers the whole frame, left 0 and top 0 at full size, and false means no
        // horizontal mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
                size.width, size.height, false);
        String code;
        try {
            code = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            return; // 此帧没有二维码
        }
        // Comparing with the last code keeps a code in view from confirming on every frame; a
        // different code, or one scanned again after another, is confirmed anew.
        if (!code.equals(lastCode)) {
            lastCode = code;
            et_number.setText(code);
            bt_confirm.performClick();
        }
    }
}
