/*
 * Picks a province, city and county in three stacked instances of the same activity, chosen by the
 * "type" extra ("1", "2", "3"). Each instance loads the children of the "code" extra, records the
 * tapped level into an AddressCodeEntity, and launches the next level with that entity and the
 * broadcast action. At county level the filled entity is broadcast to the action from the
 * "BroadcastReceiver" extra. The earlier levels registered in MyApplication.mapHashCodeNeedDestory
 * are then finished along with this one.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.QueryAddressRecyclerListAdater;
import com.example.kstxservice.entity.AddressCodeEntity;
import com.example.kstxservice.entity.QueryAddressEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;

/**选择地点
 * */
public class SelectAddressActivity extends BaseAppCompatActivity{
	private TopBar topBar;
    private PullLoadMoreRecyclerView recycler;
	private QueryAddressRecyclerListAdater adapter;
	private List<QueryAddressEntity> list;
    private String type="1";	
    /**
     * Both defaults are replaced in initData by the intent extras.
     */
    private String code="0";		
	private AddressCodeEntity addressCodeEntity;
	
	@Override
	protected void setView() {
		setContentView(R.layout.activity_select_address);
	}

	@Override
	protected void initView() {
		topBar=(TopBar) findViewById(R.id.topBar);
		recycler=(PullLoadMoreRecyclerView) findViewById(R.id.recycler);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initData() {
		Intent intent=getIntent();
		// Carries the codes and names chosen at earlier levels; the first level starts with an
		// empty entity.
		addressCodeEntity=(AddressCodeEntity) intent.getParcelableExtra("data");
		if(addressCodeEntity==null){
			addressCodeEntity=new AddressCodeEntity();
		}
		type=intent.getStringExtra("type");
		code=intent.getStringExtra("code");
		topBar.setTitleText(intent.getStringExtra("title"));	
	  // type=1 获取省；type=2 获取市；type=3 获取县/区
	  topBar.setLeftVisibility(View.VISIBLE);
	  topBar.setRightVisibility(View.INVISIBLE);
	  topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
		
		@Override
		public void rightBtnClick() {
		}
		
		@Override
		public void leftBtnClick() {
		  onBackPage();
		}
	 });		
	}

	@Override
	protected void addLisener() {
		
	}	
	@Override
	protected void executeMoreMethod() {
	    setRecyclerViewAdapter();
	    getData();		
	}	
	private void setRecyclerViewAdapter(){
		// One column, with pull and push disabled: the list is loaded once per level, and both
		// pull callbacks only release the indicator.
		recycler.setGridLayout(1);
		recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
			
			@Override
			public void onRefresh() {
			}
			
			@Override
			public void onLoadMore() {
				recycler.setPullLoadMoreCompleted();
			}
		});
		recycler.setPushRefreshEnable(false);
		recycler.setPullRefreshEnable(false);
		list=new ArrayList<QueryAddressEntity>();
		adapter=new QueryAddressRecyclerListAdater(getMyActivity(),list);
		adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
			
			@Override
			public void onItemClick(View view, int postion) {
			QueryAddressEntity resultEntity=list.get(postion);
			if("1".equals(type)){
			  addressCodeEntity.setProvince_code(resultEntity.getCode());
			  addressCodeEntity.setProvince_name(resultEntity.getAddress());
			  Intent intentCity=new Intent(getMyActivity(),getMyClass());
			  intentCity.putExtra("type","2");
			  intentCity.putExtra("code",resultEntity.getCode());
			  intentCity.putExtra("title",resultEntity.getAddress());
			  intentCity.putExtra("data",addressCodeEntity);
			  // The broadcast action is copied forward at every level so the county level can
			  // still reach the original receiver.
			  intentCity.putExtra("BroadcastReceiver",getMyActivity().getIntent().getStringExtra("BroadcastReceiver"));
			  // Registers this level under its hashCode so that finishHashActivity can close it
			  // once a county is chosen.
			  MyApplication.mapHashCodeNeedDestory.put(String.valueOf(getMyActivity().hashCode()),getMyActivity());
			  getMyActivity().startActivity(intentCity);
			}
			if("2".equals(type)){
			  addressCodeEntity.setCity_code(resultEntity.getCode());
			  addressCodeEntity.setCity_name(resultEntity.getAddress());
			  Intent intentCountry=new Intent(getMyActivity(),getMyClass());
			  intentCountry.putExtra("type","3");
			  intentCountry.putExtra("code",resultEntity.getCode());
			  intentCountry.putExtra("title",resultEntity.getAddress());
			  intentCountry.putExtra("data",addressCodeEntity);
			  intentCountry.putExtra("BroadcastReceiver",getMyActivity().getIntent().getStringExtra("BroadcastReceiver"));
			  MyApplication.mapHashCodeNeedDestory.put(String.valueOf(getMyActivity().hashCode()),getMyActivity());
			  getMyActivity().startActivity(intentCountry);
			}
			if("3".equals(type)){
			 // Counties whose ifBuy is "1" cannot be chosen; the screen stays open so the user can
			 // pick another.
			 if("1".equals(resultEntity.getIfBuy())){
				  showToastLongTime("该地区已被买断，请重新选择");
			 }else{
				 addressCodeEntity.setCounty_code(resultEntity.getCode());
				 addressCodeEntity.setCounty_name(resultEntity.getAddress());
				 Intent intent=new Intent();
				 intent.setAction(getMyActivity().getIntent().getStringExtra("BroadcastReceiver"));
				 intent.putExtra("need_refresh",true);
				 intent.putExtra("data",addressCodeEntity);
				 sendMyBroadCast(intent);
				 // Closes the registered earlier levels first, then this one, so the whole picker
				 // disappears at once.
				 MyApplication.finishHashActivity();
				 getMyActivity().finish();
			  }
			}
		  }
		});
		recycler.setAdapter(adapter);			
	}
	@Override
	public void onBackPressed() {
		onBackPage();
	}
	/**
	 * Back removes this activity's entry from MyApplication.mapNeedDestory and finishes only this
	 * level, returning to the previous one.
	 */
	private void onBackPage(){
     for(Map.Entry<String, Activity> e:MyApplication.mapNeedDestory.entrySet()){
		  if(String.valueOf(getMyActivity().hashCode()).equals(e.getKey())){
			 MyApplication.mapNeedDestory.remove(e.getKey());
			 break;
		  }
      }
	   getMyActivity().finish();	
	}
	private void getData(){
		// The server returns the children of the given code for the requested level. For example,
		// type "2" with a province code yields that province's cities.
		new MyRequest("http://www.app-host.example/appSubscriber/selectProvinceOrCityDistrictOrCountyCode",HttpMethod.POST,getMyActivity()).setNeedProgressDialog(true).
		setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败").
		addStringParameter("code",code).addStringParameter("type",type).
		execute(new InternetCallBack<String>() {

			@Override
			public void onSuccess(String arg0) {
				JSONObject obj=JSON.parseObject(arg0);
				// When result is false the list is left unchanged; onFinished still releases the
				// indicator.
				if(obj.getBoolean("result")){
					List<QueryAddressEntity> listResult=JSON.parseArray(obj.getString("data"),QueryAddressEntity.class);
					list.clear();
					list.addAll(listResult);
					adapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onFinished() {
			 super.onFinished();
			 recycler.setPullLoadMoreCompleted();
			}
		});
	}    
}
