/*
 * Copies the three ids from the arguments during onCreate, before the superclass runs. init is
 * called only after onViewCreated has sent the view-change notice. The view comes from the
 * superclass's onCreateView and is kept here only for id lookups. FragmentBuilder_ writes the ids
 * into the bundle that injectFragmentArguments_ reads back.
 */
package cn.brilelix.goa.filedp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.goa.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Injects the id1, id2 and id3 arguments, runs init once the view exists and routes the forward
 * and reply menu items.
 */
public final class InboxDetailFragment_
    extends InboxDetailFragment
    implements HasViews, OnViewChangedListener
{

    public final static String ID1_ARG = "id1";
    public final static String ID2_ARG = "id2";
    public final static String ID3_ARG = "id3";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ reaches this notifier only while it is swapped in; the
        // previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // There is no view before onCreateView or after onDestroyView, so a lookup then returns
        // null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout of its own: the superclass inflates fragment_base_list_nopadding.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notice is sent after super.onViewCreated, so init runs on a view the superclass has
        // finished setting up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // init is the only work done when the view is created; no view fields are bound before it.
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId_ = item.getItemId();
        if (itemId_ == R.id.action_forward) {
            showForwardDialog();
            // Returning true marks the item as handled, so the superclass does not also see it.
            return true;
        }
        if (itemId_ == R.id.action_reply) {
            showReplyDialog();
            return true;
        }
        // Any other item is passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // Each id is copied only if its key is present, so a missing key leaves that field's
            // current value.
            if (args.containsKey(ID1_ARG)) {
                id1 = args.getInt(ID1_ARG);
            }
            if (args.containsKey(ID2_ARG)) {
                id2 = args.getInt(ID2_ARG);
            }
            if (args.containsKey(ID3_ARG)) {
                id3 = args.getInt(ID3_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_ , InboxDetailFragment>
    {


        public InboxDetailFragment build() {
            // Builds the subclass so these lifecycle hooks run, while callers only see an
            // InboxDetailFragment.
            InboxDetailFragment_ fragment_ = new InboxDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ id1(int id1) {
            args.putInt(ID1_ARG, id1);
            return this;
        }

        public FragmentBuilder_ id2(int id2) {
            args.putInt(ID2_ARG, id2);
            return this;
        }

        /**
         * InboxListFragment.showDetail passes its own id1 here, 0 for the inbox and 1 for the
         * outbox.
         */
        public FragmentBuilder_ id3(int id3) {
            args.putInt(ID3_ARG, id3);
            return this;
        }

    }

}
