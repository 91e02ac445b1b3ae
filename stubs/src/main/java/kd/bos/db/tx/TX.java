// Stand-in for the platform's TX: requiresNew opens a real transaction on a new connection, and all
// DB and ORM work of this thread runs in it until its handle closes.
package kd.bos.db.tx;

import java.sql.Connection;
import java.sql.SQLException;

import kd.bos.db.DB;

public class TX {

    private static final ThreadLocal<TXHandle> CURRENT = new ThreadLocal<>();

    public static TXHandle requiresNew(String name) {
        Connection connection = DB.openConnection();
        try {
            connection.setAutoCommit(false);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        TXHandle handle = new TXHandle(connection, CURRENT.get());
        CURRENT.set(handle);
        return handle;
    }

    public static Connection currentConnection() {
        TXHandle handle = CURRENT.get();
        return handle == null ? null : handle.connection;
    }

    static void end(TXHandle handle) {
        if (CURRENT.get() == handle) {
            CURRENT.set(handle.outer);
        }
    }
}
