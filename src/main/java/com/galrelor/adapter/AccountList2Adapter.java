/*
 * Shows a list of accounts in a ListView-style adapter that can be toggled into a delete mode.
 * getView inflates a row or reuses one, keeps a ViewHolder in the row's tag, and refreshView binds
 * the user name and applies the current mode. In normal mode a row tap goes to the item click
 * listener. In delete mode each row shows a delete icon that opens a confirmation dialog.
 * Confirming asks AccountManager to remove that account, rebinds the list and, once the list is
 * empty, fires the add-user listener.
 */
package com.galrelor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelor.account.AccountManager;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.listener.AddUserListener;
import com.galrelor.listener.OnItemClickListener;
import com.galrelor.model.account.Account;
import com.galrelor.widget.CommonDialog;

import java.util.List;

public class AccountList2Adapter extends BaseAdapter {

    /**
     * One mode is shared by every row; deleteUser flips it and refreshView reads it on each bind.
     */
    private enum State {
        NORMAL,             // 普通状态
        DELETE_USER         // 删除用户状态
    }

    /**
     * The adapter never adds to or removes from this list itself; getCount treats null as empty,
     * but getItem and refreshView index it directly.
     */
    private List<Account> mAccounts;
    private State mState = State.NORMAL;
    private OnItemClickListener mOnItemClickListener;
    private AddUserListener mAddUserListener;
    private Context mContext;

    public AccountList2Adapter(List<Account> accounts){
        mAccounts = accounts;
    }

    @Override
    public int getCount() {
        return mAccounts == null ? 0 : mAccounts.size();
    }

    @Override
    public Object getItem(int position) {
        return mAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when an earlier account is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Set on every call because removeItem and the ViewHolder lookups read it, and it must be
        // set before the holder below is built.
        mContext = parent.getContext();
        ViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(ResIdUtil.getLayoutId(mContext, "ej_view_account_list_item"), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        refreshView(holder, position);
        return convertView;
    }

    private void refreshView(ViewHolder holder, int position) {
        holder.accountTv.setText((mAccounts.get(position).getUserName()));
        // The click listeners are attached once per holder, so they read this field to act on the
        // row the view shows now.
        holder.position = position;
        switch (mState){
            case NORMAL:
                // Visibility and clickability are only written when they differ. For example, a
                // row reused from delete mode (icon visible, not clickable) gets its icon hidden
                // and taps restored. INVISIBLE keeps the icon's space, so the name does not move
                // between modes.
                if (holder.deleteIv.getVisibility() == View.VISIBLE){
                    holder.deleteIv.setVisibility(View.INVISIBLE);
                }
                if (!holder.rootView.isClickable()){
                    holder.rootView.setClickable(true);
                }
                break;
            case DELETE_USER:
                if (holder.deleteIv.getVisibility() != View.VISIBLE){
                    holder.deleteIv.setVisibility(View.VISIBLE);
                }
                if (holder.rootView.isClickable()){
                    holder.rootView.setClickable(false);
                }
                break;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    public void setAddUserListener(AddUserListener addUserListener) {
        mAddUserListener = addUserListener;
    }

    /**
     * This reads mContext, so it needs getView to have run at least once. The final position is
     * used later by the dialog callback, and Cancel has no listener.
     */
    public void removeItem(final int position) {
        Resources resources = mContext.getResources();
        String deleteUserDialogMessage = resources.getString(ResIdUtil.getStringId(mContext, "ej_delete_user_dialog_msg"));
        String deleteUserDialogNegative = resources.getString(ResIdUtil.getStringId(mContext, "ej_delete_user_dialog_negative"));
        String deleteUserDialogPositive = resources.getString(ResIdUtil.getStringId(mContext, "ej_delete_user_dialog_positive"));
        new CommonDialog.Builder(mContext)
            .setMessage(deleteUserDialogMessage)
            .setNegativeButton(deleteUserDialogNegative, null)
            .setPositiveButton(deleteUserDialogPositive, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AccountManager.getDefault().removeAccount(mContext, position);
                    // The adapter does not touch mAccounts, so this rebind and the empty check
                    // below only see the removal if the constructor's list reflects it.
                    notifyDataSetChanged();
                    // For example, deleting the last account leaves size 0, and the add-user
                    // listener runs if one is set.
                    if (mAccounts.size() <= 0 && mAddUserListener != null){
                        mAddUserListener.execute();
                    }
                }
            })
            .show();
    }

    class ViewHolder{
        View rootView;
        TextView accountTv;
        ImageView deleteIv;
        int position;

        public ViewHolder(View itemView) {
            initView(itemView);
            initEvent();
        }

        private void initView(View itemView) {
            rootView = itemView;
            accountTv = itemView.findViewById(ResIdUtil.getViewId(mContext, "ej_account_list_item_account_tv"));
            deleteIv = itemView.findViewById(ResIdUtil.getViewId(mContext, "ej_account_list_item_delete_iv"));
        }

        private void initEvent() {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only NORMAL forwards the tap, so a tap in DELETE_USER does nothing here.
                    switch (mState){
                        case NORMAL:
                            if (mOnItemClickListener != null){
                                mOnItemClickListener.onItemClick(view, position);
                            }
                            break;
                    }
                }
            });
            deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeItem(position);
                }
            });
        }
    }

    /**
     * The first call goes from NORMAL to DELETE_USER and the second goes back. Every visible row
     * is then rebound so the icons and clickability match the new mode.
     */
    public void deleteUser() {
        switch (mState){
            case NORMAL:
                mState = State.DELETE_USER;
                break;
            case DELETE_USER:
                mState = State.NORMAL;
                break;
        }
        notifyDataSetChanged();
    }

}
