/*
 * Declares a generic data-access service over BasePo rows, where abstract jdbc-prefixed methods do
 * the database work and default methods wrap them. The default non-Open queries add a deltag = "0"
 * condition to the caller's Filter before delegating, so they see only rows that are not logically
 * deleted. The Open variants pass the filter through unchanged. List queries set page size 0 and
 * turn an empty result into null, and page queries pair a row fetch with a total count through
 * Page.page.
 */
package cn.bradavik.sugarcane.jdbc;

import java.util.List;

public interface BaseService<T extends BasePo> {
    Integer insert(BasePo po);

    /**
     * 批量插入
     */
    Integer insertBatch(List<BasePo> pos);

    /**
     * <b>单条执行</b>进行插入或更新<br/>
     * 返回被操作的数据实例
     */
    default T insertOrUpdate(BasePo t) {
        // Relies on insert writing the generated id back onto the passed object; if it does not,
        // id stays null and findRow(null) is called. Both paths end by re-reading the row by id,
        // so the returned instance reflects what the database holds rather than the argument.
        Long id = t.getId();
        if (id == null) {
            insert(t);
            id = t.getId();
        } else {
            update(t);
        }
        return findRow(id);
    }

    Integer jdbcDelete(Long id);

    /**
     * 物理删除, 若指定某项普通字段需要联动删除, 请重写此方法
     */
    default Integer delete(Long id) {
        return jdbcDelete(id);
    }

    default Integer delete(BasePo t) {
        return jdbcDelete(t.getId());
    }

    Integer jdbcDeleteTag(Long id);

    /**
     * 逻辑删除, 若指定某项普通字段需要联动删除, 请重写此方法
     */
    default Integer deleteTag(Long id) {
        return jdbcDeleteTag(id);
    }

    default Integer deleteTag(BasePo t) {
        return jdbcDeleteTag(t.getId());
    }

    Integer jdbcDeleteByFilter(Filter filter);

    /**
     * 批量物理删除, 需要联动删除请重写
     */
    default Integer delete(Filter filter) {
        return jdbcDeleteByFilter(filter);
    }

    Integer jdbcDeleteByFilterTag(Filter filter);

    /**
     * 批量逻辑删除, 需要联动删除请重写
     */
    default Integer deleteTag(Filter filter) {
        return jdbcDeleteByFilterTag(filter);
    }

    Integer update(BasePo t);

    Integer jdbcUpdateByFilter(Filter filter);

    /**
     * 批量编辑
     *
     * @param filter 采用特殊Filter, 其中包含若干更新组, 以及若干过滤组
     */
    default Integer update(Filter filter) {
        return jdbcUpdateByFilter(filter);
    }

    T jdbcFindRowById(Long id);

    /**
     * 查询一行数据
     */
    T jdbcFindRowByIdOpen(Long id);

    T jdbcFindRowByFilter(Filter filter);

    /**
     * 查询一行数据
     */
    default T findRow(Long id) {
        return jdbcFindRowById(id);
    }

    /**
     * 无视deltag的普通查询
     */
    default T findRowOpen(Long id) {
        return jdbcFindRowByIdOpen(id);
    }

    /**
     * 查询一行数据
     */
    default T findRow(Filter filter) {
        // Mutates the caller's filter, and the deltag condition stays on it after the call.
        // Reusing the same Filter for another query carries the condition along, and each call
        // adds it again.
        filter.addCondition("deltag", Operator.EQ,String.valueOf(0));
        return jdbcFindRowByFilter(filter);
    }

    default T findRowOpen(Filter filter) {
        return jdbcFindRowByFilter(filter);
    }

    long countTotal(Filter filter);

    List<T> jdbcFindRows(Filter filter);

    default List<T> findRows(Filter filter) {
        if (filter == null) {
            filter = new Filter();
        }
        // Page size 0 is set on every call, overriding any paging the caller had placed on the
        // filter.
        filter.setPageSize(0);
        // 只查询正常状态
        filter.addCondition("deltag", Operator.EQ, String.valueOf(0));
        List<T> dbRows = jdbcFindRows(filter);
        // 结果数量不等于0, 返回该结果, 否则回复null
        return dbRows.size() == 0 ? null : dbRows;
    }

    /**
     * 被逻辑删除的数据也会查询到
     */
    default List<T> findRowsOpen(Filter filter) {
        if (filter == null) {
            filter = new Filter();
        }
        filter.setPageSize(0);
        List<T> dbRows = jdbcFindRows(filter);
        // 结果数量不等于0, 返回该结果, 否则回复null
        return dbRows.size() == 0 ? null : dbRows;
    }

