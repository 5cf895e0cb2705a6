package VelbeTro;

/**
 * The database a query is rewritten for.
 */
class Database {
}
