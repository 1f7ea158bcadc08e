/*
 * Customises the shared application base for the salesman app. At startup it initialises JPush
 * with the debug flag. It also supplies its own share implementation and passes a user id to JPush
 * as the push alias.
 */
package cn.melvirio.medicine.salesman.app;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.MyApplication;
import cn.melvirio.medicine.salesman.jpush.JPushUtils;
import cn.melvirio.medicine.salesman.share.MyShareInterface;
import cn.melvirio.medicine.share.ShareInterface;

public class SalesmanApplication extends MyApplication {

    @Override
    protected void initApp() {
        JPushUtils.getInstance().init(this, AtyUtils.isDebug);
    }

    @Override
    protected ShareInterface initShareInterface() {
        return new MyShareInterface();
    }

    @Override
    public void setAlias(String uid) {
        JPushUtils.getInstance().setAlias(uid);
    }

    @Override
    public String getAESValue() {
        return "YOUR_AES_VALUE";
    }
}
