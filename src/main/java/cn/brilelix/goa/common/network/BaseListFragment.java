/*
 * Base list fragment with the same request and progress plumbing as BaseFragment, plus storage
 * permission requests and two ways to download a file. downloadFile, the FileDownloader method the
 * attachment adapter calls, fetches through the shared AsyncHttpClient into a temp file, reuses
 * that file when it already exists, and opens it. okDownloadFile builds an okdownload DownloadTask
 * into the directory from DemoUtil.getParentFile and opens the file once the task completes. Both
 * show the dialog while downloading; onDestroy dismisses and nulls the dialog and cancels the
 * current task, which is why the download callbacks check the dialog for null.
 */
package cn.brilelix.goa.common.network;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brilelix.goa.App;
import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.FileDownloader;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.DemoUtil;
import cn.brilelix.goa.utils.FileUtils;
import cn.brilelix.goa.utils.Util;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseListFragment extends ListFragment implements NetworkCallback, FileDownloader {
	public final Gson gson = new Gson();
	public int id1;
	public int id2;
	public int id3;
	public int nextPage = 0;
	public PageInfo pageInfo = new PageInfo();
	public String code = "";
	public String title;
	public LinearLayout footer;
	public String HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
	public boolean isRefreshing = false;
	public boolean isLoading = false;
	public boolean isPaused = false;
	protected LayoutInflater mInflater;
	protected NetworkImpl networkImpl;
	/** Notification ProgressDialog */
	private ProgressDialog mProgressDialog;
	private View progressContainer;
	/**
	 * Holds the most recent okdownload task only; each okDownloadFile call replaces it, so
	 * onDestroy cancels just the last one.
	 */
	private DownloadTask task;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_base_list, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(getActivity());
		networkImpl = new NetworkImpl(getActivity(), this);

		// Runtime permissions exist only from API 23. Read uses request code 1 and write uses code
		// 2. Write is requested only when read is missing, once the read request has been answered:
		// a second request while one is pending is refused.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// 检查是否有读存储权限，没有就申请授权
			if (getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED) {
				// 这里添加需要的权限
				requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,}, 1);
			}
		}
		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(false);
	}

	public NetworkImpl getNetworkImpl() {
		if (networkImpl == null) {
			networkImpl = new NetworkImpl(getActivity(), this);
		}
		return networkImpl;
	}

	public void postRequest(String url, RequestParams params, String tag) {
		isLoading = true;
		// The container appears only if initProgressContainer has run; parseJson hides it again
		// through dismissProgressContainer.
		showProgressContainer();
		getNetworkImpl().loadData(url, params, tag);
	}

	@Override
	public void getNetwork(String data, String method) {
	}

	protected void showProgressBar(boolean show) {
		showProgressBar(show, "");
	}

	/**
	 * No null check here, so this is valid only between onCreate and onDestroy.
	 */
	protected void showProgressBar(boolean show, String message) {
		if (show) {
			mProgressDialog.setMessage(message);
			mProgressDialog.show();
		} else {
			mProgressDialog.hide();
		}
	}

	protected void hideProgressBar() {
		// onDestroy nulls the dialog; a reply may still arrive after it.
		if (mProgressDialog != null)
			mProgressDialog.hide();
	}

	@SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Request codes: 1 is read, asked in onCreate, and 2 is write, asked once read is answered.
		// One toast is shown per permission in the result.
		switch (requestCode) {
			case 2:
				// grantResults runs parallel to permissions; when the request is interrupted both
				// arrays are empty and no toast is shown.
				for (int index = 0; index < permissions.length; index++) {
					if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
						ToastUtils.showShort("允许写存储！");
					} else {
						ToastUtils.showShort("未允许写存储！");
					}
				}
				break;
			case 1:
				for (int index = 0; index < permissions.length; index++) {
					if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
						ToastUtils.showShort("允许读存储！");
					} else {
						ToastUtils.showShort("未允许读存储！");
					}
				}
				// The write request follows every read result, granted or refused.
				requestPermissions(new String[]{
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
				}, 2);

				break;
			default:
				// Any other request code is passed on unchanged.
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		isPaused = true;
	}

	@Override
	public void onDestroy() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		if (task != null) {
			task.cancel();
		}
		super.onDestroy();
	}

	protected final void initProgressContainer() {
		progressContainer = getView().findViewById(R.id.progressContainer);
	}

	public void showProgressContainer() {
		if (progressContainer != null)
			progressContainer.setVisibility(View.VISIBLE);

	}

	public void dismissProgressContainer() {
		// Clearing isLoading here as well means any caller that dismisses the container also ends
		// the loading state.
		isLoading = false;
		if (progressContainer != null)
			progressContainer.setVisibility(View.GONE);

	}

	@Override
	public void parseJson(int status, JSONObject json, String tag) throws JSONException {
        isLoading = false;
        hideProgressBar();
        dismissProgressContainer();

	}

	/**
	 * 下载附件，文件名从路径中分割获取
	 *
	 * @param url 附件url
	 */
	public void okDownloadFile(String url) {
		// A null name makes initTask derive one from the URL.
		initTask(url, null);
		//download
		startTask();
	}

	/**
	 * 下载附件
	 *
	 * @param url      附件
	 * @param fileName 自定义文件名: fileName.fileExt
	 */
	public void okDownloadFile(String url, String fileName) {
		initTask(url, fileName);
		//download
		startTask();
	}

	private void initTask(String url, @Nullable String fileName) {
		if (fileName == null) {
			//split file name for extension: example ss.doc split parts = [ss, doc]
			String[] parts = url.split("\\.(?=[^\\.]+$)");
			String ext;
			if (parts == null || parts.length != 2) {
				ext = "unknown";
			} else {
				ext = parts[1];
			}
			// The same URL always maps to the same name: a hash of 12345 and extension doc give
			// "documentNo12345.doc"; a negative hash puts a minus sign after "documentNo".
			fileName = "documentNo" + url.hashCode() + "." + ext;
		}
		//custom the file parent path
		File parentFile = DemoUtil.getParentFile(getContext());

		//build the task
		task = new DownloadTask.Builder(url, parentFile)
				.setFilename(fileName)
				// the minimal interval millisecond for callback progress
				.setMinIntervalMillisCallbackProcess(16)
				.setPassIfAlreadyCompleted(false)
				.build();
	}

	private void startTask() {
		// enqueue returns at once; the listener reports start, progress and end later.
		task.enqueue(new DownloadListener4WithSpeed() {
			// Filled in infoReady and read by progress; until infoReady runs, readableTotalLength
			// is null and is logged as "null".
			private long totalLength;
			private String readableTotalLength;

			@Override
			public void taskStart(@NonNull DownloadTask task) {
				// The dialog is not null-checked here, so a task started after onDestroy would
				// fail at this call.
				mProgressDialog.setTitle("下载中");
				mProgressDialog.show();
			}

			@Override
			public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean
					fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
				totalLength = info.getTotalLength();
				readableTotalLength = com.liulishuo.okdownload.core.Util.humanReadableBytes(totalLength, true);
				Log.d("CloudOA"
						, String.format("readableTotalLength = %s", readableTotalLength));
			}

			@Override
			public void progressBlock(@NonNull DownloadTask task, int blockIndex, long
					currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {
			}

			@Override
			public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull
					SpeedCalculator taskSpeed) {
				String readableOffset = com.liulishuo.okdownload.core.Util.humanReadableBytes(currentOffset, true);
				String progressStatus = readableOffset + "/" + readableTotalLength;
				String speed = taskSpeed.speed();
				Log.d("CloudOA", progressStatus + "(" + speed + ")");
			}

			@Override
			public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info,
								 @NonNull SpeedCalculator blockSpeed) {
			}

			@Override
			public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable
					Exception realCause, @NonNull SpeedCalculator taskSpeed) {
				// onDestroy nulls the dialog before it cancels the task, which ends here.
				if (mProgressDialog != null)
					mProgressDialog.dismiss();
				Log.d("CloudOA", cause.toString() + " " + taskSpeed.averageSpeed());
				// Clears any tag on the task once it has ended.
				task.setTag(null);
				// Only a completed download opens the file; every other end cause just closes the
				// dialog and logs.
				if (cause == EndCause.COMPLETED) {
					FileUtils.openFile(task.getFile(), getActivity());
				}
			}

			@Override
			public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull
					Map<String, List<String>> requestHeaderFields) {
				Log.d("CloudOA", "Connect Start " + blockIndex);
			}

			@Override
			public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull
					Map<String, List<String>> responseHeaderFields) {
				Log.d("CloudOA", "Connect End " + blockIndex);
			}
		});
	}

	@Override
	public void downloadFile(String url) {
		// The parsed Uri is used only in the log line below.
		Uri uri = Uri.parse(url);

		// Same last-dot split as initTask, but the name below adds a hyphen,
		// "documentNo-12345.doc" for a hash of 12345, so the two download paths never share a
		// file.
		String[] parts = url.split("\\.(?=[^\\.]+$)");
		String ext;
		if (parts == null || parts.length != 2) {
			ext = "unknown";
		} else {
			ext = parts[1];
		}

		String fileName = "documentNo-" + url.hashCode() + "." + ext;
		final File file = FileUtils.getTempFile(getContext(), fileName);
		// An existing temp file is opened with no request, so each URL is fetched once while its
		// file remains; onFailure deletes partial files so they are not later taken as complete.
		if (file.exists()) {
			CloudOALog.d("exists");
			FileUtils.openFile(file, getActivity());

			return;
		}

		CloudOALog.d("uri ->" + uri + "\nurl -> " + url + "\n filepath ->" + file.getAbsolutePath());

		// The shared client carries the session cookies and headers set up in MyAsyncHttpClient.
		AsyncHttpClient	client = MyAsyncHttpClient.createClient(App.getContext());

		FileAsyncHttpResponseHandler tempFileAsyncHttpResponseHandler = new FileAsyncHttpResponseHandler
				(file) {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				// The screen may be gone (onDestroy nulls the dialog); the partial file goes all the same.
				if (mProgressDialog != null)
					mProgressDialog.dismiss();
				file.delete();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				// A screen left while downloading opens nothing; the saved file opens on the next tap.
				if (mProgressDialog == null) return;
				mProgressDialog.dismiss();
				FileUtils.openFile(file, getActivity());
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				// The super call keeps the handler's own progress handling; the line below only
				// adds logging.
				super.onProgress(bytesWritten, totalSize);

				// 512 bytes of 2048 logs as "25%"; an unknown total of zero or less logs -1.
				Log.d("CloudOA", String.format("Progress %d from %d (%2.0f%%)",
						bytesWritten,
						totalSize,
						(totalSize > 0) ? (bytesWritten * 1.0 / totalSize) * 100 : -1));
			}
		};

		// The dialog is shown before the request and closed by onSuccess or onFailure; no null
		// check here, so downloadFile must run between onCreate and onDestroy.
		mProgressDialog.setTitle("下载中");
		mProgressDialog.show();
		client.get(url, tempFileAsyncHttpResponseHandler);
	}
}
