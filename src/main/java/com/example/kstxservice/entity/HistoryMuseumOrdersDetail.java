/*
 * Holds one order's details as plain strings plus a list of HistoryMuseumOrdersStatus plan
 * entries, and carries them between Android components as a Parcelable. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them, with the plan list last, and
 * CREATOR rebuilds instances through that constructor. The static getStatusName overloads turn an
 * order status, given as a raw string or as a HistoryMuseumOrderStatusEnum, into a Chinese display
 * label. One status gets a different label depending on the user type passed in.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HistoryMuseumOrdersDetail implements Parcelable
{
	//订单号
	private String orders_id;
	//应付款
	private String money;
	//联系电话
	private String phone;
	//图板数量
	private String panels_number;
	//状态
	private String status;
	//时限
	private String time_limit;
	//订单类型
	private String history_type_name;
	//订单名称
	private String history_name;
	//其他要求
	private String other_requirements;
	//馆家姓名
	private String username;
	//用户姓名
	private String order_username;
	//历史馆ID
	private String official_history_id;
	//订单类型ID
	private String history_type_id;
	//合同状态
	private String contract_status;
	//合同ID
	private String contract_id;
	//订单计划列表
	private List<HistoryMuseumOrdersStatus> orderPlan = new ArrayList<>();
	
	/**
	 * Leaves every string field null and orderPlan as the empty list from its initializer.
	 */
	public HistoryMuseumOrdersDetail(){}

	/**
	 * Stores the given list reference as orderPlan, replacing the default empty list, so later
	 * changes the caller makes to that list show up here and in what writeToParcel sends.
	 */
	public HistoryMuseumOrdersDetail(String orders_id,
			String money, String phone, String panels_number, String status,
			String time_limit, String history_type_name, String history_name,
			String other_requirements, String username, String order_username, String official_history_id,
	        String history_type_id, String contract_status, String contract_id, List<HistoryMuseumOrdersStatus> orderPlan) {
		this.orders_id = orders_id;
		this.money = money;
		this.phone = phone;
		this.panels_number = panels_number;
		this.status = status;
		this.time_limit = time_limit;
		this.history_type_name = history_type_name;
		this.history_name = history_name;
		this.other_requirements = other_requirements;
		this.username = username;
		this.order_username = order_username;
		this.official_history_id = official_history_id;
		this.history_type_id = history_type_id;
		this.contract_status = contract_status;
		this.contract_id = contract_id;
		this.orderPlan = orderPlan;
	}



	/**
	 * Reads the values back in the same order writeToParcel wrote them; Parcel values are
	 * positional, so reordering or adding a field on one side only shifts every later field.
	 */
	public HistoryMuseumOrdersDetail(Parcel in){
		orders_id = in.readString();
		money = in.readString();
		phone = in.readString();
		panels_number = in.readString();
		status = in.readString();
		time_limit = in.readString();
		history_type_name = in.readString();
		history_name = in.readString();
		other_requirements = in.readString();
		username = in.readString();
		order_username = in.readString();
		official_history_id = in.readString();
		history_type_id = in.readString();
		contract_status = in.readString();
		contract_id = in.readString();
		// readTypedList fills an existing list, which is why orderPlan is initialised at its
		// declaration: the field initializer runs before this constructor body, so the list is
		// non-null here.
		in.readTypedList(orderPlan, HistoryMuseumOrdersStatus.CREATOR);
	}
	@Override
	public int describeContents() {
		// Returns 0 because none of the parceled values include file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orders_id);
		dest.writeString(money);
		dest.writeString(phone);
		dest.writeString(panels_number);
		dest.writeString(status);
		dest.writeString(time_limit);
		dest.writeString(history_type_name);
		dest.writeString(history_name);
		dest.writeString(other_requirements);
		dest.writeString(username);
		dest.writeString(order_username);
		dest.writeString(official_history_id);
		dest.writeString(history_type_id);
		dest.writeString(contract_status);
		dest.writeString(contract_id);
		// The plan list goes last, after the fifteen strings, matching where the Parcel
		// constructor reads it.
		dest.writeTypedList(orderPlan);
	}
	
	/**
	 * Android looks up this static CREATOR field to rebuild the object; createFromParcel delegates
	 * to the Parcel constructor and newArray returns an array of nulls of the requested size.
	 */
	public static Parcelable.Creator<HistoryMuseumOrdersDetail> CREATOR = new Parcelable.Creator<HistoryMuseumOrdersDetail>() {
		@Override
		public HistoryMuseumOrdersDetail createFromParcel(Parcel source) {
			return new HistoryMuseumOrdersDetail(source);
		}

		@Override
		public HistoryMuseumOrdersDetail[] newArray(int size) {
			return new HistoryMuseumOrdersDetail[size];
		}
	};
	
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
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPanels_number() {
		return panels_number;
	}
	public void setPanels_number(String panels_number) {
		this.panels_number = panels_number;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTime_limit() {
		return time_limit;
	}
	public void setTime_limit(String time_limit) {
		this.time_limit = time_limit;
	}
	public String getHistory_type_name() {
		return history_type_name;
	}
	public void setHistory_type_name(String history_type_name) {
		this.history_type_name = history_type_name;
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
	/**
	 * Returns the stored list itself rather than a copy, so edits by the caller change this
	 * object's plan.
	 */
	public List<HistoryMuseumOrdersStatus> getOrderPlan() {
		return orderPlan;
	}
	public void setOrderPlan(List<HistoryMuseumOrdersStatus> orderPlan) {
		this.orderPlan = orderPlan;
	}

	public String getOfficial_history_id() {
		return official_history_id;
	}

	public void setOfficial_history_id(String official_history_id) {
		this.official_history_id = official_history_id;
	}

	public String getHistory_type_id() {
		return history_type_id;
	}

	public void setHistory_type_id(String history_type_id) {
		this.history_type_id = history_type_id;
	}

	public String getOrder_username() {
		return order_username;
	}

	public void setOrder_username(String order_username) {
		this.order_username = order_username;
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

	@Override
	public String toString() {
		// The plan list is rendered through the list's own toString, which formats each
		// HistoryMuseumOrdersStatus with its toString.
		return "HistoryMuseumOrdersDetail{" +
				"orders_id='" + orders_id + '\'' +
				", money='" + money + '\'' +
				", phone='" + phone + '\'' +
				", panels_number='" + panels_number + '\'' +
				", status='" + status + '\'' +
				", time_limit='" + time_limit + '\'' +
				", history_type_name='" + history_type_name + '\'' +
				", history_name='" + history_name + '\'' +
				", other_requirements='" + other_requirements + '\'' +
				", username='" + username + '\'' +
				", order_username='" + order_username + '\'' +
				", official_history_id='" + official_history_id + '\'' +
				", history_type_id='" + history_type_id + '\'' +
				", contract_status='" + contract_status + '\'' +
				", contract_id='" + contract_id + '\'' +
				", orderPlan=" + orderPlan +
				'}';
	}

	public static String getStatusName(int userType, String statusName){
		// Maps the raw string to an enum constant with HistoryMuseumOrderEntity's getEnumByString
		// and defers to the enum overload, so both overloads give the same labels.
		return getStatusName(userType, HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getEnumByString(statusName));
	}

	public static String getStatusName(int userType, HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum status)
	{
		// The initial value is the label for a status that matches no case below.
		String statusName = "数据有误";

		// A switch on a null enum throws NullPointerException, so the status passed in must be a
		// non-null constant.
		switch (status)
		{
			case DEFAULT:
				statusName = "数据有误";
				break;
			case WAITING_ACCEPT_HAD_HISTORIOGRAPHER:
				statusName = "等待史官接单";
				break;
			case WAITING_ACCEPT_NO_HISTORIOGRAPHER:
				// The break sits inside the if, so for any userType other than 1, such as 0 or 2,
				// control falls through into the next case.
				if (userType == 1) {
					statusName = "等待指定史官";
					break;
				}
				//其他用户类型按待付款显示
			case WAITING_PAY_HAD_ACCEPT:
				statusName = "待用户付款";
				break;
			case HAD_PAY_ORDER_ING:
				statusName = "进行中";
				break;
			case HISTORIOGRAPHER_FINISH_WAITING_USER_SURE:
				statusName = "史官完成，待用户确认完成";
				break;
			case USER_FINISH_WAITING_COMMENTS:
				statusName = "用户已确认完成，等待用户评价";
				break;
			case USER_FINISH_HAD_COMMENTS:
				statusName = "已结束";
				break;
			case CANCEL_ORDER_BEFORE_PAY:
				statusName = "用户已取消";
				break;
			case CANCEL_ORDER_AFTER_PAY_APPLY_REFUND:
				statusName = "用户已申请取消，审核中..";
				break;
			case REFUSE_ACCEPT_HISTORIOGRAPHER:
				statusName = "馆已拒绝";
				break;
			case CANCEL_ORDER_HAD_REFUND:
				statusName = "订单已取消，审核完成";
				break;
		}

		return statusName;
	}
}
