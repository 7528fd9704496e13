/*
 * Reads and writes FamilyMember rows and other mapped classes through one LiteOrm database, and
 * assembles a member's relatives into a single in-memory tree. getFamilyTreeById is the main entry
 * point. It fetches the member by memberId, then calls the lookup helpers below to attach parents,
 * grandparents, spouses, siblings, the parent's siblings and two generations of children, filling
 * the @Ignore fields of FamilyMember. Relations are resolved only through the father_id, mother_id
 * and comma-separated spouse_id columns, each by its own query on the shared liteOrm field. The
 * generic save, delete and query methods work on any mapped class, and closeDB releases the
 * database when the instance is done.
 */
package com.example.kstxservice.familyatlasutils;

import android.content.Context;
import android.text.TextUtils;

import com.example.kstxservice.utils.StrUtil;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 家族族谱对象关系的数据库
 */

public class FamilyLiteOrm {
    /**
     * Database file opened by the one-argument constructor.
     */
    private final String DB_NAME = "FamilyTree.db";
    /**
     * Public file names a caller can pass as dname to the second constructor to open a different
     * database.
     */
    public static final String DB_NAME_USER = "User.db";
    public static final String DB_NAME_PHOTO = "MyPhoto.db";
    /**
     * Passed to setDebugged in both constructors, so LiteOrm's debug mode is on for every
     * instance.
     */
    private final boolean DEBUGGABLE = true;
    /**
     * Shared by every method below; set once in a constructor and closed by closeDB.
     */
    private LiteOrm liteOrm;

    public FamilyLiteOrm(Context context) {
        // Opens the FamilyTree.db file through a single-database LiteOrm instance.
        liteOrm = LiteOrm.newSingleInstance(context, DB_NAME);
        liteOrm.setDebugged(DEBUGGABLE);
    }

    public FamilyLiteOrm(Context context,String dname) {
        // Same setup as the constructor above, but on the file named by dname, for example
        // DB_NAME_USER.
        liteOrm = LiteOrm.newSingleInstance(context, dname);
        liteOrm.setDebugged(DEBUGGABLE);
    }

