/*
 * Holds the connection and job settings that Printer reads for each job: transport kind,
 * PrinterType, USB vendor and product ids, address, size factor, feed count, and cut and beep
 * flags. getDefaultPrinter picks a transport from the connectionMethod string by probing attached
 * USB devices and Bluetooth printers. It fills in the type and size and sets the cut and beep
 * flags to true, and it can return null when nothing is found. The two nested enums list the print
 * types and transport kinds.
 */
package com.ralvitec.printer;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.ralvitec.printer.bluetooth.BluetoothUtil;
import com.ralvitec.printer.usb.UsbDeviceUtil;
import com.ralvitec.printer.util.DeviceUtil;

import java.util.List;

/**
 * describe: 打印机信息实体
 */
public class PrinterInfo {
    private PrinterEnum printerEnum;//指定使用打印机的类型：蓝牙，usb，有线网口..
    private PrinterType printerType = PrinterType.小票;//指定打印机联机类型：标签还是小票
    /**
     * Printer's Ethernet paths read getAddress, not this field.
     */
    private String ethernetIp;  //以太网ip

    private int vendorId;  //usb的vendorId 如:1155
    private int productId;  //usb的productId 如:22304

    private String address;//蓝牙的MAC地址

    private int PrinterSize = 32; //小票打印机的定义倍率 default 32

    /**
     * Number of feed lines sent after a receipt job; Ethernet image printing passes it to
     * NetPrinter.print. Zero means no extra feed.
     */
    private int roll;// x 行

    //进纸行数(不出纸)如果指定，可以不去定义匹配的进纸
    //进纸后是否切纸
    public boolean isCut;
    //进纸后是否蜂鸣
    public boolean isBeep;

    /**
     * Other settings start at their defaults: type 小票, size 32, roll 0, and cut and beep off.
     */
    public PrinterInfo(PrinterEnum printerEnum) {
        this.printerEnum = printerEnum;
    }

    public PrinterEnum getPrinterEnum() {
        return printerEnum;
    }

    public void setPrinterEnum(PrinterEnum printerEnum) {
        this.printerEnum = printerEnum;
    }

    public PrinterType getPrinterType() {
        return printerType;
    }

    public void setPrinterType(PrinterType printerType) {
        this.printerType = printerType;
    }

    public String getEthernetIp() {
        return ethernetIp;
    }

