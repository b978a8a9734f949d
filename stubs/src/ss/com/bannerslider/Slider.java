/*
 * Stand-in for the banner slider library (ss.com.bannerslider), which no repository serves: a
 * swipeable row of image slides, each loaded through the service given to init(). Written from
 * the app's calls only.
 */
package ss.com.bannerslider;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class Slider extends ViewPager {

    private static ImageLoadingService imageLoadingService;

    public static void init(ImageLoadingService service) {
        imageLoadingService = service;
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows one slide per drawable resource, in the given order. */
    public void setSlides(final int... slides) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return slides.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageLoadingService.loadImage(slides[position], image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
