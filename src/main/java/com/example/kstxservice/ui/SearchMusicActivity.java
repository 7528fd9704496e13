/*
 * A searchable music picker that queries a remote list by name, plays a tapped entry through
 * AudioPlayUtil, and lets the user collect it or hand it back. Search button, pull-to-refresh and
 * load-more all go through getData, which fills the shared list that the adapter displays. The
 * item-click handler, getData and the lifecycle callbacks all share selectMusicEntity: it holds
 * the playing entry and survives refreshes. Choosing "use" broadcasts the entry as "use_music" and
 * closes the screen. Collect toggles are applied to the entity first and confirmed or reverted by
 * goToCollectOrCancelCollect.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.ThemeMusicContentListAdater;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.ThemeContentMusicEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.utils.AudioPlayUtil;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.http.HttpMethod;

public class SearchMusicActivity extends BaseAppCompatActivity{
	private ImageView back;
	private EditText search_title;
	private TextView search_tv;
	private PullLoadMoreRecyclerView recycler;
	private ThemeMusicContentListAdater adapter;
    /**
     * The adapter is built over this same list instance, so every change made in getData must be
     * followed by a notify call or the rows go stale.
     */
    private List<ThemeContentMusicEntity> list;		
    private ImageButton delete;			
    
    AudioPlayUtil audioPlayUtil;
    /**
     * The entry whose audio was last started; null when nothing is selected. It is compared by
     * reference in the click handler.
     */
    public ThemeContentMusicEntity selectMusicEntity;		
    private HistoryMuseumPanelsEntity historyMuseumPanelsEntity;	
	@Override
	protected void setView() {
		setContentView(R.layout.activity_search_music);
	}

	@Override
	protected void initView() {
		back=(ImageView) findViewById(R.id.back);
		search_title=(EditText) findViewById(R.id.search_title);
		search_tv=(TextView) findViewById(R.id.search_tv);
		recycler=(PullLoadMoreRecyclerView) findViewById(R.id.recycler);
		delete=(ImageButton) findViewById(R.id.delete);
		// Hidden until text is typed; afterTextChanged toggles it.
		delete.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		audioPlayUtil=new AudioPlayUtil();
		setAdapter();
	}
	public void setAdapter(){
	       recycler.setLinearLayout();
	       recycler.setPushRefreshEnable(true);
	       recycler.setPullRefreshEnable(true);
	       recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
			
			@Override
			public void onRefresh() {
			   // Without setPullLoadMoreCompleted the refresh indicator would keep spinning when
			   // no request is sent.
			   if(StrUtil.isEmpty(search_title.getText().toString().trim())){
				   showToastShortTime("输入音乐名称搜索");
				   recycler.setPullLoadMoreCompleted();
			   }else{
				   getData(false,search_title.getText().toString().trim());
			   }
			}
			
			@Override
			public void onLoadMore() {
			     if(StrUtil.isEmpty(search_title.getText().toString().trim())){
					   showToastShortTime("输入音乐名称搜索");
					   recycler.setPullLoadMoreCompleted();
				   }else{
					   // Passing true makes getData use the current list size as the offset.
					   getData(true,search_title.getText().toString().trim());
				   }
			}
		 });
	        recycler.setPushRefreshEnable(true);
	        recycler.setPullRefreshEnable(true);
	        list=new ArrayList<>();
	        adapter=new ThemeMusicContentListAdater(getMyContext(),list);		   
	        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
				
				@Override
				public void onItemClick(View view, int postion) {
					// Trace: tap A with nothing selected makes A selected and playing. Tapping B
					// then deselects A, redraws A's row, and starts B. Tapping B again clears its
					// selection, stops playback and resets selectMusicEntity to null.
					ThemeContentMusicEntity entity=list.get(postion);
					if(selectMusicEntity!=null && selectMusicEntity!=entity){
						selectMusicEntity.setSelect(false);
						selectMusicEntity.setPause(!selectMusicEntity.isPause());
						int oldPosition=list.indexOf(selectMusicEntity);
						// indexOf returns -1 when the old entry is no longer in the list, such as
						// after a refresh that did not bring it back, so no row is redrawn.
						if(oldPosition>=0){
							adapter.notifyItemChanged(oldPosition);
						}
					}
					entity.setSelect(!entity.isSelect());
					entity.setPause(!entity.isPause());
					adapter.notifyItemChanged(postion);
					// Entries without a music path only flip their flags; playback and
					// selectMusicEntity are left as they were.
					if(!StrUtil.isEmpty(entity.getMusicPath())){
		    			 if(entity.isSelect()){
		    				 selectMusicEntity=entity;
		    				 audioPlayUtil.startAudioSource(entity.getMusicPath());			
		    			 }else{
		    				 audioPlayUtil.stop();
		    				 selectMusicEntity=null;
		    			 }
		    		}
				}
			});
	        adapter.setUseItemClick(new MyRecyclerViewItemClickL() {
	     		
	     		@Override
	     		public void onItemClick(View view, int position) {
	     			sendMyBroadCastWithDateByRefresh(list.get(position),"use_music");
	     		myFinish();
	     		}
	     	});
	        adapter.setCollectItemClick(new MyRecyclerViewItemClickL() {
				
				@Override
				public void onItemClick(View view, int postion) {
					if(!userIsNull(true)){
					ThemeContentMusicEntity entity=list.get(postion);
					// Entries of type "2" that belong to the current user are refused before any
					// flag changes.
					if("2".equals(entity.getType()) && getUserID().equals(entity.getAccount_id())){
						showToastShortTime("不能收藏/取消收藏自己的作品");
						return;
					}
					// The flag is flipped before the request because goToCollectOrCancelCollect
					// reads it to choose the request type and the progress text.
					entity.setCollect(!entity.isCollect());
					goToCollectOrCancelCollect(entity,postion);
				   }
				}
			});
	       recycler.setAdapter(adapter);		
	}
	@Override
	protected void addLisener() {
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			   myFinish();
			}
		});
		search_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str=search_title.getText().toString().trim();
				if(StrUtil.isEmpty(str)){
					showToastShortTime("请输入搜索内容");
				}else{
					ScreenUtil.hintKB(getMyActivity(),search_title);
					ScreenUtil.hintKbTwo(getMyActivity());
					getData(false, str);
				}	
			}
		});
		search_title.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The text is not trimmed here, so typing only spaces still shows the delete
				// button.
				if(!StrUtil.isEmpty(s.toString())){
					  delete.setVisibility(View.VISIBLE);
				 }else{
					  delete.setVisibility(View.GONE);
				 }
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				search_title.setText("");
			}
		});
	}	
    /**
     * Asks for 20 rows per page. A refresh starts at offset 0, and load-more starts at
     * list.size(). For example, after two full pages the list holds 40 rows, so the next load-more
     * sends limitStart 40.
     */
    public void getData(final boolean isLoadMore,String str){
    	new MyRequest("http://www.app-host.example/appThemeMusic/selectSearchMusicList", HttpMethod.POST, this).setNeedProgressDialog(true).setOtherErrorShowMsg("获取失败，可下拉刷新再次获取").setProgressMsg("获取数据中..").
    	addStringParameter("limit",String.valueOf(20)).addStringParameter("limitStart",isLoadMore?String.valueOf(list.size()):"0").
    	addStringParameter("music_name",str).addStringParameter("sys_account_id",getUserID()).
    	execute(new InternetCallBack<String>() {

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				ServerResultEntity sre=JSON.parseObject(arg0, ServerResultEntity.class);
				if(sre.isResult()){
					List<ThemeContentMusicEntity> listResult=JSON.parseArray(sre.getData(),ThemeContentMusicEntity.class);
					if(listResult!=null && listResult.size()>0){
						if(isLoadMore){
							// The start position is read before addAll so the inserted range
							// matches the new rows.
							int startPosition=list.size();	
							list.addAll(listResult);
							adapter.notifyItemRangeInserted(startPosition,listResult.size());					
						}else{
							list.clear();
							list.addAll(listResult);
							// After a refresh, the matching new row is replaced by the existing
							// selected instance. Rows match when theme_id and background_music_id
							// are equal. This keeps that row's select and pause flags and keeps
							// the reference comparison in the click handler working.
							if(selectMusicEntity!=null){
							  for(int i=0;i<list.size();i++){
								ThemeContentMusicEntity entity=list.get(i);
							   if(entity.getTheme_id().equals(selectMusicEntity.getTheme_id()) && entity.getBackground_music_id().equals(selectMusicEntity.getBackground_music_id())){
								  list.set(i,selectMusicEntity);
								  break;
							   }
							  }
							}
							adapter.notifyDataSetChanged();							
						}						
					}else{
						// An empty refresh clears old results. An empty load-more keeps what is
						// already shown.
						if(!isLoadMore){
							list.clear();
							adapter.notifyDataSetChanged();
						}
						showToastShortTime("暂无数据");
					}
				}else{
					showToastShortTime("获取失败，可下拉刷新再次获取");
				}
			}
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				super.onError(arg0, arg1);
				showToastShortTime("获取失败，可下拉刷新再次获取");
			}
			
			@Override
			public void onFinished() {
				super.onFinished();
				// Runs after both success and error, so the pull or load indicator is always
				// released.
				recycler.setPullLoadMoreCompleted();
			}    		
    	});
    }
    
    
    
    
	/**
	 * Sends type "1" when the entity is now marked collected and "2" when it is not. If the server
	 * rejects the change, the optimistic flag is flipped back. The row is redrawn in both cases.
	 */
	private void goToCollectOrCancelCollect(final ThemeContentMusicEntity entity,final int position){
		if(!userIsNull(true)){
		 new MyRequest("http://www.app-host.example/appUserCollectThemeMusic/insertOrCancelCollectThemeMusic", HttpMethod.POST, getMyActivity()).setNeedProgressDialog(true).
		setProgressMsg(entity.isCollect()?"收藏中..":"取消收藏中..").setOtherErrorShowMsg(entity.isCollect()?"收藏失败":"取消失败..").
		addStringParameter("background_music_id",entity.getBackground_music_id()).
		addStringParameter("sys_account_id",getUserID()).
		addStringParameter("theme_id",String.valueOf(entity.getTheme_id())).
		addStringParameter("type",entity.isCollect()?"1":"2").execute(new InternetCallBack<String>() {

		@Override
		public void onSuccess(String arg0) {
			JSONObject obj=JSON.parseObject(arg0);
			showToastShortTime(obj.getString("message"));
		    if(obj.getBoolean("result")){
		      // Only a confirmed change is broadcast, so listeners never see a collect state that
		      // was reverted.
		      sendMyBroadCastWithDateByRefresh(entity,"collect_or_cancel_music");
		    }else{
			   entity.setCollect(!entity.isCollect());  		
		    }
		   adapter.notifyItemChanged(position);
		}
		@Override
		public void onFinished() {
			super.onFinished();
		}
	});
	 }
   }
	@Override
	protected void executeMoreMethod() {
		setEditTextState();
	}
	/**
	 * Gives the search field focus, then shows the soft keyboard after 300 ms through a Timer,
	 * whose task runs on the Timer's own thread.
	 */
	private void setEditTextState(){
		search_title.setFocusable(true); 
		search_title.setFocusableInTouchMode(true);
		search_title.requestFocus();
		Timer timer = new Timer(); 
		timer.schedule(new TimerTask() { 
		    public void run() { 
		        InputMethodManager inputManager = 
		                (InputMethodManager) search_title.getContext(). 
		                getSystemService(Context.INPUT_METHOD_SERVICE); 
		            inputManager.showSoftInput(search_title, 0); 
		    } 
		}, 300);
	}

	 @Override
	protected void onResume() {
		 // Playback resumes only when a selected entry has a path, mirroring the check in onPause.
		 if(selectMusicEntity!=null){
			 if(!StrUtil.isEmpty(selectMusicEntity.getMusicPath())){
				 audioPlayUtil.resume();
			 }
		 }
		super.onResume();
	}

	 @Override
	protected void onPause() {
		 if(selectMusicEntity!=null){
			 if(!StrUtil.isEmpty(selectMusicEntity.getMusicPath())){
				 audioPlayUtil.pause();
			 }
		 }
		super.onPause();
	}

	 @Override
    protected void onDestroy() {
		// Stops playback so audio does not continue after the screen is gone.
		audioPlayUtil.stop();
		super.onDestroy();
	}			
}
