// Stand-in for the platform's DB service, on H2 through JDBC. Every route reaches the one database
// named by the system property kd.db.url (default: an in-memory H2 database living as long as the
// JVM). Work inside a TX runs on that transaction's connection; other work commits at once.
package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.db.tx.TX;

public class DB {

    private static Connection shared;

    public static synchronized Connection openConnection() {
        try {
            return DriverManager.getConnection(System.getProperty("kd.db.url", "jdbc:h2:mem:kd;DB_CLOSE_DELAY=-1"));
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized Connection autoCommitConnection() throws SQLException {
        if (shared == null || shared.isClosed()) {
            shared = openConnection();
        }
        return shared;
    }

    private static Connection connection() throws SQLException {
        Connection tx = TX.currentConnection();
        return tx != null ? tx : autoCommitConnection();
    }

    public static DataSet queryDataSet(String algoKey, DBRoute route, String sql) {
        return queryDataSet(algoKey, route, sql, new Object[0]);
    }

    public static DataSet queryDataSet(String algoKey, DBRoute route, SqlBuilder sqlBuilder) {
        return queryDataSet(algoKey, route, sqlBuilder.getSql(), sqlBuilder.getParams());
    }

    public static DataSet queryDataSet(String algoKey, DBRoute route, String sql, Object[] params) {
        try (PreparedStatement ps = connection().prepareStatement(sql)) {
            bind(ps, params);
            try (ResultSet rs = ps.executeQuery()) {
                return new DataSet(rs);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage() + " [" + route + "] " + sql, e);
        }
    }

    public static boolean execute(DBRoute route, String sql, Object[] params) {
        return executeBatch(route, sql, Collections.singletonList(params))[0] > 0;
    }

    public static int[] executeBatch(DBRoute route, String sql, List<Object[]> paramsList) {
        try (PreparedStatement ps = connection().prepareStatement(sql)) {
            int[] counts = new int[paramsList.size()];
            for (int i = 0; i < counts.length; i++) {
                bind(ps, paramsList.get(i));
                ps.execute();
                counts[i] = Math.max(ps.getUpdateCount(), 0);
            }
            return counts;
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage() + " [" + route + "] " + sql, e);
        }
    }

    public static long genLongId(String tableName) {
        return genLongIds(tableName, 1)[0];
    }

    /**
     * Ids come from one sequence in the database, so they stay unique there across runs. It is
     * used on the auto-commit connection, so that creating it never commits an open TX.
     */
    public static synchronized long[] genLongIds(String tableName, int count) {
        try (Statement st = autoCommitConnection().createStatement()) {
            st.execute("CREATE SEQUENCE IF NOT EXISTS kd_genid_seq START WITH 1000000000000000");
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        try (PreparedStatement ps = autoCommitConnection().prepareStatement("SELECT NEXT VALUE FOR kd_genid_seq FROM SYSTEM_RANGE(1, ?)")) {
            ps.setInt(1, count);
            long[] ids = new long[count];
            try (ResultSet rs = ps.executeQuery()) {
                for (int i = 0; rs.next(); i++) {
                    ids[i] = rs.getLong(1);
                }
            }
            return ids;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String genStringId(String tableName) {
        return Long.toString(genLongId(tableName), 36).toUpperCase();
    }

    private static void bind(PreparedStatement ps, Object[] params) throws SQLException {
        for (int i = 0; params != null && i < params.length; i++) {
            Object value = params[i];
            if (value instanceof Date) {
                ps.setTimestamp(i + 1, new Timestamp(((Date) value).getTime()));
            } else if (value instanceof Character) {
                ps.setString(i + 1, value.toString());
            } else if (value == null) {
                ps.setNull(i + 1, Types.NULL);
            } else {
                ps.setObject(i + 1, value);
            }
        }
    }
}
