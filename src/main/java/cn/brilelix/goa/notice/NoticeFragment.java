package cn.brilelix.goa.notice;

import org.androidannotations.annotations.EFragment;

/**
 * The notice module's screen, as ModuleActivity names it: the category list itself.
 */
@EFragment
public class NoticeFragment extends CategoryListFragment {
}
