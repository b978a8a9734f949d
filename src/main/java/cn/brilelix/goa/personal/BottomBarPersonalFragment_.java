/*
 * Concrete subclass of BottomBarPersonalFragment that inflates its layout and binds its views and
 * click listeners. onCreate swaps in this fragment's OnViewChangedNotifier while init_ registers
 * the fragment as a listener, then restores the previous notifier. onViewCreated fires that
 * notifier, so onViewChanged looks up each view by id in contentView_, attaches click listeners
 * that forward to the parent's handlers, and finally calls init. onDestroyView clears contentView_
 * and every bound view field. Instances come from builder(), whose build passes on the collected
 * arguments.
 */
package cn.brilelix.goa.personal;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.goa.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BottomBarPersonalFragment_
        extends BottomBarPersonalFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ happens between the two replaceNotifier calls, so the listener is
        // attached to this fragment's own notifier rather than whichever one was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the fragment's own layout when the parent supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_bottom_bar_personal, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Nulling the view fields stops them from holding the destroyed hierarchy until the next
        // onViewChanged rebinds them.
        super.onDestroyView();
        contentView_ = null;
        contacts_list = null;
        todo_received_doc = null;
        received_doc = null;
        todo_sent_doc = null;
        sent_doc = null;
        members_user_name = null;
        mobile = null;
        unit = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing here, once the view exists, lets onViewChanged find views through
        // internalFindViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        contacts_list = ((RecyclerView) hasViews.internalFindViewById(R.id.contacts_list));
        todo_received_doc = ((TextView) hasViews.internalFindViewById(R.id.todo_received_doc));
        received_doc = ((TextView) hasViews.internalFindViewById(R.id.received_doc));
        todo_sent_doc = ((TextView) hasViews.internalFindViewById(R.id.todo_sent_doc));
        sent_doc = ((TextView) hasViews.internalFindViewById(R.id.sent_doc));
        members_user_name = ((TextView) hasViews.internalFindViewById(R.id.members_user_name));
        mobile = ((TextView) hasViews.internalFindViewById(R.id.mobile));
        unit = ((TextView) hasViews.internalFindViewById(R.id.unit));
        View view_settings = hasViews.internalFindViewById(R.id.member_settings);
        View view_switch_org = hasViews.internalFindViewById(R.id.switch_org);
        View view_logout = hasViews.internalFindViewById(R.id.personal_logout_btn);
        View view_share = hasViews.internalFindViewById(R.id.member_share);
        View view_about = hasViews.internalFindViewById(R.id.members_about);
        View view_clear = hasViews.internalFindViewById(R.id.members_clear);
        // Each listener is attached only if its view exists in the layout, so a missing id leaves
        // that action unwired instead of failing.
        if (view_settings != null) {
            view_settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BottomBarPersonalFragment_.this.toPersonalInfoEdit();
                }
            });
        }
        if (view_switch_org != null) {
            view_switch_org.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BottomBarPersonalFragment_.this.switchOrg();
                }
            });
        }
        if (view_logout != null) {
            view_logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BottomBarPersonalFragment_.this.logout();
                }
            });
        }
        if (view_share != null) {
            view_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BottomBarPersonalFragment_.this.toShare();
                }
            });
        }
        if (view_about != null) {
            view_about.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BottomBarPersonalFragment_.this.toAboutPage();
                }
            });
        }
        if (view_clear != null) {
            view_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BottomBarPersonalFragment_.this.clearCache();
                }
            });
        }
        // Runs after all fields are bound, because init writes to members_user_name, mobile and
        // unit.
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, BottomBarPersonalFragment> {

        @Override
        public BottomBarPersonalFragment build() {
            BottomBarPersonalFragment_ fragment_ = new BottomBarPersonalFragment_();
            // args holds whatever was set on the builder; the fragment is created as this subclass
            // so its view binding runs.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
