/*
 * Stand-in for the banner slider library (ss.com.bannerslider), which no repository serves: the
 * image loader the app registers through Slider.init, written from the app's calls only.
 */
package ss.com.bannerslider;

import android.widget.ImageView;

/**
 * This stub declares only the drawable-resource loader, while the library's ImageLoadingService
 * also has loadImage for a URL, with and without placeholder and error drawables.
 */
public interface ImageLoadingService {

    /** Shows the drawable resource in the image view. */
    void loadImage(int resource, ImageView imageView);
}
