/*
 * Lists payment types in a RecyclerView, each row showing an icon and a name. setData swaps in the
 * list, onCreateViewHolder inflates a row and records the context, and onBindViewHolder picks the
 * icon from the type's pay char and sets the name. A row tap reports the holder's current adapter
 * position to the item click listener.
 */
package com.galrelor.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.listener.OnItemClickListener;
import com.galrelor.model.response.PayType;

import java.util.List;

public class PayModeAdapter extends RecyclerView.Adapter<PayModeAdapter.ViewHolder> {

    private List<PayType> mData;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    /**
     * Only the reference is replaced; nothing is refreshed, so the caller has to notify the
     * adapter afterwards.
     */
    public void setData(List<PayType> data){
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Stored before the ViewHolder is built, because the holder's view lookups and
        // getIconDrawableResId read it.
        mContext = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(ResIdUtil.getLayoutId(mContext, "ej_view_pay_mode_item"), viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // setData must have been called with a list, since only getItemCount checks for null.
        PayType payType = mData.get(position);
        viewHolder.iconIv.setImageDrawable(
                ContextCompat.getDrawable(
                        viewHolder.iconIv.getContext(),
                        getIconDrawableResId(payType.getPayChar())
                )
        );
        viewHolder.nameTv.setText(payType.getPayName());
    }

    /**
     * Maps a pay char to a drawable. "alipaywap" gives ej_ic_alipay, "wechat" gives ej_ic_wechat,
     * and "credit", "deposit" and "union" all give ej_ic_deposit. "platform" gives ej_ic_platform,
     * and any other value gives ej_ic_credit. The literal is the receiver of equals, so a null
     * payChar simply reaches the last case.
     */
    private int getIconDrawableResId(String payChar) {
        return "alipaywap".equals(payChar) ?
                ResIdUtil.getDrawableId(mContext, "ej_ic_alipay") :
                ("wechat".equals(payChar) ?
                        ResIdUtil.getDrawableId(mContext, "ej_ic_wechat") :
                        ("credit".equals(payChar) ?
                                ResIdUtil.getDrawableId(mContext, "ej_ic_deposit") :
                                ("deposit".equals(payChar) ?
                                        ResIdUtil.getDrawableId(mContext, "ej_ic_deposit") :
                                        ("union".equals(payChar) ?
                                                ResIdUtil.getDrawableId(mContext, "ej_ic_deposit") :
                                                ("platform".equals(payChar) ?
                                                        ResIdUtil.getDrawableId(mContext, "ej_ic_platform") :
                                                        ResIdUtil.getDrawableId(mContext, "ej_ic_credit")
                                                )
                                        )
                                )
                        )
                )
        ;
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        View rootView;
        ImageView iconIv;
        TextView nameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
            initEvent();
        }

        private void initView(View itemView) {
            rootView = itemView;
            iconIv = itemView.findViewById(ResIdUtil.getViewId(mContext, "ej_pay_mode_item_icon_iv"));
            nameTv = itemView.findViewById(ResIdUtil.getViewId(mContext, "ej_pay_mode_item_name_tv"));
        }

        private void initEvent() {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null){
                        // The position is read at tap time, so it matches the data the holder is
                        // currently bound to.
                        mOnItemClickListener.onItemClick(view, getAdapterPosition());
                    }
                }
            });
        }
    }

}
