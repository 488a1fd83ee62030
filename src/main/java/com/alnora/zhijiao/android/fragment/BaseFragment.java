package com.alnora.zhijiao.android.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnora.R;

/**
 * Gives subclasses a shared image loader with display options, a progress dialog and a pause flag.
 * onPause and onResume toggle isPause, so openDialog skips showing the dialog while the fragment
 * is not in the foreground. openDialog and closeDialog flip godetail so subclasses can tell
 * whether a load is pending.
 */
public class BaseFragment extends Fragment {
	public ImageLoader imageLoader;
	public DisplayImageOptions options;
	protected ProgressDialog dialog;
	public  boolean isPause;
	boolean godetail=true;
	@Override
	public void onPause() {
		super.onPause();
		isPause=true;
	}

	@Override
	public void onResume() {
		super.onResume();
		isPause=false;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	protected final void setCachedImage(ImageView iv, String imgurl,
										int nopic) {

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built with getActivity(), so it needs the fragment to be attached; openDialog rebuilds
		// it only when it is null.
		dialog = new ProgressDialog(getActivity());
		dialog.setCancelable(true);
		dialog.setMessage("数据下载中...");
		initImageLoad();
	}

	private void initImageLoad(){
		// A transparent placeholder is used for loading, empty and failed images; RGB_565 uses 2
		// bytes per pixel instead of 4, halving bitmap memory at the cost of alpha.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.touming)
				.showImageForEmptyUri(R.drawable.touming)
				.showImageOnFail(R.drawable.touming).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		imageLoader = ImageLoader.getInstance();
	}

	public void openDialog() {
		if (dialog == null) {
			dialog=new ProgressDialog(getActivity());
			dialog.setMessage("数据加载中...");
			dialog.setCancelable(true);
		}
        godetail=false;
		if(!isPause){
			// While paused the dialog is not shown, yet godetail stays false until closeDialog
			// runs.
			dialog.show();
		}

	}

	public void closeDialog() {
		godetail=true;
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
