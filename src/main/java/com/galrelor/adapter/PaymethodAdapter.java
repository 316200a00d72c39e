/*
 * Lists payment methods in a ListView-style adapter, with a name and an icon on each row. getView
 * inflates a row or reuses one, keeps the looked-up views in an Item stored in the tag, then sets
 * the name and chooses the backgrounds from the method's pay char. Resource ids are resolved by
 * name through AppConfig.
 */
package com.galrelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelor.config.AppConfig;
import com.galrelor.model.PayData;

import java.util.List;

public class PaymethodAdapter extends BaseAdapter {

    private Context context;
    /**
     * Used directly by getCount and getView, so it must not be null.
     */
    private List<PayData> list;

    public PaymethodAdapter(Context context, List<PayData> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // No item objects or stable ids are exposed; callers work only with positions.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    AppConfig.resourceId(context, "ej_payitem", "layout"), null);
            item = new Item();
            item.payimge = convertView.findViewById(AppConfig
                    .resourceId(context, "payimage", "id"));
            item.payname = convertView.findViewById(AppConfig
                    .resourceId(context, "payname", "id"));
            item.payl = convertView.findViewById(AppConfig
                    .resourceId(context, "payli", "id"));
            convertView.setTag(item);
        } else {
            // A reused row already carries its Item, so the view lookups are skipped.
            item = (Item) convertView.getTag();
        }

        PayData data = list.get(position);
        item.payname.setText(data.getPayname() + "");
        // A recycled row may have shown the platform method, so its row background is cleared.
        item.payl.setBackgroundResource(0);
        // Each known pay char picks an icon, and "deposit", "union" and "credit" all share
        // ejyx_deposit.
        if (data.getPaychar().equals("alipaywap")) {// 支付宝
            item.payimge.setBackgroundResource(AppConfig.resourceId(context,
                    "ejyx_alipay", "drawable"));
        } else if (data.getPaychar().equals("wechat")) {// 微信
            item.payimge.setBackgroundResource(AppConfig.resourceId(context,
                    "ejyx_wechat", "drawable"));
        } else if (data.getPaychar().equals("deposit")) {// 储蓄卡
            item.payimge.setBackgroundResource(AppConfig.resourceId(context,
                    "ejyx_deposit", "drawable"));
        } else if (data.getPaychar().equals("union")) {// 银联
            item.payimge.setBackgroundResource(AppConfig.resourceId(context,
                    "ejyx_deposit", "drawable"));
        } else if (data.getPaychar().equals("credit")) {// 信用卡
            item.payimge.setBackgroundResource(AppConfig.resourceId(context,
                    "ejyx_deposit", "drawable"));
        } else if (data.getPaychar().equals("platform")) {// 平台币
            item.payl.setBackgroundResource(AppConfig.resourceId(context,
                    "ejyx_pyb", "drawable"));
            item.payimge.setBackgroundResource(AppConfig.resourceId(context,
                    "ejyx_ptb", "drawable"));
        } else {
            item.payimge.setBackgroundResource(AppConfig.resourceId(context,
                    "ejyx_credit", "drawable"));
        }
        return convertView;
    }

    class Item {
        private ImageView payimge;
        private TextView payname;
        private LinearLayout payl;
    }
}
