/*
 * Models one order as fifteen string fields that move between Android components as a Parcelable
 * and sort with larger numeric orders_id values first. The status field holds a numeric code, and
 * the nested status enum maps codes 0 to 11 to twelve named states and back. getStatusEnum and
 * setStatusByEnum are the entity's bridge to that enum. The Parcel constructor must read the
 * fields in the order writeToParcel writes them, and the fifteen-argument constructor takes them
 * in that same order. Two int constants with static getters give the codes 1 and 2 for two kinds
 * of user, and a static getter exposes the orders_id key text.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.example.kstxservice.utils.StrUtil;

public class HistoryMuseumOrderEntity implements Parcelable, Comparable<HistoryMuseumOrderEntity> {
    /**
     * Holds the same text as the orders_id field's name and is handed out by getOrdersIdName.
     */
    private static final String ORDERS_ID_NAME = "orders_id";
    private String construction_agent_id;
    private String orders_id;
    private String money;
    private String time_limit;
    private String panels_number;
    private String history_type_name;
    private String created_at;
    private String updated_at;
    private String history_name;
    private String other_requirements;
    private String username;
    private String official_history_id;
    /**
     * Numeric order state code kept as text; getStatusEnum and setStatusByEnum convert it through
     * HistoryMuseumOrderStatusEnum.
     */
    private String status;

    private String contract_status;

    private String contract_id;
    /**
     * 用户类型
     * 用户账号
     */
    public static final int USER_ACCOUNT = 1;
    /**
     * 用户类型
     * 史官账号
     */
    public static final int USER_HISTORIOGRAPHER = 2;

    /**
     * Parcelable lookup point that rebuilds orders through the public Parcel constructor; newArray
     * returns an array of nulls of the given size.
     */
    public static Parcelable.Creator<HistoryMuseumOrderEntity> CREATOR = new Parcelable.Creator<HistoryMuseumOrderEntity>() {
        public HistoryMuseumOrderEntity createFromParcel(Parcel source) {
            return new HistoryMuseumOrderEntity(source);
        }

        public HistoryMuseumOrderEntity[] newArray(int size) {
            return new HistoryMuseumOrderEntity[size];
        }
    };

    /**
     * Reads the fifteen strings in the order writeToParcel wrote them, construction_agent_id first
     * and contract_id last; any mismatch shifts every later value into the wrong field without an
     * error.
     */
    public HistoryMuseumOrderEntity(Parcel in) {
        this.construction_agent_id = in.readString();
        this.orders_id = in.readString();
        this.money = in.readString();
        this.time_limit = in.readString();
        this.panels_number = in.readString();
        this.history_type_name = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();
        this.history_name = in.readString();
        this.other_requirements = in.readString();
        this.username = in.readString();
        this.official_history_id = in.readString();
        this.status = in.readString();
        this.contract_status = in.readString();
        this.contract_id = in.readString();
    }

    /**
     * Leaves every field null; getStatusEnum and compareTo then work on whatever
     * StrUtil.getZeroInt gives for null.
     */
    public HistoryMuseumOrderEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor, so a new field must be
        // added at the same position on both sides.
        dest.writeString(this.construction_agent_id);
        dest.writeString(this.orders_id);
        dest.writeString(this.money);
        dest.writeString(this.time_limit);
        dest.writeString(this.panels_number);
        dest.writeString(this.history_type_name);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        dest.writeString(this.history_name);
        dest.writeString(this.other_requirements);
        dest.writeString(this.username);
        dest.writeString(this.official_history_id);
        dest.writeString(this.status);
        dest.writeString(this.contract_status);
        dest.writeString(this.contract_id);
    }

    /**
     * Takes all fifteen fields in the same order as the parcel layout and stores them as given,
     * with no parsing or checks.
     */
    public HistoryMuseumOrderEntity(String construction_agent_id, String orders_id, String money, String time_limit,
                                    String panels_number, String history_type_name, String created_at, String updated_at, String history_name,
                                    String other_requirements, String username, String official_history_id, String status, String contract_status,
                                    String contract_id) {
        this.construction_agent_id = construction_agent_id;
        this.orders_id = orders_id;
        this.money = money;
        this.time_limit = time_limit;
        this.panels_number = panels_number;
        this.history_type_name = history_type_name;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.history_name = history_name;
        this.other_requirements = other_requirements;
        this.username = username;
        this.official_history_id = official_history_id;
        this.status = status;

        this.contract_status = contract_status;

        this.contract_id = contract_id;
    }

    /**
     * Returns 0 because only strings are written, no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public String getConstruction_agent_id() {
        return construction_agent_id;
    }

    public void setConstruction_agent_id(String construction_agent_id) {
        this.construction_agent_id = construction_agent_id;
    }

    public String getOrders_id() {
        return orders_id;
    }

    public void setOrders_id(String orders_id) {
        this.orders_id = orders_id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTime_limit() {
        return time_limit;
    }

    public void setTime_limit(String time_limit) {
        this.time_limit = time_limit;
    }

    public String getPanels_number() {
        return panels_number;
    }

    public void setPanels_number(String panels_number) {
        this.panels_number = panels_number;
    }

    public String getHistory_type_name() {
        return history_type_name;
    }

    public void setHistory_type_name(String history_type_name) {
        this.history_type_name = history_type_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getHistory_name() {
        return history_name;
    }

    public void setHistory_name(String history_name) {
        this.history_name = history_name;
    }

    public String getOther_requirements() {
        return other_requirements;
    }

    public void setOther_requirements(String other_requirements) {
        this.other_requirements = other_requirements;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getStatus() {
        return this.status;
    }

    /**
     * Parses the stored status on each call instead of caching it, so it reflects the latest
     * setStatus or setStatusByEnum; the declared return type is
     * Enum<HistoryMuseumOrderStatusEnum>, so callers need a cast to use the concrete enum type.
     */
    public Enum<HistoryMuseumOrderStatusEnum> getStatusEnum() {
        return HistoryMuseumOrderStatusEnum.getEnumByString(this.status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Stores the numeric text for the given state, for example HAD_PAY_ORDER_ING becomes "4"; a
     * null argument throws NullPointerException from the enum switch in getStrStatusByEnum.
     */
    public void setStatusByEnum(HistoryMuseumOrderStatusEnum statusEnum) {
        this.status = HistoryMuseumOrderStatusEnum.getStrStatusByEnum(statusEnum);
    }

    public String getOfficial_history_id() {
        return official_history_id;
    }

    public void setOfficial_history_id(String official_history_id) {
        this.official_history_id = official_history_id;
    }

    public String getContract_status() {
        return contract_status;
    }

    public void setContract_status(String contract_status) {
        this.contract_status = contract_status;
    }

    public String getContract_id() {
        return contract_id;
    }

    public void setContract_id(String contract_id) {
        this.contract_id = contract_id;
    }

    /**
     * 用户类型
     * 用户账号
     *
     * @return 用户类型
     */
    public static int getUserAccount() {
        // Gives the same value as the USER_ACCOUNT constant, 1.
        return USER_ACCOUNT;
    }

    /**
     * 用户类型
     * 史官账号
     *
     * @return 用户类型
     */
    public static int getUserHistoriographer() {
        // Gives the same value as the USER_HISTORIOGRAPHER constant, 2.
        return USER_HISTORIOGRAPHER;
    }

    /**
     * 订单状态
     */
    public enum HistoryMuseumOrderStatusEnum {
        /**
         * 未知状态
         */
        DEFAULT,
        /**
         * 等待史馆接单——已有接单史官
         */
        WAITING_ACCEPT_HAD_HISTORIOGRAPHER,
        /**
         * 等待史馆接单——还未有接单史官
         */
        WAITING_ACCEPT_NO_HISTORIOGRAPHER,
        /**
         * 等待支付——已接单
         */
        WAITING_PAY_HAD_ACCEPT,
        /**
         * 已支付-订单进行中
         */
        HAD_PAY_ORDER_ING,
        /**
         * 史官已完成-等待用户确定
         */
        HISTORIOGRAPHER_FINISH_WAITING_USER_SURE,
        /**
         * 用户已确定-等待用户评价
         */
        USER_FINISH_WAITING_COMMENTS,
        /**
         * 订单已完成-用户已评论
         */
        USER_FINISH_HAD_COMMENTS,
        /**
         * 取消订单-未支付
         */
        CANCEL_ORDER_BEFORE_PAY,
        /**
         * 取消订单-已支付——申请退款
         */
        CANCEL_ORDER_AFTER_PAY_APPLY_REFUND,
        /**
         * 拒绝接单
         */
        REFUSE_ACCEPT_HISTORIOGRAPHER,
        /**
         * 取消订单-已支付-已退款
         */
        CANCEL_ORDER_HAD_REFUND;

        /**
         * 通过订单状态int字符串，获取订单枚举状态
         *
         * @param statusStr int字符串
         * @return 订单枚举状态
         */
        public static HistoryMuseumOrderStatusEnum getEnumByString(String statusStr) {
            // The case order below fixes the numbering: 0 is DEFAULT, 1 and 2 are the two
            // waiting-to-accept states, 3 and 4 cover payment, 5 to 7 cover completion and
            // comments, and 8 to 11 cover cancelling, refusing and refunds.
            int statusInt = StrUtil.getZeroInt(statusStr);
            switch (statusInt) {
                case 0: {
                    return DEFAULT;
                }
                case 1: {
                    return WAITING_ACCEPT_HAD_HISTORIOGRAPHER;
                }
                case 2: {
                    return WAITING_ACCEPT_NO_HISTORIOGRAPHER;
                }

                case 3: {
                    return WAITING_PAY_HAD_ACCEPT;
                }
                case 4: {
                    return HAD_PAY_ORDER_ING;
                }
                case 5: {
                    return HISTORIOGRAPHER_FINISH_WAITING_USER_SURE;
                }
                case 6: {
                    return USER_FINISH_WAITING_COMMENTS;
                }
                case 7: {
                    return USER_FINISH_HAD_COMMENTS;
                }
                case 8: {
                    return CANCEL_ORDER_BEFORE_PAY;
                }
                case 9: {
                    return CANCEL_ORDER_AFTER_PAY_APPLY_REFUND;
                }
                case 10: {
                    return REFUSE_ACCEPT_HISTORIOGRAPHER;
                }
                case 11: {
                    return CANCEL_ORDER_HAD_REFUND;
                }
                // Any code outside 0 to 11, such as 12 or a negative value, reads as DEFAULT, the
                // same as 0.
                default: {
                    return DEFAULT;
                }
            }
        }

        /**
         * 通过状态Enum，获取字符串
         *
         * @param statusEnum 状态Enum
         * @return 字符串
         */
        public static String getStrStatusByEnum(HistoryMuseumOrderStatusEnum statusEnum) {
            // Must stay the exact inverse of getEnumByString for all twelve constants; changing
            // one number on one side makes a stored state read back as a different one, for
            // example "4" no longer giving HAD_PAY_ORDER_ING.
            switch (statusEnum) {
                case DEFAULT: {
                    return "0";
                }
                case WAITING_ACCEPT_HAD_HISTORIOGRAPHER: {
                    return "1";
                }
                case WAITING_ACCEPT_NO_HISTORIOGRAPHER: {
                    return "2";
                }

                case WAITING_PAY_HAD_ACCEPT: {
                    return "3";
                }
                case HAD_PAY_ORDER_ING: {
                    return "4";
                }
                case HISTORIOGRAPHER_FINISH_WAITING_USER_SURE: {
                    return "5";
                }
                case USER_FINISH_WAITING_COMMENTS: {
                    return "6";
                }
                case USER_FINISH_HAD_COMMENTS: {
                    return "7";
                }
                case CANCEL_ORDER_BEFORE_PAY: {
                    return "8";
                }
                case CANCEL_ORDER_AFTER_PAY_APPLY_REFUND: {
                    return "9";
                }
                case REFUSE_ACCEPT_HISTORIOGRAPHER: {
                    return "10";
                }
                case CANCEL_ORDER_HAD_REFUND: {
                    return "11";
                }
                default: {
                    return "0";
                }
            }
        }

        /**
         * 通过状态Enum，获取int
         *
         * @param statusEnum 状态Enum
         * @return int
         */
        public static int getIntStatusByEnum(HistoryMuseumOrderStatusEnum statusEnum) {
            // Reuses the string table and parses it back instead of keeping a second table, so the
            // int and string forms cannot drift apart; CANCEL_ORDER_HAD_REFUND yields the int read
            // from "11".
            return StrUtil.getZeroInt(getStrStatusByEnum(statusEnum));
        }
    }

    @Override
    public String toString() {
        // Prints all fifteen fields in declaration order; a null field appears as the text null
        // through string concatenation.
        return "HistoryMuseumOrderEntity{" +
                "construction_agent_id='" + construction_agent_id + '\'' +
                ", orders_id='" + orders_id + '\'' +
                ", money='" + money + '\'' +
                ", time_limit='" + time_limit + '\'' +
                ", panels_number='" + panels_number + '\'' +
                ", history_type_name='" + history_type_name + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", history_name='" + history_name + '\'' +
                ", other_requirements='" + other_requirements + '\'' +
                ", username='" + username + '\'' +
                ", official_history_id='" + official_history_id + '\'' +
                ", status='" + status + '\'' +
                ", contract_status='" + contract_status + '\'' +
                ", contract_id='" + contract_id + '\'' +
                '}';
    }

    /**
     * 按照ORDERS_ID从大到小排序
     *
     * @param o 被比较大小的
     * @return 比较大小结果
     */
    @Override
    public int compareTo(@NonNull HistoryMuseumOrderEntity o) {
        // A larger orders_id gives -1, so it sorts first. Equal ids, including unparsable ones
        // read as zero, give 0.
        int thisId = StrUtil.getZeroInt(this.getOrders_id());
        int otherId = StrUtil.getZeroInt(o.getOrders_id());
        // Comparing with > and < rather than subtracting keeps the sign correct even when the ids
        // are far apart, where otherId - thisId could overflow int. Ids 30 and 12 give -1, so 30
        // is listed before 12.
        return thisId > otherId ? -1 : (thisId < otherId ? 1 : 0);
    }

    /**
     * 获取订单ORDERS_ID字段名
     *
     * @return 字段名
     */
    public static String getOrdersIdName() {
        return ORDERS_ID_NAME;
    }
}
