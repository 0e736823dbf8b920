/*
 * Ties a camera preview to the lifetime of a SurfaceView. The constructor registers the view as
 * its own holder callback. When the surface is created, the camera opens and shows its preview on
 * that surface. When the surface is destroyed, the preview stops and the camera is released.
 */
package midania.fullgirl.bodyscanner;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/** Shows the camera on this view's surface while the surface exists. */
public class Preview extends SurfaceView implements SurfaceHolder.Callback {
    Camera camera;

    public Preview(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Camera.open() takes the first back-facing camera. If the surface can't be attached, the
        // camera is released at once and the field is left null.
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // camera is null when creation failed or when destroy already ran, so it is released at
        // most once per open.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
