/*
 * Holds one contract record as seventeen strings parceled in a fixed order, and adds
 * ContractStausEnum to turn numeric status text into five states and to pick a button label from a
 * state. getStatusEnum reads a status string through StrUtil.getZeroInt and maps 0 to 4 onto the
 * constants, with any other value giving DEFAULT; getStatusStr maps each constant back to its
 * digit. getShowStausBtnText combines the contract state, a numeric user type and a
 * HistoryMuseumOrderEntity order state, and returns "签订合同" (sign contract), "查看合同" (view contract)
 * or an empty string.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.entity.HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum;
import com.example.kstxservice.utils.StrUtil;

public class ContractEntity implements Parcelable {

    private String contract_id;
    private String orders_id;
    private String number;
    private String first_party_name;
    private String first_party_sign;
    private String first_party_phone;
    private String first_party_time;
    private String second_party_name;
    private String second_party_sign;
    private String second_party_phone;
    private String second_party_time;
    /**
     * Kept as text. getStatusStr produces the digits "0" to "4", and getStatusEnum turns such a
     * string back into a constant.
     */
    private String contract_status;
    private String created_at;
    private String three_party_phone;
    private String three_party_name;
    private String three_party_time;
    private String updated_at;

    /**
     * Zero: only strings are written, so the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Defines the parcel layout. The Parcel constructor must read the same seventeen strings
        // in the same order, since parcel values carry no names.
        dest.writeString(this.contract_id);
        dest.writeString(this.orders_id);
        dest.writeString(this.number);
        dest.writeString(this.first_party_name);
        dest.writeString(this.first_party_sign);
        dest.writeString(this.first_party_phone);
        dest.writeString(this.first_party_time);
        dest.writeString(this.second_party_name);
        dest.writeString(this.second_party_sign);
        dest.writeString(this.second_party_phone);
        dest.writeString(this.second_party_time);
        dest.writeString(this.contract_status);
        dest.writeString(this.created_at);
        dest.writeString(this.three_party_phone);
        dest.writeString(this.three_party_name);
        dest.writeString(this.three_party_time);
        dest.writeString(this.updated_at);
    }

    /**
     * Leaves all seventeen fields null; writeString and readString pass null values through a
     * parcel unchanged.
     */
    public ContractEntity() {
    }

    /**
     * Protected, so code outside this package and its subclasses gets instances through CREATOR.
     * Each readString here must sit at the same position as its writeString above.
     */
    protected ContractEntity(Parcel in) {
        this.contract_id = in.readString();
        this.orders_id = in.readString();
        this.number = in.readString();
        this.first_party_name = in.readString();
        this.first_party_sign = in.readString();
        this.first_party_phone = in.readString();
        this.first_party_time = in.readString();
        this.second_party_name = in.readString();
        this.second_party_sign = in.readString();
        this.second_party_phone = in.readString();
        this.second_party_time = in.readString();
        this.contract_status = in.readString();
        this.created_at = in.readString();
        this.three_party_phone = in.readString();
        this.three_party_name = in.readString();
        this.three_party_time = in.readString();
        this.updated_at = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR. createFromParcel delegates to the protected
     * constructor, and newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<ContractEntity> CREATOR = new Parcelable.Creator<ContractEntity>() {
        @Override
        public ContractEntity createFromParcel(Parcel source) {
            return new ContractEntity(source);
        }

        @Override
        public ContractEntity[] newArray(int size) {
            return new ContractEntity[size];
        }
    };

    public String getContract_id() {
        return contract_id;
    }

    public void setContract_id(String contract_id) {
        this.contract_id = contract_id;
    }

    public String getOrders_id() {
        return orders_id;
    }

    public void setOrders_id(String orders_id) {
        this.orders_id = orders_id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getFirst_party_name() {
        return first_party_name;
    }

    public void setFirst_party_name(String first_party_name) {
        this.first_party_name = first_party_name;
    }

    public String getFirst_party_sign() {
        return first_party_sign;
    }

    public void setFirst_party_sign(String first_party_sign) {
        this.first_party_sign = first_party_sign;
    }

    public String getFirst_party_phone() {
        return first_party_phone;
    }

    public void setFirst_party_phone(String first_party_phone) {
        this.first_party_phone = first_party_phone;
    }

    public String getFirst_party_time() {
        return first_party_time;
    }

    public void setFirst_party_time(String first_party_time) {
        this.first_party_time = first_party_time;
    }

    public String getSecond_party_name() {
        return second_party_name;
    }

    public void setSecond_party_name(String second_party_name) {
        this.second_party_name = second_party_name;
    }

    public String getSecond_party_sign() {
        return second_party_sign;
    }

    public void setSecond_party_sign(String second_party_sign) {
        this.second_party_sign = second_party_sign;
    }

    public String getSecond_party_phone() {
        return second_party_phone;
    }

    public void setSecond_party_phone(String second_party_phone) {
        this.second_party_phone = second_party_phone;
    }

    public String getSecond_party_time() {
        return second_party_time;
    }

    public void setSecond_party_time(String second_party_time) {
        this.second_party_time = second_party_time;
    }

    public String getContract_status() {
        return contract_status;
    }

    public void setContract_status(String contract_status) {
        this.contract_status = contract_status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getThree_party_phone() {
        return three_party_phone;
    }

    public void setThree_party_phone(String three_party_phone) {
        this.three_party_phone = three_party_phone;
    }

    public String getThree_party_name() {
        return three_party_name;
    }

    public void setThree_party_name(String three_party_name) {
        this.three_party_name = three_party_name;
    }

    public String getThree_party_time() {
        return three_party_time;
    }

    public void setThree_party_time(String three_party_time) {
        this.three_party_time = three_party_time;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    @Override
    public String toString() {
        return "ContractEntity{" +
                "contract_id='" + contract_id + '\'' +
                ", orders_id='" + orders_id + '\'' +
                ", number='" + number + '\'' +
                ", first_party_name='" + first_party_name + '\'' +
                ", first_party_sign='" + first_party_sign + '\'' +
                ", first_party_phone='" + first_party_phone + '\'' +
                ", first_party_time='" + first_party_time + '\'' +
                ", second_party_name='" + second_party_name + '\'' +
                ", second_party_sign='" + second_party_sign + '\'' +
                ", second_party_phone='" + second_party_phone + '\'' +
                ", second_party_time='" + second_party_time + '\'' +
                ", contract_status='" + contract_status + '\'' +
                ", created_at='" + created_at + '\'' +
                ", three_party_phone='" + three_party_phone + '\'' +
                ", three_party_name='" + three_party_name + '\'' +
                ", three_party_time='" + three_party_time + '\'' +
                ", updated_at='" + updated_at + '\'' +
                '}';
    }

    /**
     * The two conversion methods share one numbering, DEFAULT as 0 through THREE_PARTY as 4. A new
     * constant therefore needs a case in both of their switches and in getShowStausBtnText.
     */
    public enum ContractStausEnum {
        DEFAULT,
        FIRST_PARTY,//甲方
        SECOND_PARTY,//乙方
        FIRST_SECOND_PARTY,//甲乙方
        THREE_PARTY;//丙方

        /**
         * 根据 contract_status 值获取枚举类型
         *
         * @param contractStausStr
         * @return
         */
        public static ContractStausEnum getStatusEnum(String contractStausStr) {
            // Which case runs depends on the int that StrUtil.getZeroInt yields, including for
            // null or non-numeric text. For example, 3 gives FIRST_SECOND_PARTY, while 7 or -1
            // reaches default and gives DEFAULT, the same result as 0.
            ContractStausEnum cse;
            switch (StrUtil.getZeroInt(contractStausStr)) {
                case 0:
                    cse = DEFAULT;
                    break;
                case 1:
                    cse = FIRST_PARTY;
                    break;
                case 2:
                    cse = SECOND_PARTY;
                    break;
                case 3:
                    cse = FIRST_SECOND_PARTY;
                    break;
                case 4:
                    cse = THREE_PARTY;
                    break;
                default:
                    cse = DEFAULT;
                    break;
            }
            return cse;
        }

        /**
         * 获取枚举类型对应的 contract_status 值
         *
         * @return
         */
        public static String getStatusStr(ContractStausEnum contractStausEnum) {
            // Switching on a null constant throws NullPointerException before any case runs. No
            // current constant reaches the default branch, since all five have cases.
            String s;
            switch (contractStausEnum) {
                case DEFAULT:
                    s = "0";
                    break;
                case FIRST_PARTY:
                    s = "1";
                    break;
                case SECOND_PARTY:
                    s = "2";
                    break;
                case FIRST_SECOND_PARTY:
                    s = "3";
                    break;
                case THREE_PARTY:
                    s = "4";
                    break;
                default:
                    s = "0";
                    break;
            }
            return s;
        }

        /**
         * 显示合同按钮文本
         *
         * @param contractStausEnum
         * @param userType
         * @param historyMuseumOrderStatusEnum
         * @return
         */
        public static String getShowStausBtnText(ContractStausEnum contractStausEnum, int userType, HistoryMuseumOrderStatusEnum historyMuseumOrderStatusEnum) {
            // s is assigned on every path before the single return. The contract state decides
            // first; then FIRST_PARTY and SECOND_PARTY look at userType and the order state, and
            // DEFAULT looks only at the order state.
            String s;
            switch (contractStausEnum) {
                // The braces give this case its own scope, so its isOrderOver does not clash with
                // the one declared directly under default, which lives in the switch block's
                // scope. Without them the code would not compile.
                case DEFAULT: {
                    s = "";

                    // Five order states, DEFAULT among them, leave the label empty. Any other
                    // order state yields "签订合同", and so does a null order state, because every ==
                    // comparison is then false.
                    boolean isOrderOver = historyMuseumOrderStatusEnum == HistoryMuseumOrderStatusEnum.CANCEL_ORDER_BEFORE_PAY
                            || historyMuseumOrderStatusEnum == HistoryMuseumOrderStatusEnum.REFUSE_ACCEPT_HISTORIOGRAPHER
                            || historyMuseumOrderStatusEnum == HistoryMuseumOrderStatusEnum.WAITING_ACCEPT_HAD_HISTORIOGRAPHER
                            || historyMuseumOrderStatusEnum == HistoryMuseumOrderStatusEnum.WAITING_ACCEPT_NO_HISTORIOGRAPHER
                            || historyMuseumOrderStatusEnum == HistoryMuseumOrderStatusEnum.DEFAULT;

                    if(!isOrderOver) {
                        s = "签订合同";
                    }
                    break;
                }
                case FIRST_PARTY:
                    // userType 1 gets "查看合同" here. Any other value, 2 for instance, gets "签订合同"
                    // unless the order state is CANCEL_ORDER_BEFORE_PAY, which gives "查看合同". In
                    // this branch only that single order state counts as over, unlike the five
                    // checked for DEFAULT.
                    if(userType == 1) {
                        s = "查看合同";
                    }
                    else {
                        boolean isOrderOver = historyMuseumOrderStatusEnum == HistoryMuseumOrderStatusEnum.CANCEL_ORDER_BEFORE_PAY;
                        if(!isOrderOver) {
                            s = "签订合同";
                        }
                        else {
                            s = "查看合同";
                        }
                    }

                    break;
                case SECOND_PARTY:
                    // Mirrors FIRST_PARTY with userType 2 as the viewer. For example, userType 1
                    // with CANCEL_ORDER_BEFORE_PAY goes to the else branch, isOrderOver is true,
                    // and the result is "查看合同"; the same user with any other order state gets
                    // "签订合同".
                    if(userType == 2) {
                        s = "查看合同";
                    }
                    else {
                        boolean isOrderOver = historyMuseumOrderStatusEnum == HistoryMuseumOrderStatusEnum.CANCEL_ORDER_BEFORE_PAY;
                        if(!isOrderOver) {
                            s = "签订合同";
                        }
                        else {
                            s = "查看合同";
                        }
                    }
                    break;
                // FIRST_SECOND_PARTY and THREE_PARTY both return "查看合同", regardless of userType or
                // the order state.
                case FIRST_SECOND_PARTY:
                    s = "查看合同";
                    break;
                case THREE_PARTY:
                    s = "查看合同";
                    break;
                // No current constant reaches this branch, since all five have cases. A null
                // contractStausEnum throws NullPointerException at the switch and never gets here.
                default:
                    boolean isOrderOver = historyMuseumOrderStatusEnum == HistoryMuseumOrderStatusEnum.CANCEL_ORDER_BEFORE_PAY;
                    if(!isOrderOver) {
                        s = "签订合同";
                    }
                    else {
                        s = "";
                    }
                    break;
            }
            return s;
        }

    }
}
