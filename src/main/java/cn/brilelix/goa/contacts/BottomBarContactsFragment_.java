/*
 * Subclass of BottomBarContactsFragment that performs the annotation wiring at runtime: it
 * inflates the declared layout, finds contacts_list, attaches the three click handlers and the
 * search menu item, and then calls init(). The wiring rides on an OnViewChangedNotifier: onCreate
 * registers this fragment with its own notifier, and onViewCreated fires it so that onViewChanged
 * binds the views. Instances are meant to be made with builder(), which attaches arguments.
 */
package cn.brilelix.goa.contacts;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.goa.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BottomBarContactsFragment_ extends BottomBarContactsFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BottomBarContactsFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped in only around init_, so
        // registerOnViewChangedListener attaches this fragment to its own notifier. Restoring the
        // previous notifier afterwards keeps objects created later from registering here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no view exists, either before onCreateView or after onDestroyView, so
        // the null checks in onViewChanged skip views that are missing.
        return contentView_ == null ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating the annotated layout when the superclass supplies no view.
            contentView_ = inflater.inflate(R.layout.fragment_bottom_bar_contacts, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view and list references lets the destroyed view hierarchy be released
        // while the fragment instance lives on.
        contentView_ = null;
        contacts_list = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which ends in init() and therefore in a network load each time a
        // view is created, for example when the fragment returns from the back stack.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        contacts_list = ((RecyclerView) hasViews.internalFindViewById(R.id.contacts_list));
        View view_public_contacts = hasViews.internalFindViewById(R.id.public_contacts);
        View view_unit_contacts = hasViews.internalFindViewById(R.id.unit_contacts);
        View view_my_contacts = hasViews.internalFindViewById(R.id.my_contacts);
        if (view_public_contacts!= null) {
            view_public_contacts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toPublicContacts();
                }
            });
        }
        if (view_unit_contacts!= null) {
            view_unit_contacts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toUnitContacts();
                }
            });
        }
        if (view_my_contacts!= null) {
            view_my_contacts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toMyContacts();
                }
            });
        }
        init();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_fragment_search, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes only the search item; every other item goes to the superclass.
        if (item.getItemId() == R.id.action_search) {
            toSearchContacts();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, BottomBarContactsFragment>
    {

        @Override
        public BottomBarContactsFragment build() {
            BottomBarContactsFragment_ fragment_ = new BottomBarContactsFragment_();
            // Arguments collected by the builder are attached before the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
