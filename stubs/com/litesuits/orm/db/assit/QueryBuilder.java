// Stand-in for LiteOrm's QueryBuilder (com.litesuits.orm): the condition and order of a query.
package com.litesuits.orm.db.assit;

/** where 里的 ? 按顺序由 whereArgs 填入（作为绑定参数，不拼进 SQL）；orderBy 是 ORDER BY 子句 */
public class QueryBuilder<T> {
    private final Class<T> mQueryClass;
    private String mWhere;
    private String[] mWhereArgs;
    private String mOrderBy;

    public QueryBuilder(Class<T> queryClass) {
        mQueryClass = queryClass;
    }

    public QueryBuilder<T> where(String where, Object... whereArgs) {
        mWhere = where;
        mWhereArgs = WhereBuilder.toStrings(whereArgs);
        return this;
    }

    public QueryBuilder<T> orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public QueryBuilder<T> appendOrderAscBy(String column) {
        return appendOrder(column + " ASC");
    }

    public QueryBuilder<T> appendOrderDescBy(String column) {
        return appendOrder(column + " DESC");
    }

    private QueryBuilder<T> appendOrder(String order) {
        mOrderBy = mOrderBy == null ? order : mOrderBy + ", " + order;
        return this;
    }

    public Class<T> getQueryClass() {
        return mQueryClass;
    }

    public String getWhere() {
        return mWhere;
    }

    public String[] getWhereArgs() {
        return mWhereArgs;
    }

    public String getOrderBy() {
        return mOrderBy;
    }
}
