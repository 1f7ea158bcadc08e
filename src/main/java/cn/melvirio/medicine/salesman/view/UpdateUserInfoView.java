/*
 * View callback extending UserInfoView with notice that a user info update succeeded.
 */
package cn.melvirio.medicine.salesman.view;

import cn.melvirio.medicine.view.UserInfoView;

public interface UpdateUserInfoView extends UserInfoView {

	void updateUserInfoSuccess();

}