    /**
     * 根据id 获取 家族树
     *
     * @param id
     * @return
     */
    public FamilyMember getFamilyTreeById(String id) {

        // Returns null when id is empty or no row has that memberId. Every step below runs only
        // for a found member and mutates that returned object in place.
        FamilyMember main = getFamilyById(id);
        if (main != null) {
            String fid = main.getFather_id();
            String mid = main.getMother_id();
            String spouseId = main.getSpouse_id();
            // Each parent is loaded together with its own parents, which is what makes
            // grandparents reachable below. An empty or unknown id yields null.
            FamilyMember father = getFamilyAndParentById(fid);
            FamilyMember mather = getFamilyAndParentById(mid);

            main.setFather(father);
            main.setMother(mather);
            // Grandparents come from the father when he was found, otherwise from the mother. With
            // both parents present, only the paternal grandparents are set.
            FamilyMember tempFamily = null;
            if (main.getFather() == null) {
                tempFamily = main.getMother();
            } else {
                tempFamily = main.getFather();
            }
            main.setGrandpa(tempFamily != null ? tempFamily.getFather() : null);
            main.setGrandma(tempFamily != null ? tempFamily.getMother() : null);
            // spouse_id may hold several ids separated by commas; an empty value leaves spouses
            // null.
            main.setSpouses(getFamiliesSpousesByParentId(spouseId));
            // With both parent ids set, only full siblings sharing both ids are loaded. With one
            // id set, everyone sharing that one parent id is loaded. With neither, brothers stays
            // null. The member itself is excluded in each query by the memberId != ? condition.
            if (!StrUtil.isEmpty(fid) && !StrUtil.isEmpty(mid)) {
                main.setBrothers(getMyBrothersFamiliesByParentId(id, fid, mid));
            }else if (!StrUtil.isEmpty(fid) && StrUtil.isEmpty(mid)) {
                main.setBrothers(getNoParentBrother(id, fid,null));//没有母亲,所有的
            }else if (StrUtil.isEmpty(fid) && !StrUtil.isEmpty(mid)) {
                main.setBrothers(getNoParentBrother(id, null,mid));//没有父亲,所有的
            }
            // Siblings of the chosen parent (tempFamily) are filled only when both of the member's
            // parent ids are non-empty. Which query runs depends on which of that parent's own
            // parents were found, and with neither found fatherBothers stays null.
            if (!StrUtil.isEmpty(fid) && !StrUtil.isEmpty(mid)) {
                if (tempFamily != null) {
                    if (tempFamily.getFather()!=null && tempFamily.getMother()!=null){
                        main.setFatherBothers(getMyBrothersFamiliesByParentId(tempFamily.getMemberId(), tempFamily.getFather().getMemberId(), tempFamily.getMother().getMemberId()));
                    }else if (tempFamily.getFather()!=null && tempFamily.getMother()==null){
                        main.setFatherBothers(getNoParentBrother(tempFamily.getMemberId(),tempFamily.getFather().getMemberId(), null));
                    }else if (tempFamily.getFather()==null && tempFamily.getMother()!=null){
                        main.setFatherBothers(getNoParentBrother(tempFamily.getMemberId(),null, tempFamily.getMother().getMemberId()));
                    }

                }
            }
            // Children are the rows naming this id as father or mother, each with its spouses and
            // its own children attached, so two generations below the member are loaded.
            main.setChildren(getChildrenByParentId(id));
            // Marks the returned member as the selected one in the tree.
            main.setSelect(true);

            List<FamilyMember> listChildrenNoMOF = new ArrayList<FamilyMember>(); //另一方父母不存在的孩子
            List<FamilyMember> listChildrenHasMF = new ArrayList<FamilyMember>();
            List<FamilyMember> listChildren = main.getChildren();
            // Only sex "1" puts this id in the father_id column of the queries below; any other
            // value, including null, treats the member as the mother.
            boolean isHusband = "1".equals(main.getSex());  /*是否是男人*/

            List<FamilyMember> mySpouseList = main.getSpouses();
            if (mySpouseList != null && mySpouseList.size() > 0) {
                // For each spouse, collects the children recorded with this member and that spouse
                // as the two parents. For example, a man with spouse_id "s1,s2" runs father_id =
                // id and mother_id = s1, then mother_id = s2, appending both results in that
                // order. A child whose other parent is not among the spouses is not collected
                // here.
                for (Iterator<FamilyMember> iterator = mySpouseList.iterator(); iterator.hasNext(); ) {
                    FamilyMember mySpouse = iterator.next();
                    List<FamilyMember> childrenfamiliesHasMF = new ArrayList<FamilyMember>();
                    if (isHusband) {
                        childrenfamiliesHasMF = liteOrm.query(new QueryBuilder<FamilyMember>(FamilyMember.class).where("father_id = ? and mother_id = ?", id, mySpouse.getMemberId()));
                    } else {
                        childrenfamiliesHasMF = liteOrm.query(new QueryBuilder<FamilyMember>(FamilyMember.class).where("father_id = ? and mother_id = ?", mySpouse.getMemberId(), id));
                    }
                    listChildrenHasMF.addAll(childrenfamiliesHasMF);
                }
            }
            List<FamilyMember> childrenNoMOFList = new ArrayList<FamilyMember>();
            // Children whose other-parent id is empty, or names no existing row, go into
            // childrenNoMOF. For a father, a child with mother_id "m9" is skipped when a row with
            // memberId m9 exists and kept when none does.
            if (isHusband) {
                childrenNoMOFList.clear();
                childrenNoMOFList = liteOrm.query(new QueryBuilder<FamilyMember>(FamilyMember.class).where("father_id = ?", id));
                if (childrenNoMOFList != null && childrenNoMOFList.size() > 0) {
                    for (int i = 0; i < childrenNoMOFList.size(); i++) {
                        FamilyMember child = childrenNoMOFList.get(i);
                        //母亲不存在的孩子单独保存
                        List<FamilyMember> childNoMListResult;
                        if (!StrUtil.isEmpty(child.getMother_id())){
                            childNoMListResult = liteOrm.query(new QueryBuilder<FamilyMember>(FamilyMember.class).where("memberId = ?", child.getMother_id()));
                            if (childNoMListResult != null && childNoMListResult.size() != 0) {
                                continue;
                            }
                        }
                        listChildrenNoMOF.add(child);
                    }
                }
            } else {
                // Same rule with the roles swapped: the member is matched on mother_id, and each
                // child's father_id is checked for an existing row.
                childrenNoMOFList.clear();
                childrenNoMOFList = liteOrm.query(new QueryBuilder<FamilyMember>(FamilyMember.class).where("mother_id = ?", id));
                if (childrenNoMOFList != null && childrenNoMOFList.size() > 0) {
                    for (int i = 0; i < childrenNoMOFList.size(); i++) {
                        FamilyMember child = childrenNoMOFList.get(i);
                        //父亲不存在的孩子单独保存
                        List<FamilyMember> childNoMListResult;
                        if (!StrUtil.isEmpty(child.getFather_id())){
                            childNoMListResult = liteOrm.query(new QueryBuilder<FamilyMember>(FamilyMember.class).where("memberId = ?", child.getFather_id()));
                            if (childNoMListResult == null || childNoMListResult.size() == 0) {
                                listChildrenNoMOF.add(child);
                            }
                        }else{
                            listChildrenNoMOF.add(child);
                        }
                    }
                }
            }

            // Both lists were created above, so they are empty rather than null when nothing
            // matched.
            main.setChildrenNoMOF(listChildrenNoMOF);
            main.setChildrenHasMF(listChildrenHasMF);
        }
        return main;
    }


