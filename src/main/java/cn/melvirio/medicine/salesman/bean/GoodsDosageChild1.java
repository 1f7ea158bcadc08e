/*
 * One selectable filter option: a name and whether it is currently selected.
 */
package cn.melvirio.medicine.salesman.bean;

/**
 * 商品筛选的一项（供应商）
 */
public class GoodsDosageChild1 {
    public String name;
    public boolean isSelected;
}
