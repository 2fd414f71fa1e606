/*
 * Runs a back-camera preview on the subclass's SurfaceView and decodes QR codes from it one frame
 * at a time. onResume starts a decode thread and opens the camera once the surface exists; each
 * requested frame is handed to that thread, decoded with a QRCodeReader, and the outcome posted
 * back to the main thread. There a found text goes to decode() with a thumbnail, and the next
 * single frame is requested unless the camera was closed or the activity is finishing. onPause
 * closes the camera and quits the decode thread; results posted after that find the camera null
 * and are dropped.
 */
package library.zxing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.List;

import library.zxing.view.ViewfinderView;

/**
 * 扫码界面基类：后置摄像头预览，逐帧识别二维码，识别成功后在主线程交给 decode()。
 * 子类在 onCreate 里设置布局，所以摄像头在 onResume 里才打开，onPause 时释放。
 */
public abstract class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "CaptureActivity";

    /**
     * Decode results are posted here so decode() and all camera calls happen on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept across frames and reset after each decode attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private Camera camera;
    /**
     * Preview size read back after the parameters were set; each frame's bytes are interpreted
     * with these dimensions.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Whether the surface exists, since the camera can be given a display only then; set in
     * surfaceCreated and cleared in surfaceDestroyed.
     */
    private boolean hasSurface;

    public abstract ViewfinderView getViewfinderView();

    public abstract SurfaceView getSurfaceView();

    public abstract void decode(String text, Bitmap barcode);

    @Override
    protected void onResume() {
        super.onResume();
        // A new thread on each resume, because onPause quits the previous one.
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());

        SurfaceHolder holder = getSurfaceView().getHolder();
        // After a pause that kept the surface, surfaceCreated does not come again, so the camera
        // opens here instead.
        if (hasSurface) {
            openCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        decodeThread.quit();
        // While the surface lives the callback stays registered, so surfaceDestroyed can still
        // clear hasSurface.
        if (!hasSurface) {
            getSurfaceView().getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void openCamera(SurfaceHolder holder) {
        // Already open: a second open of the same camera would fail, so the call does nothing.
        if (camera != null) {
            return;
        }
        // Stays at camera 0 when no back-facing camera is listed.
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is set only where the device lists it; otherwise the default focus
            // mode stays.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // Read back from the camera after setParameters, so it is the preview size actually in
            // effect.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            // Mounting angle minus display rotation, kept within 0–359: mounted at 90 with the
            // display at 0 gives 90; with the display at 270 it gives (90 - 270 + 360) % 360 =
            // 180.
            camera.setDisplayOrientation((info.orientation - displayDegrees() + 360) % 360);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Only one frame is delivered; the next is requested after this one is decoded, so
            // frames never pile up on the decode thread.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // Any failure while opening releases whatever was opened and leaves camera null, so
            // later frame handling and requests stop.
            Log.e(TAG, "camera open failed", e);
            closeCamera();
        }
    }

    private int displayDegrees() {
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared before release so no frame is delivered for a released
            // camera.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 预览帧（NV21）在识别线程里解码；失败或 decode() 之后还在扫描，就取下一帧
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // Copied now so the decode thread uses the dimensions that match this frame.
        final int width = previewWidth;
        final int height = previewHeight;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                // The crop covers the whole frame; the source reads only the luminance plane at
                // the start of the NV21 data.
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
                Result result = null;
                try {
                    result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
                } catch (ReaderException e) {
                    // 这一帧没有二维码
                } finally {
                    // Clears the reader's state between frames, whether the decode succeeded or
                    // threw.
                    reader.reset();
                }
                final String text = result == null ? null : result.getText();
                // A thumbnail is built only when a code was found.
                final Bitmap barcode = text == null ? null : thumbnail(source);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null camera means onPause closed it meanwhile: the result is dropped
                        // and no new frame is requested.
                        if (camera == null) {
                            return;
                        }
                        if (text != null) {
                            decode(text, barcode);
                        }
                        // decode() may close the camera or finish the activity, so both are
                        // checked again before asking for another frame.
                        if (camera != null && !isFinishing()) {
                            camera.setOneShotPreviewCallback(CaptureActivity.this);
                        }
                    }
                });
            }
        });
    }

    /**
     * renderThumbnail gives a downscaled grayscale image as ARGB ints, which is wrapped here in a
     * bitmap of the matching size.
     */
    private static Bitmap thumbnail(PlanarYUVLuminanceSource source) {
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
    }
}
