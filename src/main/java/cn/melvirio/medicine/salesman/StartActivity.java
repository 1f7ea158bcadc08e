/*
 * Runs the startup screen: the splash image fades in, then a stored consent flag decides whether a
 * non-cancelable policy dialog with clickable agreement links must be accepted first. After
 * consent, the presenter is asked for version data, which comes back through setVersion and is
 * compared with the installed version code. A newer version leads through an update dialog, a
 * storage permission request, a download dialog and an install intent; otherwise, and on any
 * non-forced refusal, control passes to the subclass through endStart. The appversion field is
 * shared by all the later callbacks, and an androidisupdate value of "1" makes any refusal finish
 * the activity.
 */
package cn.melvirio.medicine.salesman;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.permissions.PermissionUtils;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.medicine.salesman.activity.WebContentActivity;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.salesman.bean.AppVersion;
import cn.melvirio.medicine.salesman.dialog.DownloadDialog;
import cn.melvirio.medicine.salesman.dialog.UpdateAppDialog;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.presenter.StartPresenter;
import cn.melvirio.medicine.salesman.view.StartView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 启动页
 * 
 */
public abstract class StartActivity<P extends StartPresenter> extends BaseActivity<P> implements StartView, Animation.AnimationListener {

	/**
	 * Splash image, looked up in initView, faded in by startAnim and made visible once the fade
	 * begins.
	 */
	protected ImageView iv_start;
	
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_start);
	}

	@Override
	public void initView() {
		super.initView();
		iv_start = (ImageView) findViewById(R.id.iv_start);
	}

	@Override
	public P initPresenter() {
		// The cast is unchecked, and the object is always a plain StartPresenter whatever P is, so
		// a subclass that needs a subtype overrides this.
		return (P) new StartPresenter();
	}

	@Override
	public void onAttachView() {
		if (mPresenter != null) {
			mPresenter.onAttach(this);
		}
	}
	
	@Override
	public void initData() {
		// Only starts the fade; the rest of the startup flow is driven by the animation's end
		// callback.
		startAnim();
	}
	
	protected void startAnim() {
		// 渐变
		AlphaAnimation animation = new AlphaAnimation(0.1f, 1f);
		// Opacity rises from 0.1 to 1 over 2000 ms.
		animation.setDuration(2000);
		iv_start.startAnimation(animation);
		// The animation only begins on the next drawing pass, so a listener attached after
		// startAnimation still receives the start and end calls.
		animation.setAnimationListener(this);
	}

	@Override
	public void onAnimationStart(Animation animation) {
		iv_start.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		endPermission();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	/**
	 * Checks both storage permissions; if both are held it goes straight to the version check,
	 * otherwise it requests them with code 100, whose answer arrives in
	 * onRequestPermissionsResult.
	 */
	protected void startPermission() {
		String[] permissions = new String[] {
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
		};
		if (PermissionUtils.hasPermission(this, Arrays.asList(permissions))) {
			updateVersion();
		} else {
			requestPermissions(permissions, 100);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Whatever request code comes back, the write-storage grant is rechecked. If granted, the
		// version check runs; otherwise a reminder dialog offers another request.
		if (XXPermissions.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
			updateVersion();
		} else {
			new DefaultHintDialog(mActivity).showHintDialog2("稍后开启", "现在开启", "温馨提示", "请开启文件存储权限", new DefaultHintDialogListener() {

				@Override
				public void clickConfirmButton() {
					requestPermission();
				}

				@Override
				public void clickCancelButton() {
					// "1" marks a forced update, so declining closes the screen; any other value
					// lets startup continue.
					if (TextUtils.equals(appversion.androidisupdate, "1")) {
						finish();
					} else {
						endStart();
					}
				}
			});
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 100) {
			// Code 100 moves on to the version check whenever any result came back, granted or
			// not; an empty array means the request was interrupted, and nothing happens.
			if (grantResults.length > 0) {
				updateVersion();
			}
		} else if (requestCode == 101) {
			if (grantResults.length > 0) {
				// Code 101 needs every permission granted. The first denial shows the reminder,
				// and the return stops the download from starting.
				for (int grantResult : grantResults) {
					if (grantResult != PackageManager.PERMISSION_GRANTED) {
						new DefaultHintDialog(mActivity).showHintDialog2("稍后开启", "现在开启", "温馨提示", "请开启文件存储权限", new DefaultHintDialogListener() {

							@Override
							public void clickConfirmButton() {
								requestDownloadPermissions();
							}

							@Override
							public void clickCancelButton() {
								if (TextUtils.equals(appversion.androidisupdate, "1")) {
									finish();
								} else {
									endStart();
								}
							}
						});
						return;
					}
				}
				downloadApp();
			}
		}
	}

	/**
	 * Built by endPermission just before startPolicy shows it, so startPolicy relies on this
	 * order.
	 */
	protected SpannableStringBuilder message;
	
	protected void endPermission() {
		// The flag defaults to false, so a first launch always shows the policy dialog.
		boolean is_agree = API.getSharedPreferences(mActivity).getBoolean("is_agree", false);
		if (is_agree) {
			updateVersion();
		} else {
			SpannableStringUtils.Builder builder = SpannableStringUtils.getBuilder("")
					.append("亲爱的用户：").append("\n\n")
					.append("请您在使用前仔细阅读并同意")
					.append("《用户协议》")
					.setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTheme))
					.setClickSpan(new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							// Ignores rapid repeat taps so the page is not opened twice.
							if (FastClickUtil.isFastClick()) {
								return;
							}
							WebContentActivity.actionActivity(StartActivity.this, 11);
						}

						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							// The link keeps the theme colour but drops the default underline.
							ds.setUnderlineText(false);
						}
					})
					.append("和")
					.append("《隐私政策》")
					.setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTheme))
					.setClickSpan(new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							if (FastClickUtil.isFastClick()) {
								return;
							}
							WebContentActivity.actionActivity(StartActivity.this, 12);
						}

						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							ds.setUnderlineText(false);
						}
					}).append("，其中的重点条款已为您标注，方便您了解自己的权利。").append("\n\n")
					.append("我们将一如既往坚守使命，做的更好！");
			message = builder.create();
			startPolicy();
		}
	}

	protected DefaultHintDialog dialogPolicy;

	protected void startPolicy() {
		// The dialog is created once and reused on each decline-and-return cycle. It cannot be
		// dismissed without a choice, and LinkMovementMethod is what makes the ClickableSpans
		// respond to taps.
		if (dialogPolicy == null) {
			dialogPolicy = new DefaultHintDialog(mActivity);
			dialogPolicy.dialog.setCancelable(false);
			dialogPolicy.tv_hint_message.setGravity(Gravity.START);
			dialogPolicy.tv_hint_message.setMovementMethod(LinkMovementMethod.getInstance());
		}
		dialogPolicy.showHintDialog2("不同意", "同意并继续", "温馨提示", message, new DefaultHintDialogListener() {

			@Override
			public void clickConfirmButton() {
				// Consent is stored before the version check, so later launches skip this dialog.
				API.getSharedPreferences(mActivity).edit().putBoolean("is_agree", true).apply();
				updateVersion();
			}

			@Override
			public void clickCancelButton() {
				// Declining leads to the hint dialog, which can lead back here, so the two
				// alternate until the user agrees or exits.
				showHint();
			}
		});
	}

	protected DefaultHintDialog dialogHint;

	protected void showHint() {
		if (dialogHint == null) {
			dialogHint = new DefaultHintDialog(mActivity);
			dialogHint.dialog.setCancelable(false);
			dialogHint.tv_hint_message.setGravity(Gravity.START);
		}
		dialogHint.showHintDialog2("退出应用", "返回授权", "温馨提示", "您若不同意用户协议和隐私政策，很抱歉我们无法为您提供服务", new DefaultHintDialogListener() {

			@Override
			public void clickConfirmButton() {
				startPolicy();
			}

			@Override
			public void clickCancelButton() {
				finish();
			}
		});
	}
	
	/**
	 * Latest presenter result, possibly null; read by the permission, update and download
	 * callbacks.
	 */
	private AppVersion appversion;
	@Override
	public void setVersion(AppVersion appversion) {
		this.appversion = appversion;
		// A null result means fetching the version failed, and startup continues without an update
		// check.
		if (appversion == null) {
			// 获取版本信息失败
			endStart();
		} else {
			// Only a strictly greater server version prompts: server 12 against installed 11 shows
			// the dialog, while 11 against 11 goes to endStart.
			if (appversion.getAndroidVersion() > AtyUtils.getVersionCode(mActivity)) {
				// 有新版本
				new UpdateAppDialog(mActivity, new OnCallbackListener() {
					
					@Override
					public void onCallback(int type, Object... obj) {
						// Type 1 means the user chose to update, so permission and then download
						// follow; type 2 skips the update.
						if (type == 1) {
							requestPermission();
						} else if (type == 2) {
							endStart();
						}
					}
				}).showDialog(this.appversion);
			} else {
				// 无需更新
				endStart();
			}
		}
	}

	/**
	 * Same check as startPermission, but for write access only and with code 101, so a denial is
	 * handled by the download branch.
	 */
	protected void requestDownloadPermissions() {
		String[] permissions = new String[] {
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
		};
		if (PermissionUtils.hasPermission(this, Arrays.asList(permissions))) {
			downloadApp();
		} else {
			requestPermissions(permissions, 101);
		}
	}

	private void requestPermission(){
		XXPermissions.with(this)
				.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
				.request(new OnPermissionCallback() {
					@Override
					public void onGranted(List<String> permissions, boolean all) {
						// all is true only when every requested permission was granted; a partial
						// grant shows the reminder instead.
						if (all) {
							downloadApp();
						} else {
							new DefaultHintDialog(mActivity).showHintDialog2("稍后开启", "现在开启", "温馨提示", "请开启文件存储权限", new DefaultHintDialogListener() {

								@Override
								public void clickConfirmButton() {
									requestPermission();
								}

								@Override
								public void clickCancelButton() {
									if (TextUtils.equals(appversion.androidisupdate, "1")) {
										finish();
									} else {
										endStart();
									}
								}
							});
						}
					}

					@Override
					public void onDenied(List<String> permissions, boolean never) {
						// never marks a permanent denial, so the system settings page is opened
						// with a toast instead of another prompt.
						if (never) {
							XXPermissions.startPermissionActivity(StartActivity.this, permissions);
							AtyUtils.showShort(StartActivity.this, "请授权全部使用权限!", false);
						} else {
							new DefaultHintDialog(mActivity).showHintDialog2("稍后开启", "现在开启", "温馨提示", "请开启文件存储权限", new DefaultHintDialogListener() {

								@Override
								public void clickConfirmButton() {
									requestPermission();
								}

								@Override
								public void clickCancelButton() {
									if (TextUtils.equals(appversion.androidisupdate, "1")) {
										finish();
									} else {
										endStart();
									}
								}
							});
						}
					}
				});
	}
	
	protected void downloadApp() {
		new DownloadDialog(mActivity, new OnCallbackListener() {
			
			@Override
			public void onCallback(int type, Object... obj) {
				// Type -1 is treated like a refusal, with the same forced-update rule; type 1
				// carries the downloaded file in obj[0].
				if (type == -1) {
					if (TextUtils.equals(appversion.androidisupdate, "1")) {
						finish();
					} else {
						endStart();
					}
				} else if (type == 1) {
					openFile((File) obj[0]);
				}
			}
		}).showDownloadDialog(appversion.androidfilepath);
	}
	
	protected void openFile(File file) {
		// A null or missing file does nothing, and the activity stays open.
		if (file != null && file.exists()) {
			AtyUtils.scanFile(mActivity, file.getAbsolutePath());
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// 获取文件file的MimeType
			String fileUrl = Uri.fromFile(file).toString();
			// The MIME type comes from the file URI's extension, e.g. "app.apk" gives "apk" and
			// then whatever type the system maps to it.
			String fileExtension = MimeTypeMap.getFileExtensionFromUrl(fileUrl);
			String fileMineType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
			// The read grant lets the receiving app open the content URI that FileProvider makes
			// under the AfApplication.FILE_PROVIDER authority.
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(FileProvider.getUriForFile(mActivity, AfApplication.FILE_PROVIDER, file), fileMineType);
			startActivity(intent);
			// The startup screen closes once the file has been handed to the viewer.
			finish();
		}
	}

	private void updateVersion() {
		// The presenter answers through setVersion, which continues the flow.
		mPresenter.getVersion();
	}

	/**
	 * Subclass hook run whenever startup proceeds past consent and the update check without being
	 * closed.
	 */
	protected abstract void endStart();

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean enableSliding() {
		return false;
	}

}
