// Stand-in for wyt SearchBox's IOnSearchClickListener.
package com.wyt.searchbox.custom;

public interface IOnSearchClickListener {
    void OnSearchClick(String keyword);
}
