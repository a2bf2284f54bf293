/*
 * Connects to one Bluetooth LE blood-pressure meter, turns its notifications into result maps, and
 * sends them to the registered listener. bindDevices stores a one-shot callback and opens a GATT
 * client. gattCallback then discovers services, enables notifications through the 2902 descriptor,
 * writes the first command, and only then sets mBluetoothGatt. While isSys is true,
 * BloodPressureTaskHandler's thread calls queryData every 500 ms, and each call rewrites the same
 * command once mBluetoothGatt is set. A disconnect or unBindDevices clears isSys and
 * mBluetoothGatt, which stops the writes.
 */
package com.seldetor.RNViews.RCTBloodPressure;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.orhanobut.logger.Logger;
import com.seldetor.RNViews.RCTBand.RCTAlarmBean;
import com.seldetor.RNViews.RCTBand.RCTBandManager;
import com.seldetor.RNViews.RCTBand.RCTBandManagerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

/**
 * A single shared instance comes from getInstance. Of the RCTBandManager methods, only listener
 * registration, bind, unbind and the bound-address query do any work here.
 */
public class BloodPressureManagerImpl implements RCTBandManager {

    private static BloodPressureManagerImpl instance;

    /**
     * Receives connection status and blood-pressure maps. It may be null, and every use checks for
     * that first.
     */
    private RCTBandManagerListener listener;

    private Activity activity;

    /**
     * Non-null only after the notification descriptor write has succeeded. queryData writes only
     * while this is set, and bindDevices compares its address to skip reconnecting.
     */
    private BluetoothGatt mBluetoothGatt;
    /**
     * The client connectGatt opened, kept from the start so that unbind and a bind to another meter
     * close it even before notifications are on; mBluetoothGatt is set only then.
     */
    private BluetoothGatt mGattClient;
    private List<BluetoothGattService> servicesList;
    /**
     * A one-shot reply to the JS caller: code "1" for connected, "0" for disconnected. Every path
     * invokes it and then nulls it, so the caller gets exactly one answer.
     */
    private Callback bindCall;
    private BluetoothDevice targetDevice;
    private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private BluetoothGattCharacteristic notifyCharacteristic;
    private BluetoothGattService service;
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Hex text of the last frame handled. An identical frame arriving next is dropped. bind and
     * unbind reset it, so the first frame after either one always passes.
     */
    private String lastResult = "";

    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

