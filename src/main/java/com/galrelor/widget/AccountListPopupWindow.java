/*
 * Shows the accounts from AccountManager's default instance in a popup list, with a footer row for
 * adding an account and switching a delete mode on and off. The constructor styles the window,
 * inflates the content, and then runs initView before initEvent, because initEvent registers
 * handlers on the views and adapter that initView creates. Choosing a row or adding an account
 * dismisses the popup first and only then calls the caller's listener, so every callback runs
 * after the window has closed. Footer clicks only swap which footer controls are visible and pass
 * the delete action on to the adapter.
 */
package com.galrelor.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrelor.account.AccountManager;
import com.galrelor.adapter.AccountList2Adapter;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.listener.AddUserListener;
import com.galrelor.listener.OnItemClickListener;
import com.galrelor.model.account.Account;

public class AccountListPopupWindow extends PopupWindow
        implements View.OnClickListener, OnItemClickListener {

    private Context mContext;

    private ListView mListView;
    private ViewGroup mAddDeleteLayout;
    private TextView mAddUserTv;
    private TextView mDeleteUserTv;
    private TextView mDeleteFinishTv;

    private AccountList2Adapter mAdapter;

    private AddUserListener mAddUserListener;
    private SelectAccountListener mSelectAccountListener;

    public AccountListPopupWindow(Context context, int width, int height) {
        super(context);
        mContext = context;
        setBackgroundDrawable(ContextCompat
                .getDrawable(mContext, ResIdUtil.getDrawableId(mContext,
                    "ej_shape_popup_window_background")));
        setOutsideTouchable(true);
        setTouchable(true);
        // Focusable together with outside-touchable lets the popup take input and close on a tap
        // outside its bounds.
        setFocusable(true);
        setWidth(width);
        setHeight(height);
        // The view is inflated with no parent because the popup has none; setContentView then
        // hosts it.
        View view = LayoutInflater.from(context)
                .inflate(ResIdUtil.getLayoutId(mContext,
                        "ej_view_account_selector_popup"), null);
        setContentView(view);
        initView(view);
        initEvent();
        initData();
    }

    private void initView(View view) {
        mListView = view.findViewById(ResIdUtil.getViewId(mContext,
                "ej_account_selector_popup_lv"));
        // The adapter is built from the list returned at construction. onItemClick indexes a fresh
        // getAccounts() call by the same position, so both lists must keep the same order.
        mAdapter = new AccountList2Adapter(AccountManager.getDefault().getAccounts());
        mListView.setAdapter(mAdapter);
        initFloorView();
    }

    private void initFloorView() {
        // The footer is inflated against mListView with attachToRoot false, so it gets list layout
        // params without being added as a child; addFooterView attaches it at the end of this
        // method.
        View floorView = LayoutInflater.from(mContext).inflate(ResIdUtil
                .getLayoutId(mContext, "ej_view_account_list_floor"), mListView, false);
        mAddDeleteLayout = floorView.findViewById(ResIdUtil
                .getViewId(mContext, "ej_account_list_floor_add_delete_ll"));
        mAddUserTv = floorView.findViewById(ResIdUtil
                .getViewId(mContext, "ej_account_list_floor_add_user_tv"));
        mDeleteUserTv = floorView.findViewById(ResIdUtil
                .getViewId(mContext, "ej_account_list_floor_delete_user_tv"));
        mDeleteFinishTv = floorView.findViewById(ResIdUtil
                .getViewId(mContext, "ej_account_list_floor_delete_finish_tv"));
        // Index 0 is the left compound drawable defined in the layout. It is given square bounds
        // of the dp_20 dimension and set back with setCompoundDrawables, which uses those bounds
        // rather than the drawable's intrinsic size.
        Drawable addDrawable = mAddUserTv.getCompoundDrawables()[0];
        addDrawable.setBounds(0, 0, mContext.getResources().getDimensionPixelOffset(ResIdUtil
                .getDimenId(mContext, "dp_20")), mContext.getResources()
                .getDimensionPixelOffset(ResIdUtil.getDimenId(mContext, "dp_20")));
        mAddUserTv.setCompoundDrawables(addDrawable, null, null, null);
        Drawable deleteDrawable = mDeleteUserTv.getCompoundDrawables()[0];
        deleteDrawable.setBounds(0, 0, mContext.getResources().getDimensionPixelOffset(ResIdUtil
                .getDimenId(mContext, "dp_20")), mContext.getResources()
                .getDimensionPixelOffset(ResIdUtil.getDimenId(mContext, "dp_20")));
        mDeleteUserTv.setCompoundDrawables(deleteDrawable, null, null, null);
        // As a footer, the add/delete row scrolls as the last row after the accounts.
        mListView.addFooterView(floorView);
    }

    private void initEvent() {
        mAddUserTv.setOnClickListener(this);
        mDeleteUserTv.setOnClickListener(this);
        mDeleteFinishTv.setOnClickListener(this);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids are looked up by resource name on each click and compared with the clicked view's
        // id.
        if (view.getId() == ResIdUtil.getViewId(mContext, "ej_account_list_floor_add_user_tv")) {
            addUser();
        } else
        if (view.getId() == ResIdUtil.getViewId(mContext, "ej_account_list_floor_delete_user_tv")) {
            // Entering delete mode: after the adapter call, only the finish control stays visible
            // in the footer, and the add/delete row is hidden.
            mAdapter.deleteUser();
            if (mDeleteFinishTv.getVisibility() != View.VISIBLE) {
                mDeleteFinishTv.setVisibility(View.VISIBLE);
            }
            if (mAddDeleteLayout.getVisibility() == View.VISIBLE) {
                mAddDeleteLayout.setVisibility(View.GONE);
            }
        } else
        if (view.getId() == ResIdUtil
                .getViewId(mContext, "ej_account_list_floor_delete_finish_tv")) {
            // Leaving delete mode makes the same adapter call, then restores the add/delete row
            // and hides the finish control, which reverses the branch above.
            mAdapter.deleteUser();
            if (mDeleteFinishTv.getVisibility() == View.VISIBLE) {
                mDeleteFinishTv.setVisibility(View.GONE);
            }
            if (mAddDeleteLayout.getVisibility() != View.VISIBLE) {
                mAddDeleteLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The popup is dismissed before the listener runs, so a listener that opens another window
        // does not stack over this popup.
        dismiss();
        if (mSelectAccountListener != null) {
            mSelectAccountListener.select(
                    AccountManager.getDefault().getAccounts().get(position));
        }
    }

    /**
     * The adapter's own add-user callback is routed through addUser only once this setter is
     * called, so it also dismisses the popup before notifying mAddUserListener.
     */
    public void setAddUserListener(AddUserListener addUserListener) {
        mAddUserListener = addUserListener;
        mAdapter.setAddUserListener(() -> addUser());
    }

    private void addUser() {
        dismiss();
        if (mAddUserListener != null) {
            mAddUserListener.execute();
        }
    }

    public void setSelectAccountListener(
            SelectAccountListener selectAccountListener) {
        mSelectAccountListener = selectAccountListener;
    }

    /**
     * Receives the Account picked from the list after the popup has closed.
     */
    public interface SelectAccountListener {
        void select(Account account);
    }

    private void initData() {

    }
}
