/*
 * Shows a paged, searchable list of document inquiry records in a RecyclerView, in one of two
 * kinds chosen by id1: 0 uses the received item model and its filters, and any other value uses
 * the sent model. init builds the list, the footer and the search dialog, then loadData posts the
 * first page request. The search menu opens the dialog and fetches spinner options, and the
 * dialog's confirm button runs queryData. Every response reaches parseJson, which tells requests
 * apart by comparing its url argument with the HOST_* strings. It fills spinners from option
 * lists, and for HOST_DATA it either builds a fresh adapter or appends the page, with
 * isRefreshing, isInSearchMode and nextPage carrying state between these calls.
 */
package cn.brilelix.goa.document;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.DatePickerFragment;
import cn.brilelix.goa.common.DividerItemDecoration;
import cn.brilelix.goa.common.network.RefreshBaseFragment;
import cn.brilelix.goa.model.DocumentInquiryReceivedItem;
import cn.brilelix.goa.model.DocumentInquirySentItem;
import cn.brilelix.goa.model.Options;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.tumblr.bookends.Bookends;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment(R.layout.fragment_base_recycle_list)
public class CategoryInquiryListFragment extends RefreshBaseFragment {


	/**
	 * Selects the list kind. 0 picks the received model, the docNo/sendYear/docTypeId filters and
	 * the document type spinner. Any other value picks the sent model, with
	 * docNum/docYear/docKind/organGenerationWordId filters and two spinners.
	 */
	@FragmentArg
	int id1;

	/**
	 * Rows accumulated across pages. After a data response only the list matching id1 can be
	 * non-null. clearData nulls both so that the next response builds a new adapter.
	 */
	List<DocumentInquiryReceivedItem.DataEntity.Item> receivedData;
	List<DocumentInquirySentItem.DataEntity.Item> sendData;
	Spinner dtoSpinner;
	/**
	 * Option lists are cached after their first fetch. queryDTO, queryGWO and queryDKO skip the
	 * request while the matching list is non-empty.
	 */
	List<Options.DataEntity> dtoList;

	/**
	 * Filter inputs in the search dialog, bound by setupQueryDialog. Which spinners get bound
	 * depends on id1, and the others stay null.
	 */
	TextView startdate;
	TextView enddate;
	TextView sTitle;
	TextView sId;
	Spinner yearSpinner;

	Spinner gwoSpinner;
	List<Options.DataEntity> gwoList;

	Spinner dkoSpinner;
	List<Options.DataEntity> dkoList;

	private CategoryInquiryListAdapter mAdapter;
	private Bookends<CategoryInquiryListAdapter> bmAdapter;

	/**
	 * Set by the dialog's confirm button, so the footer loads further pages through queryData with
	 * the same filters. onRefresh sets it back to plain paging.
	 */
	private boolean isInSearchMode = false;
	AlertDialog queryDialog;

	@ViewById
	RecyclerView recyclerview;
	@ViewById
	View nodata;

	String DTO_API = "/getDocTypeOptions";
	/**
	 * Rebuilt with a fresh timestamp in queryDTO. parseJson matches against whatever value this
	 * field holds when the response arrives.
	 */
	String HOST_DTO_DATA = Global.HOST + DTO_API + "?etc=" + Util.getTimestamp();
	List<String> years = new ArrayList<String>();

	/**
	 * Unlike the DTO url, these carry no timestamp and never change, so repeated requests use the
	 * same key.
	 */
	String HOST_GWODATA = Global.HOST + "/getGenerationWordOptions";
	String HOST_DKODATA = Global.HOST + "/getDocKindOptions";

	/**
	 * Resets paging to the first page and leaves search mode. isRefreshing makes the HOST_DATA
	 * branch of parseJson call clearData, so the fetched page replaces the list instead of being
	 * appended.
	 */
	@Override
	public void onRefresh() {
		isRefreshing = true; // for clearData
		isInSearchMode = false;
		pageInfo.pageIndex = 0;
		pageInfo.pageCount = 1;
		nextPage = 0;

		loadData();
	}

