/*
 * Binds a list of devices owned by the caller to rows and reports taps through an optional
 * listener. Each row shows the name, then "USB" for a device of type "usb" or the Bluetooth
 * address otherwise, and a checked radio button when its status is 1. The adapter keeps no
 * selection of its own, so the caller changes the statuses and refreshes the list to move the
 * check.
 */
package com.evvitor.aibaopos.mvp.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.ChoiceDialog;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;

import java.util.List;

/**
 * 打印机列表 of ChoiceDialog: name, address (MAC or USB path) and whether it is the chosen one.
 */
public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.ViewHolder> {
    /**
     * The list is held by reference; changes the caller makes appear after a notify call.
     */
    private final List<ChoiceDialog.DeviceInfo> list;
    private OnItemClickListener listener;

    public DeviceListAdapter(List<ChoiceDialog.DeviceInfo> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ChoiceDialog.DeviceInfo info = list.get(position);
        holder.tvName.setText(info.getName());
        holder.tvAddress.setText("usb".equals(info.getType()) ? "USB" : "蓝牙 " + info.getAddress());
        holder.rbDevice.setChecked(info.getStatus() == 1);
        // The listener is read at tap time, so one set after binding still gets taps.
        // getAdapterPosition gives the row's current position, which can differ from the bound one
        // after the list changes.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition(), info);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ChoiceDialog.DeviceInfo item);
    }

    static class ViewHolder extends BaseViewHolder {
        TextView tvName;
        TextView tvAddress;
        RadioButton rbDevice;

        ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindViews() {
            tvName = (TextView) findViewById(R.id.tv_device_name);
            tvAddress = (TextView) findViewById(R.id.tv_device_address);
            rbDevice = (RadioButton) findViewById(R.id.rb_device);
        }
    }
}
