/*
 * Exercises BaseServiceImpl against an H2 table recreated before each test and seeded with users
 * a, b and c, which get ids 1 to 3. The tests cover inserts and updates, physical and logical
 * deletes, paged and column queries, and the missing @Table check. Several assertions rely on the
 * seeded ids and on rows coming back in insertion order.
 */
package cn.bradavik.sugarcane.jdbc;

import static org.junit.Assert.*;

import cn.bradavik.sugarcane.Example;
import cn.bradavik.sugarcane.Example.User;
import cn.bradavik.sugarcane.exception.enums.MessageEnum;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.Before;
import org.junit.Test;

import java.sql.Connection;
import java.util.Arrays;

public class BaseServiceImplTest {
    private JdbcDataSource dataSource = new JdbcDataSource();
    private BaseService<User> service;

    @Before
    public void setUp() throws Exception {
        dataSource.setURL("jdbc:h2:mem:test;MODE=MySQL;DB_CLOSE_DELAY=-1");
        try (Connection conn = dataSource.getConnection()) {
            // The named in-memory database outlives each test, so dropping the table resets both
            // rows and the id counter.
            conn.createStatement().execute("drop table if exists demo_user");
            conn.createStatement().execute(Example.CREATE_TABLE);
        }
        service = new BaseServiceImpl<>(dataSource, User.class);
        User c = new User().setName("c");
        assertEquals(3, (int) service.insertBatch(Arrays.asList(new User().setName("a"), new User().setName("b"), c)));
        // The key generated for the last insert is written back into c itself.
        assertEquals(Long.valueOf(3), c.getId());
    }

    private Filter name(String name) {
        return new Filter().addCondition("name", Operator.EQ, name);
    }

    @Test
    public void insertAndUpdate() {
        User d = service.insertOrUpdate(new User().setName("d"));
        assertEquals(Long.valueOf(4), d.getId());
        assertEquals(Integer.valueOf(0), d.getDeltag());
        // With an id set, the assertion expects insertOrUpdate to change row 1 and return the
        // object.
        assertEquals("x", service.insertOrUpdate(new User().setName("x").setId(1L)).getName());
        assertEquals(1, (int) service.update(new User().setName("y").setId(2L)));
        // Renames c to z through the filter's update map; the lookup then shows the id still 3.
        assertEquals(1, (int) service.update(name("c").addUpdate("name", "z")));
        assertEquals(Long.valueOf(3), service.findRow(name("z")).getId());
        try {
            // A User with no id must be rejected with the primary-key message.
            service.update(new User());
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals(MessageEnum.FRAMEWORK_NOT_NULL_PK.getValue(), e.getMessage());
        }
    }

    @Test
    public void deleteAndDeleteTag() {
        assertEquals(1, (int) service.delete(1L));
        assertEquals(1, (int) service.delete(name("b")));
        assertNull(service.findRowOpen(1L));
        // After two physical deletes only row 3 remains.
        assertEquals(1, service.findRowsOpen(null).size());
        service.deleteTag(3L);
        assertNull(service.findRow(3L));
        // The row still exists with deltag 1, so only the deltag-filtered lookup misses it.
        assertEquals(Integer.valueOf(1), service.findRowOpen(3L).getDeltag());
        service.insertBatch(Arrays.asList(new User().setName("d"), new User().setName("e")));
        service.deleteTag(service.findRow(4L));
        service.deleteTag(name("e"));
        // With every remaining row logically deleted, the assertion expects null rather than an
        // empty list.
        assertNull(service.findRows(null));
        // Rows 3, 4 and 5 all remain when deleted rows are included.
        assertEquals(3, service.findRowsOpen(null).size());
    }

    @Test
    public void pagesAndColumns() {
        // Page 2 of size 2 over three rows holds only c, while the total still counts all three.
        Page<User> page = service.findRowsPage(new Filter().setPageSize(2).setPageNo(2));
        assertEquals(3, page.getTotal());
        assertEquals("c", page.getRows().get(0).getName());
        assertEquals(2, service.rowsSimplePage(new Filter().setPageSize(2)).getRows().size());
        assertEquals("b", service.findColumn(name("b").setColumn("name")));
        assertEquals(Arrays.asList("a", "b", "c"), service.findColumns(new Filter().setColumn("name")));
        Page<String> names = service.findColumnsPage(new Filter().setColumn("name").setPageSize(2));
        assertEquals(Arrays.asList("a", "b"), names.getRows());
        // Offset 2 leaves only id 3, read back as a Long for the bigint column.
        Page<Object> simple = service.columnsSimplePage(new Filter().setColumn("id").setPageNo(2).setPageSize(2));
        assertEquals(Arrays.asList(3L), simple.getRows());
        assertEquals(3, simple.getTotal());
    }

    @Test
    public void missingTable() {
        try {
            // BasePo carries no @Table, so construction must fail.
            new BaseServiceImpl<>(dataSource, BasePo.class);
            fail();
        } catch (IllegalStateException e) {
            assertEquals(MessageEnum.FRAMEWORK_MISSING_TABLE.getValue(), e.getMessage());
        }
    }
}
