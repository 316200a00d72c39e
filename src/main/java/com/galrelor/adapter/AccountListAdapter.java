/*
 * Shows the same account list as a RecyclerView adapter, with a normal mode and a delete mode.
 * onCreateViewHolder inflates a row, and the ViewHolder wires the row tap and the delete icon
 * once. onBindViewHolder sets the name and the mode-dependent icon visibility and clickability.
 * Clicks read getAdapterPosition at the time of the tap instead of storing the bound position.
 * Deleting goes through a confirmation dialog, AccountManager, a full rebind and, when the list
 * empties, the add-user listener.
 */
package com.galrelor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelor.account.AccountManager;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.listener.AddUserListener;
import com.galrelor.listener.OnItemClickListener;
import com.galrelor.model.account.Account;
import com.galrelor.widget.CommonDialog;

import java.util.List;

public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.ViewHolder> {

    private enum State {
        NORMAL,             // 普通状态
        DELETE_USER         // 删除用户状态
    }

    /**
     * This list is held by reference and never changed here; getItemCount treats null as empty,
     * but binding indexes it directly.
     */
    private List<Account> mAccounts;
    private State mState = State.NORMAL;
    private OnItemClickListener mOnItemClickListener;
    private AddUserListener mAddUserListener;
    private Context mContext;

    public AccountListAdapter(List<Account> accounts){
        mAccounts = accounts;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The context must be set before the ViewHolder is constructed, because its resource-id
        // lookups read it. removeItem also depends on it.
        mContext = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(mContext).inflate(ResIdUtil.getLayoutId(mContext, "ej_view_account_list_item"), viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.accountTv.setText((mAccounts.get(position).getUserName()));
        switch (mState){
            case NORMAL:
                // Each property is only written when it differs, so a holder reused from delete
                // mode gets its icon hidden and taps restored. INVISIBLE keeps the icon's space.
                if (viewHolder.deleteIv.getVisibility() == View.VISIBLE){
                    viewHolder.deleteIv.setVisibility(View.INVISIBLE);
                }
                if (!viewHolder.rootView.isClickable()){
                    viewHolder.rootView.setClickable(true);
                }
                break;
            case DELETE_USER:
                if (viewHolder.deleteIv.getVisibility() != View.VISIBLE){
                    viewHolder.deleteIv.setVisibility(View.VISIBLE);
                }
                if (viewHolder.rootView.isClickable()){
                    viewHolder.rootView.setClickable(false);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mAccounts != null ? mAccounts.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    public void setAddUserListener(AddUserListener addUserListener) {
        mAddUserListener = addUserListener;
    }

    /**
     * The dialog needs mContext, which exists only after a holder has been created. The final
     * position is read later in the confirm callback.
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
                        // mAccounts is not modified here, so the rebind and the check below depend
                        // on the constructor's list reflecting AccountManager's removal.
                        notifyDataSetChanged();
                        // For example, a list of 1 that drops to 0 triggers the add-user listener
                        // if one is set.
                        if (mAccounts.size() <= 0 && mAddUserListener != null){
                            mAddUserListener.execute();
                        }
                    }
                })
                .show();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView accountTv;
        ImageView deleteIv;

        public ViewHolder(View itemView) {
            super(itemView);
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
                    // Taps are ignored outside NORMAL mode, in addition to the row being made
                    // non-clickable while binding.
                    switch (mState){
                        case NORMAL:
                            if (mOnItemClickListener != null){
                                // The position is taken at click time, so it follows the holder
                                // through rebinds after deletions.
                                mOnItemClickListener.onItemClick(view, getAdapterPosition());
                            }
                            break;
                    }
                }
            });
            deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeItem(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Flips the mode, so NORMAL becomes DELETE_USER and the next call restores it, then rebinds
     * every row.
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
