/*
 * Reads the title and the three ids from its intent, sets the title on the activity and puts a
 * DocumentInQuiryDetailFragment_ built from them into fragment_container.
 */
package cn.brilelix.goa.document;

import android.os.Bundle;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseActivity;

/**
 * Hosts the document detail for the title, id1, id2 and id3 extras the document lists put.
 */
public class DocumentDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        String title = getIntent().getStringExtra("title");
        setTitle(title);
        // Only on first creation: after a restore the fragment manager brings the fragment back
        // itself, and adding it again would stack a second copy. A missing id extra becomes 0.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, DocumentInQuiryDetailFragment_.builder()
                            .id1(getIntent().getIntExtra("id1", 0))
                            .id2(getIntent().getIntExtra("id2", 0))
                            .id3(getIntent().getIntExtra("id3", 0))
                            .title(title)
                            .build())
                    .commit();
        }
    }
}