    /**
     * 根据逗号分隔的配偶ID获取配偶列表
     *
     * @param parentId
     * @return
     */
    public List<FamilyMember> getFamiliesSpousesByParentId(String parentId) {

        // Returns null for an empty input, but an empty list when ids are given and none exist.
        // Each comma-separated part is looked up on its own. For example, "a,,b" gives the parts
        // a, empty and b; the empty part resolves to null and is skipped, and a missing id is
        // dropped rather than kept as a gap.
        List<FamilyMember> spouseList = null;
        if (!TextUtils.isEmpty(parentId)) {
            String[] spouseIds = parentId.split(",");
            spouseList = new ArrayList<FamilyMember>();
            for (int i = 0; i < spouseIds.length; i++) {
                FamilyMember familyIsNull = getFamilyById(spouseIds[i]);
                if (familyIsNull != null) {
                    spouseList.add(familyIsNull);
                }
            }
        }
        return spouseList;
    }

    /**
     * 获取当前人还有父母
     *
     * @param id
     * @return
     */
    private FamilyMember getFamilyAndParentById(String id) {

        // Loads one member plus its direct parents only; the parents' own parent fields stay
        // unset. A parent that is not found leaves that field as queried, which is null for a
        // fresh row.
        FamilyMember family = null;
        if (!TextUtils.isEmpty(id)) {
            family = getFamilyById(id);
            if (family != null) {
                String fid = family.getFather_id();
                String mid = family.getMother_id();
                FamilyMember father = getFamilyById(fid);
                if (father != null) {
                    family.setFather(father);
                }
                FamilyMember mother = getFamilyById(mid);
                if (mother != null) {
                    family.setMother(mother);
                }
            }
        }
        return family;
    }

    /**
     * 根据ID获取孩子信息
     *
     * @param id
     * @return
     */
    private List<FamilyMember> getChildrenByParentId(String id) {

        // Passing id as all three arguments matches rows whose father_id or mother_id equals id,
        // excluding id itself, which gives the member's children.
        List<FamilyMember> children = getFamiliesByParentId(id, id, id);
        for (FamilyMember childer : children) {
            String childId = childer.getMemberId();
            String childSpouseId = childer.getSpouse_id();
            // Each child gets its spouses and its own children, but the grandchildren get no
            // further relatives attached.
            childer.setSpouses(getFamiliesSpousesByParentId(childSpouseId));
            childer.setChildren(getFamiliesByParentId(childId, childId, childId));
        }
        return children;
    }

    /**
     * 保存列表
     *
     * @param families
     * @return
     */
    public long save(List<FamilyMember> families) {
        // Saves the list without clearing the table first, unlike saveList.
        return liteOrm.save(families);
    }

    /**
     * 保存列表
     *
     * @param list
     * @return
     */
    public <T> long saveList(List<T> list, Class classes) {
        //删除所有数据，再保存列表
        liteOrm.delete(classes);
        // Only the table of classes is cleared, so classes should be the mapped type of the list
        // elements for the table to end up holding exactly this list.
        return liteOrm.save(list);
    }

    /**
     * 保存对象
     *
     * @param list
     * @return
     */
    public Object saveObject(Object list, Class classes) {
        //删除所有数据，再保存对象
        liteOrm.delete(classes);
        // After the clear, the table of classes holds only this object; the return value is
        // whatever LiteOrm's save reports.
        return liteOrm.save(list);
    }

    /**
     * 删除全部
     */
    public int deleteTable() {
        // Removes every FamilyMember row and returns the count LiteOrm reports.
        return liteOrm.delete(FamilyMember.class);
    }

    public int deleteTable(Class classes) {
        // Same as above for any mapped class.
        return liteOrm.delete(classes);
    }

