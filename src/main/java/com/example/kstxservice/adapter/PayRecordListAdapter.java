/*
 * Fills a ListView with payment records, one row per PayRecordEntity, showing the goods name,
 * finish time, type label, payment status, order number and amount. getView reuses recycled rows
 * through a ViewHolder stored as the view's tag, so findViewById runs only when a row is first
 * inflated.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.kstxservice.entity.PayRecordEntity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class PayRecordListAdapter extends BaseAdapter{

	private Context context;
	private List<PayRecordEntity>list;
	
	public PayRecordListAdapter(Context context,List<PayRecordEntity>list){
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// A null convertView means no recycled row is available; inflating with a null root leaves
		// the layout's own root layout params unapplied.
		if (convertView == null){
			vh = new ViewHolder();
			 convertView = View.inflate(context, R.layout.pay_record_list_item, null);
			 vh.goodsname = (TextView) convertView.findViewById(R.id.goodsname); 
			 vh.finish_time = (TextView) convertView.findViewById(R.id.finish_time); 
			 vh.goodstype = (TextView) convertView.findViewById(R.id.goodstype); 
			 vh.pay_status = (TextView) convertView.findViewById(R.id.pay_status);
			 vh.goodsid = (TextView) convertView.findViewById(R.id.goodsid);
			 vh.goodsmoney = (TextView) convertView.findViewById(R.id.goodsmoney);
			 convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		 PayRecordEntity entity = list.get(position);
		 vh.goodsname.setText("商品名称："+StrUtil.getEmptyStr(entity.getGoodsName()));
		 vh.finish_time.setText(StrUtil.getEmptyStr(entity.getFinsh_time()));
		 // Type codes 1 to 8 map to fixed labels through separate string comparisons, e.g. "3"
		 // matches only the third check; any other value, null included, leaves goodType null,
		 // which concatenation shows as the text null.
		 String goodType = null;
		 if ("1".equals(entity.getType())){
			 goodType="空间购买";
		 }
		 if ("2".equals(entity.getType())){
			 goodType="道具购买";
		 }
		 if ("3".equals(entity.getType())){
			 goodType="活动购买";
		 }
		 if ("4".equals(entity.getType())){
			 goodType="展板购买";
		 }
		 if ("5".equals(entity.getType())){
			 goodType="馆门票购买";
		 }if ("6".equals(entity.getType())){
			 goodType="委托馆代建";
		 }if ("7".equals(entity.getType())){
			 goodType="赞赏";
		 }if ("8".equals(entity.getType())){
			 goodType="视频付费";
		 }
		 vh.goodstype.setText("商品类型："+goodType);
		 // Only flag "2" counts as paid; any other value, null included, shows the unpaid label.
		 vh.pay_status.setText("2".equals(entity.getFlag())?"已支付":"未支付");
		 vh.goodsid.setText("订单编号："+StrUtil.getEmptyStr(entity.getNumber()));
		 vh.goodsmoney.setText("交易金额："+StrUtil.getEmptyStr(entity.getMoney()));
		return convertView;
	}
	
	class ViewHolder{
		private TextView goodsname;
		private TextView finish_time;
		private TextView goodstype;
		private TextView pay_status;
		private TextView goodsid;
		private TextView goodsmoney;
	}

}
