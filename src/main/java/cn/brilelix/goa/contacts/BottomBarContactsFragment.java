/*
 * Shows the contacts tab: three entries open ModuleActivity_ with a "module" extra naming the
 * directory to show, and a search menu item opens ContactSearchActivity. The list below is filled
 * from the server's unit persons. Loading starts once views are bound and again on each
 * pull-to-refresh. The response arrives in parseJson, which decodes it into ContactCategoryItem
 * and installs a fresh UnitPersonsListAdapter.
 */
package cn.brilelix.goa.contacts;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.ModuleActivity_;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.DividerItemDecoration;
import cn.brilelix.goa.common.network.RefreshBaseFragment;
import cn.brilelix.goa.model.ContactCategoryItem;

import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment(R.layout.fragment_bottom_bar_contacts)
@OptionsMenu(R.menu.menu_fragment_search)
public class BottomBarContactsFragment extends RefreshBaseFragment {

    @ViewById RecyclerView contacts_list;

    @Click(R.id.public_contacts)
    void toPublicContacts() {
        Intent intent = new Intent(getContext(), ModuleActivity_.class);
        // The extra carries the resource text itself rather than an id, so the value sent depends
        // on the current string resource.
        intent.putExtra("module", getString(R.string.all_contacts_text));
        startActivity(intent);
    }

    @Click(R.id.unit_contacts)
    void toUnitContacts() {
        Intent intent = new Intent(getContext(), ModuleActivity_.class);
        intent.putExtra("module", getString(R.string.unit_contacts_text));
        startActivity(intent);
    }

    @Click(R.id.my_contacts)
    void toMyContacts() {
        Intent intent = new Intent(getContext(), ModuleActivity_.class);
        intent.putExtra("module", getString(R.string.personal_contacts_text));
        startActivity(intent);
    }

    @OptionsItem(R.id.action_search)
    void toSearchContacts() {
        Intent intent = new Intent(getContext(), ContactSearchActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @AfterViews
    void init() {
        loadData();
    }

    /**
     * Sends a POST with no parameters. The same URL string also goes in as the third argument, but
     * parseJson here does not compare it, so any response routed to this fragment is parsed as the
     * unit-persons list.
     */
    void loadData() {
        RequestParams params = new RequestParams();
        HOST_DATA = Global.HOST_DESKTOP + "/mobile/getUnitPersons";
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int statusCode, JSONObject json, String url) {
        try {
            super.parseJson(statusCode, json, url);
            // Concatenation turns a null json into the text "null" instead of throwing at this
            // line.
            String jsonString = "" + json;
            ContactCategoryItem contactCategoryItem = gson.fromJson(jsonString, ContactCategoryItem.class);
            UnitPersonsListAdapter unitPersonsListAdapter = new UnitPersonsListAdapter(contactCategoryItem.getData());
            // The layout manager and adapter are replaced on every response. The decoration-count
            // check keeps repeated refreshes from stacking one more divider each time.
            contacts_list.setLayoutManager(new LinearLayoutManager(getContext()));
            if (contacts_list.getItemDecorationCount() == 0)
                contacts_list.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
            contacts_list.setAdapter(unitPersonsListAdapter);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }
}
