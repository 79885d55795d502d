/*
 * Template for one picture row of the post detail list. It creates a plain holder from
 * community_item_photo, sizes the image to the screen width and loads it with Glide. On a tap it
 * starts the picture viewer by class name, passing the post as JSON and the picture's index.
 */
package mms;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.bumptech.glide.Glide;
import com.torsazo.baiding.R;

/**
 * A picture of the post detail, at the screen's width and its own height; a tap opens the
 * picture viewer at it.
 */
public class PhotoTemplate extends BaseTemplate<PhotoInfo, RecyclerView.ViewHolder> {

    static final String PICTURE_VIEW = "com.torsazo.assistant.community.stream.PictureViewActivity";

    protected final Drawable placeholder;

    public PhotoTemplate(Context context, PhotoInfo photo, Drawable placeholder) {
        super(context, photo);
        this.placeholder = placeholder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.community_item_photo, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        PhotoInfo photo = (PhotoInfo) data;
        ImageView image = (ImageView) holder.itemView.findViewById(R.id.community_photo);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // The height keeps the picture's aspect ratio: on a 1080-pixel-wide screen an 800 by 600
        // picture gets 1080 × 600 / 800 = 810; a missing size gives a square.
        image.getLayoutParams().height = photo.width > 0 && photo.height > 0
                ? (int) (width * photo.height / photo.width) : width;
        load(image, photo);
        // The viewer receives the whole post, serialized by Gson, under item and the index under
        // position.
        image.setOnClickListener(v -> context.startActivity(new Intent().setClassName(context, PICTURE_VIEW)
                .putExtra("item", new Gson().toJson(photo.postDetail))
                .putExtra("position", photo.pos)));
    }

    protected void load(ImageView image, PhotoInfo photo) {
        Glide.with(context).load(photo.backgroundUrl).placeholder(placeholder).into(image);
    }
}