            // The bind reply is sent as soon as the link is up, before discovery finishes. In that
            // case the reply branch in onServicesDiscovered finds bindCall already null.
            if (newState == BluetoothProfile.STATE_CONNECTED) {//连接成功
                Logger.e("设备连接上 开始扫描服务");
                gatt.discoverServices(); //连接上设备后去扫描服务
                if (listener != null) {
                    listener.xyEventBandConnectStatus(1, "血压计连接成功");
                }
                if (bindCall != null) {
                    WritableMap params = Arguments.createMap();
                    params.putString("code", "1");
                    bindCall.invoke(params);
                    bindCall = null;
                }
            }
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {

                if (listener != null) {
                    listener.xyEventBandConnectStatus(0, "血压计连接断开");
                }
                if (bindCall != null) {
                    WritableMap params = Arguments.createMap();
                    params.putString("code", "0");
                    bindCall.invoke(params);
                    bindCall = null;
                }
                // Stops the polling thread's writes, because this link is gone.
                BloodPressureTaskHandler.getInstance().isSys = false;
                // The dropped link's client is closed and forgotten, so a later bind connects again.
                gatt.close();
                if (gatt == mBluetoothGatt) {
                    mBluetoothGatt = null;
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic,
                                          int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            // Every write, including each poll, is followed by a read of the same characteristic.
            // onCharacteristicRead only calls super, so the value that comes back is not used
            // here.
            gatt.readCharacteristic(writeCharacteristic);

        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor,
                                      int status) {

            // If the descriptor write fails, mBluetoothGatt stays null, so queryData never writes
            // to this link.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Logger.e("开启监听成功");

                // Sends the same bytes that queryData sends on each poll, so the first request
                // does not wait for the next poll.
                writeCharacteristic.setValue(hexStr2Bytes("55aa0100FF"));
                gatt.writeCharacteristic(writeCharacteristic);

                mBluetoothGatt = gatt;

            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            servicesList = gatt.getServices();
            Logger.e("服务扫描成功");

            if (bindCall != null) {
                WritableMap params = Arguments.createMap();
                params.putString("code", "1");
                bindCall.invoke(params);
                bindCall = null;
            }

            /*
             * 根据uuid来订阅接受信息
             */
            service = gatt.getService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"));
            // Discovery failed, or the device has no such service: there is nothing to listen to.
            if (service == null) {
                return;
            }
            notifyCharacteristic = service.getCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"));
            // Both lookups use the same UUID, so notifications and writes go through one
            // characteristic.
            writeCharacteristic = service.getCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"));
            //打开监听
            if (gatt.setCharacteristicNotification(notifyCharacteristic, true)) {
                List<BluetoothGattDescriptor> descriptors = notifyCharacteristic.getDescriptors();
                if (descriptors != null && descriptors.size() > 0) {
                    for (BluetoothGattDescriptor descriptor : descriptors) {
                        // Only the client configuration descriptor (2902) gets the
                        // enable-notification value.
                        if (!descriptor.getUuid().equals(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))) {
                            continue;
                        }
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        gatt.writeDescriptor(descriptor);
                    }
                }
            }
        }


        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            //蓝牙返回的消息，按照十六进制去解析，就能拿到血压的数值
            byte[] value = characteristic.getValue();
            if (value == null) {
                return;
            }
            // Each byte becomes two lowercase hex digits separated by spaces, e.g. {0xAA, 0x55}
            // gives "aa 55".
            String res = byteToHex(value);
            if (res.equals(lastResult)) {
                return;
            }
            Logger.e("十六进制血压数据" + res);
            lastResult = res;
            // Tokens are always two lowercase hex digits, so they can be matched against literals
            // such as "aa".
            String[] array = res.split(" ");
            WritableMap params = Arguments.createMap();
            // A frame needs at least five tokens and must start with aa 55. Other frames still
            // reach the listener below, as an empty map.
            if (array.length > 4 && array[0].equals("aa") && array[1].equals("55")) {
                // Token 4 is a status byte. Here "00" and "01" pass, and so do "ae" and "19", even
                // though they parse above 1 (174 and 25). Any other value sends code 0 with the
                // failure text and ends handling.
                if (!array[4].equals("ae") && !array[4].equals("19") && Integer.parseInt(array[4], 16) > 1) {
                    Logger.e("出错" + res);
                    params.putInt("code", 0);
                    params.putString("msg", "测量失败，请检查佩戴是否正确");
                    if (listener != null) {
                        listener.xyEventBloodPressure(params);
                    }
                    return;
                }

                // The length check guarantees that tokens 6 to 9 exist. data is token 7, data1 is
                // token 6, and data2 is token 8. Token 9 is only logged.
                if (array[3].equals("50") && array.length > 9) {
                    Logger.e("处于待机状态高压数据 (高位)：" + Integer.parseInt(array[6], 16) + "高压数据 (低位)：" + Integer.parseInt(array[7], 16) + "低压数据：" + Integer.parseInt(array[8], 16) + "脉搏：" + Integer.parseInt(array[9], 16));
                    params.putInt("code", 3);
                    params.putInt("data", Integer.parseInt(array[7], 16));
                    params.putInt("data1", Integer.parseInt(array[6], 16));
                    params.putInt("data2", Integer.parseInt(array[8], 16));

                } else if (array[3].equals("51")) {
                    Logger.e("系统正在初始化");
                } else if (array[3].equals("52") && array.length > 5) {
                    Logger.e("系统处于打气阶段+当前气压值：" + Integer.parseInt(array[5], 16));
                    params.putInt("code", 1);
                    params.putInt("data", Integer.parseInt(array[5], 16));
                } else if (array[3].equals("53") && array.length > 5) {
                    Logger.e("系统处于测量阶段+当前气压值：" + Integer.parseInt(array[5], 16));
                    params.putInt("code", 2);
                    params.putInt("data", Integer.parseInt(array[5], 16));
                } else if (array[3].equals("57")) {
                    Logger.e("正在充电");

                } else if (array[3].equals("54")) {
                    Logger.e("返回血压计版本号");
                } else if (array[3].equals("55")) {
                    Logger.e("静态压模式下返回当前压力和“Q”值");

                } else if (array[3].equals("56")) {
                    Logger.e("当前系统电压");
                } else if (array[3].equals("58")) {
                    Logger.e("回复测试状态 或 结果");
                }
            }
            // Every frame that gets past the null, duplicate and status checks is sent, whether or
            // not a code was set.
            if (listener != null) {
                listener.xyEventBloodPressure(params);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
        }
    };


    private BloodPressureManagerImpl(Activity act) {
        activity = act;
        // The polling thread is created only once. Each call still points it at this manager.
        BloodPressureTaskHandler.getInstance().startNettyDemonThread(this);
        lastResult = "";
    }

    /**
     * Only the first call constructs the manager. Later calls replace the Activity that the next
     * connectGatt will use.
     */
    public static BloodPressureManagerImpl getInstance(Activity act) {
        if (instance == null) {
            instance = new BloodPressureManagerImpl(act);
        }
        instance.activity = act;
        return instance;
    }

    /**
     * Spaces are removed and the text is upper-cased, then it is read two characters per byte.
     * Example: "0a FF" becomes "0AFF", which gives {0x0A, (byte) 0xFF}. With an odd length the
     * last character is dropped. A non-hex character makes Integer.decode throw
     * NumberFormatException.
     */
    private static byte[] hexStr2Bytes(String src) {
        /*对输入值进行规范化整理*/
        src = src.trim().replace(" ", "").toUpperCase(Locale.US);
        //处理值初始化
        int m = 0, n = 0;
        int l = src.length() / 2; //计算长度
        byte[] ret = new byte[l]; //分配存储空间
        for (int i = 0; i < l; i++) {
            m = i * 2 + 1;
            n = m + 1;
            //将每个十六进制字符串转化为整型的字节数
            ret[i] = (byte) (Integer.decode("0x" + src.substring(i * 2, m) + src.substring(m, n)) & 0xFF);
        }
        return ret;
    }

    /**
     * Masking with 0xFF keeps each value between 0 and 255, and single digits get a leading zero.
     * trim removes the final space. An empty array gives "".
     */
    private static String byteToHex(byte[] b) {
        String stmp = "";
        StringBuilder sb = new StringBuilder("");
        for (int n = 0; n < b.length; n++) {
            stmp = Integer.toHexString(b[n] & 0xFF);
            sb.append((stmp.length() == 1) ? "0" + stmp : stmp);
            sb.append(" ");
        }
        return sb.toString().trim();
    }

    @Override
    public void registerBandListener(RCTBandManagerListener listener) {
        this.listener = listener;
    }

    @Override
    public String queryCurrentBindDevices() {
        // targetDevice is set by bindDevices and never cleared by unbind, so after an unbind this
        // still returns the last bound address.
        if (targetDevice == null) {
            return "";
        }
        return targetDevice.getAddress();
    }

    @Override
    public ArrayList queryBindEdDevices() {
        // Returns null rather than an empty list, so callers must handle null.
        return null;
    }

    @Override
    public void bindDevices(String address, Callback call) {
        bindCall = call;
        lastResult = "";
        // Polling starts at once, but queryData writes nothing until the new link sets
        // mBluetoothGatt.
        BloodPressureTaskHandler.getInstance().isSys = true;
        // getRemoteDevice throws IllegalArgumentException when the address is not a valid
        // Bluetooth address. That happens after bindCall is stored, so the callback is never
        // invoked.
        targetDevice = mBluetoothAdapter.getRemoteDevice(address);

        // Already ready on the same address: the caller is answered at once and no new connection
        // is made.
        if (mBluetoothGatt != null && mBluetoothGatt.getDevice().getAddress().equals(targetDevice.getAddress())) {
            if (bindCall != null) {
                WritableMap params = Arguments.createMap();
                params.putString("code", "1");
                bindCall.invoke(params);
                bindCall = null;
            }
        } else {
            // A link to another meter, or one not yet ready, is closed before the new one opens.
            if (mGattClient != null) {
                mGattClient.close();
            }
            mBluetoothGatt = null;
            if (targetDevice != null) {
                // autoConnect is false, so this is a direct connection attempt. Its events arrive
                // in gattCallback.
                mGattClient = targetDevice.connectGatt(activity, false, gattCallback);
            }
        }

    }

    @Override
    public void unBindDevices(String address) {
        // Polling is stopped before the connection is closed, ready or still being set up. Nulling
        // mBluetoothGatt makes queryData skip writes. The address argument is not used.
        BloodPressureTaskHandler.getInstance().isSys = false;
        lastResult = "";
        if (mGattClient != null) {
            mGattClient.disconnect();
            mGattClient.close();
            mGattClient = null;
        }
        mBluetoothGatt = null;
    }

    @Override
    public void findBand() {

    }

    @Override
    public void setUTEAlarmArray(ArrayList<RCTAlarmBean> rctAlarmBeans, Integer flagId) {

    }

    @Override
    public void setUTEHeartAuto(boolean open, int open_hour) {

    }

    @Override
    public void setUTESitRemindOpenTimeWithInfo(ReadableMap info) {

    }


    @Override
    public void startScanBand() {

    }

    @Override
    public void stopScanBand() {

    }

    /**
     * Called by the polling thread every 500 ms. It throws nothing of its own, because exceptions
     * are caught and logged here.
     */
    public void queryData() {
        try {
            // One read of the field, so an unbind on another thread cannot null it halfway.
            BluetoothGatt gatt = mBluetoothGatt;
            if (gatt != null) {
                writeCharacteristic.setValue(hexStr2Bytes("55aa0100FF"));
                gatt.writeCharacteristic(writeCharacteristic);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(Objects.requireNonNull(e.getLocalizedMessage()));
        }

    }


}
