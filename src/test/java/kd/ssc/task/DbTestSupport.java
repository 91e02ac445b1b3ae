/*
 * Base class for database tests. Before every test it wipes the whole database and reruns the
 * schema script, so a test only needs to load its own data scripts with load, run statements with
 * exec and read results back as text with rows. exec goes through DB on the ssc route, while rows
 * opens a connection of its own and so sees only what has been committed.
 */
package kd.ssc.task;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import org.junit.jupiter.api.BeforeEach;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;

/**
 * Each test starts on the shipped schema alone, then loads the rows it needs.
 */
public abstract class DbTestSupport {

    @BeforeEach
    void resetDatabase() {
        // DROP ALL OBJECTS and RUNSCRIPT are H2 commands. Dropping everything first means a table
        // or view that an earlier test dropped is rebuilt, and no rows carry over between tests.
        exec("DROP ALL OBJECTS");
        load("ssc_task_schema.sql");
    }

    protected static void load(String resource) {
        // The resource is read from the classpath, so names are relative to the test resources
        // root, for example data/credit.sql.
        exec("RUNSCRIPT FROM 'classpath:/" + resource + "' CHARSET 'UTF-8'");
    }

    protected static void exec(String sql) {
        DB.execute(DBRoute.of("ssc"), sql, new Object[0]);
    }

    /**
     * Each row's values joined by "|".
     */
    protected static List<String> rows(String sql) {
        List<String> rows = new ArrayList<>();
        try (Connection con = DB.openConnection(); ResultSet rs = con.createStatement().executeQuery(sql)) {
            while (rs.next()) {
                StringJoiner row = new StringJoiner("|");
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    // String.valueOf turns SQL NULL into the text null, so a null column reads as
                    // 2|null. An empty string leaves nothing after the separator, as in 3|.
                    row.add(String.valueOf(rs.getObject(i)));
                }
                rows.add(row.toString());
            }
        } catch (SQLException e) {
            // The checked SQLException is wrapped so that tests calling rows need not declare it.
            throw new IllegalStateException(e);
        }
        return rows;
    }
}
