/*
 * Dialog that lists paired Bluetooth devices or USB printer paths and lets the user pick one.
 * onCreate inflates the layout, binds the views, builds the adapter over the shared deviceInfos
 * list and wires the buttons. The caller then fills that list with initBtDevice or initUSBDevice,
 * so both work only after the dialog has been created, for example after show(). Tapping a row
 * toggles a single selection kept in deviceTarget, and submit hands that entry, or null when
 * nothing is selected, to the registered OnDialogBtnListener before dismissing.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.adapter.DeviceListAdapter;
import com.evvitor.baselibrary.util.AppUtils;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.posprinter.utils.PosPrinterDev;

public class ChoiceDialog extends Dialog {

    private ImageView backImg	;
    private TextView dialogTitle;
    private TextView dialogSubTitle;
    private RelativeLayout noData;
    private RecyclerView dialogData;
    private TextView dialogSubmit;
    private TextView dialogCancel;
    private DeviceListAdapter listAdapter;
    /**
     * Backing list shared by reference with listAdapter, so changes made here appear after
     * notifyDataSetChanged without handing over a new list.
     */
    private ArrayList<DeviceInfo>  deviceInfos = new ArrayList<>();
    private OnDialogBtnListener btnListener;
    /**
     * Stays null until a row is selected and returns to null when the selected row is tapped
     * again.
     */
    private DeviceInfo deviceTarget = null;

    /**
     * Uses the Dialog_Custom style; the second constructor lets a caller pass another theme.
     */
    public ChoiceDialog(Context context) {
        this(context, R.style.Dialog_Custom);
    }

    public ChoiceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choise);
        initDialog();
        initListener();
    }

    /**
     * 初始化蓝牙设备数据
     */
    public void initBtDevice(){
        //获取已经配对了的蓝牙设备
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        // Each bonded device becomes one unselected entry of type "bt"; entries are appended
        // without clearing the list, so calling both init methods shows Bluetooth and USB entries
        // together.
        Set<BluetoothDevice> pairedDevices = mAdapter.getBondedDevices();
        for (BluetoothDevice device: pairedDevices){
            DeviceInfo info = new DeviceInfo();
            info.setName(device.getName());
            info.setAddress(device.getAddress());
            info.setStatus(0);
            info.setType("bt");
            deviceInfos.add(info);
        }
        //刷新数据
        if (deviceInfos.size() > 0){
            dialogData.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        }else{
            noData.setVisibility(View.VISIBLE);
            dialogData.setVisibility(View.GONE);
            T.showShort("请到系统设置中与设备先进行配对");
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * 获取USB设备
     */
    public void initUSBDevice(){
        // The path serves as both name and address, so the address match in the row click handler
        // also works for USB rows; a null result adds nothing.
        List<String> usbPathNames  = PosPrinterDev.GetUsbPathNames(getContext());
        if(usbPathNames!=null){
            for (int i = 0;i< usbPathNames.size();i++){
                DeviceInfo info = new DeviceInfo();
                info.setName(usbPathNames.get(i));
                info.setAddress(usbPathNames.get(i));
                info.setStatus(0);
                info.setType("usb");
                deviceInfos.add(info);
            }
        }
        //刷新数据
        if (deviceInfos.size() > 0){
            dialogData.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        }else{
            noData.setVisibility(View.VISIBLE);
            dialogData.setVisibility(View.GONE);
        }
        listAdapter.notifyDataSetChanged();

    }

    /**
     * 初始化dialog
     */
    private void initDialog(){
        backImg = findViewById(R.id.dialog_back);
        dialogTitle = findViewById(R.id.dialog_title);

        dialogSubTitle = findViewById(R.id.dialog_subtitle);

        // Example: version name 1.2 is shown as "V1.2".
        String appVersionName = "V".concat(AppUtils.getVersionName(getContext()));
        dialogSubTitle.setText(appVersionName);

        noData = findViewById(R.id.dialog_no_data);
        dialogData = findViewById(R.id.dialog_list);
        LinearLayoutManager  linearLayoutManager = new LinearLayoutManager(getContext());
        dialogData.setLayoutManager(linearLayoutManager);
        // The adapter must exist before initListener runs, because initListener registers the row
        // click listener on it.
        listAdapter = new DeviceListAdapter(deviceInfos);
        dialogData.setAdapter(listAdapter);

        dialogSubmit = findViewById(R.id.dialog_submit);
        dialogCancel = findViewById(R.id.dialog_cancel);

    }

    private void initListener(){
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        dialogSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // deviceTarget is null here when the user submits without choosing a row.
                if (null != btnListener){
                    btnListener.onSubmit(deviceTarget);
                }
                dismiss();
            }
        });
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != btnListener){
                    btnListener.onCancel();
                }
                dismiss();
            }
        });

        listAdapter.setOnItemClickListener(new DeviceListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, DeviceInfo item) {
                //当前是选中状态，则变为未选中
                if (item.getStatus() == 1){
                    deviceInfos.get(position).setStatus(0);
                    deviceTarget = null;
                }else {
                    for (int i = 0;i<deviceInfos.size();i++){
                        //点击的却前选中的item，则更改状态
                        if (item.getAddress().equals(deviceInfos.get(i).getAddress())){
                            deviceInfos.get(i).setStatus(1);
                            deviceTarget = item;
                        }else{
                            deviceInfos.get(i).setStatus(0);
                        }
                    }
                }
                listAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Only the first listener is kept; later calls are ignored.
     */
    public void setOnDialogBtnListener(OnDialogBtnListener btnListener){
        if (null == this.btnListener){
            this.btnListener = btnListener;
        }
    }

    public interface OnDialogBtnListener{
        void onSubmit(DeviceInfo info);
        void onCancel();
    }

    /**
     * 存放设备数据
     */
    public class DeviceInfo{

        /**
         * One list row; rows are told apart by address when selecting, and new rows start
         * unselected with type "bt".
         */
        private String name;
        private String address;
        private int status = 0; // 1: 选中  0：未选中
        private String type = "bt"; //usb or bt

        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getAddress() {
            return address;
        }
        public void setAddress(String address) {
            this.address = address;
        }
        public int getStatus() {
            return status;
        }
        public void setStatus(int status) {
            this.status = status;
        }
        public String getType() {
            return type;
        }
        public void setType(String type) {
            this.type = type;
        }
    }

}
