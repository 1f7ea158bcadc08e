package cn.melvirio.medicine.salesman.event;

/**
 * 产品搜索（type 1 时产品列表刷新）
 */
public class ProductSearchEvent {
    public int type;
    public String keyword;

    public ProductSearchEvent(int type, String keyword) {
        this.type = type;
        this.keyword = keyword;
    }
}
