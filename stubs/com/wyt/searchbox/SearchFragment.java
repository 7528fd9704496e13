// Stand-in for wyt SearchBox's SearchFragment (a search dialog).
package com.wyt.searchbox;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.ui.R;
import com.wyt.searchbox.custom.IOnSearchClickListener;

/**
 * 顶部的搜索框对话框：输入关键字后点“搜索”或键盘的搜索键，把关键字交给 IOnSearchClickListener 并关闭
 */
public class SearchFragment extends DialogFragment {
    private IOnSearchClickListener iOnSearchClickListener;
    private EditText etSearch;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    public void setOnSearchClickListener(IOnSearchClickListener iOnSearchClickListener) {
        this.iOnSearchClickListener = iOnSearchClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(getContext());
        box.setBackgroundColor(0xffffffff);
        box.setPadding(padding, padding, padding, padding);
        box.setGravity(Gravity.CENTER_VERTICAL);
        etSearch = new EditText(getContext());
        etSearch.setId(R.id.searchbox_input);
        etSearch.setHint("搜索");
        etSearch.setSingleLine(true);
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search();
                return true;
            }
        });
        box.addView(etSearch, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView tvSearch = new TextView(getContext());
        tvSearch.setText("搜索");
        tvSearch.setPadding(padding, padding, 0, padding);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        box.addView(tvSearch);
        return box;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.TOP);
    }

    /**
     * Nothing is stored here; the library's SearchBox keeps a history of past keywords and shows
     * it in the dialog, which this stub never does.
     */
    private void search() {
        if (iOnSearchClickListener != null) {
            iOnSearchClickListener.OnSearchClick(etSearch.getText().toString().trim());
        }
        dismiss();
    }
}
