package app.db;

/**
 * Builds the SQL text of SqlStatementCache's statements. Table and column names are quoted, and
 * every value is a ? placeholder to be bound on the statement.
 */
public class SqlUtils {

    /**
     * SELECT * FROM "table" WHERE "key1"=? AND "key2"=?
     */
    public static String buildSelectSql(String table, String[] keyColumns) {
        StringBuilder builder = new StringBuilder("SELECT * FROM ");
        appendName(builder, table);
        appendWhere(builder, keyColumns);
        return builder.toString();
    }

    /**
     * insertInto (e.g. "INSERT INTO ") "table" ("c1","c2") VALUES (?,?)
     */
    public static String buildInsertSql(String insertInto, String table, String[] columns) {
        StringBuilder builder = new StringBuilder(insertInto);
        appendName(builder, table);
        builder.append(" (");
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                builder.append(',');
            }
            appendName(builder, columns[i]);
        }
        builder.append(") VALUES (");
        for (int i = 0; i < columns.length; i++) {
            builder.append(i > 0 ? ",?" : "?");
        }
        builder.append(')');
        return builder.toString();
    }

    /**
     * UPDATE "table" SET "c1"=?,"c2"=? WHERE "key1"=?
     */
    public static String buildUpdateSql(String table, String[] columns, String[] keyColumns) {
        StringBuilder builder = new StringBuilder("UPDATE ");
        appendName(builder, table);
        builder.append(" SET ");
        appendPlaceholders(builder, columns, ",");
        appendWhere(builder, keyColumns);
        return builder.toString();
    }

    private static void appendWhere(StringBuilder builder, String[] keyColumns) {
        builder.append(" WHERE ");
        appendPlaceholders(builder, keyColumns, " AND ");
    }

    private static void appendPlaceholders(StringBuilder builder, String[] columns, String separator) {
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            appendName(builder, columns[i]);
            builder.append("=?");
        }
    }

    private static void appendName(StringBuilder builder, String name) {
        builder.append('"').append(name).append('"');
    }
}
