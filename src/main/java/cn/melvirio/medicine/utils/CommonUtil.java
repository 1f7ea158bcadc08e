/*
 * Turns three values stored through SpUtils into one integer status code, reading them afresh on
 * every call.
 */
package cn.melvirio.medicine.utils;

import android.content.Context;

import cn.melvirio.aframework.utils.SpUtils;

public class CommonUtil {

	// 区分身份
	public static int getIdentityStatus(Context context) {
		boolean isKPY = (boolean) SpUtils.getData(context, "isKPY", false);
		int ywType = (int) SpUtils.getData(context, "ywType", 0);
		String jigId = (String) SpUtils.getData(context, "jigId", "");
		int statue = 0;
		// Example: jigId "000" with ywType 2 gives 2, while another jigId with ywType 2 gives 6
		// and ywType 5 gives 0.
		if (jigId.equals("000")) {
			statue = isKPY ? 3 : ywType;
		} else {
			if (isKPY) {
				statue = 7;
			} else {
				if (ywType == 0) {
					statue = 4;
				} else if (ywType == 1) {
					statue = 5;
				} else if (ywType == 2) {
					statue = 6;
				}
			}
		}
		return statue;
	}

}
