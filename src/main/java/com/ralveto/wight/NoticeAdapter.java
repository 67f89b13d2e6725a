/*
 * ListView adapter that shows each NoticeBean as a button labelled with its title. getView
 * inflates the named layout only when no row is recycled, and keeps the button in a
 * NoticeViewHolder stored as the row's tag. Each bind attaches a new NoticeItemClickListener
 * holding the position. On click, that listener reads the item and the context back from this
 * adapter's fields.
 */
package com.ralveto.wight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.ralveto.remote.bean.NoticeBean;
import com.ralveto.utils.MResources;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {

	List<NoticeBean> items;
	Context context;
	LayoutInflater inflater;
	
	/**
	 * Resolved by name through MResources. The three-argument constructor replaces it, and any
	 * layout used must contain a view with id button_notice.
	 */
	private String layoutName = "cf_notice_item";

	public NoticeAdapter(Context activity, List<NoticeBean> items) {
		this.items = items;
		this.context = activity;
		inflater = LayoutInflater.from(context);
	}

	public NoticeAdapter(Context activity, List<NoticeBean> items, String layout) {
		this.items = items;
		this.context = activity;
		this.layoutName = layout;
		inflater = LayoutInflater.from(context);
	}

	public NoticeBean getNoticeAt(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getNoticeAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		NoticeViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(MResources.resourceId(context, layoutName,
					"layout"), parent, false);
			viewHolder = new NoticeViewHolder(this);
			viewHolder.button = convertView.findViewById(MResources
					.resourceId(context, "button_notice", "id"));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NoticeViewHolder) convertView.getTag();
		}

		viewHolder.button.setText(items.get(position).getTitle());

		// The listener is replaced on every bind, so a recycled row always opens the notice it
		// currently shows.
		viewHolder.button.setOnClickListener(new NoticeItemClickListener(this, position));

		return convertView;
	}

}
