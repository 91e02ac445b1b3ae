// Stand-in for the platform's transaction handle: a connection of its own, committed on close, or
// rolled back when marked.
package kd.bos.db.tx;

import java.sql.Connection;
import java.sql.SQLException;

public class TXHandle implements AutoCloseable {

    final Connection connection;
    final TXHandle outer;
    private boolean rollback;

    TXHandle(Connection connection, TXHandle outer) {
        this.connection = connection;
        this.outer = outer;
    }

    public void markRollback() {
        rollback = true;
    }

    @Override
    public void close() {
        TX.end(this);
        try {
            if (rollback) {
                connection.rollback();
            } else {
                connection.commit();
            }
            connection.close();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
