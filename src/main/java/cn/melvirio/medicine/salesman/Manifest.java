/*
 * Gives the app's custom permission name as a constant for code that refers to it.
 */
package cn.melvirio.medicine.salesman;

public final class Manifest {

	public static final class permission {

		/**
		 * 接收jPush消息的权限
		 */
		public static final String JPUSH_MESSAGE = "cn.melvirio.medicine.salesman.permission.JPUSH_MESSAGE";
	}
}
