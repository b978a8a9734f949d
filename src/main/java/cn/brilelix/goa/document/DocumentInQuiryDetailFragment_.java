/*
 * Subclass that wires DocumentInQuiryDetailFragment into the lifecycle: onCreate copies the "id1",
 * "id2", "id3" and "title" arguments into fields, and onViewCreated triggers binding. Binding
 * looks up the bottom button bar and the sign and back buttons, then attaches click listeners that
 * call sign() and back(). init runs only after all of that, so it sees bound widgets and injected
 * arguments. The nested builder packs the same four keys into the arguments bundle.
 */
package cn.brilelix.goa.document;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.brilelix.goa.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DocumentInQuiryDetailFragment_
    extends DocumentInQuiryDetailFragment
    implements HasViews, OnViewChangedListener
{


    /**
     * These key constants must match the literal keys the builder writes. Otherwise injected
     * values would be silently skipped.
     */
    public final static String ID1_ARG = "id1";
    public final static String ID2_ARG = "id2";
    public final static String ID3_ARG = "id3";
    public final static String TITLE_ARG = "title";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment is registered on its own notifier while that notifier is temporarily
        // current. The previous notifier is put back afterwards, so other fragments keep their
        // own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView or after onDestroyView. In that case the binding below
        // leaves fields null and attaches no listeners.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // There is no fallback inflation here. If the parent returns no view, contentView_ stays
        // null and every lookup in onViewChanged returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view and all three widget references so they do not outlive the destroyed
        // view. They are rebound on the next onViewChanged.
        contentView_ = null;
        doc_bottom_btns = null;
        sign = null;
        back = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs here, after the view is returned, because lookups go through contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        doc_bottom_btns = ((LinearLayout) hasViews.internalFindViewById(R.id.doc_bottom_btns));
        sign = ((Button) hasViews.internalFindViewById(R.id.sign));
        back = ((Button) hasViews.internalFindViewById(R.id.back));
        {
            // Each listener is attached only when its button exists in the layout. A layout
            // without it simply gets no click handling.
            View view = hasViews.internalFindViewById(R.id.back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // A tap on the back button runs back() on the fragment.
                        back();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.sign);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // A tap on the sign button runs sign() on the fragment.
                        sign();
                    }

                });
            }
        }
        // Runs last, so widget fields and click handlers are already in place when init uses them.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // Each key is read only when present. A missing int key leaves the field's default
            // rather than using getInt's 0.
            if (args.containsKey(ID1_ARG)) {
                id1 = args.getInt(ID1_ARG);
            }
            if (args.containsKey(ID2_ARG)) {
                id2 = args.getInt(ID2_ARG);
            }
            if (args.containsKey(ID3_ARG)) {
                id3 = args.getInt(ID3_ARG);
            }
            if (args.containsKey(TITLE_ARG)) {
                title = args.getString(TITLE_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_ , DocumentInQuiryDetailFragment>
    {


        public DocumentInQuiryDetailFragment build() {
            // Creates this subclass so the argument injection and binding above take effect.
            DocumentInQuiryDetailFragment_ fragment_ = new DocumentInQuiryDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ id1(int id1) {
            args.putInt("id1", id1);
            return this;
        }

        public FragmentBuilder_ id2(int id2) {
            args.putInt("id2", id2);
            return this;
        }

        public FragmentBuilder_ id3(int id3) {
            args.putInt("id3", id3);
            return this;
        }

        public FragmentBuilder_ title(String title) {
            args.putString("title", title);
            return this;
        }

    }

}
