/*
 * Represents one person in the family tree, stored as a row of the FamilyMember table and passed
 * between Android components as a Parcelable. The plain String fields are persisted columns, and
 * father_id, mother_id, sex and spouse_id are the ones FamilyLiteOrm queries to rebuild
 * relationships. Fields marked @Ignore are not stored. FamilyLiteOrm fills them when building a
 * tree, and they hold nested FamilyMember objects that are parcelled recursively along with their
 * owner. The Parcel constructor must read values in exactly the order writeToParcel writes them.
 */
package com.example.kstxservice.familyatlasutils;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.List;

@Table("FamilyMember")
public class FamilyMember implements Parcelable {
	/**
	 * The key is not generated by the database: memberId must be set before saving, and
	 * FamilyLiteOrm looks members up by it.
	 */
	@PrimaryKey(AssignType.BY_MYSELF)
	private String memberId;
	private String username;
	private String nickname;
	private String sys_desc;
	private String user_img;
	/**
	 * father_id and mother_id hold parent memberIds and may be empty; FamilyLiteOrm uses them for
	 * the parent, sibling and child queries.
	 */
	private String father_id;
	private String mother_id;
	/**
	 * FamilyLiteOrm compares this with "1" to choose whether the member is matched as the father
	 * or as the mother of its children.
	 */
	private String sex;
	/**
	 * May hold several memberIds joined by commas, each resolved to one entry of spouses when a
	 * tree is built.
	 */
	private String spouse_id;
	
	private String info_account_id;
	private String info_timeline_id;
	private String mothersId;
	private String fathersId;
	private String is_self;
	private String family_tree_id;
	private String createUserId;   //创建人id
	private String birthday;      //生日
	private String dday;   		//祭日
	private String birth_place;   //出生地
	private String sys_account_addr; //居住地
	private String dpostion;       //职位
	private String livenow;        //是否健在
	private String memberCanDelete;
	private String star;
	private String isInfamily;
	
	private String timeline_id;

	private String family_code;    //家族code
	
	// spouse_id 对应的所有配偶
	@Ignore
	private List<FamilyMember> spouses;
	
	// 继父母的信息
	@Ignore
	private FamilyMember fosterFather;
	@Ignore
	private FamilyMember fosterMother;
	
	// 父母的信息
	@Ignore
	private FamilyMember father;
	
	/**
	 * Grandparents are taken from one parent only, the father when he was found and otherwise the
	 * mother, so only one side is kept.
	 */
	@Ignore
	private FamilyMember grandpa;
	@Ignore
	private FamilyMember grandma;
	/**
	 * Set from the mother_id row, together with that mother's own parents, when the tree is built.
	 */
	@Ignore
	private FamilyMember mother;
	
	// 兄弟姐妹的信息
	@Ignore
	private List<FamilyMember> brothers;

	// 父亲的兄弟姐妹的信息
	@Ignore
	private List<FamilyMember> fatherBothers;
	// 孩子的信息
	@Ignore
	private List<FamilyMember> children;
	
	//另一方父母不存在的孩子,单独添加
	@Ignore
	private List<FamilyMember> childrenNoMOF;
	
	/**
	 * Children recorded with this member and one of the listed spouses as both parents;
	 * childrenNoMOF holds those whose other parent has no row.
	 */
	@Ignore
	private List<FamilyMember> childrenHasMF;
	
	// 选择
	@Ignore
	private boolean isSelect = false;

	/**
	 * Empty constructor: every field starts null and isSelect starts false.
	 */
	public FamilyMember() {
		super();
	}

