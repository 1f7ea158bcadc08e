/*
 * Opens any fragment by class name inside one shared screen. Every static starter calls the
 * four-argument starter, which packs the name, title and arguments into the Intent. initIntent
 * reads them back under the same keys, initTitlebar builds a title bar with a back arrow only for
 * a non-empty title, and initContent creates the fragment by reflection and adds it to
 * R.id.fl_fragment.
 */
package cn.melvirio.medicine.salesman.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.medicine.salesman.R;

/**
 * Hosts the fragment named by its canonical name, with the bundle as its arguments. With a title
 * the fragment sits under a title bar; without one it brings its own top bar.
 */
public class BaseContainerActivity extends BaseActivity {

    /**
     * Filled by initIntent and read by initTitlebar and initContent, so initIntent has to run
     * before them.
     */
    private String className;
    private String title;
    private Bundle args;

    public static void startContainerActivity(Activity activity, String className) {
        startContainerActivity(activity, className, null, null);
    }

    public static void startContainerActivity(Activity activity, String className, String title) {
        startContainerActivity(activity, className, title, null);
    }

    public static void startContainerActivity(Activity activity, String className, Bundle args) {
        startContainerActivity(activity, className, null, args);
    }

    public static void startContainerActivity(Activity activity, String className, String title, Bundle args) {
        Intent intent = new Intent(activity, BaseContainerActivity.class);
        // These keys must match the ones read in initIntent; a null title or bundle is stored as a
        // null extra.
        intent.putExtra("className", className);
        intent.putExtra("title", title);
        intent.putExtra("args", args);
        activity.startActivity(intent);
    }

    @Override
    public void initIntent(Intent intent) {
        className = intent.getStringExtra("className");
        title = intent.getStringExtra("title");
        args = intent.getBundleExtra("args");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        return new DefaultTitlebar.Builder(this)
                .setTitle(title)
                .setBackImage(R.mipmap.back_black)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // 重建时fragment由系统恢复
        if (savedInstanceState != null) {
            // Adding the fragment here as well would put a second copy over the restored one.
            return;
        }
        // Built by name like the main tabs; a name that fails to load adds nothing.
        try {
            // newInstance needs the class to have a public no-argument constructor.
            Fragment fragment = (Fragment) Class.forName(className).newInstance();
            fragment.setArguments(args);
            // commitAllowingStateLoss does not throw if the state was already saved, but the
            // transaction can then be lost when the screen is restored.
            mFragmentManager.beginTransaction()
                    .add(R.id.fl_fragment, fragment)
                    .commitAllowingStateLoss();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {

    }
}