	/**
	 * Drops both lists and both adapters so parseJson takes its first-page branch and builds new
	 * adapters. Resetting isRefreshing lets later pages append.
	 */
	void clearData() {
		isRefreshing = false;
		if (receivedData != null) {
			receivedData.clear();
			receivedData = null;
		}

		if (sendData != null) {
			sendData.clear();
			sendData = null;
		}

		mAdapter = null;
		bmAdapter = null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_fragment_document_inquiry, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_search:
			showQueryDialog();

			// Options are requested after the dialog is shown, and only for the spinners that
			// setupQueryDialog bound for this id1.
			if (id1 == 0) {
				queryDTO();
			} else {
				queryGWO();
				queryDKO();
			}

			return true;
		case R.id.action_refresh:
			onRefresh();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * The picker is handed the TextView it writes the chosen date into, and it is shown as a child
	 * fragment of this one.
	 */
	public void showDatePickerDialog(TextView date) {
		DatePickerFragment datePicker = new DatePickerFragment();
		datePicker.date = date;
		datePicker.show(getChildFragmentManager(), "datePicker");
	}

	@SuppressLint("ClickableViewAccessibility")
    private void setupQueryDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = LayoutInflater.from(getActivity());

		View queryView;
		if (id1 == 0) {
			queryView = inflater.inflate(
					R.layout.document_inquiry_selectors_received, null);
		} else {
			queryView = inflater.inflate(R.layout.document_inquiry_selectors,
					null);
		}

		queryView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		sTitle = queryView.findViewById(R.id.title);
		sId = queryView.findViewById(R.id.id);
		startdate = queryView.findViewById(R.id.startdate);
		startdate.setInputType(InputType.TYPE_NULL); // 禁止键盘弹出
		startdate.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the finger lift opens the picker, and returning false for other actions
				// leaves them to the view. v.findViewById with its own id returns v, so the picker
				// writes into this field.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.performClick();
					showDatePickerDialog((TextView) v
							.findViewById(R.id.startdate));
					return true;
				} else {
					return false;
				}
			}
		});
		enddate = queryView.findViewById(R.id.enddate);
		enddate.setInputType(InputType.TYPE_NULL); // 禁止键盘弹出
		enddate.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.performClick();
					showDatePickerDialog((TextView) v
							.findViewById(R.id.enddate));
					return true;
				} else {
					return false;
				}
			}
		});

		if (id1 == 0) {
			dtoSpinner = queryView.findViewById(R.id.dto_spinner);
		} else {
			gwoSpinner = queryView.findViewById(R.id.gwo_spinner);
			dkoSpinner = queryView.findViewById(R.id.dko_spinner);
		}
		yearSpinner = queryView.findViewById(R.id.year_spinner);
		// Years run from the current year down to 2002, with the "年份" placeholder at position 0,
		// which queryData treats as no year. init calls this method each time the view is made, so
		// years is filled anew.
		years.clear();
		int nowYear = Calendar.getInstance().get(Calendar.YEAR);
		for (int i = nowYear; i >= 2002; i--) {
			years.add(String.valueOf(i));
		}
		years.add(0, "年份");
		@SuppressWarnings({ "unchecked", "rawtypes" })
		ArrayAdapter<String> adapter = new ArrayAdapter(getActivity(),
				R.layout.spinner_item, years);
		adapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
		yearSpinner.setAdapter(adapter);

		// Confirm starts a fresh search at page 0 with search mode on. isRefreshing makes the
		// response replace the current rows.
		builder.setPositiveButton("确定",
				(dialog, id) -> {
					isRefreshing = true;
					isInSearchMode = true;
					pageInfo.pageIndex = 0;
					pageInfo.pageCount = 1;
					nextPage = 0;
					queryData();
				});
		// This listener only logs. showQueryDialog replaces the button's click handler after show,
		// so reset clears the fields without closing the dialog.
		builder.setNeutralButton("重置",
				(dialog,id) ->
					CloudOALog.v("setNeutralButton 重置"));
		builder.setNegativeButton("取消",
				(dialog,id) ->
					CloudOALog.v("setNegativeButton 取消"));

		builder.setView(queryView);
		queryDialog = builder.create();
	}

	/**
	 * Posts one page of the unfiltered list, using nextPage as the index. A call made while
	 * isLoading is set returns without posting, and parseJson clears the flag on the data
	 * response.
	 */
	public void loadData() {
		if (isLoading) {
			return;
		}
		isLoading = true;
		RequestParams params = new RequestParams();
		params.put("pageSize", "10");
		params.put("action", "get_document_handled");
		params.put("typeId", id1);
		params.put("pageIndex", nextPage);

		// The new timestamp gives each request a distinct url, and parseJson matches data
		// responses against this latest value.
		HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
		postRequest(HOST_DATA, params, HOST_DATA);
	}

	@AfterViews
	void init() {
		setHasOptionsMenu(true);

		recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

		// 通过LayoutInflater获取footer的布局
		footer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
				R.layout.common_list_footer, null);
		footer.setOnClickListener(view -> {
            if(isInSearchMode) {
                queryData();
            } else {
                loadData();
            }
        });

		initRefreshLayout();
		initProgressContainer();

		setupQueryDialog();
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		CloudOALog.d("mAdpater = " + mAdapter + ",sendData = "
                + sendData + ", receivedData = " + receivedData
                + ", isLoading = " + isLoading
                + ", isPaused = " + isPaused);
		if (isPaused) {
			onRefresh();
		}
		isPaused = false;
	}

    private void showQueryDialog() {
        // getButton returns null until the dialog is shown, so show comes first. Setting the
        // listener directly on the button overrides AlertDialog's dismiss-on-click for the neutral
        // button.
        queryDialog.show();
        Button clickedButton = queryDialog.getButton(AlertDialog.BUTTON_NEUTRAL);

        if (id1 == 0) {
            clickedButton.setOnClickListener(new RCustomListener(queryDialog));
        } else {
            clickedButton.setOnClickListener(new CustomListener(queryDialog));
        }
    }

    /**
     * Reset for id1 == 0. It empties the text filters and returns the type and year spinners to
     * position 0, which queryData sends as empty values.
     */
    class RCustomListener implements View.OnClickListener {
        private final Dialog dialog;
        public RCustomListener(Dialog dialog) {
            this.dialog = dialog;
        }
        @Override
        public void onClick(View v) {
            CloudOALog.v("RCustomListener 重置");
            startdate.setText("");
            enddate.setText("");
            sId.setText("");
            sTitle.setText("");
            dtoSpinner.setSelection(0);
            yearSpinner.setSelection(0);
            // Don't dismiss dialog
        }
    }

    /**
     * Reset for id1 != 0. It works like RCustomListener but resets the generation-word and kind
     * spinners.
     */
    class CustomListener implements View.OnClickListener {
        private final Dialog dialog;
        public CustomListener(Dialog dialog) {
            this.dialog = dialog;
        }
        @Override
        public void onClick(View v) {
            CloudOALog.v("CustomListener 重置");
            startdate.setText("");
            enddate.setText("");
            sId.setText("");
            sTitle.setText("");
            gwoSpinner.setSelection(0);
            dkoSpinner.setSelection(0);
            yearSpinner.setSelection(0);
            // Don't dismiss dialog
        }
    }

	/**
	 * Returns early once options are cached. Otherwise it sets isLoading, shows progress and posts
	 * to a freshly timestamped url stored in HOST_DTO_DATA for parseJson to match.
	 */
	public void queryDTO() {
		if (dtoList != null && dtoList.size() > 0) {
			return;
		}
		if (!isLoading) {
			isLoading = true;
			showProgressContainer();
		}
		RequestParams params = new RequestParams();
		params.put("pageSize", "10");
		HOST_DTO_DATA = Global.HOST + DTO_API + "?etc=" + Util.getTimestamp();
		postRequest(HOST_DTO_DATA, params, HOST_DTO_DATA);
	}

	public void queryGWO() {
		if (gwoList != null && gwoList.size() > 0) {
			return;
		}
		if (!isLoading) {
			isLoading = true;
			showProgressContainer();
		}
		RequestParams params = new RequestParams();
		params.put("pageSize", "10");
		postRequest(HOST_GWODATA, params, HOST_GWODATA);
	}

	/**
	 * Unlike queryGWO, this leaves isLoading untouched and shows progress unconditionally. It is
	 * called right after queryGWO.
	 */
	public void queryDKO() {
		if (dkoList != null && dkoList.size() > 0) {
			return;
		}
		showProgressContainer();
		RequestParams params = new RequestParams();
		params.put("pageSize", "10");
		postRequest(HOST_DKODATA, params, HOST_DKODATA);
	}

	/**
	 * Posts a filtered page at nextPage. Every filter key is always sent, as an empty string when
	 * text is blank or a spinner is at position 0. Example: year position 1 sends the current
	 * year, and position 0 sends "".
	 */
	public void queryData() {
		showProgressContainer();
		RequestParams params = new RequestParams();
		params.put("pageSize", "10");
		params.put("pageIndex", nextPage);
		params.put("action", "get_document_handled");

		params.put("docTitle", sTitle.getText());
		if (id1 == 0) {
			params.put("docNo", sId.getText());
		} else {
			params.put("docNum", sId.getText());
		}

		String selectedYear;
		if (yearSpinner.getSelectedItemPosition() != 0) {
			selectedYear = String.valueOf(yearSpinner.getSelectedItem());
		} else {
			selectedYear = "";
		}
		if (id1 == 0) {
			params.put("sendYear", selectedYear);
		} else {
			params.put("docYear", selectedYear);
		}
		if (id1 == 0) {
			params
					.put(
							"docTypeId",
							dtoSpinner.getSelectedItemPosition() != 0 ? ((Options.DataEntity) dtoSpinner
									.getSelectedItem()).getValue()
									: "");
		} else {
			params
					.put("docKind",
							dkoSpinner.getSelectedItemPosition() != 0 ? ((Options.DataEntity) dkoSpinner
									.getSelectedItem()).getValue()
									: "");
		}
		if (id1 != 0) {
			params
					.put(
							"organGenerationWordId",
							gwoSpinner.getSelectedItemPosition() != 0 ? ((Options.DataEntity) gwoSpinner
									.getSelectedItem()).getValue()
									: "");
		}
		params.put("startDate", startdate.getText());
		params.put("endDate", enddate.getText());
		params.put("typeId", id1);

		HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
		postRequest(HOST_DATA, params, HOST_DATA);
	}

	@Override
	public void parseJson(int statusCode, JSONObject response, String url) {
		try {
			super.parseJson(statusCode, response, url);
			String result = "" + response;

			if (HOST_GWODATA.equals(url)) {
				hideProgressContainer();
				CloudOALog.v("HOST_GWODATA");

				Options gwoData = gson.fromJson(result, Options.class);

				if (gwoData != null && gwoData.getData() != null) {
					gwoList = gwoData.getData();
					@SuppressWarnings({ "unchecked", "rawtypes" })
					ArrayAdapter<Options.DataEntity> gwoAdapter = new ArrayAdapter(
							getActivity(), R.layout.spinner_item, gwoList);
					gwoAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
					gwoSpinner.setAdapter(gwoAdapter);

					for (Options.DataEntity ins : gwoData.getData()) {
						CloudOALog.v("title = " + ins.getText());
					}
				}

			} else if (HOST_DTO_DATA.equals(url)) {
				hideProgressContainer();
				CloudOALog.v("HOST_DTODATA");

				Options dtoData = gson.fromJson(result, Options.class);

				if (dtoData != null && dtoData.getData() != null) {
					dtoList = dtoData.getData();

					@SuppressWarnings({ "unchecked", "rawtypes" })
					ArrayAdapter<Options.DataEntity> dtoAdapter = new ArrayAdapter(
							getActivity(), R.layout.spinner_item, dtoList);
					dtoAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
					dtoSpinner.setAdapter(dtoAdapter);

					for (Options.DataEntity ins : dtoData.getData()) {
						CloudOALog.v("title = " + ins.getText());
					}
				}
			} else if (HOST_DKODATA.equals(url)) {
				hideProgressContainer();
				CloudOALog.v("HOST_DKODATA");

				Options dkoData = gson.fromJson(result, Options.class);
				if (dkoData != null && dkoData.getData() != null) {
					// Only this list gets a placeholder at position 0, so choosing it maps to an
					// empty docKind in queryData.
					Options.DataEntity placeholder = new Options.DataEntity();
					placeholder.setText("文种");
					dkoData.getData().add(0, placeholder);
					dkoList = dkoData.getData();
					@SuppressWarnings({ "unchecked", "rawtypes" })
					ArrayAdapter<Options.DataEntity> dkoAdapter = new ArrayAdapter(
							getActivity(), R.layout.spinner_item, dkoList);
					dkoAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
					dkoSpinner.setAdapter(dkoAdapter);

					for (Options.DataEntity ins : dkoData.getData()) {
						CloudOALog.v("title = " + ins.getText());
					}
				}
			} else if (HOST_DATA.equals(url)) {
				// Loading state is cleared before parsing, so the footer and refresh can start the
				// next request even if parsing below throws.
				hideProgressContainer();
				isLoading = false;
				setRefreshing(false);
				
				if (isRefreshing) {
					clearData();
				}
				List<DocumentInquiryReceivedItem.DataEntity.Item> rData = null;
				List<DocumentInquirySentItem.DataEntity.Item> sData = null;
				if (id1 == 0) {
					DocumentInquiryReceivedItem dt = gson.fromJson(result,
							DocumentInquiryReceivedItem.class);
					rData = dt.getData().getData();
					CloudOALog.v(dt.getData().getPageIndex() + "/"
							+ dt.getData().getPageCount());
					pageInfo.pageCount = dt.getData().getPageCount();
					pageInfo.pageIndex = dt.getData().getPageIndex();
				} else {
					DocumentInquirySentItem dt = gson.fromJson(result,
							DocumentInquirySentItem.class);
					sData = dt.getData().getData();
					CloudOALog.v(dt.getData().getPageIndex() + "/"
							+ dt.getData().getPageCount());
					pageInfo.pageCount = dt.getData().getPageCount();
					pageInfo.pageIndex = dt.getData().getPageIndex();
				}

				// nextPage wraps to 0 after the last page. Example: with pageCount 3, successive
				// responses set nextPage to 1, then 2, then 3, which resets to 0.
				nextPage = nextPage + 1;
				if (nextPage >= pageInfo.pageCount) {
					nextPage = 0;
				}
				CloudOALog.d("nextPage = " + nextPage);
				CloudOALog.d("receivedData is null? = " + (receivedData == null) + "\n sendData  is null? = "
                        + (sendData==null));
				CloudOALog.d("rData is null? = " + (rData == null) + "\n sData  is null? = "
                        + (sData==null));

				// Both lists null means a fresh start, either the first load or after clearData.
				// An empty page shows the nodata view, and otherwise a new adapter is wrapped with
				// the footer.
				if (receivedData == null && sendData == null) {
					receivedData = rData;
					sendData = sData;
					if ((id1 == 0 && (receivedData == null || receivedData.size() <= 0))
							|| ((id1 != 0 && (sendData == null || sendData.size() <= 0)))) {
						nodata.setVisibility(View.VISIBLE);
						recyclerview.setVisibility(View.GONE);
					} else {
						nodata.setVisibility(View.GONE);
						// Visibility is only changed while the list is attached to a window.
						if (recyclerview != null && recyclerview.isAttachedToWindow()) {
							recyclerview.setVisibility(View.VISIBLE);
						}
						mAdapter = new CategoryInquiryListAdapter(receivedData,
								sendData);
						CloudOALog.d("rv setAdapter" + mAdapter);
						bmAdapter = addHeaderFooter();
						recyclerview.setAdapter(bmAdapter);
					}
				} else {
					// Later pages append to the same lists the adapter holds, so notifying the
					// wrapper shows them. The footer hides at the last page, for example pageIndex
					// 2 of pageCount 3.
					nodata.setVisibility(View.GONE);
                    if (recyclerview != null && recyclerview.isAttachedToWindow()) {
                        recyclerview.setVisibility(View.VISIBLE);
                    }

                    if (rData != null && !rData.isEmpty()) {
						receivedData.addAll(rData);
					}

					if (sData != null && !sData.isEmpty()) {
						sendData.addAll(sData);
					}

					if (pageInfo.pageIndex + 1 >= pageInfo.pageCount) {
						bmAdapter.setFooterVisibility(false);
					}
					bmAdapter.notifyDataSetChanged();
				}
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the footer only when more pages remain. pageIndex 0 of pageCount 3 adds it, while
	 * pageIndex 0 of pageCount 1 does not. It also stores the wrapper in bmAdapter.
	 */
	Bookends<CategoryInquiryListAdapter> addHeaderFooter() {
		CloudOALog.d("");
		bmAdapter = new Bookends<>(mAdapter);
		if (pageInfo.pageIndex + 1 < pageInfo.pageCount) {
			bmAdapter.addFooter(footer);
			bmAdapter.setFooterVisibility(true);
		}
		return bmAdapter;
	}
}
