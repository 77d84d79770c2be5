/*
 * Builds and runs SQL over JDBC for one table, named by the PO class's @Table annotation, treating
 * each non-static field of the class and its superclasses as a column of the same name. The
 * constructor collects those fields once; insert and update read non-null values from them, and
 * toPo writes query rows back into a new instance. Every statement passes through where, which
 * joins a Filter's conditions with and and appends their values to the parameter list. It then
 * goes to execute or query, which open a connection per call, bind parameters in list order and
 * wrap SQLException in RuntimeException.
 */
package cn.bradavik.sugarcane.jdbc;

import cn.bradavik.sugarcane.exception.enums.MessageEnum;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.sql.DataSource;

/**
 * BaseService的JDBC实现, 由PO类的@Table与字段生成SQL, 列名即字段名
 */
public class BaseServiceImpl<T extends BasePo> implements BaseService<T> {
    private final DataSource dataSource;
    private final Class<T> poClass;
    private final String table;
    /**
     * PO及其父类的全部字段
     */
    private final List<Field> fields = new ArrayList<>();

    public BaseServiceImpl(DataSource dataSource, Class<T> poClass) {
        this.dataSource = dataSource;
        this.poClass = poClass;
        Table annotation = poClass.getAnnotation(Table.class);
        if (annotation == null) {
            throw new IllegalStateException(MessageEnum.FRAMEWORK_MISSING_TABLE.getValue());
        }
        this.table = annotation.name();
        for (Class<?> c = poClass; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    // Lets columns and toPo read and write private fields by reflection.
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
    }

    @Override
    public Integer insert(BasePo po) {
        List<Object> params = new ArrayList<>();
        List<String> columns = columns(po, params);
        // Only non-null, non-@Id fields become columns, so the database fills the key and column
        // defaults; passing po lets execute write the generated key back. Example: a User with
        // only name non-null gives insert into demo_user (name) values (?).
        return execute("insert into " + table + " (" + String.join(", ", columns) + ") values ("
                + String.join(", ", Collections.nCopies(columns.size(), "?")) + ")", params, po);
    }

    @Override
    public Integer insertBatch(List<BasePo> pos) {
        // Runs one insert per element, each on its own connection, and sums the counts; an empty
        // list returns 0.
        int count = 0;
        for (BasePo po : pos) {
            count += insert(po);
        }
        return count;
    }

    @Override
    public Integer jdbcDelete(Long id) {
        return jdbcDeleteByFilter(byId(id));
    }

    @Override
    public Integer jdbcDeleteTag(Long id) {
        return jdbcDeleteByFilterTag(byId(id));
    }

    @Override
    public Integer jdbcDeleteByFilter(Filter filter) {
        List<Object> params = new ArrayList<>();
        // An empty Filter produces no where clause, so this deletes every row of the table.
        return execute("delete from " + table + where(filter, params), params, null);
    }

    @Override
    public Integer jdbcDeleteByFilterTag(Filter filter) {
        // Logical delete: sets deltag to 1 on matching rows instead of removing them; the new
        // empty list is filled only with the filter's values by where.
        return update("deltag = 1", new ArrayList<>(), filter);
    }

    @Override
    public Integer update(BasePo po) {
        if (po.getId() == null) {
            throw new IllegalArgumentException(MessageEnum.FRAMEWORK_NOT_NULL_PK.getValue());
        }
        List<Object> params = new ArrayList<>();
        List<String> columns = columns(po, params);
        // Builds a set clause such as name = ?, deltag = ? from the non-null fields; the field
        // values are bound first and the id value after them, matching the placeholder order in
        // the SQL.
        return update(String.join(" = ?, ", columns) + " = ?", params, byId(po.getId()));
    }

    @Override
    public Integer jdbcUpdateByFilter(Filter filter) {
        Map<String, String> updates = filter.getUpdates();
        // Column names from addUpdate go into the SQL text unbound, while the new values are bound
        // in insertion order, followed by the filter's condition values.
        return update(String.join(" = ?, ", updates.keySet()) + " = ?", new ArrayList<>(updates.values()), filter);
    }

    @Override
    public T jdbcFindRowById(Long id) {
        // The added deltag = 0 condition hides logically deleted rows; the Open variant below
        // omits it.
        return jdbcFindRowByFilter(byId(id).addCondition("deltag", Operator.EQ, "0"));
    }

    @Override
    public T jdbcFindRowByIdOpen(Long id) {
        return jdbcFindRowByFilter(byId(id));
    }

    @Override
    public T jdbcFindRowByFilter(Filter filter) {
        // limit 1 replaces the filter's paging, so at most one row comes back; null when nothing
        // matches.
        List<T> rows = query("*", filter, " limit 1", this::toPo);
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public long countTotal(Filter filter) {
        // count(*) returns a single row, so get(0) reads it; no limit tail is added, so the total
        // ignores paging.
        return query("count(*)", filter, "", rs -> rs.getLong(1)).get(0);
    }

    @Override
    public List<T> jdbcFindRows(Filter filter) {
        return query("*", filter, limit(filter), this::toPo);
    }

    @Override
    public <E> E findColumnOpen(Filter filter) {
        List<E> values = jdbcFindColumns(filter);
        return values.isEmpty() ? null : values.get(0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <E> List<E> jdbcFindColumns(Filter filter) {
        // Selects the one column named by setColumn and reads each row's first value; the cast to
        // E is unchecked, so a wrong E fails only where the caller uses the value.
        return query(filter.getColumn(), filter, limit(filter), rs -> (E) rs.getObject(1));
    }

    @Override
    public List<List<?>> jdbcRowsAndTotal(Filter filter) {
        // Returns two elements: the paged rows, then a one-element list holding the unpaged total,
        // fetched by a second query.
        return Arrays.asList(jdbcFindRows(filter), Collections.singletonList(countTotal(filter)));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <E> List<E> jdbcColumnsAndTotal(Filter filter) {
        return (List<E>) Arrays.asList(jdbcFindColumns(filter), Collections.singletonList(countTotal(filter)));
    }

    private Filter byId(Long id) {
        // The id is bound as a string parameter, like every Filter value.
        return new Filter().addCondition("id", Operator.EQ, String.valueOf(id));
    }

    /**
     * 非空且非主键的字段: 返回列名, 值加入params
     */
    private List<String> columns(BasePo po, List<Object> params) {
        List<String> columns = new ArrayList<>();
        try {
            // Columns and params grow in the same field order, so the i-th column always lines up
            // with the i-th value.
            for (Field field : fields) {
                Object value = field.get(po);
                if (value != null && !field.isAnnotationPresent(Id.class)) {
                    columns.add(field.getName());
                    params.add(value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(MessageEnum.FRAMEWORK_FIELD_VALUE_GET_ERROR.getValue(), e);
        }
        return columns;
    }

    /**
     * 条件以and连接, 值加入params
     */
    private String where(Filter filter, List<Object> params) {
        params.addAll(filter.getValues());
        // Values are appended after anything already in params, so in an update the set values
        // keep the earlier placeholders and the conditions follow.
        return filter.getConditions().isEmpty() ? "" : " where " + String.join(" and ", filter.getConditions());
    }

    private String limit(Filter filter) {
        int size = filter.getPageSize();
        // Example: pageNo 2 and pageSize 2 give limit 2 offset 2; pageSize 0 returns an empty tail
        // and every matching row.
        return size == 0 ? "" : " limit " + size + " offset " + (filter.getPageNo() - 1) * size;
    }

    private int update(String set, List<Object> params, Filter filter) {
        return execute("update " + table + " set " + set + where(filter, params), params, null);
    }

    /**
     * 执行更新语句; po不为空时将生成的主键写回po
     */
    private int execute(String sql, List<Object> params, BasePo po) {
        // Generated keys are requested for every statement, but the key is written only when po is
        // given and the driver returns one, so updates and deletes pass null.
        try (Connection conn = dataSource.getConnection();
             PreparedStatement ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            bind(ps, params);
            int count = ps.executeUpdate();
            try (ResultSet keys = ps.getGeneratedKeys()) {
                if (po != null && keys.next()) {
                    po.setId(keys.getLong(1));
                }
            }
            return count;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    private <E> List<E> query(String select, Filter filter, String tail, RowMapper<E> mapper) {
        List<Object> params = new ArrayList<>();
        // tail lands after the where clause, which is where limit and offset must go.
        String sql = "select " + select + " from " + table + where(filter, params) + tail;
        try (Connection conn = dataSource.getConnection(); PreparedStatement ps = conn.prepareStatement(sql)) {
            bind(ps, params);
            List<E> rows = new ArrayList<>();
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    rows.add(mapper.map(rs));
                }
            }
            return rows;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    private void bind(PreparedStatement ps, List<Object> params) throws SQLException {
        for (int i = 0; i < params.size(); i++) {
            // JDBC parameter indexes start at 1.
            ps.setObject(i + 1, params.get(i));
        }
    }

    /**
     * 按列名逐字段映射为新的PO, 数字转为字段类型
     */
    private T toPo(ResultSet rs) throws SQLException {
        try {
            // The PO class needs an accessible no-argument constructor.
            T po = poClass.getDeclaredConstructor().newInstance();
            for (Field field : fields) {
                // Each field needs a same-named column in the result set, which select * provides.
                Object value = rs.getObject(field.getName());
                // The driver may return a different Number type than the field declares;
                // converting here keeps field.set from rejecting, for example, an Integer value
                // for a Long field.
                if (value instanceof Number && field.getType() == Long.class) {
                    value = ((Number) value).longValue();
                } else if (value instanceof Number && field.getType() == Integer.class) {
                    value = ((Number) value).intValue();
                }
                field.set(po, value);
            }
            return po;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Unlike java.util.function.Function, map may throw SQLException, which ResultSet getters
     * require.
     */
    private interface RowMapper<E> {
        E map(ResultSet rs) throws SQLException;
    }
}
