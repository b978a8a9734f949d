package cn.brilelix.goa.document;

import org.androidannotations.annotations.EFragment;

/**
 * The document detail that DocumentDetailActivity shows (through the generated
 * DocumentInQuiryDetailFragment_); all of its work is in DocumentBaseDetailFragment.
 */
@EFragment
public class DocumentInQuiryDetailFragment extends DocumentBaseDetailFragment {
}
