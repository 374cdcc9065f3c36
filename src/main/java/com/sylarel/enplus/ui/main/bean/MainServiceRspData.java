package com.sylarel.enplus.ui.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的服务分页数据
 */
public class MainServiceRspData implements Serializable {

    /** 服务列表 */
    private List<MainServiceBean> records;
    /** 总数 */
    private int total;

    public List<MainServiceBean> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }
}
