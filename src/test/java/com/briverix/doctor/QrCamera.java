package com.briverix.doctor;

import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;

import library.zxing.CaptureActivity;

/**
 * Stand-in for the phone's back camera (a device), over Robolectric's camera shadow: its lens
 * looks at a QR code, and each preview a scanner asks for gets one NV21 frame of it, at the
 * camera's preview size, delivered once as a real one-shot preview callback is.
 * Use with @Config(shadows = QrCamera.class).
 */
@Implements(Camera.class)
public class QrCamera extends ShadowCamera {

    /**
     * Set by whichever instance last received a one-shot callback. scan reads it, so the scanner
     * must ask for a preview frame inside surfaceCreated, or this is still null.
     */
    private static QrCamera opened;

    @RealObject
    private Camera camera;
    private Camera.PreviewCallback oneShot;

    @Implementation
    protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
        // The shadow keeps its own record of the callback; this class also keeps it so scan can
        // deliver to it.
        super.setOneShotPreviewCallback(callback);
        oneShot = callback;
        opened = this;
    }

    /** Puts a back camera in the phone (before the scanner opens it). */
    public static void install() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        // The field is static and outlives a test, so a camera from an earlier test is cleared
        // here.
        opened = null;
    }

    /** The scanner's preview surface appears, and the camera shows it the code until it stops asking. */
    public static void scan(final CaptureActivity activity, String text) throws Exception {
        activity.surfaceCreated(activity.getSurfaceView().getHolder());
        Camera.Size size = opened.camera.getParameters().getPreviewSize();
        final byte[] frame = frame(text, size.width, size.height);
        TestBackend.waitFor(() -> {
            Camera.PreviewCallback callback = opened.oneShot;
            // Cleared before the call, so each request gets one frame. A scanner that asks again
            // from inside onPreviewFrame sets a new callback, and that one is kept for the next
            // round.
            opened.oneShot = null;
            // Each delivery gets its own copy, so a decoder that writes into the buffer cannot
            // change later frames.
            if (callback != null) callback.onPreviewFrame(frame.clone(), opened.camera);
            return activity.isFinishing();
        });
    }

    /** An NV21 frame: the code in black on white, centred, in the luminance plane; neutral chroma. */
    static byte[] frame(String text, int width, int height) throws Exception {
        // The code takes two thirds of the shorter side: a 1920x1080 preview gives 720.
        int side = Math.min(width, height) * 2 / 3;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full luminance plane followed by interleaved chroma at half that size:
        // 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        // A chroma value of 128 means no colour, so the frame stays grey-scale.
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        int left = (width - matrix.getWidth()) / 2, top = (height - matrix.getHeight()) / 2;
        for (int y = 0; y < matrix.getHeight(); y++)
            for (int x = 0; x < matrix.getWidth(); x++)
                if (matrix.get(x, y)) frame[(top + y) * width + left + x] = 0;
        return frame;
    }
}
