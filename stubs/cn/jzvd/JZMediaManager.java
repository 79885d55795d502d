/*
 * Stand-in for cn.jzvd.JZMediaManager (JiaoZi video player, not served): instance() is the
 * instance, setDataSource(source) sets the source, getCurrentDataSource() gives it; textureView is
 * the texture view the player shows, positionInList the position in a list, jzMediaInterface the
 * media engine. The engine is prepared once the texture view has a surface.
 */
package cn.jzvd;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

public class JZMediaManager implements TextureView.SurfaceTextureListener {
    public static TextureView textureView;
    private static final JZMediaManager INSTANCE = new JZMediaManager();
    private static SurfaceTexture savedSurfaceTexture;

    public int positionInList = -1;
    public JZMediaInterface jzMediaInterface = new JZMediaInterface();

    public static JZMediaManager instance() {
        return INSTANCE;
    }

    public static void setDataSource(JZDataSource source) {
        INSTANCE.jzMediaInterface.jzDataSource = source;
    }

    public static JZDataSource getCurrentDataSource() {
        return INSTANCE.jzMediaInterface.jzDataSource;
    }

    /**
     * Release and prepare run at once on the calling thread here; JiaoZi's JZMediaManager hands
     * them to its own background media thread.
     */
    public void prepare() {
        jzMediaInterface.release();
        jzMediaInterface.prepare();
    }

    public void release() {
        jzMediaInterface.release();
        savedSurfaceTexture = null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (savedSurfaceTexture == null) {
            savedSurfaceTexture = surfaceTexture;
            jzMediaInterface.setSurface(new Surface(surfaceTexture));
            prepare();
        } else if (textureView != null) {
            textureView.setSurfaceTexture(savedSurfaceTexture);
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
