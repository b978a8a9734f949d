/*
 * Shows a paged list of received documents, either awaiting sign-in or already signed, chosen by
 * the isSign argument. loadData posts to HOST_DATA with the next page index, and parseJson builds
 * the adapter on the first reply then appends later pages behind a tap-to-load footer. The signed
 * list also has a search dialog. Its filters are stored in searchParams and posted to a new
 * HOST_DATA, so further pages keep the filters until a refresh. A second request to TYPE_URL fills
 * the document-type spinner, and isLoading, isRefreshing and nextPage are shared by both request
 * paths.
 */
package cn.brilelix.goa.document;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.DividerItemDecoration;
import cn.brilelix.goa.common.network.RefreshBaseFragment;
import cn.brilelix.goa.model.MRDocList;
import cn.brilelix.goa.model.Options;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.tumblr.bookends.Bookends;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * Received documents to sign in, or already signed in, depending on isSign
 * 签收文
 */
@EFragment(R.layout.fragment_base_recycle_list)
public class MRCCategoryListFragment extends RefreshBaseFragment {

    /**
     * The timestamp is fixed when the fragment is created. queryDTO posts to this exact string,
     * and parseJson matches replies against it.
     */
    public String TYPE_URL = Global.HOST + "/getDocTypeOptions?etc=" + Util.getTimestamp();
    /**
     * The document-type options. An empty list means they have not been fetched yet, which is what
     * queryDTO checks.
     */
    private List<Options.DataEntity> dtoList = new ArrayList<>();
    private Spinner dto_spinner, yearSpinner;
    private List<String> years = new ArrayList<>();
    private EditText start_edit, end_edit, num_edit, title_edit;

    @ViewById
    RecyclerView recyclerview;
    @ViewById
    View nodata;
    private MRDocListAdapter mAdapter;
    /**
     * The list shown by the adapter. Pages are appended to this same object, and clearData empties
     * and drops it so the next reply starts a fresh adapter.
     */
    List<MRDocList.DataEntity.Item> receivedData;

    @FragmentArg
    boolean isSign;
    private Bookends<MRDocListAdapter> bmAdapter;


    /**
     * Built once, lazily, by showQueryDialog. The dialog's field contents therefore persist
     * between searches.
     */
    AlertDialog queryDialog;
    /** The filters of the search shown, which later pages keep; null for the plain list. */
    RequestParams searchParams;

    @AfterViews
    void init() {
        setHasOptionsMenu(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // The footer is shown only while more pages remain, and a tap on it fetches the next page.
        footer = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.common_list_footer, null);
        footer.setOnClickListener(v->{
            loadData();
        });

        initRefreshLayout();
        initProgressContainer();
        loadData();
    }

    /**
     * Resets paging and discards search filters. isRefreshing makes the next reply replace the
     * list instead of appending to it.
     */
    @Override
    public void onRefresh() {
        isRefreshing = true;
        searchParams = null;
        pageInfo.pageIndex = 0;
        pageInfo.pageCount = 1;
        nextPage = 0;
        loadData();
    }

    /**
     * Dropping both adapters makes the next reply go through the first-page branch of parseJson
     * and create new ones.
     */
    void clearData() {
        isRefreshing = false;
        if (receivedData != null) {
            receivedData.clear();
            receivedData = null;
        }
        mAdapter = null;
        bmAdapter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        CloudOALog.d("mAdpater = "+mAdapter+", receivedData = "+receivedData+", isLoading = "+isLoading+", isPaused = "+isPaused);

        // Reloads from the first page when coming back from a pause.
        if (isPaused) {
            this.onRefresh();
        }
        isPaused = false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Only the signed list gets the refresh and search menu.
        if (!isSign)
            return;
        inflater.inflate(R.menu.menu_fragment_document_inquiry, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_refresh:
                this.onRefresh();
                return true;
            case R.id.action_search:
                showQueryDialog();
                // The type options are requested when the search dialog opens. This does nothing
                // if they are already loaded.
                queryDTO();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupQueryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.document_inquiry_selectors_received, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        title_edit = view.findViewById(R.id.title);
        num_edit = view.findViewById(R.id.id);
        dto_spinner = view.findViewById(R.id.dto_spinner);

        yearSpinner = view.findViewById(R.id.year_spinner);
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);
        // Years run from the current year down to a fixed lower bound. A placeholder at index 0 is
        // then inserted, and queryData treats that index as "no year". The dialog is built once,
        // so the list is filled only once.
        for (int i = year; i >= 2002; i--) {
            years.add(String.valueOf(i));
        }
        years.add(0, "年份");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, years);
        adapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        yearSpinner.setAdapter(adapter);

