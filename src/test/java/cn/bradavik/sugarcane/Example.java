/*
 * Creates an in-memory H2 table in MySQL mode, inserts one user per argument or three default
 * names, logically deletes the row with id 2, and prints the first page of rows wrapped in
 * ResultDto as JSON.
 */
package cn.bradavik.sugarcane;

import cn.bradavik.sugarcane.jdbc.BasePo;
import cn.bradavik.sugarcane.jdbc.BaseService;
import cn.bradavik.sugarcane.jdbc.BaseServiceImpl;
import cn.bradavik.sugarcane.jdbc.Filter;
import cn.bradavik.sugarcane.util.ResultDto;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.h2.jdbcx.JdbcDataSource;

import java.sql.Connection;

import javax.persistence.Table;

/**
 * 示例: 每个参数插入一行, 逻辑删除第二行, 以JSON打印分页结果
 */
public class Example {
    /**
     * Column names must match the field names of User and its superclasses, since toPo reads one
     * column per field; auto_increment supplies the key that insert writes back.
     */
    public static final String CREATE_TABLE = "create table demo_user (id bigint auto_increment primary key,"
            + " name varchar(50), createddate timestamp default current_timestamp,"
            + " lastmodifieddate timestamp default current_timestamp, deltag int)";

    @Table(name = "demo_user")
    public static class User extends BasePo {
        private String name;

        public String getName() {
            return name;
        }

        public User setName(String name) {
            this.name = name;
            return this;
        }
    }

    public static void main(String[] args) throws Exception {
        JdbcDataSource dataSource = new JdbcDataSource();
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the table-creating connection
        // closes.
        dataSource.setURL("jdbc:h2:mem:example;MODE=MySQL;DB_CLOSE_DELAY=-1");
        try (Connection conn = dataSource.getConnection()) {
            conn.createStatement().execute(CREATE_TABLE);
        }
        BaseService<User> service = new BaseServiceImpl<>(dataSource, User.class);
        for (String name : args.length > 0 ? args : new String[]{"alice", "bob", "carol"}) {
            service.insert(new User().setName(name));
        }
        // Id 2 is the second inserted row, as the new table's counter starts at 1.
        service.deleteTag(2L);
        ResultDto<?> result = new ResultDto<>().setData(service.findRowsPage(new Filter()));
        System.out.println(new ObjectMapper().writeValueAsString(result));
    }
}
