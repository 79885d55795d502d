/*
 * Pager adapter that builds one zoomable page per ResourceModel for the picture viewer.
 * instantiateItem picks a layout by content type and size, then loads the image with Glide
 * according to the type of the view found under R.id.picture. A SubsamplingScaleImageView or
 * GifImageView gets a downloaded file, and a PhotoView gets a direct load with FitCenter. The
 * spinner under R.id.loading is hidden once a load ends, whether it succeeds or fails. destroyItem
 * removes the page and clears the Glide request on its picture view, and ResourceModel is the
 * parcelable data for each page.
 */
package com.torsazo.assistant.community.stream;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.torsazo.baiding.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import mms.AppContextProvider;
import mms.DisplayUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import mms.Logger;
import uk.co.senab.photoview.PhotoViewAttacher;

import pl.droidsonroids.gif.GifImageView;

import uk.co.senab.photoview.PhotoView;

public class PictureViewPagerAdapter extends PagerAdapter {
    List<ResourceModel> resources;
    /**
     * The activity is held through a WeakReference, which does not keep it from being garbage
     * collected.
     */
    WeakReference<Activity> activityRef;

    @SuppressLint("InflateParams")
    public PictureViewPagerAdapter(List<ResourceModel> resources, Activity model) {
        this.activityRef = new WeakReference<>(model);
        this.resources = resources;
    }

    @Override
    public int getCount() {
        // The list size sets the page count; the list is kept as passed, so any change to it must
        // be followed by notifyDataSetChanged.
        return resources.size();
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {

        // A null model skips both checks, so it gets the plain touch layout and loads from an
        // empty string.
        ResourceModel model = resources.get(position);
        View itemView;
        boolean isGif = false;
        boolean isLongPhoto = false;
        if (model != null) {
            // Any content type that contains "gif" in any case counts as a GIF, for example
            // "image/GIF", and GIF takes priority over the long-photo check.
            isGif = model.contentType.toLowerCase().contains("gif");
            // The long-photo decision is delegated to StreamAdapterUtils with the model's width,
            // its height and the factor 1.5F.
            isLongPhoto = StreamAdapterUtils.isLongPhoto(AppContextProvider.getContext(), model.width, model.height, 1.5F);
        }
        if (isGif) {
            itemView = LayoutInflater.from(activityRef.get()).inflate(R.layout.gridview_item_touch_gifimageview, container, false);
        } else if (isLongPhoto) {
            //长图
            itemView = LayoutInflater.from(activityRef.get()).inflate(R.layout.gridview_item_long_imageview, container, false);
        } else {
            itemView = LayoutInflater.from(activityRef.get()).inflate(R.layout.gridview_item_touch_imageview, container, false);
        }
        final ProgressBar loading = itemView.findViewById(R.id.loading);
        // Loading is chosen by the class of this view, not by the flags above, so each layout must
        // place a matching view under R.id.picture. If none of the three types matches, no load
        // starts and the spinner stays visible.
        final View imageView = itemView.findViewById(R.id.picture);
        // Listener for the PhotoView path. Both methods return false, so Glide still passes the
        // result or error on to the target as usual.
        RequestListener<String, GlideDrawable> listener = new RequestListener<String, GlideDrawable>() {

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                loading.setVisibility(View.GONE);
                if (e != null) {
                    Logger.error("PVAdapter", "glide exception=" + e.getMessage());
                }
                // A failed load shows a long toast for every page that fails, including pages the
                // pager preloads offscreen.
                Toast.makeText(itemView.getContext(), R.string.load_fail, Toast.LENGTH_LONG).show();
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                loading.setVisibility(View.GONE);
                return false;
            }
        };
        if (imageView instanceof SubsamplingScaleImageView) {
            Logger.debug("PVAdapter", "load long photo for res=" + model);
            //长图
            final SubsamplingScaleImageView longImage = (SubsamplingScaleImageView) imageView;
            // Long photos are downloaded to a file first, because SubsamplingScaleImageView takes
            // an ImageSource, here a file URI, rather than a drawable.
            Glide.with(itemView.getContext())
                    .load(model != null ? model.src : "")
                    .downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            loading.setVisibility(View.GONE);
                            if (e != null) {
                                Logger.error("PVAdapter", "glide exception=" + e.getMessage());
                            }
                            Toast.makeText(itemView.getContext(), R.string.load_fail, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> transition) {
                            loading.setVisibility(View.GONE);
                            // The initial scale fits the image width to the screen: a
                            // 540-pixel-wide image on a 1080-pixel screen gets 2.0. A null model
                            // or a zero width falls back to 1.0 instead of an infinite scale.
                            float scaleRatio = model == null || model.width == 0 ? 1.0f : (float) DisplayUtils
                                    .getScreenWidth(AppContextProvider.getContext())
                                    / model.width;
                            ImageSource src = ImageSource.uri(Uri.fromFile(resource));
                            // The view state starts at center point (0, 0) with orientation 0.
                            longImage.setImage(src, new ImageViewState(scaleRatio, new PointF(0, 0), 0));
                        }
                    });


        } else if (imageView instanceof PhotoView) {
            //图片
            final PhotoView photoView = (PhotoView) imageView;
            Glide.with(itemView.getContext())
                    .load(model != null ? model.src : "")
                    .listener(listener)
                    .transform(new FitCenter(itemView.getContext()))
                    .into(photoView);
            // A single tap on a normal photo closes the viewer through the activity's back
            // handling, as long as the activity is still reachable.
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    if (activityRef.get() != null) {
                        activityRef.get().onBackPressed();
                    }
                }
            });
        } else if (imageView instanceof GifImageView) {
            //GIF
            Glide.with(activityRef.get())
                    .load(model != null ? model.src : "")
                    .downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> transition) {
                            loading.setVisibility(View.GONE);
                            ((ImageView) imageView).setImageURI(Uri.fromFile(resource));
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // Unlike the other paths, a failed GIF load only hides the spinner and
                            // shows no toast or log.
                            loading.setVisibility(View.GONE);
                            super.onLoadFailed(e, errorDrawable);
                        }
                    });
        }
        // The page view itself is both added to the container and returned as the key object,
        // which isViewFromObject relies on.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        // Clears the Glide request attached to the page's picture view; the null check covers
        // layouts that have no such id.
        if (view.findViewById(R.id.picture) != null) {
            Glide.clear((View) view.findViewById(R.id.picture));
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public static class ResourceModel implements Parcelable {

        public String fileName;
        public String src;
        public String contentType;
        public int width;
        public int height;
        public int position;

        /**
         * Fields are read in exactly the order writeToParcel writes them, and changing one order
         * without the other mixes up the values.
         */
        public ResourceModel(Parcel in) {
            this.fileName = in.readString();
            this.src = in.readString();
            this.contentType = in.readString();
            this.width = in.readInt();
            this.height = in.readInt();
            this.position = in.readInt();
        }

        public ResourceModel() {
        }

        public static final Creator<ResourceModel> CREATOR = new Creator<ResourceModel>() {
            @Override
            public ResourceModel createFromParcel(Parcel in) {
                return new ResourceModel(in);
            }

            @Override
            public ResourceModel[] newArray(int size) {
                return new ResourceModel[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.fileName);
            dest.writeString(this.src);
            dest.writeString(this.contentType);
            dest.writeInt(this.width);
            dest.writeInt(this.height);
            dest.writeInt(this.position);
        }
    }
}
