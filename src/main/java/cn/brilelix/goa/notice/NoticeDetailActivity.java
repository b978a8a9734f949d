/*
 * Hosts a detail screen. It copies the launching intent's extras into fragment arguments, then
 * adds AnnounceDetailFragment when the code contains "Announce" and NoticeDetailFragment
 * otherwise. The fragment is added only on a first creation; after a recreate, the fragment
 * manager restores the existing one.
 */
package cn.brilelix.goa.notice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseActivity;
import cn.brilelix.goa.utils.CloudOALog;

public class NoticeDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CloudOALog.d("savedInstanceState" + savedInstanceState);
        // The intent must carry a code, because the contains test below would throw on null.
        code = getIntent().getStringExtra("code");
        CloudOALog.d("code" + code);
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            // Missing id extras become 0. Only the notice branch also passes on the serialized
            // "notice" extra.
            arguments.putInt("id1", getIntent().getIntExtra("id1", 0));
            arguments.putInt("id2", getIntent().getIntExtra("id2", 0));
            arguments.putString("code", getIntent().getStringExtra("code"));
            arguments.putString("createDate", getIntent().getStringExtra("createDate"));
            arguments.putString("title", getIntent().getStringExtra("title"));
            setTitle(getIntent().getStringExtra("title"));
            CloudOALog.d("code" + code);
            Fragment fragment;
            // A case-sensitive substring test, so any code containing "Announce", such as
            // "Announcement_view" or "Announcement_audit", opens the announcement fragment.
            if (code.contains("Announce")) {
                fragment = new AnnounceDetailFragment();
            } else {
                arguments.putSerializable("notice", getIntent().getSerializableExtra("notice"));
                fragment = new NoticeDetailFragment();
            }
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so no menu items are added to the action bar.
        return true;
    }
}
