/*
 * Shows a tool screen with external-storage usage and entry points to several clean-up activities,
 * and fills in sizes and counts from background scans. onCreateView inflates the layout and then,
 * in order, binds views, creates the Handler, attaches click listeners and starts three scans.
 * onResume starts the same three scans again. Each scan reports back through a
 * FileScanner.ScannerListener whose onScanEnd posts a Runnable to mHandler; that Runnable reads
 * results from shared singletons (WeixinData, QQData, GlobalScan) and replaces the loading
 * indicator with text. onClick routes clicks by view id to an Intent for the matching activity.
 */
package cn.com.dravibex.appclean.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.activity.CleanApkFileActivity;
import cn.com.dravibex.appclean.activity.CleanBigFileActivity;
import cn.com.dravibex.appclean.activity.CleanEmptyFileActivity;
import cn.com.dravibex.appclean.activity.CleanFinishedActivity;
import cn.com.dravibex.appclean.activity.CleanImageActivity;
import cn.com.dravibex.appclean.activity.CleanQQActivity;
import cn.com.dravibex.appclean.activity.CleanVideoActivity;
import cn.com.dravibex.appclean.activity.CleanWeixinActivity;
import cn.com.dravibex.appclean.data.LajiData;
import cn.com.dravibex.appclean.data.QQData;
import cn.com.dravibex.appclean.data.WeixinData;
import cn.com.dravibex.appclean.utils.CleanSizeAndScoreUtil;
import cn.com.dravibex.appclean.utils.Logs;
import cn.com.dravibex.appclean.utils.StringUtils;
import cn.com.dravibex.appclean.utils.Utils;
import cn.com.dravibex.appclean.view.CircularProgressView;

import com.wang.avi.AVLoadingIndicatorView;

import io.pelvivik.filescanner.FileInfo;
import io.pelvivik.filescanner.FileInfoHelper;
import io.pelvivik.filescanner.FileScanner;
import io.pelvivik.filescanner.util.GlobalScan;

import java.io.File;

