/*
 * Shows one feature screen chosen by the module extra, which ModuleActivity_ fills in from the
 * intent, along with the optional params extra, before this onCreate runs. onCreate sets up a
 * toolbar with an up button and picks a title. It then matches module, ignoring case, against
 * string resources to choose the fragment and its arguments, and places that fragment in the
 * container. A module that matches no branch still gets a title but leaves the container empty; a
 * null module stops right after the toolbar.
 */
package cn.brilelix.goa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import cn.brilelix.goa.about.AboutFragment_;
import cn.brilelix.goa.common.BaseActivity;
import cn.brilelix.goa.contacts.BottomBarContactsFragment_;
import cn.brilelix.goa.contacts.CategoryListFragment;
import cn.brilelix.goa.contacts.CategoryListGroupFragment;
import cn.brilelix.goa.document.DocumentFragment_;
import cn.brilelix.goa.filedp.FileDPFragment_;
import cn.brilelix.goa.filedp.InboxDetailFragment_;
import cn.brilelix.goa.notice.NoticeFragment_;
import cn.brilelix.goa.schedule.ScheduleFragment_;
import cn.brilelix.goa.utils.CloudOALog;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class ModuleActivity extends BaseActivity {

    /**
     * Compared with string resources rather than fixed text, so the caller must pass the resource
     * text for the current locale (case is ignored).
     */
    @Extra
    String module;
    /**
     * Raw string passed only to InboxDetailFragment_ as its "params" argument.
     */
    @Extra
    String params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module);

        // 添加一个返回的按钮
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CloudOALog.d("module = " + module + "\n" + " params = " + params);

        if (module == null) return;

        // Three message keys get a display title of their own; any other module is used unchanged
        // as the title.
        String moduleTitle = module;

        if (module.equalsIgnoreCase(getString(R.string.message_document))) {
            moduleTitle = getString(R.string.documenthandle);
        }else if (module.equalsIgnoreCase(getString(R.string.message_fileDP))) {
            moduleTitle = getString(R.string.filedp);
        }else if (module.equalsIgnoreCase(getString(R.string.message_notice))) {
            moduleTitle = getString(R.string.notice);
        }

        setTitle(moduleTitle);

        Fragment fragment = null;
        // The fragment is chosen from module itself, not from moduleTitle, so a mapped title does
        // not change which branch runs.
        if (module.equalsIgnoreCase(getString(R.string.about)))
            fragment = new AboutFragment_();
        else if (module.equalsIgnoreCase(getString(R.string.notice)))
            fragment = new NoticeFragment_();
        else if (module.equalsIgnoreCase(getString(R.string.document_manual_register))) {
            fragment = new DocumentFragment_();

            Bundle bundle = new Bundle();
            // The three document modes share one fragment class and differ only in this title
            // argument, which holds the original module text.
            bundle.putString("title", module);
            fragment.setArguments(bundle);
        }else if (module.equalsIgnoreCase(getString(R.string.documenthandle))) {
            fragment = new DocumentFragment_();
            
            Bundle bundle = new Bundle();
            bundle.putString("title", module);
            fragment.setArguments(bundle);
        }else if (module.equalsIgnoreCase(getString(R.string.documenthandled))) {
            fragment = new DocumentFragment_();

            Bundle bundle = new Bundle();
            bundle.putString("title", module);
            fragment.setArguments(bundle);
        }else if (module.equalsIgnoreCase(getString(R.string.filedp))) {
            fragment = new FileDPFragment_();
        }else if (module.equalsIgnoreCase(getString(R.string.title_bottom_bar_contacts))) {
            fragment = new BottomBarContactsFragment_();
        }else if (module.equalsIgnoreCase(getString(R.string.all_contacts_text))) {
            fragment = new CategoryListFragment();

            Bundle bundle = new Bundle();
            // Each contacts list passes a different id1 to its fragment: 0 here, then 2 and 4
            // below.
            bundle.putInt("id1", 0);
            fragment.setArguments(bundle);
        }else if (module.equalsIgnoreCase(getString(R.string.unit_contacts_text))) {
            fragment = new CategoryListGroupFragment();

            Bundle bundle = new Bundle();
            bundle.putInt("id1", 2);
            fragment.setArguments(bundle);
        }else if (module.equalsIgnoreCase(getString(R.string.personal_contacts_text))) {
            fragment = new CategoryListGroupFragment();

            Bundle bundle = new Bundle();
            bundle.putInt("id1", 4);
            fragment.setArguments(bundle);
        }else if (module.equalsIgnoreCase(getString(R.string.schedule))) {
            fragment = new ScheduleFragment_();
        }else if (module.equalsIgnoreCase(getString(R.string.message_fileDP))) {
            fragment = new InboxDetailFragment_();

            Bundle bundle = new Bundle();
            // params is passed on as received and is null if the caller set none.
            bundle.putString("params", params);
            fragment.setArguments(bundle);
        }

        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }
}