    /**
     * 根据Id获取
     *
     * @param id
     * @return
     */
    public FamilyMember getFamilyById(String id) {
        // An empty or null id returns null without querying. Otherwise the first row matching
        // memberId is returned; as the primary key, memberId matches at most one row.
        if (!TextUtils.isEmpty(id)) {
            List<FamilyMember> families = liteOrm.query(new QueryBuilder<FamilyMember>(FamilyMember.class).where("memberId = ?", id));
            if (families.size() > 0) {
                return families.get(0);
            }
        }
        return null;
    }

    /**
     * 获取用户信息
     *
     * @param classes
     * @param <T>
     * @return
     */
    public <T> T getUser(Class<T> classes) {
        // Queries every row of the table and returns the first, or null when the table is empty.
        // No order is applied, so this suits tables holding one record, such as those written by
        // saveObject.
        List<T> list = liteOrm.query(new QueryBuilder<T>(classes));
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * 获取对象列表
     *
     * @param classes
     * @param <T>
     * @return
     */
    public <T> List<T> getObjectList(Class<T> classes) {
        List<T> list = liteOrm.query(new QueryBuilder<T>(classes));
        // Returns null rather than an empty list when there are no rows, so callers must
        // null-check.
        if (list.size() > 0) {
            return list;
        }
        return null;
    }

    /**
     * 获取对象列表, 按指定列倒序
     *
     * @param classes
     * @param <T>
     * @return
     */
    public <T> List<T> getObjectList(Class<T> classes, String order_column) {
        // order_column is appended as a descending ORDER BY, so it must name an existing column.
        List<T> list = liteOrm.query(new QueryBuilder<T>(classes).appendOrderDescBy(order_column));
        if (list.size() > 0) {
            return list;
        }
        return null;
    }

    /**
     * 根据不同的情况得到自己的兄弟姐妹, 都需要区别自己
     *
     * @param parentId
     * @return
     */
    public List<FamilyMember> getNoParentBrother(String myId, String parentId, String mother_id) {

        // A non-empty parentId (matched on father_id) takes precedence and mother_id is then
        // ignored; both empty returns null. Unlike getMyBrothersFamiliesByParentId, this includes
        // half-siblings through that one parent.
        if (!StrUtil.isEmpty(parentId)) {
            List<FamilyMember> families = liteOrm.query(new QueryBuilder<FamilyMember>(FamilyMember.class).where("memberId != ? and father_id = ? ", myId, parentId));
            return families;
        }else if(!StrUtil.isEmpty(mother_id)){
            List<FamilyMember> families = liteOrm.query(new QueryBuilder<FamilyMember>(FamilyMember.class).where("memberId != ? and mother_id = ? ", myId, mother_id));
            return families;
        }
        return null;
    }


    /**
     * 自己的兄弟姐妹, 都需要区别自己
     *
     * @param fatherId
     * @param motherId
     * @return
     */
    public List<FamilyMember> getMyBrothersFamiliesByParentId(String myId, String fatherId, String motherId) {

        // Both parent ids are required; otherwise null is returned without querying.
        if (!TextUtils.isEmpty(fatherId) && !TextUtils.isEmpty(motherId)) {
            List<FamilyMember> families = liteOrm.query(new QueryBuilder<FamilyMember>(FamilyMember.class).where("memberId != ? and father_id = ? and mother_id = ?", myId, fatherId, motherId));
            return families;
        }
        return null;
    }

    /**
     * 根据父亲或母亲Id得到家庭数据
     * 都需要区别自己
     *
     * @param fatherId
     * @param motherId
     * @return
     */
    public List<FamilyMember> getFamiliesByParentId(String myId, String fatherId, String motherId) {

        // Only one id is used: the father id when non-empty, otherwise the mother id. That id is
        // matched against either parent column. For example, fatherId "f1" and motherId "m1"
        // return the rows whose father_id or mother_id equals f1, not m1.
        String tempParentId = null;
        if (!TextUtils.isEmpty(fatherId)) {
            tempParentId = fatherId;
        } else if (!TextUtils.isEmpty(motherId)) {
            tempParentId = motherId;
        }
        if (!TextUtils.isEmpty(tempParentId)) {
            List<FamilyMember> families = liteOrm.query(new QueryBuilder<FamilyMember>(FamilyMember.class).where("memberId != ? and (father_id = ? or mother_id = ?)", myId, tempParentId, tempParentId));
            return families;
        }
        return null;
    }

    /**
     * 关闭数据库
     */
    public void closeDB() {
        // Closes the underlying database; the instance should not be queried afterwards.
        if (liteOrm != null) {
            liteOrm.close();
        }
    }
}
