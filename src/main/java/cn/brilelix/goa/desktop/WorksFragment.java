/*
 * Builds the works tab once its views are bound: three banner slides, a three-column desk with one
 * tile per entry of MODULES, and a two-tab pager of to-do lists. The desk tiles and the
 * document_more link both go through toModule, which starts ModuleActivity_ with the tile text as
 * the "module" extra.
 */
package cn.brilelix.goa.desktop;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.goa.ModuleActivity_;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseTabFragment;
import cn.brilelix.goa.document.CategoryListFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import ss.com.bannerslider.Slider;

/**
 * Works tab, the first page after login: a banner, a desk of the modules that ModuleActivity
 * opens, and the received and sent to-do documents.
 */
@EFragment(R.layout.fragment_works)
public class WorksFragment extends Fragment {

    /** The desk's modules; each text is the module name ModuleActivity matches. */
    static final int[] MODULES = {R.string.notice, R.string.documenthandle, R.string.documenthandled,
            R.string.document_manual_register, R.string.filedp, R.string.schedule};

    @ViewById
    RecyclerView desktop_items;

    @ViewById
    Slider banner_slider;

    @ViewById
    TabLayout tabs;

    @ViewById
    ContentWrappingViewPager viewpager;

    @Click(R.id.document_more)
    void toDocument() {
        // Opens the same module as the desk's documenthandle tile.
        toModule(getString(R.string.documenthandle));
    }

    @AfterViews
    void init() {
        banner_slider.setSlides(R.drawable.works_slide_1, R.drawable.works_slide_2, R.drawable.works_slide_3);

        desktop_items.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The grid does not scroll on its own, leaving scrolling to the enclosing parent.
        desktop_items.setNestedScrollingEnabled(false);
        desktop_items.setAdapter(new DesktopAdapter());

        // BaseTabFragment.Adapter keeps the fragment instances, so ContentWrappingViewPager gets
        // the shown page's view from getItem.
        BaseTabFragment.Adapter adapter = new BaseTabFragment.Adapter(getChildFragmentManager());
        adapter.addFragment(todoList(0), "待办收文");
        adapter.addFragment(todoList(1), "待办发文");
        viewpager.setAdapter(adapter);
        tabs.setupWithViewPager(viewpager);
    }

    /** The to-do list of documents received (id1 0) or sent (id1 1). */
    private Fragment todoList(int id1) {
        return CategoryListFragment_.builder().id1(id1).build();
    }

    void toModule(String module) {
        Intent intent = new Intent(getContext(), ModuleActivity_.class);
        intent.putExtra("module", module);
        startActivity(intent);
    }

    class DesktopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // ViewHolder is abstract, hence the empty anonymous subclass. The item layout's root
            // must be a TextView for the cast in onBindViewHolder.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_works_desk_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // position indexes MODULES directly. getItemCount returns its length, so every
            // position is in range and the six modules fill two rows of three.
            String module = getString(MODULES[position]);
            ((TextView) holder.itemView).setText(module);
            // module is captured per row, so each tile opens its own module even after rows are
            // recycled and rebound.
            holder.itemView.setOnClickListener(v -> toModule(module));
        }

        @Override
        public int getItemCount() {
            return MODULES.length;
        }
    }
}