	/**
	 * Reads values in the same order writeToParcel writes them. A field added to one method must
	 * be added at the same position in the other, or every later value is read into the wrong
	 * field. Nested relatives are rebuilt recursively through this constructor via CREATOR.
	 */
	protected FamilyMember(Parcel in) {
		memberId = in.readString();
		username = in.readString();
		nickname = in.readString();
		sys_desc = in.readString();
		user_img = in.readString();
		father_id = in.readString();
		mother_id = in.readString();
		sex = in.readString();
		spouse_id = in.readString();
		info_account_id = in.readString();
		info_timeline_id = in.readString();
		mothersId = in.readString();
		fathersId = in.readString();
		is_self = in.readString();
		family_tree_id = in.readString();
		createUserId = in.readString();
		birthday = in.readString();
		dday = in.readString();
		birth_place = in.readString();
		sys_account_addr = in.readString();
		dpostion = in.readString();
		livenow = in.readString();
		memberCanDelete = in.readString();
		star = in.readString();
		isInfamily = in.readString();
		timeline_id = in.readString();
		family_code = in.readString();
		// readParcelable returns null for a relative written as null, and uses this class's loader
		// to find FamilyMember.
		fosterFather = in.readParcelable(FamilyMember.class.getClassLoader());
		fosterMother = in.readParcelable(FamilyMember.class.getClassLoader());
		father = in.readParcelable(FamilyMember.class.getClassLoader());
		grandpa = in.readParcelable(FamilyMember.class.getClassLoader());
		grandma = in.readParcelable(FamilyMember.class.getClassLoader());
		mother = in.readParcelable(FamilyMember.class.getClassLoader());
		// createTypedArrayList returns null for a list written as null, so null lists and empty
		// lists stay distinct after the round trip.
		brothers = in.createTypedArrayList(FamilyMember.CREATOR);
		fatherBothers = in.createTypedArrayList(FamilyMember.CREATOR);
		children = in.createTypedArrayList(FamilyMember.CREATOR);
		childrenNoMOF = in.createTypedArrayList(FamilyMember.CREATOR);
		childrenHasMF = in.createTypedArrayList(FamilyMember.CREATOR);
		spouses = in.createTypedArrayList(FamilyMember.CREATOR);
		// isSelect travels as one byte: 1 for true, 0 for false.
		isSelect = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so the content mask is zero.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is the contract with the Parcel constructor: 27 strings, then six single
		// relatives, then six lists, then the selection byte.
		dest.writeString(memberId);
		dest.writeString(username);
		dest.writeString(nickname);
		dest.writeString(sys_desc);
		dest.writeString(user_img);
		dest.writeString(father_id);
		dest.writeString(mother_id);
		dest.writeString(sex);
		dest.writeString(spouse_id);
		dest.writeString(info_account_id);
		dest.writeString(info_timeline_id);
		dest.writeString(mothersId);
		dest.writeString(fathersId);
		dest.writeString(is_self);
		dest.writeString(family_tree_id);
		dest.writeString(createUserId);
		dest.writeString(birthday);
		dest.writeString(dday);
		dest.writeString(birth_place);
		dest.writeString(sys_account_addr);
		dest.writeString(dpostion);
		dest.writeString(livenow);
		dest.writeString(memberCanDelete);
		dest.writeString(star);
		dest.writeString(isInfamily);
		dest.writeString(timeline_id);
		dest.writeString(family_code);
		// Each relative is written in full with its own nested relatives, so a fully built tree
		// can make a large parcel. For example, the root carries its children, and each child
		// carries its own spouses and children.
		dest.writeParcelable(fosterFather, flags);
		dest.writeParcelable(fosterMother, flags);
		dest.writeParcelable(father, flags);
		dest.writeParcelable(grandpa, flags);
		dest.writeParcelable(grandma, flags);
		dest.writeParcelable(mother, flags);
		dest.writeTypedList(brothers);
		dest.writeTypedList(fatherBothers);
		dest.writeTypedList(children);
		dest.writeTypedList(childrenNoMOF);
		dest.writeTypedList(childrenHasMF);
		// spouses comes last here although it is declared first; the Parcel constructor reads it
		// last as well, and the two must stay aligned.
		dest.writeTypedList(spouses);
		dest.writeByte((byte) (isSelect ? 1 : 0));
	}

