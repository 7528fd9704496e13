// Stand-in for LiteOrm's WhereBuilder (com.litesuits.orm): the condition of a delete.
package com.litesuits.orm.db.assit;

/** where 里的 ? 按顺序由 whereArgs 填入（作为绑定参数，不拼进 SQL） */
public class WhereBuilder {
    private final Class<?> mTableClass;
    private String mWhere;
    private String[] mWhereArgs;

    public WhereBuilder(Class<?> tableClass) {
        mTableClass = tableClass;
    }

    public WhereBuilder where(String where, Object... whereArgs) {
        mWhere = where;
        mWhereArgs = toStrings(whereArgs);
        return this;
    }

    static String[] toStrings(Object[] args) {
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = String.valueOf(args[i]);
        }
        return strings;
    }

    public Class<?> getTableClass() {
        return mTableClass;
    }

    public String getWhere() {
        return mWhere;
    }

    public String[] getWhereArgs() {
        return mWhereArgs;
    }
}
