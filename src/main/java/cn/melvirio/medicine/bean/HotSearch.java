/*
 * Holds one hot-search entry in a single public string field.
 */
package cn.melvirio.medicine.bean;

/**
 * 热门搜索
 */
public class HotSearch {
    public String hotSearch;
}
