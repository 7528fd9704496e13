/*
 * One entry in an order's status history: four strings holding the order id, status id, time and
 * status, carried as a Parcelable. HistoryMuseumOrdersDetail keeps a list of these as its plan and
 * parcels that list with writeTypedList and readTypedList, which go through this class's
 * writeToParcel and CREATOR.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryMuseumOrdersStatus implements Parcelable
{
	//订单号
	private String orders_id;

	//状态编号
	private String history_orders_status_id;

	//状态时间
	private String status_time;

	//状态
	private String status;
	public HistoryMuseumOrdersStatus(){}

	/**
	 * Reads in the same order writeToParcel writes, so changing one method without the other puts
	 * values into the wrong fields.
	 */
	public HistoryMuseumOrdersStatus(Parcel in){
		orders_id = in.readString();
		history_orders_status_id = in.readString();
		status_time = in.readString();
		status = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orders_id);
		dest.writeString(history_orders_status_id);
		dest.writeString(status_time);
		dest.writeString(status);
	}

	/**
	 * HistoryMuseumOrdersDetail's readTypedList passes this CREATOR to rebuild each list element,
	 * and createFromParcel delegates to the Parcel constructor.
	 */
	public static Parcelable.Creator<HistoryMuseumOrdersStatus> CREATOR = new Parcelable.Creator<HistoryMuseumOrdersStatus>() {
		@Override
		public HistoryMuseumOrdersStatus createFromParcel(Parcel source) {
			return new HistoryMuseumOrdersStatus(source);
		}

		@Override
		public HistoryMuseumOrdersStatus[] newArray(int size) {
			return new HistoryMuseumOrdersStatus[size];
		}
	};


	public HistoryMuseumOrdersStatus(String orders_id,
									 String history_orders_status_id, String status_time, String status) {
		this.orders_id = orders_id;
		this.history_orders_status_id = history_orders_status_id;
		this.status_time = status_time;
		this.status = status;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	public String getOrders_id() {
		return orders_id;
	}

	public void setOrders_id(String orders_id) {
		this.orders_id = orders_id;
	}

	public String getHistory_orders_status_id() {
		return history_orders_status_id;
	}

	public void setHistory_orders_status_id(String history_orders_status_id) {
		this.history_orders_status_id = history_orders_status_id;
	}

	public String getStatus_time() {
		return status_time;
	}

	public void setStatus_time(String status_time) {
		this.status_time = status_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "HistoryMuseumOrdersStatus{" +
				"orders_id='" + orders_id + '\'' +
				", history_orders_status_id='" + history_orders_status_id + '\'' +
				", status_time='" + status_time + '\'' +
				", status='" + status + '\'' +
				'}';
	}
}
