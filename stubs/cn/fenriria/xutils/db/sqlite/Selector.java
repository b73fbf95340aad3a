// Stand-in for xUtils 2's db.sqlite.Selector (renamed fork cn.fenriria.xutils): which entity table DbUtils.findAll reads, and how many rows.
package cn.fenriria.xutils.db.sqlite;

public class Selector {

    private final Class<?> entityType;
    private int limit = 0;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /**
     * @param limit at most this many rows (0: no limit)
     */
    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public int getLimit() {
        return limit;
    }
}
