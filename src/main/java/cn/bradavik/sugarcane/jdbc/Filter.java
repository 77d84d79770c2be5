/*
 * Collects the parts a query or update needs: conditions kept as SQL fragments with ?
 * placeholders, their values in a parallel list, an ordered map of column updates, one column name
 * for column queries, and paging values. Setters return this so calls chain.
 */
package cn.bradavik.sugarcane.jdbc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询过滤: 以and连接的条件, 更新组, 查询列与分页
 */
public class Filter {
    /**
     * 条件, 如 "name = ?", 值按序存于values
     */
    private List<String> conditions = new ArrayList<>();
    private List<Object> values = new ArrayList<>();
    /**
     * 更新组: 列名 -> 新值
     */
    private Map<String, String> updates = new LinkedHashMap<>();
    private String column;
    /**
     * 页码从1开始, pageSize为0时不分页
     */
    private int pageNo = 1;
    /**
     * With the default of 10, every query is paged unless pageSize is set to 0.
     */
    private int pageSize = 10;

    public Filter addCondition(String column, Operator operator, String value) {
        // The column name goes into the SQL text as given and only the value is bound, so each
        // condition and its value sit at the same index.
        conditions.add(column + " " + operator.getSymbol() + " ?");
        values.add(value);
        return this;
    }

    public Filter addUpdate(String column, String value) {
        updates.put(column, value);
        return this;
    }

    public List<String> getConditions() {
        return conditions;
    }

    public List<Object> getValues() {
        return values;
    }

    public Map<String, String> getUpdates() {
        return updates;
    }

    public String getColumn() {
        return column;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public Filter setColumn(String column) {
        this.column = column;
        return this;
    }

    public Filter setPageNo(int pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public Filter setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }
}
