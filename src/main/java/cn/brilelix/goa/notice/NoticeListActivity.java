/*
 * Hosts one notice category. It reads the title and code from the intent. On a fresh start it
 * builds the list fragment for that code, with id1 (0 if absent) and code as its arguments, and
 * adds it to fragment_container.
 */
package cn.brilelix.goa.notice;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseActivity;

/**
 * One notice category: announcement codes (containing "Announce") get AnnounceListFragment, the
 * others NoticeListFragment. Both read id1 and code from their arguments.
 */
public class NoticeListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra("title"));
        code = getIntent().getStringExtra("code");
        // After a restart the fragment manager restores the earlier fragment, so adding one here
        // as well would stack two lists in the container.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putInt("id1", getIntent().getIntExtra("id1", 0));
            arguments.putString("code", code);
            Fragment fragment = code.contains("Announce") ? new AnnounceListFragment() : new NoticeListFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }
    }
}
