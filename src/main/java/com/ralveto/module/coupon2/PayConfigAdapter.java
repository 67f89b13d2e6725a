/*
 * Lists payment options from a PayConfig list, and each row shows the type name, an icon and a
 * checkbox. The row layout is named sjpayitem unless the three-argument constructor gives another
 * name, and every child view is found by its resource name through MResources. Checkbox state
 * comes only from checkedStates, which the owner fills by position.
 */
package com.ralveto.module.coupon2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveto.config.AppConfig;
import com.ralveto.remote.bean.PayConfig;
import com.ralveto.utils.MResources;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 支付方式适配器
 */
public class PayConfigAdapter extends BaseAdapter {

    /**
     * Keys are Integer row positions and values must be Boolean; a key mapped to null makes the
     * unboxing in getView throw.
     */
    public Map checkedStates = new HashMap();
    LayoutInflater inflater;
    private List<PayConfig> payConfigs;
    private Context context;
    private String itemLayoutName = "sjpayitem";

    public PayConfigAdapter(Context context, List<PayConfig> configs) {
        this.payConfigs = configs;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public PayConfigAdapter(Context context, List<PayConfig> payConfigs, String itemLayoutName) {
        this.payConfigs = payConfigs;
        this.context = context;
        this.itemLayoutName = itemLayoutName;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Reads the list directly, so a position outside it throws.
     */
    public PayConfig getPayConfig(int position) {
        return payConfigs.get(position);
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return payConfigs == null ? 0 : payConfigs.size();
    }

    @Override
    public Object getItem(int position) {
        return getPayConfig(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PayConfigHolder viewHolder;
        if (convertView == null) {

            convertView = inflater.inflate(MResources.resourceId(context, itemLayoutName, "layout"), parent, false);
            viewHolder = new PayConfigHolder(this);

            viewHolder.iconView = convertView.findViewById(MResources.resourceId(context, "img", "id"));
            viewHolder.typeView = convertView.findViewById(MResources.resourceId(context, "tv_type", "id"));
            viewHolder.checkBox = convertView.findViewById(MResources.resourceId(context, "cbx_sure", "id"));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PayConfigHolder) convertView.getTag();
        }

        viewHolder.typeView.setText(payConfigs.get(position).getTypeName());
        // The icon key maps through AppConfig.ICON to a drawable name; a missing or empty name
        // falls back to sj_ptb.
        String iconName = AppConfig.ICON.get(payConfigs.get(position).getIconKey());
        if (iconName == null || "".equals(iconName)) {
            iconName = "sj_ptb";
        }
        viewHolder.iconView.setImageResource(MResources.resourceId(context, iconName, "drawable"));
        // The checkbox is set on every bind because recycled rows keep their last state; positions
        // missing from the map show unchecked.
        if (checkedStates != null && checkedStates.containsKey(position)) {
            viewHolder.checkBox.setChecked((Boolean) checkedStates.get(position));
        } else {
            viewHolder.checkBox.setChecked(false);

        }


        return convertView;
    }
}
