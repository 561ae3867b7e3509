/*
 * Sends bitmaps, ESC command templates and a cash-drawer command to the printer described by a
 * PrinterInfo: over USB through ExtPrinterAPI, over Bluetooth through BluetoothUtil, or over
 * Ethernet through NetPrinter and GpPrinter. Each public job calls init to connect for that
 * PrinterInfo. It then builds the bytes, either as label-mode command lists from the tag
 * parameters stored by setTagParas or as raster data from ImageUtils. After writing them it calls
 * disconnect, which acts only on USB. The roll, cut and beep helpers each call init again before
 * sending, so one receipt job may run init several times.
 */
package com.ralvitec.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.ralvitec.printer.PrinterInfo.PrinterEnum;
import com.ralvitec.printer.PrinterInfo.PrinterType;
import com.ralvitec.printer.bluetooth.BluetoothUtil;
import com.ralvitec.printer.printer.GpPrinter;
import com.ralvitec.printer.usb.ExtPrinterAPI;
import com.ralvitec.printer.usb.ExtUSBAPI;
import com.ralvitec.printer.util.DeviceUtil;
import com.ralvitec.printer.util.ESCUtil;
import com.ralvitec.printer.util.ImageUtils;
import com.example.kingprintdemo.NetPrinter;
import com.gprinter.command.EscCommand;
import com.gprinter.command.GpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class Printer {
    private ExtPrinterAPI mPrinter = new ExtPrinterAPI();
    private Context mContext;
    /**
     * Lazily created shared instance returned by getInstance; it keeps the Context from the first
     * call and ignores later ones.
     */
    private static Printer printer;
    /**
     * Label-mode parameters written by setTagParas and read by every label print path; they stay
     * zero until setTagParas is called.
     */
    private int leftMargin,
            topMargin,
            width,
            height,
            gap,
            direction,
            num;

    /**
     * USB I/O object, replaced by a new one on every USB init.
     */
    ExtUSBAPI io = null;

    public Printer(Context context) {
        this.mContext = context;
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized Printer getInstance(Context context) {
        if (printer == null) {
            printer = new Printer(context);
        }
        return printer;
    }

    /**
     * 初始化
     */
    public boolean init(PrinterInfo printerInfo) {
        // Returns true when the connection step succeeds. USB returns the result of
        // mPrinter.connect, and Bluetooth returns false only when no bonded device has the stored
        // address. Ethernet and other kinds do nothing and return true; the Ethernet send paths
        // build their own NetPrinter or GpPrinter connection.
        if (printerInfo == null) {
            return false;
        }
        if (PrinterEnum.USB == printerInfo.getPrinterEnum()) {
            // The ExtUSBAPI is created for the printer type, and the device is selected by vendor
            // and product id before connect is called.
            io = new ExtUSBAPI(mContext, printerInfo.getPrinterType());
            io.setSelectDevice(printerInfo.getVendorId(),
                    printerInfo.getProductId());
            // 打印机的连接
            if (mPrinter.connect(io) == 0) {
                return true;
            } else {
                return false;
            }
        } else if (PrinterEnum.BLUETOOTH == printerInfo.getPrinterEnum()) {
            Set<BluetoothDevice> bondedDevices = BluetoothAdapter
                    .getDefaultAdapter().getBondedDevices();
            if (bondedDevices == null || bondedDevices.size() == 0) {
                return false;
            }
            BluetoothDevice selectDevice = null;
            // Matches on the exact address string, so the stored address must use the same letter
            // case as the bonded device.
            for (BluetoothDevice bondedDevice : bondedDevices) {
                if (bondedDevice.getAddress().equals(printerInfo.getAddress())) {
                    selectDevice = bondedDevice;
                    break;
                }
            }
            if (selectDevice == null) {
                return false;
            } else {
                // The result of connectBlueTooth is not read, so init reports success as soon as a
                // bonded match is found.
                BluetoothUtil.connectBlueTooth(mContext, selectDevice);
            }
        } else if (PrinterEnum.ETHERNET == printerInfo.getPrinterEnum()) {

        }
        return true;
    }

    /**
     * 打印图片
     */
    public boolean printImg(PrinterInfo printerInfo, Bitmap bitmap, Context ctx) {
        // Prints the bitmap first, then sends the feed, cut and beep commands as separate sends
        // for non-label, non-Ethernet jobs.
        if (printerInfo == null) {
            return false;
        }
        boolean isSuc = print(printerInfo, bitmap,ctx);
        // Label-type jobs and Ethernet get no extra commands; Ethernet receives the feed count
        // through NetPrinter.print instead.
        if (printerInfo.getPrinterType() == PrinterType.标签||printerInfo.getPrinterEnum() == PrinterEnum.ETHERNET ) {

        } else {
            if (printerInfo.getRoll() > 0) {
                roll(printerInfo, printerInfo.getRoll());
            }
            if (printerInfo.isCut()) {
                cut(printerInfo);
            }
            if (printerInfo.isBeep()) {
                beep(printerInfo);
            }
        }
        // Only USB is closed here; a Bluetooth link stays open for the next job.
        disconnect(printerInfo);
        // The result reflects only the image send, not the roll, cut or beep sends.
        return isSuc;
    }

    /**
     * 打印图片
     */
    private boolean print(PrinterInfo printerInfo, Bitmap bitmap) {
        if (!init(printerInfo)) {
            return false;
        }

        if (PrinterEnum.USB == printerInfo.getPrinterEnum()) {
            List<byte[]> byteList = null;

            // Label type wraps the raw pixel bytes from draw2RawPxPointByteList in the tag command
            // sequence built from the setTagParas fields. Other types send the
            // draw2PxPointByteList chunks directly.
            if (printerInfo.getPrinterType() == PrinterType.标签) {
                //获取打印图片的数据
                byteList = handleLine2Bytes(leftMargin, topMargin, width, height, gap, direction, num, ImageUtils.draw2RawPxPointByteList(bitmap));//标签打印方式
            } else {
                //获取打印图片的数据
                byteList = ImageUtils.draw2PxPointByteList(bitmap);
            }
            if (byteList != null) {
                // writeIO receives the summed length and a 10000 ms timeout. Chunks of 48, 48 and
                // 24 bytes give sendbytes 120, and success needs nRet to be exactly 120.
                int StateIOmsg = 10000;// 超时，10s
                int sendbytes = 0;
                for (byte[] bytes : byteList) {
                    sendbytes += bytes.length;
                }
                // 打印命令
                int nRet = mPrinter.writeIO(byteList, sendbytes, StateIOmsg);
                if (sendbytes == nRet) {
                    return true;
                }
            }
        } else if (PrinterEnum.BLUETOOTH == printerInfo.getPrinterEnum()) {
            if (printerInfo.getPrinterType() == PrinterType.标签) {
                //获取打印图片的数据
                ArrayList<byte[]> byteList = handleLine2Bytes(leftMargin, topMargin, width, height, gap, direction, num, ImageUtils.draw2RawPxPointByteList(bitmap));//标签打印方式
                // 打印命令
                if (byteList != null) {
                    BluetoothUtil.sendData(byteList);
                }
            } else {
                // Devices that DeviceUtil reports as Sunmi or Alps receive the bitmap as one
                // ESCUtil buffer instead of ImageUtils chunks.
                if (DeviceUtil.isSunmi()||DeviceUtil.isAlps()) {
                    BluetoothUtil.sendData(ESCUtil.printBitmap(bitmap, 0));
                } else {
                    //获取打印图片的数据
                    List byteList = ImageUtils.draw2PxPointByteList(bitmap);
                    if (byteList != null) {
                        BluetoothUtil.sendData(byteList);
                    }
                }
            }
            // Bluetooth returns true without reading any result from sendData.
            return true;
        }
        else if (PrinterEnum.ETHERNET == printerInfo.getPrinterEnum()) {

            NetPrinter np = new NetPrinter(printerInfo.getAddress(), GpPrinter.PORT);

            try{

                // When getPosStatus returns "error", the job is sent again on a new NetPrinter to
                // the same address and port. An exception from either attempt makes the method
                // return false.
                if (!(np.getPosStatus().equals("error"))) {
                    np.print(np.draw2PxPoint(bitmap),printerInfo.getRoll());

                }
            else {
                NetPrinter np1 = new NetPrinter(printerInfo.getAddress(), GpPrinter.PORT);
                np1.print(np1.draw2PxPoint(bitmap),printerInfo.getRoll());
            }

            }catch(Exception e){
                e.printStackTrace();
                return false;
            }

            return true;
        }
        // Reached by a USB short write or null byte list, and by any kind other than the three
        // handled.
        return false;
    }
    /**
     * Follows the same steps as the two-argument image overload; the Context argument is not used
     * inside.
     */
    private boolean print(PrinterInfo printerInfo, Bitmap bitmap,Context mc) {
        if (!init(printerInfo)) {
            return false;
        }

        if (PrinterEnum.USB == printerInfo.getPrinterEnum()) {
            List<byte[]> byteList = null;

            if (printerInfo.getPrinterType() == PrinterType.标签) {
                //获取打印图片的数据
                byteList = handleLine2Bytes(leftMargin, topMargin, width, height, gap, direction, num, ImageUtils.draw2RawPxPointByteList(bitmap));//标签打印方式
            } else {
                //获取打印图片的数据
                byteList = ImageUtils.draw2PxPointByteList(bitmap);
            }
            if (byteList != null) {
                int StateIOmsg = 10000;// 超时，10s
                int sendbytes = 0;
                for (byte[] bytes : byteList) {
                    sendbytes += bytes.length;
                }
                // 打印命令
                int nRet = mPrinter.writeIO(byteList, sendbytes, StateIOmsg);
                if (sendbytes == nRet) {
                    return true;
                }
            }
        } else if (PrinterEnum.BLUETOOTH == printerInfo.getPrinterEnum()) {
            if (printerInfo.getPrinterType() == PrinterType.标签) {
                //获取打印图片的数据
                ArrayList<byte[]> byteList = handleLine2Bytes(leftMargin, topMargin, width, height, gap, direction, num, ImageUtils.draw2RawPxPointByteList(bitmap));//标签打印方式
                // 打印命令
                if (byteList != null) {
                    BluetoothUtil.sendData(byteList);
                }
            } else {
                if (DeviceUtil.isSunmi()||DeviceUtil.isAlps()) {
                    BluetoothUtil.sendData(ESCUtil.printBitmap(bitmap, 0));
                } else {
                    //获取打印图片的数据
                    List byteList = ImageUtils.draw2PxPointByteList(bitmap);
                    if (byteList != null) {
                        BluetoothUtil.sendData(byteList);
                    }
                }
            }
            return true;
        }
        else if (PrinterEnum.ETHERNET == printerInfo.getPrinterEnum()) {

            NetPrinter np = new NetPrinter(printerInfo.getAddress(), GpPrinter.PORT);

            try{

                if (!(np.getPosStatus().equals("error"))) {
                    np.print(np.draw2PxPoint(bitmap),printerInfo.getRoll());

                }
                else {
                    NetPrinter np1 = new NetPrinter(printerInfo.getAddress(), GpPrinter.PORT);
                    np1.print(np1.draw2PxPoint(bitmap),printerInfo.getRoll());
                }

            }catch(Exception e){
                e.printStackTrace();
                return false;
            }

            return true;
        }
        return false;
    }

    /**
     * 模板打印
     */
    public boolean print(PrinterInfo printerInfo, MouldPrinter mouldPrinter,Context ctx) {
        // Builds an EscCommand from the template without the false flag's option, adds the feed
        // lines and an optional cut, then sends it. The beep flag is not applied on this path.
        if (!init(printerInfo)) {
            return false;
        }
        EscCommand command = mouldPrinter.buildPrint(printerInfo,false);

        // For example, a roll of 3 appends three addPrintAndLineFeed calls before the cut.
        if (printerInfo.getRoll() > 0) {
            for (int i = 0; i < printerInfo.getRoll(); i++) {
                command.addPrintAndLineFeed();
            }
        }
        if (printerInfo.isCut()) {
            command.addCutAndFeedPaper((byte) 1);
        }
        // Ethernet sends through the GpPrinter singleton to the stored address and calls CloseIP
        // whether or not the send succeeded.
        if (PrinterEnum.ETHERNET == printerInfo.getPrinterEnum()) {
            boolean isSuc=GpPrinter.getInstance(ctx).printStringExc(printerInfo.getAddress(), command);
            GpPrinter.getInstance(ctx).CloseIP();
            return isSuc;
        }
        else {
            // USB and Bluetooth send the command as raw bytes on the connection opened by init,
            // then close USB.
            boolean isSuc = print(printerInfo, command.getCommand());
            disconnect(printerInfo);
            return isSuc;
        }

    }

    /**
     * 打印
     */
    private boolean print(PrinterInfo printerInfo, Vector<Byte> datas) {
        // The boxed Vector<Byte> from EscCommand is converted to a byte array before the raw send.
        byte[] bytes = GpUtils.ByteTo_byte(datas);
        return print(printerInfo, bytes);
    }

    /**
     * Does not call init, so callers must connect first. USB writes the whole array with a 10000
     * ms timeout and succeeds only when the full length is reported. Bluetooth always returns
     * true, and other kinds return false.
     */
    private boolean print(PrinterInfo printerInfo, byte[] bytes) {
        if (PrinterEnum.USB == printerInfo.getPrinterEnum()) {
            int sendbytes = 0;
            sendbytes = bytes.length;
            int StateIOmsg = 10000;// 超时，10s
            // 打印命令,发送打印机执行
            int nRet = mPrinter.writeIO(bytes, 0, bytes.length,
                    StateIOmsg);
            if (sendbytes == nRet) {
                return true;
            }
        } else if (PrinterEnum.BLUETOOTH == printerInfo.getPrinterEnum()) {
            BluetoothUtil.sendData(bytes);
            return true;
        }
        return false;
    }

    /**
     * 滚动
     *
     * @param number 行数
     */
    private boolean roll(PrinterInfo printerInfo, int number) {
        // The roll, cut and beep helpers each reconnect through init and then send one Command
        // byte array through the raw send.
        if (!init(printerInfo)) {
            return false;
        }
        return print(printerInfo, Command.printAndFeedLines(number));
    }

    /**
     * 切纸
     */
    private boolean cut(PrinterInfo printerInfo) {
        if (!init(printerInfo)) {
            return false;
        }
        return print(printerInfo, Command.ESC_CUT_PAPER);
    }

    private boolean beep(PrinterInfo printerInfo) {
        if (!init(printerInfo)) {
            return false;
        }
        return print(printerInfo, Command.ESC_BEEP);
    }

    /**
     * 断开连接
     */
    private void disconnect(PrinterInfo printerInfo) {
        // Only USB has an explicit disconnect; other kinds are left as they are.
        if (PrinterEnum.USB == printerInfo.getPrinterEnum()) {
            mPrinter.disconnect();
        }
    }

    /**
     * 打开钱箱
     */
    public boolean openCash(PrinterInfo printerInfo) {
        if (!init(printerInfo)) {
            return false;
        }
        boolean r = false;
        // Sunmi or Alps devices get a fixed five-byte sequence. Others get Command.setOpenCashdraw
        // with arguments 0, 0x80 and 0x80, because 0xff & 0x80 evaluates to 0x80.
        if (DeviceUtil.isSunmi()||DeviceUtil.isAlps()) {
            r = print(printerInfo, new byte[]{0x1B, 0x20, 0x00, 0x00, 0x00});
        } else {
            r = print(printerInfo, Command.setOpenCashdraw(0x00, 0xff & 0x80, 0xff & 0x80));
        }
        disconnect(printerInfo);
        return r;
    }

    /**
     * 设置标签模式的打印参数
     */

    public void setTagParas(int leftMargin
            , int topMargin
            , int width
            , int height
            , int gap
            , int direction
            , int number) {
        // Stored on the instance, so on the shared instance they apply to all later label jobs
        // until set again.
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.width = width;
        this.height = height;
        this.gap = gap;
        this.direction = direction;
        this.num = number;
    }

    /**
     * 待打印的数据转为标签模式的数据
     */
    public ArrayList<byte[]> handleLine2Bytes(
            int mOffsetX, int mOffsetY, int m_codePaperWidth, int m_codePaperHeight, int m_codeMH//间隙
            , int m_codeOrientation, int m_codeCopies, byte[] equation) {

        System.out.print("handleLine2Bytes");
        // Each command is its own byte array and the list order is the send order: size, gap and
        // direction come first, then reference, offset, peel, cut, tear and clear. The bitmap is
        // placed at the offsets with the paper size and a fixed argument of 1, and the print
        // command with the copy count comes last.
        ArrayList<byte[]> commands = new ArrayList<byte[]>();
        commands.add(Command.setTagSize(m_codePaperWidth, m_codePaperHeight));
        commands.add(Command.setTagGAP(m_codeMH));
        commands.add(Command.setTagDirection(m_codeOrientation));

        //start printing
        commands.add(Command.setTagRefference());
        commands.add(Command.setTagOffset());
        commands.add(Command.setTagPeel());
        commands.add(Command.setTagCut());
        commands.add(Command.setTagTear());
        commands.add(Command.setCLS());
        commands.add(Command.printTagBmp(mOffsetX, mOffsetY, m_codePaperWidth, m_codePaperHeight, 1, equation));

        commands.add(Command.setTagPrint(m_codeCopies));
        System.out.print(commands);
        return commands;
    }



    /**
     * Stretches the source onto a new 400×500 ARGB_8888 bitmap without keeping the aspect ratio.
     * For example, an 800×500 image is halved horizontally but keeps its full height.
     */
    public static Bitmap compressPic(Bitmap  bm) {
        // 获取这个图片的宽和高
        int width = bm.getWidth();
        int height = bm.getHeight();

             Bitmap bitmap = Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888);
              Canvas canvas = new Canvas(bitmap);
               // The white fill means transparent source pixels come out white rather than
               // transparent.
               canvas.drawColor(0xffffffff);
              canvas.drawBitmap(bm, new Rect(0, 0, width, height), new Rect(0, 0, 400, 500), null);

        return bitmap;
        }


}
