/*
 * Loads the selectable people, shows them as a multi-choice list, and keeps the static map and the
 * chooseUser text in step with each tap. Because both statics outlive the fragment, earlier picks
 * reappear when the selector is reopened.
 */
package cn.brilelix.goa.contacts;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.network.BaseListFragment;
import cn.brilelix.goa.model.SelectorPersonItem;
import cn.brilelix.goa.utils.Util;

import com.blankj.utilcode.util.ToastUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checkable list of the people the server offers. The choice is kept in sChoosedUserMap (keyed by
 * userId) and written into chooseUser, the field of whichever dialog opened the selector.
 */
public class SelectorPersonListFragment extends BaseListFragment {
    public static Map<String, SelectorPersonItem.DataEntity> sChoosedUserMap = new LinkedHashMap<>();
    public static TextView chooseUser;

    List<SelectorPersonItem.DataEntity> persons;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initProgressContainer();
        RequestParams params = new RequestParams();
        params.put("action", "get_selector_persons");
        // A fresh timestamp makes this URL unique to this load. Reusing it as the tag lets
        // parseJson pick out this reply and ignore others.
        HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int status, JSONObject json, String url) throws JSONException {
        super.parseJson(status, json, url);
        if (!HOST_DATA.equals(url)) return;
        // Any status other than 1 is shown as a toast with the reply's desc and leaves the list as
        // it was.
        if (json.optInt("status") != 1) {
            ToastUtils.showShort(json.optString("desc"));
            return;
        }
        persons = gson.fromJson(json.toString(), SelectorPersonItem.class).getData();
        List<String> names = new ArrayList<>();
        for (SelectorPersonItem.DataEntity person : persons) {
            names.add(person.getName() + "（" + person.getOrganName() + "）");
        }
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < persons.size(); i++) {
            // Rows are matched by userId as a string. For example, a map key "12" checks the row
            // whose person has userId 12.
            getListView().setItemChecked(i, sChoosedUserMap.containsKey(String.valueOf(persons.get(i).getUserId())));
        }
        // The layout must contain R.id.nodata.
        getView().findViewById(R.id.nodata).setVisibility(persons.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        SelectorPersonItem.DataEntity person = persons.get(position);
        // In multiple-choice mode the list flips the check before this callback, so isItemChecked
        // already gives the new state.
        if (l.isItemChecked(position)) {
            sChoosedUserMap.put(String.valueOf(person.getUserId()), person);
        } else {
            sChoosedUserMap.remove(String.valueOf(person.getUserId()));
        }
        if (chooseUser != null) {
            // Rebuilt from the whole map in insertion order, with each name followed by ", ".
            // Picking A and then B shows "A, B, ".
            chooseUser.setText("");
            for (String mKey : sChoosedUserMap.keySet()) {
                chooseUser.append(sChoosedUserMap.get(mKey).getName() + ", ");
            }
        }
    }
}
