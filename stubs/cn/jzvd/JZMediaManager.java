/*
 * Stand-in for cn.jzvd.JZMediaManager (JiaoZi video player, not served) under its short name: a()
 * is the instance, a(source) setDataSource, c() the current source; the static a is the texture
 * view the player shows, e the position in a list, f the media engine. The engine is prepared once
 * the texture view has a surface.
 */
package cn.jzvd;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

public class JZMediaManager implements TextureView.SurfaceTextureListener {
    public static TextureView a;
    private static final JZMediaManager INSTANCE = new JZMediaManager();
    private static SurfaceTexture savedSurfaceTexture;

    public int e = -1;
    public JZMediaInterface f = new JZMediaInterface();

    public static JZMediaManager a() {
        return INSTANCE;
    }

    public static void a(JZDataSource source) {
        INSTANCE.f.jzDataSource = source;
    }

    public static JZDataSource c() {
        return INSTANCE.f.jzDataSource;
    }

    public void prepare() {
        f.release();
        f.prepare();
    }

    public void release() {
        f.release();
        savedSurfaceTexture = null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (savedSurfaceTexture == null) {
            savedSurfaceTexture = surfaceTexture;
            f.setSurface(new Surface(surfaceTexture));
            prepare();
        } else if (a != null) {
            a.setSurfaceTexture(savedSurfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return savedSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
