/*
 * Lists payment types in a ListView-style adapter, each row showing an icon and a name. getView
 * inflates a row or reuses one, keeps a ViewHolder in its tag, and refreshView binds the icon, the
 * name and the row's position. The row click listener is set once per holder and reports that
 * stored position. The context is captured on the first inflation and used for every resource-id
 * lookup afterwards.
 */
package com.galrelor.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.listener.OnItemClickListener;
import com.galrelor.model.response.PayType;

import java.util.List;

public class PayModeListAdapter extends BaseAdapter {

    private List<PayType> mData;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    /**
     * The reference is replaced without any refresh, so the caller must notify the adapter to
     * redraw.
     */
    public void setData(List<PayType> data){
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // Null data counts as empty here, but getItem and refreshView index mData directly.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            // The context is only captured when a new row is inflated. Reused rows keep the one
            // from the first inflation, and it must be set before the ViewHolder lookups.
            mContext = parent.getContext();
            convertView = LayoutInflater.from(mContext).inflate(ResIdUtil.getLayoutId(mContext, "ej_view_pay_mode_item"), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A reused row already holds its ViewHolder in its tag, so the view lookups are not
            // repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        refreshView(holder, position);
        return convertView;
    }

    private void refreshView(ViewHolder holder, int position) {
        PayType payType = mData.get(position);
        holder.iconIv.setImageDrawable(
                ContextCompat.getDrawable(
                        holder.iconIv.getContext(),
                        getIconDrawableResId(payType.getPayChar())
                )
        );
        holder.nameTv.setText(payType.getPayName());
        // The click listener is attached once per holder, so it reads this field to report the row
        // shown now.
        holder.position = position;
    }

    /**
     * Maps a pay char to a drawable. "alipaywap" gives ej_ic_alipay, "wechat" gives ej_ic_wechat,
     * and "credit", "deposit" and "union" all give ej_ic_deposit. "platform" gives ej_ic_platform,
     * and anything else, including null, gives ej_ic_credit.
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

    class ViewHolder{
        View rootView;
        ImageView iconIv;
        TextView nameTv;
        int position;

        public ViewHolder(View itemView) {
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
                        // Nothing happens when no listener is set.
                        mOnItemClickListener.onItemClick(view, position);
                    }
                }
            });
        }
    }

}
