/*
 * Response base for paged lists that adds the total RecordCount and derives how many pages exist,
 * using 10 items per page unless a size is given.
 */
package com.ixnevex.model.base;

import java.io.Serializable;

/**
 * 可以分页的请求response的json格式数据可以调用的实体类，使用的时候请继承这个类
 */
@SuppressWarnings("ALL")
public class CommonPagedBean extends CommonBean implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 总条数
     */
    public int RecordCount = 0;
    private final int pageCount = 10;

    public CommonPagedBean() {
    }

    /**
     * 获取请求可以请求的页次
     *
     * @param pageCount 每页的请求条数
     * @return
     */
    public int getSum(int pageCount) {
        // Ceiling division: 25 records at 10 per page gives 3 pages and 0 records gives 0; a
        // pageCount of 0 throws ArithmeticException.
        return RecordCount % pageCount == 0 ? RecordCount / pageCount : RecordCount / pageCount + 1;
    }

    public int getSum() {
        return getSum(pageCount);
    }

    /**
     * 是否还有更多请求
     *
     * @param pageNum
     * @return
     */
    public boolean hasMore(int pageNum) {
        // With 25 records, pageNum 2 returns true and 3 returns false.
        return pageNum < getSum();
    }

    /**
     * 是否有更多请求
     *
     * @param pageNum
     * @param pageCount
     * @return
     */
    public boolean hasMore(int pageNum, int pageCount) {
        return pageNum < getSum(pageCount);
    }


}