    /**
     * 只查询deltag=0的数据
     */
    default Page<T> findRowsPage(Filter filter) {
        // Unlike findRows, there is no null check, so a null filter throws NullPointerException
        // here.
        filter.addCondition("deltag", Operator.EQ,String.valueOf(0));
        List<T> dbRows = jdbcFindRows(filter);
        // countTotal runs with the same filter, deltag condition included, so the total covers the
        // same rows the row query draws from. Page.page then receives the filter together with the
        // rows and this total.
        long count = countTotal(filter);
        return Page.page(filter, dbRows, count);
    }

    default Page<T> findRowsPageOpen(Filter filter) {
        List<T> dbRows = jdbcFindRows(filter);
        long count = countTotal(filter);
        return Page.page(filter, dbRows, count);
    }

    <E> E findColumnOpen(Filter filter);

    /**
     * The deltag condition is added first and the call then goes through findColumnOpen, so here
     * the Open method is the raw abstract query rather than a wrapper.
     */
    default <E> E findColumn(Filter filter) {
        filter.addCondition("deltag", Operator.EQ,String.valueOf(0));
        return findColumnOpen(filter);
    }

    <E> List<E> jdbcFindColumns(Filter filter);

    /**
     * 不查询逻辑删除的数据
     */
    default <E> List<E> findColumns(Filter filter) {
        if (filter == null) {
            filter = new Filter();
        }
        filter.addCondition("deltag", Operator.EQ,String.valueOf(0));
        filter.setPageSize(0);
        List<E> dbRows = jdbcFindColumns(filter);
        // 结果数量不等于0, 返回该结果, 否则回复null
        return dbRows.size() == 0 ? null : dbRows;
    }

    default <E> List<E> findColumnsOpen(Filter filter) {
        if (filter == null) {
            filter = new Filter();
        }
        filter.setPageSize(0);
        List<E> dbRows = jdbcFindColumns(filter);
        // 结果数量不等于0, 返回该结果, 否则回复null
        return dbRows.size() == 0 ? null : dbRows;
    }

    default <E> Page<E> findColumnsPage(Filter filter) {
        filter.addCondition("deltag", Operator.EQ,String.valueOf(0));
        List<E> dbRows = jdbcFindColumns(filter);
        long count = countTotal(filter);
        return Page.page(filter, dbRows, count);
    }

    default <E> Page<E> findColumnsPageOpen(Filter filter) {
        List<E> dbRows = jdbcFindColumns(filter);
        long count = countTotal(filter);
        return Page.page(filter, dbRows, count);
    }

    List<List<?>> jdbcRowsAndTotal(Filter filter);

    /**
     * 从数据库一次同时取出指定分页的数据 和 总数<br/>
     * 但需要手动实现sql
     */
    default Page<T> rowsSimplePage(Filter filter) {
        filter.addCondition("deltag", Operator.EQ,String.valueOf(0));
        // jdbcRowsAndTotal must return at least two lists. Index 0 holds the page rows, and index
        // 1 holds the count as its first element, which must be a Long or the cast throws
        // ClassCastException. The cast to List<T> is unchecked and is not verified at runtime.
        List<List<?>> resultsAndTotal = jdbcRowsAndTotal(filter);
        // 第一组数据
        List<T> dbResults = (List<T>) resultsAndTotal.get(0);
        // 第二组数据 仅包含count值
        Long dbResultsTotal = (Long) resultsAndTotal.get(1).get(0);
        return Page.page(filter, dbResults, dbResultsTotal);
    }

    /**
     * 从数据库一次同时取出指定分页的数据，无过滤标志
     */
    default Page<T> rowsSimplePageOpen(Filter filter) {
        List<List<?>> resultsAndTotal = jdbcRowsAndTotal(filter);
        // 第一组数据
        List<T> dbResults = (List<T>) resultsAndTotal.get(0);
        // 第二组数据 仅包含count值
        Long dbResultsTotal = (Long) resultsAndTotal.get(1).get(0);
        return Page.page(filter, dbResults, dbResultsTotal);
    }

    <E> List<E> jdbcColumnsAndTotal(Filter filter);

    default <E> Page<E> columnsSimplePage(Filter filter) {
        filter.addCondition("deltag", Operator.EQ,String.valueOf(0));
        // Expects the same two-list layout as rowsSimplePage, with the result of the generic
        // jdbcColumnsAndTotal taken as a list of lists.
        List<List<?>> resultsAndTotal = jdbcColumnsAndTotal(filter);
        // 第一组数据
        List<E> dbResults = (List<E>) resultsAndTotal.get(0);
        // 第二组数据 仅包含count值
        Long dbResultsTotal = (Long) resultsAndTotal.get(1).get(0);
        return Page.page(filter, dbResults, dbResultsTotal);
    }

    default <E> Page<E> columnsSimplePageOpen(Filter filter) {
        List<List<?>> resultsAndTotal = jdbcColumnsAndTotal(filter);
        List<E> dbResults = (List<E>) resultsAndTotal.get(0);
        Long dbResultsTotal = (Long) resultsAndTotal.get(1).get(0);
        return Page.page(filter, dbResults, dbResultsTotal);
    }
}
