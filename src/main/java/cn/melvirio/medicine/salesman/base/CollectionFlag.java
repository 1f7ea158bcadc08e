/*
 * Serializable wrapper around a single int collection flag, with no other state or logic.
 */
package cn.melvirio.medicine.salesman.base;

import java.io.Serializable;

public class CollectionFlag implements Serializable {

    //0未收藏 1收藏
    public int collectFlag;
}