        start_edit = view.findViewById(R.id.startdate);
        end_edit = view.findViewById(R.id.enddate);
        start_edit.setText("2017-12-22");
        start_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are 0-based, hence +1. Numbers are not zero-padded, so
                        // month index 2 and day 5 give "-3-5" after the year.
                        start_edit.setText(year+"-"+(month+1)+"-"+dayOfMonth);
                    }
                }, 2017, 11, 22).show();
            }
        });

        // The end date defaults to today, formatted as yyyy-MM-dd.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        String date = df.format(ca.getTime());
        end_edit.setText(date);
        end_edit.setOnClickListener(v->{
            new DatePickerDialog(getActivity(), (picker, year1, month, dayOfMonth) -> {
                end_edit.setText(year1+"-"+(month+1)+"-"+dayOfMonth);
            }, ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DATE)).show();
        });
        // Only the positive button runs a search. The neutral and negative buttons just log, and
        // the dialog closes either way.
        builder.setPositiveButton("确定",  (dialog, which) -> {
            queryData();
        });

        builder.setNeutralButton("重置", (dialog, which) -> CloudOALog.v("setNeutralButton 重置"));
        builder.setNegativeButton("取消", (dialog, which) -> CloudOALog.v("setNegativeButton 取消"));
        builder.setView(view);
        queryDialog = builder.create();
    }

    private void showQueryDialog() {
        if (queryDialog == null) {
            setupQueryDialog();
        }
        queryDialog.show();
    }

    public void loadData() {
        // Stops overlapping page loads. The flag is set here and is also shared with queryDTO.
        if (isLoading) {
            return;
        }
        isLoading = true;
        showProgressContainer();
        // Reuses the stored search params, so later pages keep the filters. pageIndex is
        // overwritten with nextPage on every call.
        RequestParams params = searchParams != null ? searchParams : new RequestParams();
        params.put("pageSize", "10");
        params.put("isSign", isSign);
        params.put("action", "get_sign_rec");
        params.put("pageIndex", nextPage);
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    public void queryDTO() {
        // Skips the request once the options have loaded.
        if (dtoList != null && dtoList.size()>0) {
            return;
        }
        // Only takes the loading flag when no page load is running. If one is running, this
        // request proceeds while that load keeps the flag.
        if (!isLoading) {
            isLoading = true;
            showProgressContainer();
        }
        RequestParams params = new RequestParams();
        params.put("pageSize", "10");
        postRequest(TYPE_URL, params, TYPE_URL);
    }

    public void queryData() {
        showProgressContainer();
        // Starts from the first page, and isRefreshing makes the reply replace the current list.
        isRefreshing = true;
        nextPage = 0;
        RequestParams params = new RequestParams();
        params.put("pageSize", "10");
        params.put("pageIndex", nextPage);
        params.put("action", "get_sign_rec");
        params.put("isSign", isSign);
        if (!num_edit.getText().toString().equals(""))
            params.put("docNo", num_edit.getText().toString());
        if (!title_edit.getText().toString().equals(""))
            params.put("title", title_edit.getText());
        String year = "";
        // Index 0 is the placeholder, so no year filter is sent.
        if (yearSpinner.getSelectedItemPosition() != 0) {
            year = String.valueOf(yearSpinner.getSelectedItem());
        }
        if (!year.equals("")) {
            params.put("sendYear", year);
        }

        String dto = "";
        // Index 0 is treated as "no type", so no docTypeId is sent.
        if (dto_spinner.getSelectedItemPosition() != 0) {
            dto = ((Options.DataEntity) dto_spinner.getSelectedItem()).getValue();
        }

        if (dto != null && !dto.equals("")) {
            params.put("docTypeId", dto);
        }

        params.put("startDate", start_edit.getText());
        params.put("endDate", end_edit.getText());
        // Stored so loadData sends the same filters for following pages.
        searchParams = params;
        // HOST_DATA is replaced before posting. The reply is then recognised by the HOST_DATA
        // branch, and later loadData pages go to this url with these filters.
        HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int statusCode, JSONObject response, String url) {
        try {
            super.parseJson(statusCode, response, url);
            String responseStr = "" + response;
            // Replies are routed by the URL they were posted to. List replies must match the
            // current HOST_DATA, which queryData may have replaced.
            if (HOST_DATA.equals(url)) {
                if (isRefreshing) {
                    clearData();
                }
                MRDocList mrDocList = gson.fromJson(responseStr, MRDocList.class);

                List<MRDocList.DataEntity.Item> rData = mrDocList.getData().getData();
                CloudOALog.v(mrDocList.getData().getPageIndex()+"/"+mrDocList.getData().getPageCount());

                pageInfo.pageCount = mrDocList.getData().getPageCount();
                pageInfo.pageIndex = mrDocList.getData().getPageIndex();
                // nextPage is the index to request next and wraps to 0 after the last page. With
                // pageCount 3, it moves 0→1→2→0.
                if (++nextPage >= pageInfo.pageCount) {
                    nextPage=0;
                }
                CloudOALog.d("nextPage = "+nextPage);
                CloudOALog.d("receivedData is null? = "+(receivedData == null));
                CloudOALog.d("rData is null? = "+(rData == null));
                // The first page (or first after a refresh) creates the adapter, or shows the
                // no-data view when empty. Later replies append to the list.
                if (receivedData == null) {
                    receivedData = rData;
                    if (receivedData != null && receivedData.size() > 0) {
                        recyclerview.setVisibility(View.VISIBLE);
                        nodata.setVisibility(View.GONE);
                        mAdapter = new MRDocListAdapter(receivedData, isSign);
                        bmAdapter = addHeaderFooter();
                        recyclerview.setAdapter(bmAdapter);
                    } else {
                        recyclerview.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (rData!=null && !rData.isEmpty())
                        receivedData.addAll(rData);
                    // pageIndex is 0-based, so with pageCount 3, a reply for index 2 gives 3>=3
                    // and the footer is hidden.
                    if ((pageInfo.pageIndex + 1) >= pageInfo.pageCount) {
                        bmAdapter.setFooterVisibility(false);
                    }
                    bmAdapter.notifyDataSetChanged();
                }
            } else if (url.equals(TYPE_URL)) {
                // Type options come back as their own reply. They fill the spinner, whose
                // selection queryData reads as docTypeId.
                hideProgressContainer();
                CloudOALog.v("HOST_DTODATA");
                Options options = gson.fromJson(responseStr, Options.class);
                if (options != null && options.getData() != null) {
                    dtoList = options.getData();
                    ArrayAdapter<Options.DataEntity> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, dtoList);
                    adapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
                    dto_spinner.setAdapter(adapter);

                    for (Options.DataEntity entity : options.getData()) {
                        CloudOALog.v("title = " + entity.getText());
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            // A malformed reply is only printed. The list keeps whatever it had before.
            e.printStackTrace();
        }

    }

    Bookends<MRDocListAdapter> addHeaderFooter() {
        // Wraps the list adapter and adds the footer only when more pages follow. For example,
        // pageIndex 0 with pageCount 1 gives no footer.
        bmAdapter = new Bookends<MRDocListAdapter>(mAdapter);
        if ((pageInfo.pageIndex + 1) < pageInfo.pageCount) {
            bmAdapter.addFooter(footer);
            bmAdapter.setFooterVisibility(true);
        }
        return bmAdapter;
    }
}
