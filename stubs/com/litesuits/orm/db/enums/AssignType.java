// Stand-in for LiteOrm's AssignType (com.litesuits.orm).
package com.litesuits.orm.db.enums;

/** BY_MYSELF：主键由应用给出；AUTO_INCREMENT：为 0 时由数据库生成，保存后写回对象 */
public enum AssignType {
    BY_MYSELF, AUTO_INCREMENT
}
