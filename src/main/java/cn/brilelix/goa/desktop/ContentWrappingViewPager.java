/*
 * ViewPager that sizes its height to the current fragment page.
 */
package cn.brilelix.goa.desktop;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager that takes the height of the page it shows when its own height is not fixed, e.g.
 * inside a scroll view. The pages are fragments of a FragmentPagerAdapter.
 */
public class ContentWrappingViewPager extends ViewPager {

    public ContentWrappingViewPager(Context context) {
        this(context, null);
    }

    public ContentWrappingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Selecting a page requests a new measure, so the height follows the page now
                // shown.
                requestLayout();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View page = currentPage();
        // Only a non-exact height is replaced. The page is measured with unlimited height and its
        // result becomes an exact height, so a page of 480 px makes the pager 480 px tall.
        if (page != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private View currentPage() {
        // Returns null when there is no FragmentPagerAdapter or no page, for example an empty
        // adapter with current item 0. The pager then measures normally, as it also does when the
        // fragment has no view yet.
        if (!(getAdapter() instanceof FragmentPagerAdapter) || getCurrentItem() >= getAdapter().getCount()) {
            return null;
        }
        return ((FragmentPagerAdapter) getAdapter()).getItem(getCurrentItem()).getView();
    }
}
