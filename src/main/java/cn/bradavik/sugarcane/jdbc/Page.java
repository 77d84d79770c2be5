/*
 * Holds one page of results with its paging values and total row count; page copies pageNo and
 * pageSize from the filter, while the caller supplies the rows and total from separate queries.
 */
package cn.bradavik.sugarcane.jdbc;

import java.util.List;

/**
 * 分页结果
 */
public class Page<T> {
    private int pageNo;
    private int pageSize;
    private long total;
    private List<T> rows;

    public static <T> Page<T> page(Filter filter, List<T> rows, long total) {
        Page<T> page = new Page<>();
        page.pageNo = filter.getPageNo();
        page.pageSize = filter.getPageSize();
        page.total = total;
        page.rows = rows;
        return page;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public long getTotal() {
        return total;
    }

    public List<T> getRows() {
        return rows;
    }
}
