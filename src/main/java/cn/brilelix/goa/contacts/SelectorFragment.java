/*
 * Dialog wrapper for the person picker.
 */
package cn.brilelix.goa.contacts;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.goa.R;

/**
 * Person picker dialog: holds a SelectorPersonListFragment, whose checks go straight into
 * SelectorPersonListFragment.sChoosedUserMap; the button only closes it.
 */
public class SelectorFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain selector_ok and selector_container, or the click setup and the
        // transaction fail.
        View view = inflater.inflate(R.layout.fragment_filedp_selector, container, false);
        view.findViewById(R.id.selector_ok).setOnClickListener((v) -> dismiss());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On recreation the child fragment manager restores the list itself; adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            // replace, rather than add, leaves exactly one list in the container.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.selector_container, new SelectorPersonListFragment()).commit();
        }
    }
}
