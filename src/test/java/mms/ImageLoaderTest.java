package mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The list and card screens load pictures through Glide chains into image views, with
 * their transformations, targets and listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private Context context;
    private File picture;
    private ImageView view;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        picture = new File(context.getCacheDir(), "wide.png");
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB), "png", picture);
        view = new ImageView(context);
        view.layout(0, 0, 100, 100);
    }

    private void awaitDrawable() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (view.getDrawable() == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void bitmapChainShowsThePictureCroppedToACircle() throws Exception {
        Glide.with(context).load(picture).asBitmap().transform(new CropCircleTransformation(Glide.get(context).getBitmapPool())).into(view);
        awaitDrawable();

        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(20, bitmap.getWidth());
        assertEquals(20, bitmap.getHeight());
    }

    @Test
    public void drawableChainGivesListenerAndTargetTheDrawableAndShowsGlidesOwn() throws Exception {
        final Object[] seen = new Object[2];
        Glide.with(context).load(picture)
                .listener(new RequestListener<File, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, File model, Target<GlideDrawable> target,
                            boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, File model,
                            Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        seen[0] = resource;
                        return false;
                    }
                })
                .into(new GlideDrawableImageViewTarget(view) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                        seen[1] = resource;
                        super.onResourceReady(resource, transition);
                    }
                });
        awaitDrawable();

        assertNotNull(seen[0]);
        assertNotNull(seen[1]);
        Drawable shown = view.getDrawable();
        assertTrue(String.valueOf(shown), shown instanceof GlideBitmapDrawable);
        assertEquals(40, shown.getIntrinsicWidth());
    }
}
