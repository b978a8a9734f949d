/*
 * Connects the banner slider to Picasso for drawable slides.
 */
package cn.brilelix.goa.desktop;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import ss.com.bannerslider.ImageLoadingService;

/**
 * Loads the banner slides with Picasso. The Picasso instance is built on the first load, so
 * registering the service in App costs nothing.
 */
public class PicassoImageLoadingService implements ImageLoadingService {

    private final Context context;
    private Picasso picasso;

    public PicassoImageLoadingService(Context context) {
        this.context = context;
    }

    @Override
    public void loadImage(int resource, ImageView imageView) {
        // Each service instance builds its own Picasso once and reuses it for every slide;
        // resource is a drawable id.
        if (picasso == null) picasso = new Picasso.Builder(context).build();
        picasso.load(resource).into(imageView);
    }
}
