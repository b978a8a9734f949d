/*
 * Shows the app name and its version on the about page. AboutFragment_ binds the views and calls
 * init() once they exist.
 */
package cn.brilelix.goa.about;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.utils.Util;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * About page shown by ModuleActivity for the "about" module: the app's name and version.
 */
@EFragment(R.layout.fragment_about)
public class AboutFragment extends Fragment {

    @ViewById
    TextView about_name, about_version;

    @AfterViews
    void init() {
        about_name.setText(R.string.app_name);
        // personal_version is a format string, filled with the version name as its argument.
        about_version.setText(getString(R.string.personal_version, Util.getAppVersionName(getContext())));
    }
}
