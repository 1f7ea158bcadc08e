/*
 * Full-screen image viewer. The "images" extra supplies one pager page per URL, and "page" selects
 * the page shown first. The "imagesPdf" extra is read at the same index as the images: its entry
 * for the current page is what the share button sends and what a long press uses as the download
 * filename. The position field is written by the page listener and read by the share button.
 * Tapping an image closes the viewer.
 */
package cn.melvirio.medicine.salesman.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.base.BaseActivity;
import cn.melvirio.medicine.dialog.DownloadImgDialog;
import cn.melvirio.medicine.dialog.ShareDialog;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.wximageselector.photoview.OnViewTapListener;
import cn.melvirio.wximageselector.photoview.PhotoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.wangzhen.statusbar.DarkStatusBar;

import java.util.List;

/**
 * 浏览 大图
 */
@SuppressWarnings("deprecation")
public class ShowBigImageListActivity extends BaseActivity<BasePresenter> {
	private ViewPager vp_image;
	/**
	 * Indexed with the same positions as the image list, so it is expected to have an entry for
	 * each image.
	 */
	private List<String> imgListPdf;
	private TextView tv_image_page;

	/**
	 * Number of images, used as the pager's offscreen limit and as the counter's total.
	 */
	private int pageMax;
	/**
	 * Index of the page being shown; onPageSelected updates it, and it starts at 0.
	 */
	private int position;

	private ShareDialog shareDialog;
	private ImageView imgShare;
	private String shareUrl = "";
	private String shareImage = "";
	/**
	 * Fixed title and body text passed to the share dialog.
	 */
	private String shareTitle = "电子发票";
	private String shareContent = "这是您的发票链接";
	
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_show_big2_image_list);
	}

	@Override
	public void initView() {
		AtyUtils.setPaddingTop(this, findViewById(R.id.rl_top_bar));
		DarkStatusBar.get().fitDark(this);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		vp_image = (ViewPager) findViewById(R.id.vp_image);

		imgShare = (ImageView) findViewById(R.id.img_share);
		imgShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 显示分享dialog
				shareDialog = null;
				if (shareDialog == null) {
					shareDialog = new ShareDialog(ShowBigImageListActivity.this);
					// Shares the imagesPdf entry for the page currently shown, along with the
					// title, text, image and launcher icon.
					shareDialog.showShareDialog(shareTitle, shareContent, shareImage, R.mipmap.ic_launcher,imgListPdf.get(position));
				} else {
					shareDialog.showDialog();
				}
			}
		});

		tv_image_page = (TextView) findViewById(R.id.tv_image_page);
		// Resources.getColor(int) is deprecated, which is why the class suppresses deprecation
		// warnings.
		tv_image_page.setTextColor(getResources().getColor(R.color.colorBlack));
		Intent intent = getIntent();
		int initPage = intent.getIntExtra("page", 0);
		List<String> imgList = intent.getStringArrayListExtra("images");
		imgListPdf = intent.getStringArrayListExtra("imagesPdf");
		// With a null or empty list no adapter is set, the pager stays empty and the counter keeps
		// its layout text.
		if (imgList != null && imgList.size() > 0) {
			pageMax = imgList.size();
			// Keeping every page offscreen means each page is created once and not rebuilt while
			// swiping.
			vp_image.setOffscreenPageLimit(pageMax);
			// The counter starts at 1/pageMax; onPageSelected rewrites it as (i+1)/pageMax, so
			// index 2 of 5 shows 3/5.
			tv_image_page.setText("长按下载（1/" + pageMax + ")");
			// 设置展示内容
			PhotoAdapter photoAdapter = new PhotoAdapter(imgList);
			vp_image.setAdapter(photoAdapter);
			vp_image.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int i, float v, int i1) {
				}

				@Override
				public void onPageSelected(int i) {
					position = i;
					tv_image_page.setText("长按下载(" + (i + 1) + "/" + pageMax + ")");
				}

				@Override
				public void onPageScrollStateChanged(int i) {
				}
			});
			// ViewPager clamps an out-of-range page to the valid range.
			vp_image.setCurrentItem(initPage);
		}
	}

	@Override
	public void initData() {
	}

	public class PhotoAdapter extends PagerAdapter {
		private List<String> list;

		public PhotoAdapter(List<String> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so the view and its key object are the
			// same.
			return arg0 == arg1;
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			final String path = list.get(position);
			View view = View.inflate(container.getContext(), R.layout.photo_view, null);
			PhotoView photoView = (PhotoView) view.findViewById(R.id.phtotView);
			// A case-insensitive substring check, so "a.GIF?x=1" loads as an animated GIF and any
			// other path loads as a still bitmap.
			if (!TextUtils.isEmpty(path) && path.toLowerCase().contains(".gif")) {
				Glide.with(ShowBigImageListActivity.this).load(path).asGif().diskCacheStrategy(DiskCacheStrategy.ALL).into(photoView);
			} else {
				Glide.with(ShowBigImageListActivity.this).load(path).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(photoView);
			}
			photoView.setOnViewTapListener(new OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					finish();
				}
			});

			photoView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					// Passes this page's image URL and the imagesPdf entry at the same index as
					// the filename.
					showDialog(path,imgListPdf.get(position));
					return true;
				}
			});
			// The page must be added to the container before it is returned, or the pager shows
			// nothing for it.
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}
	}
	
	private void showDialog(String imageUrl, String filename) {
	DownloadImgDialog dialog= new DownloadImgDialog(ShowBigImageListActivity.this, new OnCallbackListener() {
			@Override
			public void onCallback(int state, Object... object) {
				// -1 means failure and 1 means success; any other state shows no message.
				if (state == -1) {
					AtyUtils.showShort(ShowBigImageListActivity.this, "下载失败", true);
				} else if (state == 1) {
					AtyUtils.showShort(ShowBigImageListActivity.this, "下载成功,可在手机图片库查看", true);
				}
			}
		});
	dialog.showDownloadImgDialog(imageUrl, filename);

}
}