public class ToolFragment extends Fragment implements View.OnClickListener
{
	/**
	 * progressView, storeSummary, progressValue and messageText hold the storage summary and are
	 * written only in initView, so they are not refreshed on resume.
	 */
	private CircularProgressView progressView;
	private TextView storeSummary;
	private TextView progressValue;
	private TextView messageText;
	private View weixinClean,qqClean,bigFileClean;
	private View videoClean,imageClean,apkClean;
	private View emptyFileClean,emptyFolderClean;
	/**
	 * Each loading indicator is hidden, and its paired size or count TextView shown, when the
	 * matching scan ends. Nothing here hides a size view again, so on later resumes the old value
	 * stays visible until the new scan overwrites it.
	 */
	private AVLoadingIndicatorView wxLoadView,qqLoadView;
	private AVLoadingIndicatorView emptyFolderLoadView,emptyFileLoadView;
	private TextView weixinSizeView;
	private TextView qqSizeView;
	private TextView emptyFileSizeView,emptyFolderSizeView;
	/**
	 * Created in initHandler on the thread that runs onCreateView. Runnables posted to it
	 * therefore run on that thread's Looper, where the views may be touched.
	 */
	private Handler mHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.activity_tool, container, false);
		// The order matters: the scan callbacks started by startLoadData dereference mHandler and
		// the bound views, so initView and initHandler must run before it.
		initData();
		initView(view);
		initHandler();
		setListener();
		startLoadData();
		return view;
	}

	private void startLoadData()
	{
		loadWeixinSize();
		loadQqSize();
		loadLajiSize();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Rescans every time the fragment resumes, including the first resume right after
		// onCreateView. On first display, each singleton's startScan is therefore called twice in
		// a row.
		startLoadData();
	}

	private void initView(View view)
	{
		progressView = (CircularProgressView) view.findViewById(R.id.progress_view);
		progressValue = (TextView) view.findViewById(R.id.progress_value);
		storeSummary = (TextView) view.findViewById(R.id.store_summary);
		messageText = (TextView) view.findViewById(R.id.message);

		// The whole storage block is skipped unless external storage is mounted, leaving the
		// summary views with whatever the layout defines.
		final String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state))
		{
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlock = stat.getBlockCount();
			long availableBlock = stat.getAvailableBlocks();
			// Sizes are bytes derived from block counts. With blockSize 4096, totalBlock 1000 and
			// availableBlock 250, totalSpace is 4,096,000, usedSpace is 3,072,000 and usedPercent
			// is 75.0.
			long totalSpace = blockSize * totalBlock;
			long usedSpace = blockSize * (totalBlock - availableBlock);
			float usedPercent = usedSpace * 1.0f / totalSpace * 100;
			storeSummary.setText(String.format("已用: %s / %s", StringUtils.getSizeText(getActivity(), usedSpace), StringUtils.getSizeText(getActivity(), totalSpace)));
			// The int cast truncates, so 70.9 shows as 70% on the progress ring and label, while
			// the float test below still picks the low-space message because 70.9 > 70.
			progressView.setProgress((int) usedPercent);
			progressValue.setText((int) usedPercent + "%");
			if (usedPercent > 70) messageText.setText("手机空间不足，请立即清理");
			else messageText.setText("手机空间充足");
		}

		weixinClean = view.findViewById(R.id.tool_weixin_clean);
		qqClean = view.findViewById(R.id.tool_qq_clean);
		emptyFolderClean = view.findViewById(R.id.tool_empty_folder_clean);
		emptyFileClean = view.findViewById(R.id.tool_empty_file_clean);
		bigFileClean = view.findViewById(R.id.tool_big_file_clean);
		imageClean = view.findViewById(R.id.tool_image_clean);
		videoClean = view.findViewById(R.id.tool_video_clean);
		apkClean = view.findViewById(R.id.tool_apk_file_clean);

		weixinSizeView = (TextView) view. findViewById(R.id.weixin_size);
		wxLoadView  = (AVLoadingIndicatorView) view.findViewById(R.id.wx_avi_process);
		qqSizeView = (TextView) view.findViewById(R.id.qq_size);
		qqLoadView  = (AVLoadingIndicatorView) view.findViewById(R.id.qq_avi_process);

		emptyFileSizeView = (TextView) view. findViewById(R.id.empty_file_size);
		emptyFileLoadView  = (AVLoadingIndicatorView) view.findViewById(R.id.empty_file_avi_process);

		emptyFolderSizeView = (TextView) view. findViewById(R.id.empty_folder_size);
		emptyFolderLoadView  = (AVLoadingIndicatorView) view.findViewById(R.id.empty_folder_avi_process);
	}

	private void initHandler()
	{
		mHandler = new Handler();
	}


	private void setListener()
	{
		weixinClean.setOnClickListener(this);
		qqClean.setOnClickListener(this);
		emptyFileClean.setOnClickListener(this);
		emptyFolderClean.setOnClickListener(this);

		bigFileClean.setOnClickListener(this);
		imageClean.setOnClickListener(this);
		videoClean.setOnClickListener(this);
		apkClean.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Ids are compared in an if-else chain, so the first matching branch wins; a click from a
		// view with no branch does nothing.
		if(v.getId() == R.id.tool_weixin_clean)
		{
			// When allCleaned reports true, the finished screen opens directly with lastCleanSize
			// and a false cleanEmptyFile flag instead of going to CleanWeixinActivity.
			if(CleanSizeAndScoreUtil.getInstance().weiSize.allCleaned())
			{
				Intent intent = new Intent(getActivity(), CleanFinishedActivity.class);
				intent.putExtra("title", "微信专清");
				intent.putExtra("size", CleanSizeAndScoreUtil.getInstance().weiSize.lastCleanSize);
				intent.putExtra("cleanEmptyFile", false);
				getActivity().startActivity(intent);
			}
			else
			{
				startActivity(new Intent(getContext(), CleanWeixinActivity.class));
			}
		}
		else if(v.getId() == R.id.tool_qq_clean)
		{
			// Same pattern as the weixin branch, but it reads qqSize and falls back to
			// CleanQQActivity.
			if(CleanSizeAndScoreUtil.getInstance().qqSize.allCleaned())
			{
				Intent intent = new Intent(getActivity(), CleanFinishedActivity.class);
				intent.putExtra("title", "QQ清理");
				intent.putExtra("size", CleanSizeAndScoreUtil.getInstance().qqSize.lastCleanSize);
				intent.putExtra("cleanEmptyFile", false);
				getActivity().startActivity(intent);
			}
			else
			{
				startActivity(new Intent(getContext(), CleanQQActivity.class));
			}
		}
		else if(v.getId() == R.id.tool_empty_file_clean)
		{
			// The activity starts only from the dialog callback's confirm. The two empty branches
			// differ only in the type extra: "file" here and "folder" below.
			Utils.enterCleanEmptyFile(getActivity(),new Utils.DialogCallback(){
				@Override
				public void confirm() {
					Intent intent = new Intent(getActivity(), CleanEmptyFileActivity.class);
					intent.putExtra("type", "file");
					getActivity().startActivity(intent);
				}
			});
		}
		else if(v.getId() == R.id.tool_empty_folder_clean)
		{
			Utils.enterCleanEmptyFile(getActivity(),new Utils.DialogCallback(){
				@Override
				public void confirm() {
					Intent intent = new Intent(getActivity(), CleanEmptyFileActivity.class);
					intent.putExtra("type", "folder");
					getActivity().startActivity(intent);
				}
			});
		}
		else if(v.getId() == R.id.tool_image_clean)
		{
			Intent intent = new Intent(getActivity(), CleanImageActivity.class);
			getActivity().startActivity(intent);
		}
		else if(v.getId() == R.id.tool_video_clean)
		{
			// Passes the same "folder" type extra as the empty-folder branch, although the target
			// here is CleanVideoActivity.
			Intent intent = new Intent(getActivity(), CleanVideoActivity.class);
			intent.putExtra("type", "folder");
			getActivity().startActivity(intent);
		}
		else if(v.getId() == R.id.tool_big_file_clean)
		{
			Intent intent = new Intent(getActivity(), CleanBigFileActivity.class);
			getActivity().startActivity(intent);
		}
		else if(v.getId() == R.id.tool_big_file_clean)
		{
			Intent intent = new Intent(getActivity(), CleanBigFileActivity.class);
			getActivity().startActivity(intent);
		}
		else if(v.getId() == R.id.tool_apk_file_clean)
		{
			Intent intent = new Intent(getActivity(), CleanApkFileActivity.class);
			getActivity().startActivity(intent);
		}
	}

	/**
	 * 加载微信缓存大小
	 */
	private void loadWeixinSize()
	{
		// Scanning is driven by the WeixinData singleton. Only onScanEnd does work; the progress
		// and begin callbacks are left empty.
		WeixinData.getInstance().startScan(new FileScanner.ScannerListener()
		{
			@Override
			public void onScanning(String path, int totalFiles)
			{
			}

			@Override
			public void onScanningFiles(FileInfo fileInfo, int count)
			{
			}

			@Override
			public void onScanEnd()
			{
				// Posting to mHandler moves the view updates onto the handler's thread rather than
				// whatever thread delivered onScanEnd.
				mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						// The total is read from the singleton's root FileInfo after the scan, not
						// from callback arguments, then formatted as text by
						// FileInfoHelper.calcSizeString.
						long total = WeixinData.getInstance().root.getFileSize();
						weixinSizeView.setText(FileInfoHelper.calcSizeString(total));
						wxLoadView.setVisibility(View.GONE);
						weixinSizeView.setVisibility(View.VISIBLE);
						// The log line includes the root node itself as well as the raw byte count
						// and the formatted text.
						Logs.log("========微信总大小 : "+total+"-->"+weixinSizeView.getText().toString()+" ---> "+WeixinData.getInstance().root);
					}
				});
			}

			@Override
			public void onScanBegin()
			{

			}
		});
	}

	/**
	 * 加载QQ缓存大小
	 */
	private void loadQqSize()
	{
		QQData.getInstance().startScan(new FileScanner.ScannerListener()
		{
			@Override
			public void onScanning(String path, int totalFiles)
			{
			}

			@Override
			public void onScanningFiles(FileInfo fileInfo, int count)
			{
			}

			@Override
			public void onScanEnd()
			{
				// Same hand-off as the weixin scan: the listener result is applied on mHandler's
				// thread and reads QQData's root total.
				mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						long total = QQData.getInstance().root.getFileSize();
						qqSizeView.setText(FileInfoHelper.calcSizeString(total));
						qqLoadView.setVisibility(View.GONE);
						qqSizeView.setVisibility(View.VISIBLE);
						Logs.log("========QQ总大小 : "+total+"-->"+qqSizeView.getText().toString());
					}
				});
			}

			@Override
			public void onScanBegin()
			{

			}
		});
	}

	/**
	 * 加载空文件和空文件夹数量
	 */
	private void loadLajiSize()
	{
		// The scan is started on LajiData, but the displayed counts come from GlobalScan's
		// emptyFiles and emptyFolders, not from LajiData.
		LajiData.getInstance().startScan(new FileScanner.ScannerListener()
		{
			@Override
			public void onScanning(String path, int totalFiles)
			{
			}

			@Override
			public void onScanningFiles(FileInfo fileInfo, int count)
			{
			}

			@Override
			public void onScanEnd()
			{
				mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						// The values shown are child counts of the two nodes, not byte sizes,
						// despite the SizeView field names.
						long emptyFileCount = GlobalScan.getInstance().emptyFiles.getChildCount();
						long emptyFolderCount = GlobalScan.getInstance().emptyFolders.getChildCount();
						// Each count is wrapped in parentheses with the 个 counter suffix; a scan
						// that finds nothing shows (0个).
						emptyFolderSizeView.setText("("+emptyFolderCount+"个)");
						emptyFileSizeView.setText("("+emptyFileCount+"个)");
						// Both indicators are hidden together because one scan supplies both
						// counts.
						emptyFolderLoadView.setVisibility(View.GONE);
						emptyFileLoadView.setVisibility(View.GONE);
						emptyFolderSizeView.setVisibility(View.VISIBLE);
						emptyFileSizeView.setVisibility(View.VISIBLE);
					}
				});
			}

			@Override
			public void onScanBegin()
			{

			}
		});
	}

	/**
	 * Called first in onCreateView, before any view is bound; its body is empty.
	 */
	private void initData()
	{

	}
}
