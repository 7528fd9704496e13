/*
 * Shows one help article. Its title goes into the top bar and its content into a text view, both
 * read from the HelpListTitle passed under the "help" extra. The back button closes the screen
 * through ScreenUtil.finishActivity.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.MemberRelationInfo.HelpListTitle;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;

public class MesssageActivity extends Activity{

	private HelpListTitle helpentity;
	private TopBar topBar;
	private TextView content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messsage);

		ScreenUtil.setStatusBarBackground(0xFFF54343,false,this);

		// The "help" extra must be present, because the title and content are read from it
		// directly below.
		helpentity = getIntent().getParcelableExtra("help");

		topBar = findViewById(R.id.topBar);
		content = findViewById(R.id.content_text);

		topBar.setTitleText(helpentity.getArticle_title());
		topBar.setLeftVisibility(View.VISIBLE);
		topBar.setRightVisibility(View.INVISIBLE);
		topBar.setTopBarClickListener(new TopBarClickListenerAbstract(){
			@Override
			public void leftBtnClick() {
				ScreenUtil.finishActivity(MesssageActivity.this,true);
			}
		});

		content.setText(helpentity.getArticle_content());
	}
}
