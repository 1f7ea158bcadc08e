/*
 * Holds one statistics cell: a count, a unit and a caption, with optional background and icon
 * resources. It also has member, order and commission fields that no constructor sets.
 */
package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;

public class MyTableList implements Serializable {
	public String memberCount;
	public String orderCount;
	public String orderMoney;
	public String tcMoney;
	public String Count;
	public String Unit;
	public String Intro;
	public int BgIcon;
	public int Icon;

	public MyTableList() {
		super();
	}
	
	public MyTableList(String Count, String Unit, String Intro) {
		super();
		this.Count = Count;
		this.Unit = Unit;
		this.Intro = Intro;
	}
	
	/**
	 * The three-argument form leaves BgIcon and Icon at 0, so use this form when the cell needs
	 * both images.
	 */
	public MyTableList(String Count, String Unit, String Intro,
			int BgIcon, int Icon) {
		super();
		this.Count = Count;
		this.Unit = Unit;
		this.Intro = Intro;
		this.BgIcon = BgIcon;
		this.Icon = Icon;
	}
}