    public void setEthernetIp(String ethernetIp) {
        this.ethernetIp = ethernetIp;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPrinterSize() {
        return PrinterSize;
    }

    public void setPrinterSize(int printerSize) {
        PrinterSize = printerSize;
    }

    public int getRoll() {
        return roll;
    }

    public void setRoll(int roll) {
        this.roll = roll;
    }

    public boolean isCut() {
        return isCut;
    }

    public void setCut(boolean cut) {
        isCut = cut;
    }

    public boolean isBeep() {
        return isBeep;
    }

    public void setBeep(boolean beep) {
        isBeep = beep;
    }

    /**
     * @param context          上下文
     * @param printerType      打印类型 标签or小票
     * @param printerSize      小票倍率 default 32 / 58打印机(Android定义的倍率就是32不用管)80打印机用42调试试试
     * @param isParallelPort   上述定义的都是USB/Bluetooth,是否有并口也需要做指定
     * @param connectionMethod 指定打印机联机类型:usb/bluetooth/auto/ip（目前是有什么连什么，不考虑同时连两种打印机）
     * @param address          如果使用蓝牙模式，连接指定蓝牙mac地址的蓝牙打印机,如果为空则填充列表第一个设备
     * @return 添加默认打印事件(后续缺什么打印项继续做扩展吧。。。) 使用建议：在使用打印前先获取这个实例，方便后期维护打印事件
     * //USB/BLUETOOTH联机
     */
    public static PrinterInfo getDefaultPrinter(Context context, PrinterType printerType, int printerSize, boolean isParallelPort, String connectionMethod, String address,String mcode) {

        // Sunmi models whose upper-cased name contains T1, V1 or V2 return early with a Bluetooth
        // entry at a fixed address. That entry ignores connectionMethod, printerType and
        // printerSize and keeps the default flags.
        if(DeviceUtil.isSunmi()) {
            String model=DeviceUtil.getSunmModel();
            if(model.toUpperCase().contains("T1")||model.toUpperCase().contains("V1")||model.toUpperCase().contains("V2")) {
                PrinterInfo info = new PrinterInfo(PrinterEnum.BLUETOOTH);
                info.setAddress("00:11:22:33:44:55");
                return info;
            }
        }
        PrinterInfo printer = null;
        // An unrecognised method string matches no case and returns null; a null string makes the
        // switch throw NullPointerException.
        switch (connectionMethod) {
            case "auto": {
                if (isParallelPort) {
                    printer = new PrinterInfo(PrinterEnum.ETHERNET);
                }
                List<UsbDevice> usbDeviceList = UsbDeviceUtil.getUsbDevices((UsbManager) context.getSystemService(Context.USB_SERVICE), printerType);
                BluetoothDevice mBtParent = null;
                // USB, filtered by the requested type, is preferred; the first Bluetooth printer
                // is used only when no USB device is found.
                if (usbDeviceList.size() != 0) {
                    UsbDevice childDevice = usbDeviceList.get(0);
                    printer = new PrinterInfo(PrinterEnum.USB);
                    printer.setVendorId(childDevice.getVendorId());
                    printer.setProductId(childDevice.getProductId());
                } else {
                    List<BluetoothDevice> bluetoothDevices = BluetoothUtil.getBluetoothPrinter();
                    if (bluetoothDevices.size() != 0) {
                        mBtParent = bluetoothDevices.get(0);
                        printer = new PrinterInfo(PrinterEnum.BLUETOOTH);
                        printer.setAddress(mBtParent.getAddress());
                    }
                }
                if (printer != null) {
                    printer.setPrinterType(printerType);
                    printer.setPrinterSize(printerSize);
                    printer.setCut(true);
                    printer.setBeep(true);
                }

                // When isParallelPort is true, any USB or Bluetooth result, and the entry from the
                // first check, is replaced by this Ethernet entry, which has no address set.
                if (isParallelPort) {
                    printer = new PrinterInfo(PrinterEnum.ETHERNET);
                    printer.setPrinterType(printerType);
                    printer.setPrinterSize(printerSize);
                    printer.setCut(true);
                    printer.setBeep(true);

                }
                break;
            }
            case "usb": {

                // Always filters on PrinterType.小票 regardless of the printerType argument, and
                // takes the first device found.
                List<UsbDevice> usbDeviceList = UsbDeviceUtil.getUsbDevices((UsbManager) context.getSystemService(Context.USB_SERVICE), PrinterType.小票);
                UsbDevice childDevice = null;
                if (usbDeviceList.size() != 0) {
                    childDevice = usbDeviceList.get(0);
                }
                // no receipt USB printer attached: no printer, as the other methods
                if (childDevice == null) {
                    break;
                }
                printer = new PrinterInfo(PrinterEnum.USB);
                printer.setVendorId(childDevice.getVendorId());
                printer.setProductId(childDevice.getProductId());

                Log.e("UsbDevice24", childDevice.getDeviceName());

                printer.setPrinterType(printerType);
                printer.setPrinterSize(printerSize);
                printer.setCut(true);
                printer.setBeep(true);
                break;
            }
            case "bluetooth": {
                List<BluetoothDevice> bluetoothDevices = BluetoothUtil.getBluetoothPrinter();
                BluetoothDevice mBtParent = null;
                if (bluetoothDevices.size() != 0) {
                    printer = new PrinterInfo(PrinterEnum.BLUETOOTH);
                    // An empty address selects the first listed Bluetooth printer; otherwise the
                    // given address is kept even if it is not listed.
                    if(address.equals("")) {
                        printer.setAddress(bluetoothDevices.get(0).getAddress());
                    }else{
                        printer.setAddress(address);
                    }
                }
                // Looks up the device with the chosen address, drops the current Bluetooth link
                // and connects to that device. If nothing matches, mBtParent stays null and is
                // passed as it is.
                for (BluetoothDevice blue : BluetoothUtil.getBluetoothPrinter()) {
                    if (blue.getAddress().equals(printer.getAddress())) {
                        mBtParent = blue;
                    }
                }
                BluetoothUtil.disconnectBlueTooth(context);
                BluetoothUtil.connectBlueTooth(context, mBtParent);
                if (printer != null) {
                    printer.setPrinterType(printerType);
                    printer.setPrinterSize(printerSize);
                    printer.setCut(true);
                    printer.setBeep(true);
                }
                break;
            } case "ip": {
                // Returns an Ethernet entry only when isParallelPort is true; otherwise the result
                // is null.
                if (isParallelPort) {
                    printer = new PrinterInfo(PrinterEnum.ETHERNET);
                }
                if (printer != null) {
                    printer.setPrinterType(printerType);
                    printer.setPrinterSize(printerSize);
                    printer.setCut(true);
                    printer.setBeep(true);
                }

                if (isParallelPort) {
                    printer = new PrinterInfo(PrinterEnum.ETHERNET);
                    printer.setPrinterType(printerType);
                    printer.setPrinterSize(printerSize);
                    printer.setCut(true);
                    printer.setBeep(true);

                }
                break;
            }
        }
        return printer;
    }


    /**
     * 打印类型（小票、标签）
     */
    public enum PrinterType {
        /**
         * Printer branches only on 标签; 小票 and 厨打 both take the non-label path.
         */
        小票, 标签, 厨打,
    }


    /**
     * 打印机类型
     */
    public enum PrinterEnum {
        /**
         * Printer handles only USB, BLUETOOTH and ETHERNET; with UART or INPUT, init returns true
         * but the send methods return false.
         */
        UART,
        USB,
        INPUT,
        ETHERNET,
        BLUETOOTH,
    }


}
