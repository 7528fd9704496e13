/*
 * Base fragment that holds optional collaborators set from outside (a callback, a parent-object
 * lookup and a Handler) and declares empty hook methods that hosts call and subclasses override
 * for search, item refresh, edit, delete, permissions, focus and resume. Helper methods wrap
 * toasts, activity starts and RecyclerView scrolling. The user helpers read the logged-in user
 * through DataCache and fall back to empty strings when none is stored.
 */
package com.example.kstxservice.ui.custviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.CallBackObjectI;
import com.example.kstxservice.interfaces.GetParentObject;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.CustomFragment;
import com.example.kstxservice.ui.LoginActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

public class MyBaseFragment extends CustomFragment {

    /**
     * Protected so subclasses can invoke the callback directly; it stays null until
     * setCallBackObjectI is called.
     */
    protected CallBackObjectI callBackObjectI;
    private GetParentObject getParentObjectByType;
    /**
     * Not created here; it stays null until setHandler is called or a subclass assigns it.
     */
    protected Handler handler;

    public CallBackObjectI getCallBackObjectI() {
        return callBackObjectI;
    }

    public void setCallBackObjectI(CallBackObjectI callBackObjectI) {
        this.callBackObjectI = callBackObjectI;
    }

    public GetParentObject getGetParentObjectByType() {
        return getParentObjectByType;
    }

    public void setGetParentObjectByType(GetParentObject getParentObjectByType) {
        this.getParentObjectByType = getParentObjectByType;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 查询
     *
     * @param queryStr
     */
    public void onSearch(String queryStr) {

    }

    /**
     * 实时刷新ADAPTER
     *
     * @param item
     */
    public void onItemRefresh(Object item) {

    }

    /**
     * 编辑
     *
     * @param item
     */
    public void onEdit(Object item) {

    }

    /**
     * 删除
     *
     * @param item
     */
    public void onDelete(Object item) {

    }

    /**
     * Empty hook that a container such as FoundFragment calls to push a newly created item into a
     * child list.
     */
    public void addItemObject(Object item) {

    }

    public void onMyRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    protected void onVisibleLoad() {
    }

    /**
     * 短时间显示Toast
     */
    public void showToastShortTime(String info) {
        // Text that StrUtil.isEmpty reports as empty shows nothing, so callers may pass messages
        // without checking them first.
        if (!StrUtil.isEmpty(info)) {
            MyToast.makeText(getMyActivity(), info, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 长时间显示Toast
     *
     * @param info
     */
    public void showToastLongTime(String info) {
        if (!StrUtil.isEmpty(info)) {
            MyToast.makeText(getMyActivity(), info, Toast.LENGTH_LONG);
        }
    }

    protected Activity getMyActivity() {
        return this.getActivity();
    }

    protected void myStartActivity(Class classes) {
        // Needs the fragment attached, because getContext() returns null otherwise; the Intent
        // carries no extras.
        getMyContext().startActivity(new Intent(getMyContext(), classes));
    }

    protected void myStartActivity(Intent intent) {
        getMyContext().startActivity(intent);
    }

    protected Context getMyContext() {
        return this.getContext();
    }

    public boolean onMyBackPressed() {

        return true;
    }

    public void onMyWindowFocusChanged(boolean hasFocus) {

    }

    public String getMyQiNiuDamainStr() {
        return MyApplication.getInstance().getQiNiuDamainStr();
    }

    public void onMyResume() {

    }

    /**
     * RecyclerView 移动到当前位置，
     *
     * @param mRecyclerView
     * @param n             要跳转的位置
     */
    protected void smoothMoveToPosition(RecyclerView mRecyclerView, final int n) {
        // The layout positions of the first and last attached children give the range currently
        // laid out, and n is compared against that range to choose how to scroll.
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (n < firstItem) {
            mRecyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            // Inside the range, n becomes a child index and the list scrolls by that child's top
            // so the item lands at the top edge; for example, a first position of 10 and an n of
            // 12 give index 2, and a top of 340 px scrolls by 340.
            int movePosition = n - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // Past the last attached child, smoothScrollToPosition only brings n into view,
            // without aligning it to the top as the middle branch does.
            mRecyclerView.smoothScrollToPosition(n);
        }
    }

    /**
     * Returns true when DataCache holds no user. With needJump it also shows a login prompt toast
     * and opens LoginActivity, and callers still receive true so they can stop what they were
     * doing.
     */
    protected boolean userIsNull(boolean needJump) {
        boolean flag = DataCache.userIsNull(getMyContext());
        if (flag) {
            if (needJump) {
                showToastShortTime("请先登录");
                myStartActivity(LoginActivity.class);
            }
        }
        return flag;
    }

    /**
     * 获取用户资料
     */
    protected UserEntity getUser() {
        UserEntity userEntity = DataCache.getUser(getMyContext());
        return userEntity;
    }

    protected String getUserID() {
        // The check runs first, so getUser() is never called on an empty cache; having no user
        // yields an empty string rather than null.
        return userIsNull(false)?"":getUser().getSys_account_id();
    }
    protected String getUserPhone() {
        return userIsNull(false)?"":getUser().getPhone();
    }
    protected String getUserNickName() {
        return userIsNull(false)?"":getUser().getNickname();
    }
    protected String getUserImg() {
        return userIsNull(false)?"":getUser().getUser_img();
    }
}
