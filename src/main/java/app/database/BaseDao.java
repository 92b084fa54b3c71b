package app.database;

/**
 * Base of the data access objects over the app's database (one per table or group of tables).
 */
public abstract class BaseDao {
}
