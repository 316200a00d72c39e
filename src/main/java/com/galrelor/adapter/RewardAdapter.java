/*
 * Shows reward amount tiles in a ListView-style adapter. getView inflates a row or reuses one,
 * keeps its amount view in an Item stored in the tag, and sets that view's background from the
 * reward's amount. No text is set.
 */
package com.galrelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrelor.config.AppConfig;
import com.galrelor.model.Reward;

import java.util.List;

public class RewardAdapter extends BaseAdapter {
	private Context context;
	private List<Reward> list;
	
	public RewardAdapter(Context context, List<Reward> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null, since its size is read without a check.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// No items or ids are exposed, so callers work by position only.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item = null;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(AppConfig.resourceId(context,"ej_amountitem", "layout"), null);
			item = new Item();
			item.amount = convertView.findViewById(AppConfig.resourceId(context,"payamount", "id"));
			convertView.setTag(item);
		} else {
			item = (Item)convertView.getTag();
		}
		
		Reward reward = list.get(position);
		// Only the amounts 500, 1000, 2000, 3000 and 5000 map to ejyx_one through ejyx_five. For
		// example, 2000 gives ejyx_three. Any other amount leaves the background unchanged.
		if(reward.getAmount() == 500) {
			item.amount.setBackgroundResource(AppConfig.resourceId(context,"ejyx_one", "drawable"));
		} else if(reward.getAmount() == 1000) {
			item.amount.setBackgroundResource(AppConfig.resourceId(context,"ejyx_two", "drawable"));
		} else if(reward.getAmount() == 2000) {
			item.amount.setBackgroundResource(AppConfig.resourceId(context,"ejyx_three", "drawable"));
		} else if(reward.getAmount() == 3000) {
			item.amount.setBackgroundResource(AppConfig.resourceId(context,"ejyx_four", "drawable"));
		} else if(reward.getAmount() == 5000) {
			item.amount.setBackgroundResource(AppConfig.resourceId(context,"ejyx_five", "drawable"));
		}
		return convertView;
	}
	
	class Item {
		private TextView amount;
	}

}