	/**
	 * Required by Parcelable; createTypedArrayList in the Parcel constructor also uses it to
	 * rebuild list elements.
	 */
	public static final Creator<FamilyMember> CREATOR = new Creator<FamilyMember>() {
		@Override
		public FamilyMember createFromParcel(Parcel in) {
			return new FamilyMember(in);
		}

		@Override
		public FamilyMember[] newArray(int size) {
			// Array factory used by Parcel; every element starts null.
			return new FamilyMember[size];
		}
	};

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSys_desc() {
		return sys_desc;
	}

	public void setSys_desc(String sys_desc) {
		this.sys_desc = sys_desc;
	}

	public String getUser_img() {
		return user_img;
	}

	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}

	public String getFather_id() {
		return father_id;
	}

	public void setFather_id(String father_id) {
		this.father_id = father_id;
	}

	public String getMother_id() {
		return mother_id;
	}

	public void setMother_id(String mother_id) {
		this.mother_id = mother_id;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSpouse_id() {
		return spouse_id;
	}

	public void setSpouse_id(String spouse_id) {
		this.spouse_id = spouse_id;
	}

	public String getInfo_account_id() {
		return info_account_id;
	}

	public void setInfo_account_id(String info_account_id) {
		this.info_account_id = info_account_id;
	}

	public String getInfo_timeline_id() {
		return info_timeline_id;
	}

	public void setInfo_timeline_id(String info_timeline_id) {
		this.info_timeline_id = info_timeline_id;
	}

	public String getMothersId() {
		return mothersId;
	}

	public void setMothersId(String mothersId) {
		this.mothersId = mothersId;
	}

	public String getFathersId() {
		return fathersId;
	}

	public void setFathersId(String fathersId) {
		this.fathersId = fathersId;
	}

	public String getIs_self() {
		return is_self;
	}

	public void setIs_self(String is_self) {
		this.is_self = is_self;
	}

	public String getFamily_tree_id() {
		return family_tree_id;
	}

	public void setFamily_tree_id(String family_tree_id) {
		this.family_tree_id = family_tree_id;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getDday() {
		return dday;
	}

	public void setDday(String dday) {
		this.dday = dday;
	}

	public String getBirth_place() {
		return birth_place;
	}

	public void setBirth_place(String birth_place) {
		this.birth_place = birth_place;
	}

	public String getSys_account_addr() {
		return sys_account_addr;
	}

	public void setSys_account_addr(String sys_account_addr) {
		this.sys_account_addr = sys_account_addr;
	}

	public String getDpostion() {
		return dpostion;
	}

	public void setDpostion(String dpostion) {
		this.dpostion = dpostion;
	}

	public String getLivenow() {
		return livenow;
	}

	public void setLivenow(String livenow) {
		this.livenow = livenow;
	}

	public String getMemberCanDelete() {
		return memberCanDelete;
	}

	public void setMemberCanDelete(String memberCanDelete) {
		this.memberCanDelete = memberCanDelete;
	}

	/**
	 * Null when spouse_id was empty or no tree was built; otherwise it holds only the spouses
	 * whose rows exist.
	 */
	public List<FamilyMember> getSpouses() {
		return spouses;
	}

	public void setSpouses(List<FamilyMember> spouses) {
		this.spouses = spouses;
	}

	public FamilyMember getFosterFather() {
		return fosterFather;
	}

	public void setFosterFather(FamilyMember fosterFather) {
		this.fosterFather = fosterFather;
	}

	public FamilyMember getFosterMother() {
		return fosterMother;
	}

	public void setFosterMother(FamilyMember fosterMother) {
		this.fosterMother = fosterMother;
	}

	public FamilyMember getFather() {
		return father;
	}

	public void setFather(FamilyMember father) {
		this.father = father;
	}

	public FamilyMember getMother() {
		return mother;
	}

	public void setMother(FamilyMember mother) {
		this.mother = mother;
	}

	/**
	 * Siblings excluding this member; null when neither parent id was set.
	 */
	public List<FamilyMember> getBrothers() {
		return brothers;
	}

	public void setBrothers(List<FamilyMember> brothers) {
		this.brothers = brothers;
	}
	
	/**
	 * Null until FamilyLiteOrm builds a tree. Its entries then carry their own spouses and
	 * children.
	 */
	public List<FamilyMember> getChildren() {
		return children;
	}

	public void setChildren(List<FamilyMember> children) {
		this.children = children;
	}

	public List<FamilyMember> getChildrenNoMOF() {
		return childrenNoMOF;
	}

	public void setChildrenNoMOF(List<FamilyMember> childrenNoMOF) {
		this.childrenNoMOF = childrenNoMOF;
	}

	public List<FamilyMember> getChildrenHasMF() {
		return childrenHasMF;
	}

	public void setChildrenHasMF(List<FamilyMember> childrenHasMF) {
		this.childrenHasMF = childrenHasMF;
	}


	/**
	 * Kept in memory and in the parcel only. FamilyLiteOrm sets it true on the root of a built
	 * tree.
	 */
	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getIsInfamily() {
		return isInfamily;
	}

	public void setIsInfamily(String isInfamily) {
		this.isInfamily = isInfamily;
	}

	public String getTimeline_id() {
		return timeline_id;
	}

	public void setTimeline_id(String timeline_id) {
		this.timeline_id = timeline_id;
	}

	public String getFamily_code() {
		return family_code;
	}

	public void setFamily_code(String family_code) {
		this.family_code = family_code;
	}

	public FamilyMember getGrandpa() {
		return grandpa;
	}

	public void setGrandpa(FamilyMember grandpa) {
		this.grandpa = grandpa;
	}

	public FamilyMember getGrandma() {
		return grandma;
	}

	public void setGrandma(FamilyMember grandma) {
		this.grandma = grandma;
	}

	/**
	 * Siblings of the parent the grandparents were taken from, excluding that parent.
	 */
	public List<FamilyMember> getFatherBothers() {
		return fatherBothers;
	}

	public void setFatherBothers(List<FamilyMember> fatherBothers) {
		this.fatherBothers = fatherBothers;
	}

	@Override
	public String toString() {
		// Includes the toString of every nested relative, so the output grows with the loaded
		// tree.
		return "FamilyMember{" +
				"memberId='" + memberId + '\'' +
				", username='" + username + '\'' +
				", nickname='" + nickname + '\'' +
				", sys_desc='" + sys_desc + '\'' +
				", user_img='" + user_img + '\'' +
				", father_id='" + father_id + '\'' +
				", mother_id='" + mother_id + '\'' +
				", sex='" + sex + '\'' +
				", spouse_id='" + spouse_id + '\'' +
				", info_account_id='" + info_account_id + '\'' +
				", info_timeline_id='" + info_timeline_id + '\'' +
				", mothersId='" + mothersId + '\'' +
				", fathersId='" + fathersId + '\'' +
				", is_self='" + is_self + '\'' +
				", family_tree_id='" + family_tree_id + '\'' +
				", createUserId='" + createUserId + '\'' +
				", birthday='" + birthday + '\'' +
				", dday='" + dday + '\'' +
				", birth_place='" + birth_place + '\'' +
				", sys_account_addr='" + sys_account_addr + '\'' +
				", dpostion='" + dpostion + '\'' +
				", livenow='" + livenow + '\'' +
				", memberCanDelete='" + memberCanDelete + '\'' +
				", star='" + star + '\'' +
				", isInfamily='" + isInfamily + '\'' +
				", timeline_id='" + timeline_id + '\'' +
				", family_code='" + family_code + '\'' +
				", spouses=" + spouses +
				", fosterFather=" + fosterFather +
				", fosterMother=" + fosterMother +
				", father=" + father +
				", grandpa=" + grandpa +
				", grandma=" + grandma +
				", mother=" + mother +
				", brothers=" + brothers +
				", fatherBothers=" + fatherBothers +
				", children=" + children +
				", childrenNoMOF=" + childrenNoMOF +
				", childrenHasMF=" + childrenHasMF +
				", isSelect=" + isSelect +
				'}';
	}
}
