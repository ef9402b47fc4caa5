/*
 * Backs a single-choice list. Each row shows the item's second field as its title and a check mark
 * that is visible when the third field is true. Tapping a row's check area clears every item's
 * flag, sets the tapped one and redraws the list. Rows are recycled: the holder and a per-row
 * click listener are kept as view tags, and the listener's position is refreshed on every getView.
 */
package com.belritia.xxjcy.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.model.settings.edit.ThreeDataStruct;

import java.util.ArrayList;
import java.util.List;

public class SingleChooseAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ThreeDataStruct<Integer, String, Boolean>> data;
	private Context context;

	public SingleChooseAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.data = new ArrayList<ThreeDataStruct<Integer, String, Boolean>>();
	}

	/**
	 * 设置数据
	 * 
	 * @param datas
	 */
	public void setData(List<ThreeDataStruct<Integer, String, Boolean>> datas) {
		// A null list is ignored. Otherwise the adapter's own list is refilled from the given one,
		// so later changes to the caller's list structure do not affect it, while the items
		// themselves are shared.
		if (datas != null) {
			data.clear();
			data.addAll(datas);
			// isFirst becomes false as soon as any incoming item is already checked.
			for (ThreeDataStruct<Integer, String, Boolean> list : datas) {
				if (list.getThree())
				{
					isFirst = false;
					break;
				}
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	private boolean isFirst = true;
	/**
	 * Holds the check-mark view of each newly inflated row, in creation order. Recycled rows are
	 * not added again.
	 */
	private List<TextView> views = new ArrayList<TextView>();
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConditionHolder holder;
		CheckListener listener;
		if (convertView == null) {
			holder = new ConditionHolder();
			listener = new CheckListener();
			convertView = inflater.inflate(
					R.layout.settings_modify_work_item,
					parent, false);
			holder.titleTxt = (TextView) convertView
					.findViewById(R.id.titleTxt);
			holder.checkedRela = (RelativeLayout) convertView
					.findViewById(R.id.checkedRela);
			holder.checkedTxt = (TextView) convertView
					.findViewById(R.id.checkedTxt);
			views.add(holder.checkedTxt);
			holder.checkedRela.setOnClickListener(listener);

			convertView.setTag(holder);
			// The listener is stored under the check area's view id as a key, so it can be
			// recovered together with the holder when the row is reused.
			convertView.setTag(holder.checkedRela.getId(), listener);
		} else {
			holder = (ConditionHolder) convertView.getTag();
			listener = (CheckListener) convertView.getTag(holder.checkedRela
					.getId());
		}
		// A recycled row's listener still points at its old position, so it is updated before the
		// row is bound.
		listener.setPosition(position);
		ThreeDataStruct<Integer, String, Boolean> bean = data.get(position);
		holder.titleTxt.setText(bean.getTwo());
		if (bean.getThree())
			holder.checkedTxt.setVisibility(View.VISIBLE);
		else
			holder.checkedTxt.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Holds the position of the row it is attached to and makes that item the only checked one.
	 */
	public class CheckListener implements View.OnClickListener {
		private int position;

		public void setPosition(int position) {
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			RelativeLayout view = (RelativeLayout) v;
			view.isShown();
			int i = 0;
			for(TextView box : views)
			{
				if(position != i)
				{
					box.setVisibility(View.GONE);
				}
				else
				{
					box.setVisibility(View.VISIBLE);
				}
				i++;
			}
			// Clears every flag and then sets the tapped one, so exactly one item is checked.
			// notifyDataSetChanged redraws rows from these flags.
			for (int j = 0; j < data.size(); j++)
				data.get(j).setThree(false);
			data.get(position).setThree(true);
			notifyDataSetChanged();
		}
	}

	/**
	 * Caches a row's child views so getView skips findViewById on reuse.
	 */
	private class ConditionHolder { // 生成对象,实现每个项的复用，
		TextView titleTxt;
		RelativeLayout checkedRela;
		TextView checkedTxt;
	}

}
