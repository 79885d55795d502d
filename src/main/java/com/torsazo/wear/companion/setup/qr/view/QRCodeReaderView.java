/*
 * Shows the camera preview on a surface and tries to read a QR code from each preview frame. The
 * surface callbacks drive the camera: surfaceCreated opens it and attaches the surface,
 * surfaceChanged starts the preview and frame delivery, and surfaceDestroyed stops and releases
 * it. Each frame reaches onPreviewFrame, which returns early unless scanning is on, a listener is
 * set and the frame is NV21. decode then runs ZXing on the frame's luminance. The camera field is
 * null whenever no camera is held, and every callback checks it.
 */
package com.torsazo.wear.companion.setup.qr.view;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * The camera's picture, read for a QR code frame by frame while scanning is on (setCanScan); the
 * listener hears each code read, each frame without one, and when there is no camera.
 */
public class QRCodeReaderView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, byte[] points, Camera.Parameters parameters);

        void QRCodeNotFoundOnCamImage();

        void cameraNotFound();
    }

    /**
     * A single reader serves every frame; decode resets it after each attempt so no state carries
     * into the next frame.
     */
    private final QRCodeReader reader = new QRCodeReader();
    private OnQRCodeReadListener listener;
    private Camera camera;
    /**
     * Starts true, so frames are read from the moment the preview runs; while false, frames are
     * dropped and the listener hears nothing.
     */
    private boolean canScan = true;

    public QRCodeReaderView(Context context) {
        this(context, null);
    }

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
    }

    public void setCanScan(boolean canScan) {
        this.canScan = canScan;
    }

    public boolean canScan() {
        return canScan;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open returns null on a device without a back-facing camera and throws when
            // the camera is busy or cannot be opened; both cases end in cameraNotFound.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            if (listener != null) {
                listener.cameraNotFound();
            }
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (java.io.IOException e) {
            // Releases the camera at once when the surface cannot be attached, and nulls the field
            // so surfaceChanged and surfaceDestroyed skip it.
            camera.release();
            camera = null;
            if (listener != null) {
                listener.cameraNotFound();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Frame delivery and the preview start here, once the surface has its size, and run again
        // on each later size change.
        if (camera != null) {
            camera.setPreviewCallback(this);
            camera.startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // Clears the callback before stopping and releasing, so no further frame reaches
            // onPreviewFrame, which asks the camera for its parameters.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Preview callbacks arrive on the thread that opened the camera, the one running
        // surfaceCreated, so each decode below runs there too.
        if (!canScan || listener == null || data == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        // Only NV21 is read because its first width times height bytes are the luminance plane
        // that decode expects; other formats are skipped without any notice to the listener.
        if (parameters.getPreviewFormat() != ImageFormat.NV21 || size == null) {
            return;
        }
        String text = decode(data, size.width, size.height);
        if (text == null) {
            listener.QRCodeNotFoundOnCamImage();
        } else {
            // The raw frame is handed on as the second argument, together with the parameters
            // needed to read its size and format.
            listener.onQRCodeRead(text, data, parameters);
        }
    }

    /** The QR code's text in a camera frame (its luminance plane first), or null when none is. */
    String decode(byte[] frame, int width, int height) {
        try {
            // The crop covers the whole frame from its top-left corner, without mirroring.
            PlanarYUVLuminanceSource source =
                    new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
            // HybridBinarizer reduces the luminance to black and white; decode throws
            // NotFoundException when no code is found, and ChecksumException or FormatException
            // when a code is found but cannot be read.
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (NotFoundException | com.google.zxing.ChecksumException | com.google.zxing.FormatException e) {
            return null;
        } finally {
            // Runs in finally, so the reader is reset after success and after every exception.
            reader.reset();
        }
    }
}
