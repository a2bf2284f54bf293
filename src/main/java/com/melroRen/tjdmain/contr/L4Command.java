/*
 * Builds command frames for a wristband and passes them to BTManager.a(), one static method per
 * device function. Three framing routes appear. The first passes a btv1.b command constant and a
 * parameter string to the five-argument BTManager call. The second builds frames with btv1.b.a or
 * btv1.b.b from the shared Head prefix and a two-character code such as "2E". The third builds raw
 * byte arrays that start with 0xAB, end in a Checksum.of byte, and are turned into one string by
 * toHexString. Getters send first and then register an optional L4M.BTResultListenr, returning the
 * raw int status, while setters return L4M.ChangeSendResult of it. ResultData installs a receiver
 * that forwards a slice of each notified frame to the static resultData callback.
 */
package com.melroRen.tjdmain.contr;

import android.text.TextUtils;
import android.util.Log;

import com.tjd.comm.utils.TimeUtils;
import com.tjd.tjdmain.a.h;
import com.tjd.tjdmain.devices.btv2.BTManager;
import com.tjd.tjdmain.icentre.b;
import com.melroRen.tjdmain.BaseContents;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.b.a_2;

/**
 * 类:命令外部接口(通讯内容)
 */
public class L4Command {
    private static final String TAG = "L4Command";
    public static final String Tou = "BC";
    /**
     * Head is computed once from Tou when the class loads and is passed as the first argument of
     * the btv1.b.a and btv1.b.b calls below that take a prefix, so changing Tou changes all of
     * those frames at once.
     */
    public static final String Head = a_2.a(Tou);
    /**
     * Single shared h instance that DevName queries; it is public and static, so every caller of
     * DevName and any other class see the same object.
     */
    public static h mDevListInfoDO = new h();

    public static String DevName(String s)
    {
        // The lookup result is stored in the static field b.c before its d field is read, so the
        // entry looked up last stays in b.c for any other code that reads it.
        b.c =mDevListInfoDO.a(s);
        return b.c.d;
    }

    /**
     * Turns a date string into one byte parameter. TimeUtils.d(s, "yyyy-MM-dd") is clamped into
     * 0..6, so 9 becomes 6 and -2 becomes 0. A null s skips the call and yields 0. The clamped
     * value is then passed through com.tjd.comm.utils.a_2.a.
     */
    public static String Get_LDayCount(String s)
    {
        int day=0;
        if (s!=null)
        {
            day=TimeUtils.d(s,"yyyy-MM-dd");
            if (day<0)day=0;
            if (day>6)day=6;
        }
        return com.tjd.comm.utils.a_2.a((byte) day);
    }

    //当天实时数据
    public static int GetToday(){
        // Uses the stored BaseContents.dataStr_Today, so the day byte is whatever Get_LDayCount
        // makes of that string.
        return BTManager.a().a(1, 0, com.tjd.tjdmain.devices.btv1.b.d_3, Get_LDayCount(BaseContents.dataStr_Today), 2000);
    }

    //读取实时时间
    public static int DateTimeSet(L4M.BTResultListenr btResultListenr){
        // The request goes out first and the listener is registered only afterwards; a null
        // listener makes this method leave L4M's listener untouched, and the int status is
        // returned as is.
        int i=BTManager.a().a(1, 0, com.tjd.tjdmain.devices.btv1.b.q, Get_LDayCount(BaseContents.dataStr_Today), 2000);
        if (btResultListenr!=null)L4M.SetResultListener(btResultListenr);
        return i;
    }

    //读取步数
    public static int GetPedo(String s){
        // GetPedo and GetSleep take the date from the caller and pass -1 as the last argument,
        // while GetPedo1 and GetSleep1 read the stored BaseContents dates and pass 2000.
        return BTManager.a().a(1, 0, com.tjd.tjdmain.devices.btv1.b.e, Get_LDayCount(s), -1);
    }

    //读取历史步数
    public static int GetPedo1(){
        return BTManager.a().a(1, 0, com.tjd.tjdmain.devices.btv1.b.e, Get_LDayCount(BaseContents.dataStr_StepCnt), 2000);
    }

    //读取睡眠
    public static int GetSleep(String s){
        return BTManager.a().a(1, 0, com.tjd.tjdmain.devices.btv1.b.f_2, Get_LDayCount(s), -1);
    }

    //读取历史睡眠
    public static int GetSleep1(){
        return BTManager.a().a(1, 0, com.tjd.tjdmain.devices.btv1.b.f_2, Get_LDayCount(BaseContents.dataStr_Sleep), 2000);
    }

    //读取心率
    public static int GetHeart(){
        // The heart-rate reads send an empty parameter string; the only difference between
        // GetHeart and GetHeart1 is -1 versus 2000 as the last argument.
        return BTManager.a().a(1, 0, com.tjd.tjdmain.devices.btv1.b.g, "", -1);
    }

    //读取心率
    public static int GetHeart1(){
        return BTManager.a().a(1, 0, com.tjd.tjdmain.devices.btv1.b.g, "", 2000);
    }

    //血压
    public static int GetBloodPrs(){
        return BTManager.a().a(1, 0,  com.tjd.tjdmain.devices.btv1.b.N, "", 2000);
    }

    /*血氧*/
    public static int GetBldOxyGen(){
        String Tou0="11";
        String lenStr=com.tjd.comm.utils.a_2.a((byte)4);
        // Code "11" is built by btv1.b.a with an empty third slot and the one-byte 4 in the last
        // slot, then sent alone through the four-argument BTManager call.
        String oxygen=com.tjd.tjdmain.devices.btv1.b.a(Head, Tou0, "", lenStr);
        return BTManager.a().a(0, "", new String[]{oxygen}, 2000);
    }
    /**
     * 通讯内容：发送来电提醒
     */
    public static void SendCallInstruction(String Content) {
        // The whole Content is passed through a_2.c before packing; SendPhoneInstruction is
        // identical except that it skips this step.
        String parm = com.tjd.comm.utils.a_2.c(Content);
        //提醒类型
        int Count = 1;
        // Eight flag bytes with only index 0 set; SendSMSInstruction uses the same layout with
        // index 1 set instead, which is the only layout difference between them.
        byte[] Msgs = new byte[8];
        Msgs[0] = (byte) Count;
        // Type is the part of btv1.b.T before its first '@'; if btv1.b.T holds no '@', split
        // returns the whole string.
        String Type = com.tjd.tjdmain.devices.btv1.b.T.split("@")[0];
        // parmLenh is the flag array passed through a_2.c and then a_2.a; btv1.b.b combines it
        // with Head, Type and the parameter into the packet array that one call sends.
        String parmLenh = com.tjd.comm.utils.a_2.a(com.tjd.comm.utils.a_2.c(Msgs));
        final String[] Buff = com.tjd.tjdmain.devices.btv1.b.b(Head, Type, parmLenh, parm);

        BTManager.a().a(0, "", Buff, 2000);

    }

    /**
     * 通讯内容： 发送已编码的来电提醒
     */
    public static void SendPhoneInstruction(String Content) {
        //提醒类型
        int Count = 1;
        byte[] Msgs = new byte[8];
        Msgs[0] = (byte) Count;
        String Type = com.tjd.tjdmain.devices.btv1.b.T.split("@")[0];
        String parmLenh = com.tjd.comm.utils.a_2.a(com.tjd.comm.utils.a_2.c(Msgs));
        // Content goes straight into btv1.b.b, so the caller must supply it already in the form
        // a_2.c would produce.
        final String[] Buff = com.tjd.tjdmain.devices.btv1.b.b(Head, Type, parmLenh, Content);

        BTManager.a().a(0, "", Buff, 2000);

    }

    /**
     * 通讯内容： 发送短信提醒
     */
    public static void SendSMSInstruction(String sender, String msgtext) {
        // Nothing is sent unless the connect flag is 1 and the device info has been synced; the
        // method returns silently otherwise.
        if (L4M.Get_Connect_flag() != 1) return;
        if (!Dev.IsSynInfo()) return;
        String vid = Dev.get_DevTypeReserveCode();
        // A null or empty reserve code also ends the call silently, like the two checks above.
        if (vid == null) return;
        if (vid.length() <= 0) return;
        // vendorCode is characters 2 and 3 of the reserve code, e.g. "0A1B2C" gives "1B"; here it
        // only picks the truncation limit.
        final String vendorCode = vid.substring(2, 4);
        String parm;
        // With a null or empty sender the text is sent alone; otherwise it becomes
        // "sender:msgtext", e.g. "Shop" and "Sale" give "Shop:Sale".
        if (TextUtils.isEmpty(sender)) parm = msgtext;
        else parm = sender + ":" + msgtext;
        // QY2 devices get ReGetNotiBuff01 (186 characters of a_2.c output), all others
        // ReGetNotiBuff00 (90); truncation runs before a_2.c so the "..." suffix is part of the
        // encoded text.
        if (vendorCode.equals(BaseContents.DEV_VendorCode_QY2))
            parm = ReGetNotiBuff01(parm);
        else parm = ReGetNotiBuff00(parm);
        parm = com.tjd.comm.utils.a_2.c(parm);
        //短信推送
        int Count = 1;
        byte[] Msgs = new byte[8];
        // Flag index 1 set, where the call alerts set index 0.
        Msgs[1] = (byte) Count;
        String Type = com.tjd.tjdmain.devices.btv1.b.T.split("@")[0];
        String parmLenh = com.tjd.comm.utils.a_2.a(com.tjd.comm.utils.a_2.c(Msgs));
        final String[] Buff = com.tjd.tjdmain.devices.btv1.b.b(Head, Type, parmLenh, parm);

        // Sent with 3000 as the last argument, as every send in SendPushContent is, versus 2000
        // for the call alerts.
        BTManager.a().a(0, "", Buff, 3000);
    }

    /**
     * 消息推送
     * type 推送类别(1~11)
     * sender 显示消息的时候带名字一起显示的
     * msgtext 显示的信息内容
     */
    public static void SendPushContent(int type, String sender, String msgtext) {
        // Nothing is sent unless the connect flag is 1 and the device info has been synced; the
        // method returns silently otherwise.
        if (L4M.Get_Connect_flag() != 1) return;
        if (!Dev.IsSynInfo()) return;
        String vid = Dev.get_DevTypeReserveCode();
        if (vid == null) return;
        if (vid.length() <= 0) return;
        // Same vendor code derivation as SendSMSInstruction; here it selects both the truncation
        // limit and, at the end of each branch, which packet array is sent.
        final String vendorCode = vid.substring(2, 4);
        if (TextUtils.isEmpty(vendorCode)) return;

        String ln;
        String cmd;
        // Buff: 消息内容包；NoticeBuff: 通知头包(有内容时后接消息内容包)
        String[] Buff = null;
        String[] NoticeBuff;
        // Types 1 and 2 mark their kind in flag byte 2 or 3 and append "01". Types 3 to 11 all set
        // flag byte 4 and append "01" plus a sub-code equal to type minus 2, so type 5 gives
        // "0103". Any other type matches no branch and sends nothing.
        if (type == 0x01) {
            cmd = com.tjd.tjdmain.devices.btv1.b.S;
            // The flag array with byte 2 set is joined with "01" and btv1.b.S by btv1.b.a into the
            // header, whose first element later leads the combined array.
            ln = com.tjd.comm.utils.a_2.a(com.tjd.comm.utils.a_2.c(new byte[]{0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00}));
            ln += "01";
            NoticeBuff = com.tjd.tjdmain.devices.btv1.b.a(cmd, ln);

            // The literal string "null" counts as no sender, so a text produced by stringifying a
            // null reference gets no prefix.
            if (sender.equals("null") || TextUtils.isEmpty(sender)) sender = "";
            // For types 1 and 2 a text of "null" ends the call before anything is sent, while an
            // empty text only skips building the content packets.
            if (msgtext.equals("null")) return;
            if (TextUtils.isEmpty(msgtext)) {
            }
            else {
                String message;

                // If sender occurs in msgtext, everything up to and including that occurrence is
                // replaced by sender. For example, sender "Shop" and text "New: Shop sale" give
                // "Shop sale". An empty sender matches at 0 and leaves the text unchanged. Without
                // a match the result is "sender:msgtext".
                int p = msgtext.indexOf(sender);
                if (p >= 0) message = sender + msgtext.substring(p + sender.length());
                else message = sender + ":" + msgtext;

                // Truncated before a_2.c, as in SendSMSInstruction, with the QY2 or default limit.
                if (vendorCode.equals(BaseContents.DEV_VendorCode_QY2))
                    message = ReGetNotiBuff01(message);
                else message = ReGetNotiBuff00(message);
                message = com.tjd.comm.utils.a_2.c(message);

                String Type = com.tjd.tjdmain.devices.btv1.b.T.split("@")[0];
                // The content packets reuse the header's flag array (byte 2 set) as their
                // parmLenh.
                String parmLenh = com.tjd.comm.utils.a_2.a(com.tjd.comm.utils.a_2.c(new byte[]{0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00}));
                Buff = com.tjd.tjdmain.devices.btv1.b.b(Head, Type, parmLenh, message);

                {
                    // Puts the header's first element in front of the content packets, so one send
                    // carries header then content; only NoticeBuff[0] is copied, any further
                    // header elements are not kept.
                    String[] Buff_Mins = new String[Buff.length + 1];
                    Buff_Mins[0] = NoticeBuff[0];
                    for (int i = 0; i < Buff.length; i++) {
                        Buff_Mins[i + 1] = Buff[i];
                    }
                    NoticeBuff = Buff_Mins;
                }
            }
            // QY1 and QY2 devices get only the content packets, after Dev.setNotilS or
            // Dev.setNotice respectively; every other vendor gets the combined header-plus-content
            // array.
            if (vendorCode.equals(BaseContents.DEV_VendorCode_QY1)) {
                Dev.setNotilS();
                BTManager.a().a(0, "", Buff, 3000);
            } else if (vendorCode.equals(BaseContents.DEV_VendorCode_QY2)) {
                Dev.setNotice();
                BTManager.a().a(0, "", Buff, 3000);
            } else BTManager.a().a(0, "", NoticeBuff, 3000);
        } else if (type == 0x02) {
            cmd = com.tjd.tjdmain.devices.btv1.b.S;
            // Type 2 differs from type 1 only in flag byte 3 being set instead of byte 2.
            ln = com.tjd.comm.utils.a_2.a(com.tjd.comm.utils.a_2.c(new byte[]{0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00}));
            ln += "01";
            NoticeBuff = com.tjd.tjdmain.devices.btv1.b.a(cmd, ln);
            if (sender.equals("null") || TextUtils.isEmpty(sender)) sender = "";
            if (msgtext.equals("null")) return;
            if (TextUtils.isEmpty(msgtext)) {

            } else {
                String message;
                int p = msgtext.indexOf(sender);
                if (p >= 0) message = sender + msgtext.substring(p + sender.length());
                else message = sender + ":" + msgtext;

                if (vendorCode.equals(BaseContents.DEV_VendorCode_QY2))
                    message = ReGetNotiBuff01(message);
                else message = ReGetNotiBuff00(message);
                message = com.tjd.comm.utils.a_2.c(message);

                String Type = com.tjd.tjdmain.devices.btv1.b.T.split("@")[0];
                String parmLenh = com.tjd.comm.utils.a_2.a(com.tjd.comm.utils.a_2.c(new byte[]{0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00}));
                Buff = com.tjd.tjdmain.devices.btv1.b.b(Head, Type, parmLenh, message);

                {
                    String[] Buff_Mins = new String[Buff.length + 1];
                    Buff_Mins[0] = NoticeBuff[0];
                    for (int i = 0; i < Buff.length; i++) {
                        Buff_Mins[i + 1] = Buff[i];
                    }
                    NoticeBuff = Buff_Mins;
                }
            }
            if (vendorCode.equals(BaseContents.DEV_VendorCode_QY1)) {
                Dev.setNotilS();
                BTManager.a().a(0, "", Buff, 3000);
            } else if (vendorCode.equals(BaseContents.DEV_VendorCode_QY2)) {
                Dev.setNotice();
                BTManager.a().a(0, "", Buff, 3000);
            } else BTManager.a().a(0, "", NoticeBuff, 3000);


        } else if (type == 0x03) {
            // From type 3 on, msgFlags has byte 4 set and the header parameter is msgFlags, "01"
            // and a sub-code, here "01".
            String msgFlags = com.tjd.comm.utils.a_2.a(com.tjd.comm.utils.a_2.c(new byte[]{0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00}));
            cmd = com.tjd.tjdmain.devices.btv1.b.S;
            ln = msgFlags + "0101";
            NoticeBuff = com.tjd.tjdmain.devices.btv1.b.a(cmd, ln);

            // Type 3 folds a "null" text into the empty case instead of returning, so the
            // default-vendor path still sends the header alone.
            if (TextUtils.isEmpty(sender) || sender.equals("null")) sender = "";

            if (TextUtils.isEmpty(msgtext) || msgtext.equals("null")) {

            } else {
                String message;
                int p = msgtext.indexOf(sender);
                if (p >= 0)
                    message = sender + msgtext.substring(p + sender.length());
                else message = sender + ":" + msgtext;

                if (vendorCode.equals(BaseContents.DEV_VendorCode_QY2))
                    message = ReGetNotiBuff01(message);
                else message = ReGetNotiBuff00(message);
                message = com.tjd.comm.utils.a_2.c(message);

                String Type = com.tjd.tjdmain.devices.btv1.b.T.split("@")[0];
                // Types 3 to 11 build content with the five-argument btv1.b.a, passing msgFlags
                // and the sub-code separately instead of one parmLenh string.
                Buff = com.tjd.tjdmain.devices.btv1.b.a(Head, Type, msgFlags, "01", message);

                {
                    String[] Buff_Mins = new String[Buff.length + 1];
                    Buff_Mins[0] = NoticeBuff[0];
                    for (int i = 0; i < Buff.length; i++) {
                        Buff_Mins[i + 1] = Buff[i];
                    }
                    NoticeBuff = Buff_Mins;
                }
            }
            if (vendorCode.equals(BaseContents.DEV_VendorCode_QY1)) {
                Dev.setNotilS();
                BTManager.a().a(0, "", Buff, 3000);
            } else if (vendorCode.equals(BaseContents.DEV_VendorCode_QY2)) {
                Dev.setNotice();
                BTManager.a().a(0, "", Buff, 3000);
            } else BTManager.a().a(0, "", NoticeBuff, 3000);

        } else if (type == 0x04) {

            // Types 4 to 7 check only emptiness, so a literal "null" sender or text is kept and
            // sent as text.
            String msgFlags = com.tjd.comm.utils.a_2.a(com.tjd.comm.utils.a_2.c(new byte[]{0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00}));
            cmd = com.tjd.tjdmain.devices.btv1.b.S;
            // Sub-code "02"; the same two characters are repeated in the content call below, so
            // both must change together, and the same holds in every later branch.
            ln = msgFlags + "0102";
            NoticeBuff = com.tjd.tjdmain.devices.btv1.b.a(cmd, ln);

            if (TextUtils.isEmpty(sender)) sender = "";

            if (TextUtils.isEmpty(msgtext)) {

            } else {
                String message;
                int p = msgtext.indexOf(sender);
                if (p >= 0)
                    message = sender + msgtext.substring(p + sender.length());
                else message = sender + ":" + msgtext;

                if (vendorCode.equals(BaseContents.DEV_VendorCode_QY2))
                    message = ReGetNotiBuff01(message);
                else message = ReGetNotiBuff00(message);
                message = com.tjd.comm.utils.a_2.c(message);

                String Type = com.tjd.tjdmain.devices.btv1.b.T.split("@")[0];
                Buff = com.tjd.tjdmain.devices.btv1.b.a(Head, Type, msgFlags, "02", message);

                {
                    String[] Buff_Mins = new String[Buff.length + 1];
                    Buff_Mins[0] = NoticeBuff[0];
                    for (int i = 0; i < Buff.length; i++) {
                        Buff_Mins[i + 1] = Buff[i];
                    }
                    NoticeBuff = Buff_Mins;
                }
            }
            if (vendorCode.equals(BaseContents.DEV_VendorCode_QY1)) {
                Dev.setNotilS();
                BTManager.a().a(0, "", Buff, 3000);
            } else if (vendorCode.equals(BaseContents.DEV_VendorCode_QY2)) {
                Dev.setNotice();
                BTManager.a().a(0, "", Buff, 3000);
            } else BTManager.a().a(0, "", NoticeBuff, 3000);

        } else if (type == 0x05) {

            String msgFlags = com.tjd.comm.utils.a_2.a(com.tjd.comm.utils.a_2.c(new byte[]{0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00}));
            cmd = com.tjd.tjdmain.devices.btv1.b.S;
            ln = msgFlags + "0103";
            NoticeBuff = com.tjd.tjdmain.devices.btv1.b.a(cmd, ln);

            if (TextUtils.isEmpty(sender)) sender = "";

            if (TextUtils.isEmpty(msgtext)) {

            } else {
                String message;
                int p = msgtext.indexOf(sender);
                if (p >= 0)
                    message = sender + msgtext.substring(p + sender.length());
                else message = sender + ":" + msgtext;

                if (vendorCode.equals(BaseContents.DEV_VendorCode_QY2))
                    message = ReGetNotiBuff01(message);
                else message = ReGetNotiBuff00(message);
                message = com.tjd.comm.utils.a_2.c(message);

                String Type = com.tjd.tjdmain.devices.btv1.b.T.split("@")[0];
                Buff = com.tjd.tjdmain.devices.btv1.b.a(Head, Type, msgFlags, "03", message);

                {
                    String[] Buff_Mins = new String[Buff.length + 1];
                    Buff_Mins[0] = NoticeBuff[0];
                    for (int i = 0; i < Buff.length; i++) {
                        Buff_Mins[i + 1] = Buff[i];
                    }
                    NoticeBuff = Buff_Mins;
                }
            }
            if (vendorCode.equals(BaseContents.DEV_VendorCode_QY1)) {
                Dev.setNotilS();
                BTManager.a().a(0, "", Buff, 3000);
            } else if (vendorCode.equals(BaseContents.DEV_VendorCode_QY2)) {
                Dev.setNotice();
                BTManager.a().a(0, "", Buff, 3000);
            } else BTManager.a().a(0, "", NoticeBuff, 3000);

        } else if (type == 0x06) {

            String msgFlags = com.tjd.comm.utils.a_2.a(com.tjd.comm.utils.a_2.c(new byte[]{0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00}));
            cmd = com.tjd.tjdmain.devices.btv1.b.S;
            ln = msgFlags + "0104";
            NoticeBuff = com.tjd.tjdmain.devices.btv1.b.a(cmd, ln);
            if (TextUtils.isEmpty(sender)) sender = "";

            if (TextUtils.isEmpty(msgtext)) {

            } else {

                String message;
                int p = msgtext.indexOf(sender);
                if (p >= 0)
                    message = sender + msgtext.substring(p + sender.length());
                else message = sender + ":" + msgtext;

                if (vendorCode.equals(BaseContents.DEV_VendorCode_QY2))
                    message = ReGetNotiBuff01(message);
                else message = ReGetNotiBuff00(message);
                message = com.tjd.comm.utils.a_2.c(message);

                String Type = com.tjd.tjdmain.devices.btv1.b.T.split("@")[0];
                Buff = com.tjd.tjdmain.devices.btv1.b.a(Head, Type, msgFlags, "04", message);

                {
                    String[] Buff_Mins = new String[Buff.length + 1];
                    Buff_Mins[0] = NoticeBuff[0];
                    for (int i = 0; i < Buff.length; i++) {
                        Buff_Mins[i + 1] = Buff[i];
                    }
                    NoticeBuff = Buff_Mins;
                }
            }
            if (vendorCode.equals(BaseContents.DEV_VendorCode_QY1)) {
                Dev.setNotilS();
                BTManager.a().a(0, "", Buff, 3000);
            } else if (vendorCode.equals(BaseContents.DEV_VendorCode_QY2)) {
                Dev.setNotice();
                BTManager.a().a(0, "", Buff, 3000);
            } else BTManager.a().a(0, "", NoticeBuff, 3000);

        } else if (type == 0x07) {

            String msgFlags = com.tjd.comm.utils.a_2.a(com.tjd.comm.utils.a_2.c(new byte[]{0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00}));
            cmd = com.tjd.tjdmain.devices.btv1.b.S;
            ln = msgFlags + "0105";
            NoticeBuff = com.tjd.tjdmain.devices.btv1.b.a(cmd, ln);

            if (TextUtils.isEmpty(sender)) sender = "";

            if (TextUtils.isEmpty(msgtext)) {

            } else {
                String message;
                int p = msgtext.indexOf(sender);
                if (p >= 0)
                    message = sender + msgtext.substring(p + sender.length());
                else message = sender + ":" + msgtext;

                if (vendorCode.equals(BaseContents.DEV_VendorCode_QY2))
                    message = ReGetNotiBuff01(message);
                else message = ReGetNotiBuff00(message);
                message = com.tjd.comm.utils.a_2.c(message);

                String Type = com.tjd.tjdmain.devices.btv1.b.T.split("@")[0];
                Buff = com.tjd.tjdmain.devices.btv1.b.a(Head, Type, msgFlags, "05", message);

                {
                    String[] Buff_Mins = new String[Buff.length + 1];
                    Buff_Mins[0] = NoticeBuff[0];
                    for (int i = 0; i < Buff.length; i++) {
                        Buff_Mins[i + 1] = Buff[i];
                    }
                    NoticeBuff = Buff_Mins;
                }
            }
            if (vendorCode.equals(BaseContents.DEV_VendorCode_QY1)) {
                Dev.setNotilS();
                BTManager.a().a(0, "", Buff, 3000);
            } else if (vendorCode.equals(BaseContents.DEV_VendorCode_QY2)) {
                Dev.setNotice();
                BTManager.a().a(0, "", Buff, 3000);
            } else BTManager.a().a(0, "", NoticeBuff, 3000);

        } else if (type == 0x08) {

            // Types 8 to 11 treat a "null" text as nothing to send: the whole send block sits
            // inside the else, so neither header nor content goes out.
            String msgFlags = com.tjd.comm.utils.a_2.a(com.tjd.comm.utils.a_2.c(new byte[]{0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00}));
            cmd = com.tjd.tjdmain.devices.btv1.b.S;
            ln = msgFlags + "0106";
            NoticeBuff = com.tjd.tjdmain.devices.btv1.b.a(cmd, ln);

            if (sender.equals("null") || TextUtils.isEmpty(sender)) sender = "";

            if (msgtext.equals("null")) {

            } else {
                // An empty text still reaches the send block below, with only the header built.
                if (TextUtils.isEmpty(msgtext)) {

                } else {
                    String message;
                    int p = msgtext.indexOf(sender);
                    if (p >= 0)
                        message = sender + msgtext.substring(p + sender.length());
                    else message = sender + ":" + msgtext;

                    if (vendorCode.equals(BaseContents.DEV_VendorCode_QY2))
                        message = ReGetNotiBuff01(message);
                    else message = ReGetNotiBuff00(message);
                    message = com.tjd.comm.utils.a_2.c(message);

                    String Type = com.tjd.tjdmain.devices.btv1.b.T.split("@")[0];
                    Buff = com.tjd.tjdmain.devices.btv1.b.a(Head, Type, msgFlags, "06", message);

                    {
                        String[] Buff_Mins = new String[Buff.length + 1];
                        Buff_Mins[0] = NoticeBuff[0];
                        for (int i = 0; i < Buff.length; i++) {
                            Buff_Mins[i + 1] = Buff[i];
                        }
                        NoticeBuff = Buff_Mins;
                    }
                }
                if (vendorCode.equals(BaseContents.DEV_VendorCode_QY1)) {
                    Dev.setNotilS();
                    BTManager.a().a(0, "", Buff, 3000);
                } else if (vendorCode.equals(BaseContents.DEV_VendorCode_QY2)) {
                    Dev.setNotice();
                    BTManager.a().a(0, "", Buff, 3000);
                } else BTManager.a().a(0, "", NoticeBuff, 3000);
            }
        } else if (type == 0x09) {

            String msgFlags = com.tjd.comm.utils.a_2.a(com.tjd.comm.utils.a_2.c(new byte[]{0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00}));
            cmd = com.tjd.tjdmain.devices.btv1.b.S;
            ln = msgFlags + "0107";
            NoticeBuff = com.tjd.tjdmain.devices.btv1.b.a(cmd, ln);

            if (sender.equals("null") || TextUtils.isEmpty(sender)) sender = "";

            if (msgtext.equals("null")) {

            } else {
                if (TextUtils.isEmpty(msgtext)) {

                } else {
                    String message;

                    int p = msgtext.indexOf(sender);
                    if (p >= 0)
                        message = sender + msgtext.substring(p + sender.length());
                    else message = sender + ":" + msgtext;

                    if (vendorCode.equals(BaseContents.DEV_VendorCode_QY2))
                        message = ReGetNotiBuff01(message);
                    else message = ReGetNotiBuff00(message);
                    message = com.tjd.comm.utils.a_2.c(message);

                    String Type = com.tjd.tjdmain.devices.btv1.b.T.split("@")[0];
                    Buff = com.tjd.tjdmain.devices.btv1.b.a(Head, Type, msgFlags, "07", message);

                    {
                        String[] Buff_Mins = new String[Buff.length + 1];
                        Buff_Mins[0] = NoticeBuff[0];
                        for (int i = 0; i < Buff.length; i++) {
                            Buff_Mins[i + 1] = Buff[i];
                        }
                        NoticeBuff = Buff_Mins;
                    }
                }
                if (vendorCode.equals(BaseContents.DEV_VendorCode_QY1)) {
                    Dev.setNotilS();
                    BTManager.a().a(0, "", Buff, 3000);
                } else if (vendorCode.equals(BaseContents.DEV_VendorCode_QY2)) {
                    Dev.setNotice();
                    BTManager.a().a(0, "", Buff, 3000);
                } else BTManager.a().a(0, "", NoticeBuff, 3000);
            }
        } else if (type == 0x0A) {

            String msgFlags = com.tjd.comm.utils.a_2.a(com.tjd.comm.utils.a_2.c(new byte[]{0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00}));
            cmd = com.tjd.tjdmain.devices.btv1.b.S;
            ln = msgFlags + "0108";
            NoticeBuff = com.tjd.tjdmain.devices.btv1.b.a(cmd, ln);

            if (sender.equals("null") || TextUtils.isEmpty(sender)) sender = "";

            if (msgtext.equals("null")) {

            } else {
                if (TextUtils.isEmpty(msgtext)) {

                } else {
                    String message;
                    int p = msgtext.indexOf(sender);
                    if (p >= 0)
                        message = sender + msgtext.substring(p + sender.length());
                    else message = sender + ":" + msgtext;

                    if (vendorCode.equals(BaseContents.DEV_VendorCode_QY2))
                        message = ReGetNotiBuff01(message);
                    else message = ReGetNotiBuff00(message);
                    message = com.tjd.comm.utils.a_2.c(message);

                    String Type = com.tjd.tjdmain.devices.btv1.b.T.split("@")[0];
                    Buff = com.tjd.tjdmain.devices.btv1.b.a(Head, Type, msgFlags, "08", message);

                    {
                        String[] Buff_Mins = new String[Buff.length + 1];
                        Buff_Mins[0] = NoticeBuff[0];
                        for (int i = 0; i < Buff.length; i++) {
                            Buff_Mins[i + 1] = Buff[i];
                        }
                        NoticeBuff = Buff_Mins;
                    }
                }
                if (vendorCode.equals(BaseContents.DEV_VendorCode_QY1)) {
                    Dev.setNotilS();
                    BTManager.a().a(0, "", Buff, 3000);
                } else if (vendorCode.equals(BaseContents.DEV_VendorCode_QY2)) {
                    Dev.setNotice();
                    BTManager.a().a(0, "", Buff, 3000);
                } else BTManager.a().a(0, "", NoticeBuff, 3000);
            }
        } else if (type == 0x0B) {
            String msgFlags = com.tjd.comm.utils.a_2.a(com.tjd.comm.utils.a_2.c(new byte[]{0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00}));
            cmd = com.tjd.tjdmain.devices.btv1.b.S;
            // Type 11 (0x0B) is the last handled value, with sub-code "09"; below 1 or above 11 no
            // branch runs.
            ln = msgFlags + "0109";
            NoticeBuff = com.tjd.tjdmain.devices.btv1.b.a(cmd, ln);

            if (sender.equals("null") || TextUtils.isEmpty(sender)) sender = "";

            if (msgtext.equals("null")) {

            } else {
                if (TextUtils.isEmpty(msgtext)) {

                } else {

                    String message;
                    int p = msgtext.indexOf(sender);
                    if (p >= 0)
                        message = sender + msgtext.substring(p + sender.length());
                    else message = sender + ":" + msgtext;


                    if (vendorCode.equals(BaseContents.DEV_VendorCode_QY2))
                        message = ReGetNotiBuff01(message);
                    else message = ReGetNotiBuff00(message);
                    message = com.tjd.comm.utils.a_2.c(message);

                    String Type = com.tjd.tjdmain.devices.btv1.b.T.split("@")[0];
                    Buff = com.tjd.tjdmain.devices.btv1.b.a(Head, Type, msgFlags, "09", message);

                    {
                        String[] Buff_Mins = new String[Buff.length + 1];
                        Buff_Mins[0] = NoticeBuff[0];
                        for (int i = 0; i < Buff.length; i++) {
                            Buff_Mins[i + 1] = Buff[i];
                        }
                        NoticeBuff = Buff_Mins;
                    }
                }
                if (vendorCode.equals(BaseContents.DEV_VendorCode_QY1)) {
                    Dev.setNotilS();
                    BTManager.a().a(0, "", Buff, 3000);
                } else if (vendorCode.equals(BaseContents.DEV_VendorCode_QY2)) {
                    Dev.setNotice();
                    BTManager.a().a(0, "", Buff, 3000);
                } else BTManager.a().a(0, "", NoticeBuff, 3000);
            }
        }
    }

    /**
     * Shortens a notification so its a_2.c form stays within 90 characters. Texts of 15 characters
     * or fewer are returned unchanged. Otherwise prefixes are tested from 15 characters upward. At
     * the first prefix of i characters whose a_2.c output exceeds 90, the text is cut to i - 1
     * characters and "..." is appended. If no prefix exceeds the limit, the text is returned
     * unchanged.
     */
    static String ReGetNotiBuff00(String parm) {
        String message = parm;
        int len = message.length();
        if (len > 15) for (int i = 15; i < len; i++) {
            String s0 = message.substring(0, i);
            String s1 = com.tjd.comm.utils.a_2.c(s0);
            if (s1.length() > 90) {
                message = message.substring(0, i - 1) + "...";
                break;
            }
        }
        return message;
    }

    /**
     * Same scan as ReGetNotiBuff00, starting at 31 characters with a limit of 186, used for QY2
     * devices.
     */
    static String ReGetNotiBuff01(String parm) {
        String message = parm;
        int len = message.length();
        if (len > 31) for (int i = 31; i < len; i++) {
            String s0 = message.substring(0, i);
            String s1 = com.tjd.comm.utils.a_2.c(s0);
            if (s1.length() > 186) {
                message = message.substring(0, i - 1) + "...";
                break;
            }
        }
        return message;
    }

    /**
     * Read by the receiver in ResultData each time a frame is notified, not captured at
     * registration, so the callback from the latest ResultData call also receives frames from
     * receivers registered earlier.
     */
    static ResultData_Callback resultData = null;

    /**
     * 接口:发送命令回调返回指令回调接口~
     */
    public interface ResultData_Callback {
        /**
         * RLD is characters 2 to 7 of the notified frame's string form, cut in the receiver's
         * onNotify.
         */
        void onResultData(String RLD);
    }

    /**
     * 通讯函数：获取手环界面设置
     */
    public static int BractletGetUI(final L4M.BTResultListenr btResultListenr) {
        // Requests via btv1.b.v with 1 in the second slot; as with the other getters, the listener
        // is set after the request and only when non-null.
        int i=BTManager.a().a(1,1, com.tjd.tjdmain.devices.btv1.b.v, "", 2000);
        if (btResultListenr!=null)L4M.SetResultListener(btResultListenr);
        return i;
    }

    // 设置手环界面
    public static String BractletSetUI(BractletUISet.UISetData Data) {
        // Each switch becomes 0 or 1 in its own byte and index 7 is always 1, so with only step
        // and heart rate on the array is 1,0,0,1,0,0,0,1.
        int SW_step = Data.mSW_step ? 1 : 0;
        int SW_dis = Data.mSW_dis ? 1 : 0;
        int SW_kal = Data.mSW_kal ? 1 : 0;
        int SW_hear = Data.mSW_hear ? 1 : 0;
        int SW_pree = Data.mSW_pree ? 1 : 0;
        int SW_find = Data.mSW_find ? 1 : 0;
        int SW_mac = Data.mSW_mac ? 1 : 0;

        byte Buff[] = new byte[8];

        Buff[7] = (byte) 1;
        Buff[6] = (byte) SW_mac;//MAC
        Buff[5] = (byte) SW_find;
        Buff[4] = (byte) SW_pree;
        Buff[3] = (byte) SW_hear;
        Buff[2] = (byte) SW_kal;
        Buff[1] = (byte) SW_dis;
        Buff[0] = (byte) SW_step;

        String tempData = com.tjd.comm.utils.a_2.a(com.tjd.comm.utils.a_2.c(Buff));
        // Eight zero bytes go in front of the switch bytes, giving a 16-byte parameter with the
        // zeros first.
        String tempData1 = com.tjd.comm.utils.a_2.a(com.tjd.comm.utils.a_2.c(new byte[]{0, 0, 0, 0, 0, 0, 0, 0}));
        tempData = tempData1 + tempData;
        int i= BTManager.a().a(1, 1, com.tjd.tjdmain.devices.btv1.b.w, tempData, 2000);
        // Setters return L4M.ChangeSendResult of the status instead of the raw int that the
        // getters return.
        return L4M.ChangeSendResult(i);
    }

    /**
     * 通讯函数：响应手环拍照
     */
    public static int CameraCap_Respone(){
        // Answers with the parameter "01" and 0 as the last argument, unlike the 2000 used by the
        // other camera calls.
        return BTManager.a().a(1,1, com.tjd.tjdmain.devices.btv1.b.I, "01", 0);
    }
    /**
     * 通讯函数：打开摄像头
     */
    public static int CameraOn(final L4M.BTResultListenr btResultListenr){
        int i=BTManager.a().a(1,1, com.tjd.tjdmain.devices.btv1.b.F, "", 2000);
        if (btResultListenr!=null)L4M.SetResultListener(btResultListenr);
        return i;
    }
    /**
     * 通讯函数：关闭摄像头
     */
    public static int CameraOff(){
        return BTManager.a().a(1,1, com.tjd.tjdmain.devices.btv1.b.G, "", 2000);
    }

    /**
     * 通讯函数：获取闹钟信息
     */
    public static int AlarmClockGet(final L4M.BTResultListenr btResultListenr) {
        int i=BTManager.a().a(1,1, com.tjd.tjdmain.devices.btv1.b.r, "", 2000);
        if (btResultListenr!=null)L4M.SetResultListener(btResultListenr);
        return i;
    }

    /**
     * 通讯函数：设置闹钟信息
     */
    public static String AlarmClockSet(AlarmClock.AlarmClockData mAlarmClockData) {
        int clockId_int = mAlarmClockData.clockId_int;
        int clock_switch = mAlarmClockData.clock_switch;
        int interval = mAlarmClockData.interval;
        byte weeks[] = mAlarmClockData.weeks;
        int hours = mAlarmClockData.hours;
        int minutes = mAlarmClockData.minutes;
        int modifyType = 1;
        // Parameter order is id, switch, modify type (always 1), interval, the whole weeks array,
        // hours and minutes. Each int is cast to a byte, so only its low 8 bits survive; for
        // example, 300 becomes 44.
        int i=  BTManager.a().a(1,1, com.tjd.tjdmain.devices.btv1.b.s,
                com.tjd.comm.utils.a_2.a((byte) clockId_int)
                        + com.tjd.comm.utils.a_2.a((byte) clock_switch)
                        + com.tjd.comm.utils.a_2.a((byte) modifyType)
                        + com.tjd.comm.utils.a_2.a((byte) interval)
                        + com.tjd.comm.utils.a_2.a(com.tjd.comm.utils.a_2.c(weeks))
                        + com.tjd.comm.utils.a_2.a((byte) hours)
                        + com.tjd.comm.utils.a_2.a((byte) minutes),
                2000
        );
        return L4M.ChangeSendResult(i);
    }
    /**
     * 饮水提醒
     */
    public static int DrinkGet(final L4M.BTResultListenr btResultListenr){
        int i= BTManager.a().a(1,1, com.tjd.tjdmain.devices.btv1.b.D, "", 2000);
        if (btResultListenr!=null)L4M.SetResultListener(btResultListenr);
        return i;
    }
    public static String DrinkSet(BractletDrinkSet.DrinkSetData Data){

        int allminutes=Data.allminutes;
        // The interval is cast to one byte, so values above 255 wrap, e.g. 300 minutes becomes 44;
        // SedentarySet packs its value the same way under btv1.b.C.
        int i= BTManager.a().a(1,1, com.tjd.tjdmain.devices.btv1.b.E, com.tjd.comm.utils.a_2.a((byte)allminutes), 2000);
        return L4M.ChangeSendResult(i);
    }
    /**
     * 久坐提醒
     */
    public static int SedentaryGet(final L4M.BTResultListenr btResultListenr){
        int i= BTManager.a().a(1,1, com.tjd.tjdmain.devices.btv1.b.B, "", 2000);
        if (btResultListenr!=null)L4M.SetResultListener(btResultListenr);
        return i;
    }
    public static String SedentarySet(BractletSedentarySet.SedentarySetData Data){
        int allminutes=Data.allminutes;
        int i= BTManager.a().a(1,1, com.tjd.tjdmain.devices.btv1.b.C, com.tjd.comm.utils.a_2.a((byte)allminutes), 2000);
        return L4M.ChangeSendResult(i);
    }
    /**
     * 查找设备
     */
    public static int FindDev(){
        return BTManager.a().a(1,1,com.tjd.tjdmain.devices.btv1.b.z,"", 2000);
    }
    /**
     * FindDev goes through the constant btv1.b.z, while FindDevStop builds its own frame from Head
     * and code "22" with empty length and parameter slots.
     */
    public static int FindDevStop() {
        final String Tou="22";
        final String parmLen="";
        final String parm="";
        String data= com.tjd.tjdmain.devices.btv1.b.a(Head, Tou, parmLen, parm);
        return BTManager.a().a(0, "", new String[]{data}, 2000);
    }

    /**
     * 功能：下发设置
     */
    public static int Brlt_FuncGet(final L4M.BTResultListenr btResultListenr){
        int i= BTManager.a().a(1,1, com.tjd.tjdmain.devices.btv1.b.x, "", 2000);
        if (btResultListenr!=null)L4M.SetResultListener(btResultListenr);
        return i;
    }
    public static String Brlt_FuncSet(BractletFuncSet.FuncSetData Data){
        int mSW_manage=Data.mSW_manage?1:0;
        int mSW_sed=Data.mSW_sed?1:0;       //久坐
        int mSW_drink=Data.mSW_drink?1:0;   //喝水
        int mSW_camera=Data.mSW_camera?1:0; //拍照
        int mSW_antilost=Data.mSW_antilost?1:0;//防丢

        // Index 4, 6 and 7 are always 0 and the others carry the five switches as 0 or 1, so
        // sedentary and camera on give 0,1,0,1,0,0,0,0.
        byte Buff[] = new byte[8];

        Buff[0]=(byte) mSW_manage;
        Buff[1]=(byte) mSW_sed;
        Buff[2]=(byte) mSW_drink;//喝水
        Buff[3]=(byte) mSW_camera;//拍照
        Buff[4]=(byte) 0;//Buff[4]设为0
        Buff[5]=(byte) mSW_antilost;
        Buff[6]=(byte) 0;
        Buff[7]=(byte) 0;

        String tempData=com.tjd.comm.utils.a_2.a(com.tjd.comm.utils.a_2.c(Buff));
        // As in BractletSetUI, eight zero bytes lead the switch bytes.
        String tempData1=com.tjd.comm.utils.a_2.a(com.tjd.comm.utils.a_2.c(new byte[]{0,0,0,0,0,0,0,0}));

        tempData=tempData1+tempData;
        int i= BTManager.a().a(1, 1, com.tjd.tjdmain.devices.btv1.b.y, tempData, 2000);
        return L4M.ChangeSendResult(i);
    }
    /**
     * 语言设置
     */
    public static int Brlt_LANGGet(final L4M.BTResultListenr btResultListenr){
        int i= BTManager.a().a(1,1, com.tjd.tjdmain.devices.btv1.b.m, "", 2000);
        if (btResultListenr!=null)L4M.SetResultListener(btResultListenr);
        return i;
    }
    public static String Brlt_LANGSet(TimeUnitSet.TimeUnitSetData Data){
        int Sett1 = Data.Sett1 ;     //时间设置
        int Sett2 = Data.Sett2 ;     //单位设置
        int Sett3 = Data.Sett3 ;     //语言设置
        // Three single bytes in the order time setting, unit setting, language setting follow the
        // constant btv1.b.n.
        int i= BTManager.a().a(1,1, com.tjd.tjdmain.devices.btv1.b.n, com.tjd.comm.utils.a_2.a((byte) Sett1 )+com.tjd.comm.utils.a_2.a((byte) Sett2)+com.tjd.comm.utils.a_2.a((byte)Sett3), 2000);
        return L4M.ChangeSendResult(i);
    }
    public static String Brlt_UserParaSet(BrltUserParaSet.UserParaSetData Data){
        int mGender=Data.mGender;
        int mHeight=Data.mHeight;
        int mWeight=Data.mWeight;
        int mAge=Data.mAge;
        // Gender, height, weight and age are each cast to one byte, so a height or weight above
        // 255 wraps, e.g. 260 becomes 4.
        int i= BTManager.a().a(0, 1, com.tjd.tjdmain.devices.btv1.b.u, com.tjd.comm.utils.a_2.a((byte)mGender)+com.tjd.comm.utils.a_2.a((byte) mHeight)+com.tjd.comm.utils.a_2.a((byte)mWeight)+com.tjd.comm.utils.a_2.a((byte)mAge), 2000);
        return L4M.ChangeSendResult(i);
    }
    //发送读取用户信息
    public static int Brlt_UserParaGet(final L4M.BTResultListenr btResultListenr){
        int i= BTManager.a().a(1, 1, com.tjd.tjdmain.devices.btv1.b.t, "", 2000);
        if (btResultListenr!=null)L4M.SetResultListener(btResultListenr);
        return i;
    }
    //读取电池电量
    public static int BatLevel(final L4M.BTResultListenr btResultListenr){
        int i= BTManager.a().a(0,1, com.tjd.tjdmain.devices.btv1.b.o, "", 2000);
        if (btResultListenr!=null)L4M.SetResultListener(btResultListenr);
        return i;
    }
    //读取心率提醒
    public static int HrtTimingGet(final L4M.BTResultListenr btResultListenr){
        String Tou0="1A";
        String lenStr=com.tjd.comm.utils.a_2.a((byte)0);
        String parm="";
        // Getters built on btv1.b.a put an empty string in the third slot and the zero-byte form
        // in the fourth, while the matching setters put the one-byte length 1 in the third slot
        // and the value last.
        String Cmd= com.tjd.tjdmain.devices.btv1.b.a(Head, Tou0, parm, lenStr);
        int i= BTManager.a().a(0, "", new String[]{Cmd}, 2000);
        if (btResultListenr!=null)L4M.SetResultListener(btResultListenr);
        return i;
    }
    //设置心率提醒
    public static String HrtTimingSet(int time)
    {
        String Tou0="1A";
        String lenStr=com.tjd.comm.utils.a_2.a((byte)1);
        // time is cast to one byte and sent under the same code "1A" that HrtTimingGet reads.
        String parm=com.tjd.comm.utils.a_2.a((byte)time);
        String Cmd= com.tjd.tjdmain.devices.btv1.b.a(Head, Tou0, lenStr, parm);
        int i= BTManager.a().a(0, "", new String[]{Cmd}, 2000);
        return L4M.ChangeSendResult(i);
    }
    //屏幕亮度
    public static int ScrBrightnessGet(final L4M.BTResultListenr btResultListenr)
    {
        String Tou0="26";
        String lenStr=com.tjd.comm.utils.a_2.a((byte)0);
        String parm="";
        String Cmd= com.tjd.tjdmain.devices.btv1.b.a(Head, Tou0, parm, lenStr);
        int i= BTManager.a().a(0, "", new String[]{Cmd}, 2000);
        if (btResultListenr!=null)L4M.SetResultListener(btResultListenr);
        return i;
    }
    public static String ScrBrightnessSet(int time)
    {
        String Tou0="26";
        String lenStr=com.tjd.comm.utils.a_2.a((byte)1);
        // Same layout as HrtTimingSet under code "26"; the single value byte comes from the
        // parameter named time.
        String parm=com.tjd.comm.utils.a_2.a((byte)time);
        String Cmd= com.tjd.tjdmain.devices.btv1.b.a(Head, Tou0, lenStr, parm);
        int i= BTManager.a().a(0, "", new String[]{Cmd}, 2000);
        return L4M.ChangeSendResult(i);
    }
    /**
     * 发送日程
     */
    public static String PlanSend(BracltPlanSet.PlanSetData Data)
    {
        int mYear=Data.mYear;      //年
        int mMonth=Data.mMonth;    //月
        int mDay=Data.mDay;        //日

        int mHour=Data.mHour;      //时
        int mMinute=Data.mMinute;  //分

        int mRepeat=Data.mRepeat; //是否周期是循环
        int mIndex=Data.mIndex;  //序号
        int mEm=Data.mEm;        //紧急程度

        String mTitle=Data.mTitle; //标题内容

        int TimeFlag=1;

        String d_Mem="";

        // The title is passed through a_2.c and later split by btv1.b.b into its own packets.
        String ContTitle= com.tjd.comm.utils.a_2.c(mTitle);
        // d_Mem is nine single bytes: flag 1, year, month, day, hour, minute, repeat, index and
        // urgency. Each int keeps only its low 8 bits, so the year must already fit 0..255 to
        // survive unchanged.
        d_Mem=com.tjd.comm.utils.a_2.a((byte)TimeFlag)+com.tjd.comm.utils.a_2.a((byte) mYear)
                +com.tjd.comm.utils.a_2.a((byte) mMonth)+com.tjd.comm.utils.a_2.a((byte)mDay)
                +com.tjd.comm.utils.a_2.a((byte) mHour)+com.tjd.comm.utils.a_2.a((byte)mMinute)
                +com.tjd.comm.utils.a_2.a((byte)mRepeat)+com.tjd.comm.utils.a_2.a((byte)mIndex)+com.tjd.comm.utils.a_2.a((byte)mEm);

        com.tjd.tjdmain.devices.btv1.b.a(Head, "23", "", "", d_Mem);
        com.tjd.tjdmain.devices.btv1.b.b(Head, "23", "", d_Mem);

        // The schedule frame (code "23") goes first and the title packets (code "24", with the
        // one-byte 1 as length field) follow in the same array, so both go out in one call in that
        // order.
        String Cmd= com.tjd.tjdmain.devices.btv1.b.a(Head, "23", "", d_Mem);
        String[] Cmds= com.tjd.tjdmain.devices.btv1.b.b(Head, "24", com.tjd.comm.utils.a_2.a((byte)1), ContTitle);
        String[] Cmds_Max=new String[Cmds.length+1];
        Cmds_Max[0]=Cmd;
        for(int i=0;i<Cmds.length;i++){
            Cmds_Max[i+1]=Cmds[i];
        }
        int i= BTManager.a().a(0, "", Cmds_Max, 2000);
        return L4M.ChangeSendResult(i);
    }
    //读取实时计步
    public static String CommPedoTime(int value, int timeOut) {
        // CommPedoTime, CommPedoTotal, CommSleepTime and CommSleepTotal differ only in their
        // constant (btv1.b.P, O, R, Q); value is cast to one byte and the caller supplies the last
        // argument through timeOut.
        int i= BTManager.a().a(0,1, com.tjd.tjdmain.devices.btv1.b.P, com.tjd.comm.utils.a_2.a((byte)value), timeOut);
        return L4M.ChangeSendResult(i);
    }
    //读取总计步
    public static String CommPedoTotal(int value, int timeOut){
        int i= BTManager.a().a(0,1, com.tjd.tjdmain.devices.btv1.b.O, com.tjd.comm.utils.a_2.a((byte)value), timeOut);
        return L4M.ChangeSendResult(i);
    }

    public static String CommSleepTime(int value, int timeOut){
        int i= BTManager.a().a(0,1, com.tjd.tjdmain.devices.btv1.b.R, com.tjd.comm.utils.a_2.a((byte)value), timeOut);
        return L4M.ChangeSendResult(i);
    }
    public static String CommSleepTotal(int value, int timeOut){
        int i= BTManager.a().a(0,1, com.tjd.tjdmain.devices.btv1.b.Q, com.tjd.comm.utils.a_2.a((byte)value), timeOut);
        return L4M.ChangeSendResult(i);
    }

    /**
     * The three shortcuts pass the IDs LanguageSwitch also uses for zh, en and ru, and discard the
     * returned string.
     */
    public static void LanguageZH() { //切换到中文
        SynLanguage(1);
    }
    public static void LanguageEN() { //切换到英文
        SynLanguage(0);
    }
    public static void LanguageRU() { //切换到俄文
        SynLanguage(7);
    }
    /**
     * 设置勿扰模式
     */
    public static String DisturbSet(BracltDisturbSet.DisturbSetData Data){

        int mRw=Data.mRw;//勿扰模式(0x01)
        int mSw=Data.mSw;//开关（0:关闭  1: 打开）
        int mStartMinute=Data.mStartMinute;//开始(00:00换成：解析0000)
        int mEndMinute=Data.mEndMinute;//结束结束(01:00换成:0600)
        /**
         * 0xAB 0x0A 0x2D 0x01 0x01/0x00 0x00  0x00
         */
        byte[] Buff=new byte[10];
        // Raw frame layout: 0xAB, total length 10 in byte 1, code 0x2D, mode and switch, then
        // start and end as big-endian 16-bit values, then the checksum. For example, mStartMinute
        // 1320 gives the bytes 0x05 0x28.
        Buff[0]=(byte)0xAB;
        Buff[1]=(byte)0x0a;
        Buff[2]=(byte)0x2D;
        Buff[3]=(byte)mRw;
        Buff[4]=(byte)mSw;
        Buff[5]=(byte) (mStartMinute >> 8 & 0xff);
        Buff[6]=(byte)(mStartMinute & 0xff);
        Buff[7]=(byte) (mEndMinute >> 8 & 0xff);
        Buff[8]=(byte)(mEndMinute & 0xff);
        // Checksum.of sees the whole array while its last byte is still 0, and its result fills
        // that byte; every raw frame below that carries a checksum follows the same order.
        Buff[9]=com.melroRen.tjdmain.b.Checksum.of(Buff);
        // toHexString turns the whole frame into one lowercase string, sent as a single-element
        // array.
        final String[] Cmd = new String[] {toHexString(Buff)};
        int i= BTManager.a().a(0, "", Cmd, 2000);
        return L4M.ChangeSendResult(i);
    }
    /**
     * 获取勿扰模式
     */
    public static int DisturbGet(final L4M.BTResultListenr btResultListenr){
        String Tou0="2D";
        String lenStr=com.tjd.comm.utils.a_2.a((byte)0);
        String parm="";
        String Cmd= com.tjd.tjdmain.devices.btv1.b.a(Head, Tou0, parm, lenStr);
        int i= BTManager.a().a(0, "", new String[]{Cmd}, 2000);
        if (btResultListenr!=null)L4M.SetResultListener(btResultListenr);
        return i;
    }
    /**
     * 发送表盘类型
     */
    public static String DialInfoSet(BracltWallPaperSet.WallPaperSetData Data){
        int timePosition=Data.timePosition;  //表盘时间位置（位置有0~2）
        int timeTop=Data.timeTop;            //表盘时间上面内容显示（如期天气）
        int timeBottom=Data.timeBottom;      //表盘时间下面面内容显示（如：计步）
        int ContentColor=Data.ContentColor;   //表盘颜色设置
        int DialSelect=Data.DialSelect;       //表盘编号
        int DefaultBg=Data.DefaultBg;         //背景
        byte[] Buff=new byte[11];
        // Byte 1 holds the total length 11 and byte 3 is fixed at 1, followed by six setting bytes
        // in the order position, top, bottom, colour, dial number, background.
        Buff[0]=(byte)0xAB;
        Buff[1]=(byte)0x0B;
        Buff[2]=(byte)0x2E;
        Buff[3]=(byte)0x01;
        Buff[4]=(byte)timePosition;
        Buff[5]=(byte)timeTop;
        Buff[6]=(byte)timeBottom;
        Buff[7]=(byte)ContentColor;
        Buff[8]=(byte)DialSelect;
        Buff[9]=(byte)DefaultBg;
        Buff[10]=com.melroRen.tjdmain.b.Checksum.of(Buff);
        final String[] Cmd = new String[] {toHexString(Buff)};
        int i= BTManager.a().a(0, "", Cmd, 2000);
        return L4M.ChangeSendResult(i);
    }
    /**
     * 发送壁纸类型
     */
    public static String WallPaperInfoSet(BracltWallPaperSet.WallPaperSetData Data){
        int timePosition=Data.timePosition;  //表盘时间位置（位置有0~2）
        int ContentColor=Data.ContentColor;   //表盘颜色设置
        int DialSelect=Data.DialSelect;       //表盘编号
        int DefaultBg=Data.DefaultBg;         //背景
        // Same 0x2E frame as DialInfoSet, but only position, colour, dial number and background go
        // out, in bytes 4 to 7, with bytes 8 and 9 zero; the top and bottom fields of Data are not
        // read.
        byte[] Buff=new byte[11];
        Buff[0]=(byte)0xAB;
        Buff[1]=(byte)0x0B;
        Buff[2]=(byte)0x2E;
        Buff[3]=(byte)0x01;

        Buff[4]=(byte)timePosition;
        Buff[5]=(byte)ContentColor;

        Buff[6]=(byte)DialSelect;
        Buff[7]=(byte)DefaultBg;

        Buff[8]=(byte)0x00;
        Buff[9]=(byte)0x00;
        Buff[10]=com.melroRen.tjdmain.b.Checksum.of(Buff);
        final String[] Cmd = new String[] {toHexString(Buff)};
        int i= BTManager.a().a(0, "", Cmd, 2000);
        return L4M.ChangeSendResult(i);
    }
    /**
     * 获取表盘
     */
    public static int DialInfoGet(final L4M.BTResultListenr btResultListenr){
        String Tou0="2E";
        String lenStr=com.tjd.comm.utils.a_2.a((byte)0);
        String parm="";
        String Cmd= com.tjd.tjdmain.devices.btv1.b.a(Head, Tou0, parm, lenStr);
        int i= BTManager.a().a(0, "", new String[]{Cmd}, 2000);
        if (btResultListenr!=null)L4M.SetResultListener(btResultListenr);
        return i;
    }
    /**
     * 省电模式
     */
    public static int PowerModeGet(final L4M.BTResultListenr btResultListenr){
        String Tou0="30";
        String lenStr=com.tjd.comm.utils.a_2.a((byte)0);
        String parm="";
        String Cmd= com.tjd.tjdmain.devices.btv1.b.a(Head, Tou0, parm, lenStr);
        int i= BTManager.a().a(0, "", new String[]{Cmd}, 2000);
        if (btResultListenr!=null)L4M.SetResultListener(btResultListenr);
        return i;
    }
    public static String PowerModeSet(int time)
    {
        String Tou0="30";
        String lenStr=com.tjd.comm.utils.a_2.a((byte)1);
        String parm=com.tjd.comm.utils.a_2.a((byte)time);
        // Code "30" with one value byte, built like HrtTimingSet.
        String Cmd= com.tjd.tjdmain.devices.btv1.b.a(Head, Tou0, lenStr, parm);
        int i= BTManager.a().a(0, "", new String[]{Cmd}, 2000);
        return L4M.ChangeSendResult(i);
    }
    /**
     * 获取紧急联系人
     */
    public static int NumSMsGet(final L4M.BTResultListenr btResultListenr){
        String Tou0="31";
        String lenStr=com.tjd.comm.utils.a_2.a((byte)0);
        String parm="";
        // Code "31" is also used by GetMacAddress, which sends the byte 1 instead of 0, and by the
        // raw frames of NumSMsSet and LocalMacSet.
        String Cmd= com.tjd.tjdmain.devices.btv1.b.a(Head, Tou0, parm, lenStr);
        int i= BTManager.a().a(0, "", new String[]{Cmd}, 2000);
        if (btResultListenr!=null)L4M.SetResultListener(btResultListenr);
        return i;
    }
    /**
     * 设置紧急联系人
     */
    public static String NumSMsSet(String num){
        // Byte 1 is the total length num.length() + 5, e.g. 16 for 11 digits, and byte 3 is fixed
        // at 1; a null num throws NullPointerException here before anything is sent.
        byte[] Buff=new byte[num.length()+5];
        Buff[0]=(byte)0xAB;
        Buff[1]=(byte)(num.length()+5);
        Buff[2]=(byte)0x31;
        Buff[3]=(byte)0x01;
        int index_=0;
        int index_2=0;
        // Each character becomes one byte holding its decimal digit, so "138" gives 1, 3, 8; a
        // non-digit makes Integer.parseInt throw NumberFormatException. index_ and index_2 track i
        // and i + 1, so each substring is the single character at i.
        for(int i=0;i<num.length();i++)
        {
            index_2=index_+1;
            Buff[i+4]=(byte)(Integer.parseInt(num.substring(index_,index_2)));
            index_=index_2;
        }
        Buff[num.length()+4]=com.melroRen.tjdmain.b.Checksum.of(Buff);
        final String[] Cmd = new String[] {toHexString(Buff)};
        int i= BTManager.a().a(0, "", Cmd, 2000);
        return L4M.ChangeSendResult(i);
    }
    /**
     * 设置总计步目标
     */
    public static String TotalTrackSet(int total){
        String Tou0="32";
        String lenStr=com.tjd.comm.utils.a_2.a((byte)total);
        String parm="";
        // total is cast to one byte and placed in the last btv1.b.a slot with an empty third slot;
        // TrackInfoTypeSet does the same under code "33".
        String Cmd= com.tjd.tjdmain.devices.btv1.b.a(Head, Tou0, parm, lenStr);
        int i= BTManager.a().a(0, "", new String[]{Cmd}, 2000);
        return L4M.ChangeSendResult(i);
    }
    /**
     * 设置显示内容
     */
    public static String TrackInfoTypeSet(int total){
        String Tou0="33";
        String lenStr=com.tjd.comm.utils.a_2.a((byte)total);
        String parm="";
        String Cmd= com.tjd.tjdmain.devices.btv1.b.a(Head, Tou0, parm, lenStr);
        int i= BTManager.a().a(0, "", new String[]{Cmd}, 2000);
        return L4M.ChangeSendResult(i);
    }
    /**
     * 设置显示详细内容
     */
    public static String TrackInfoTypeDetailSet(int type,long value){
        byte[] Buff=new byte[10];
        Buff[0]=(byte)0xAB;
        Buff[1]=(byte)0x0A;
        Buff[2]=(byte)0x34;

        // type fills bytes 3 and 4 big-endian and value only its low 32 bits in bytes 5 to 8. For
        // example, type 2 and value 70000 give 00 02 and 00 01 11 70; any higher bits of value are
        // dropped.
        byte high_ = (byte) (type >> 8 & 0xff);
        byte low_ = (byte) (type & 0xff);

        Buff[3]=high_;
        Buff[4]=low_;

        Buff[5]=(byte)(value>> 24 & 0xff);
        Buff[6]=(byte)(value>>16 & 0xff);
        Buff[7]=(byte)(value>>8 & 0xff);
        Buff[8]=(byte)(value>>0 & 0xff);

        Buff[9]=com.melroRen.tjdmain.b.Checksum.of(Buff);

        final String[] Cmd = new String[] {toHexString(Buff)};
        int i= BTManager.a().a(0, "", Cmd, 2000);
        return L4M.ChangeSendResult(i);
    }

    /**
     * 更快获取体温
     */
    public static String OpenResultTemperature(int value){
        String Tou0="35";
        // value goes out as one byte under code "35".
        String lenStr=com.tjd.comm.utils.a_2.a((byte)value);
        String parm="";
        String Cmd= com.tjd.tjdmain.devices.btv1.b.a(Head, Tou0, parm, lenStr);
        int i= BTManager.a().a(0, "", new String[]{Cmd}, 2000);
        return L4M.ChangeSendResult(i);
    }
    /**
     * Both EsimGet overloads send the same code "39" request; this one returns ChangeSendResult of
     * the status, the other returns the raw int and registers a listener.
     */
    public static String EsimGet(){
        String Tou0="39";
        String lenStr=com.tjd.comm.utils.a_2.a((byte)0);
        String parm="";
        String Cmd= com.tjd.tjdmain.devices.btv1.b.a(Head, Tou0, parm, lenStr);
        int i= BTManager.a().a(0, "", new String[]{Cmd}, 2000);
        return L4M.ChangeSendResult(i);
    }
    public static int EsimGet(final L4M.BTResultListenr btResultListenr){
        String Tou0="39";
        String lenStr=com.tjd.comm.utils.a_2.a((byte)0);
        String parm="";
        String Cmd= com.tjd.tjdmain.devices.btv1.b.a(Head, Tou0, parm, lenStr);
        int i= BTManager.a().a(0, "", new String[]{Cmd}, 2000);
        if (btResultListenr!=null)L4M.SetResultListener(btResultListenr);
        return i;
    }

    //接收设备返回来的睡眠时间
    public static int SleepTimeGet(final L4M.BTResultListenr btResultListenr){
        String Tou0="36";
        String lenStr=com.tjd.comm.utils.a_2.a((byte)0);
        String parm="";
        String Cmd= com.tjd.tjdmain.devices.btv1.b.a(Head, Tou0, parm, lenStr);
        int i= BTManager.a().a(0, "", new String[]{Cmd}, 2000);
        if (btResultListenr!=null)L4M.SetResultListener(btResultListenr);
        return i;
    }
    public static String SleepTimeSet(String start, String end)
    {
        /**
         * 0xAB 0x09 0x36 0x01 (0-23) (0-59) (0-23) (0-59)
         */
        byte[] Buff=new byte[9];
        Buff[0]=(byte)0xAB;
        Buff[1]=(byte)0x09;
        Buff[2]=(byte)0x36;
        Buff[3]=(byte)0x01;
        // start and end must begin with four digits in HHmm form, so "2230" gives hour 22 and
        // minute 30. Shorter strings throw StringIndexOutOfBoundsException and non-digits throw
        // NumberFormatException before anything is sent.
        Buff[4]=(byte) Integer.parseInt(start.substring(0,2));
        Buff[5]=(byte)Integer.parseInt(start.substring(2, 4));
        Buff[6]=(byte)Integer.parseInt(end.substring(0, 2));
        Buff[7]=(byte)Integer.parseInt(end.substring(2, 4));
        Buff[8]=com.melroRen.tjdmain.b.Checksum.of(Buff);
        final String[] Cmd = new String[] {toHexString(Buff)};
        int i= BTManager.a().a(0, "", Cmd, 2000);
        return L4M.ChangeSendResult(i);
    }
    /**
     * 发送表盘数据总包数
     */
    public static int BrltTotalDialPush(int count){
        // Sends the packet count as a big-endian 16-bit value, e.g. 300 gives 0x01 0x2C, with the
        // frame length 7 in byte 1 and a fixed 1 in byte 5; it returns the raw int status rather
        // than ChangeSendResult.
        byte[] Buff=new byte[7];
        Buff[0]=(byte)0xAB;
        Buff[1]=(byte)0x07;
        Buff[2]=(byte)0x28;

        byte high_ = (byte) ((count >> 8) & 0xff);
        byte low_ = (byte) (count & 0xff);

        Buff[3]=high_;
        Buff[4]=low_;
        Buff[5]=(byte)0x01;
        Buff[6]=com.melroRen.tjdmain.b.Checksum.of(Buff);
        final String[] Cmd = new String[] {toHexString(Buff)};
        return BTManager.a().a(0, "", Cmd, 2000);
    }
    /**
     * count is the index of a 16-byte chunk: bytes 2 and 3 hold it big-endian and bytes 4 to 19
     * hold msgBeans from offset count*16. The frame has no length or checksum byte and goes
     * through the byte[] overload of BTManager.a().a.
     */
    public static int BrltDialPush(byte[] msgBeans, int count){
        byte[] Buff=new byte[20];
        Buff[0]=(byte)0xAB;
        Buff[1]=(byte)0x29;

        byte high_ = (byte) ((count >> 8) & 0xff);
        byte low_ = (byte) (count & 0xff);

        Buff[2]=high_;
        Buff[3]=low_;
        int lenth=16;
        // The last chunk shrinks, e.g. 40 bytes with count 2 copy 8 bytes and leave the remaining
        // 8 slots 0; when count*16 reaches or passes msgBeans.length, lenth is zero or negative
        // and nothing is copied.
        if(((count*16)+lenth)>msgBeans.length){
            lenth=msgBeans.length-(count*16);
        }
        for(int i=0;i<lenth;i++)
        {
            Buff[4+i]=msgBeans[(count*16)+i];
        }
        return	BTManager.a().a(Buff);
    }
    /**
     * 发送壁纸数据总包数
     */
    public static int BrltTotalWallpaperPush(int count){
        // Same count frame as BrltTotalDialPush with code 0x2B; BrltWallpaperPush then sends the
        // chunks, marked 0x2C in byte 1, exactly as BrltDialPush does.
        byte[] Buff=new byte[7];
        Buff[0]=(byte)0xAB;
        Buff[1]=(byte)0x07;
        Buff[2]=(byte)0x2B;

        byte high_ = (byte) ((count >> 8) & 0xff);
        byte low_ = (byte) (count & 0xff);

        Buff[3]=high_;
        Buff[4]=low_;
        Buff[5]=(byte)0x01;
        Buff[6]=com.melroRen.tjdmain.b.Checksum.of(Buff);
        final String[] Cmd = new String[] {toHexString(Buff)};
        return BTManager.a().a(0, "", Cmd, 2000);
    }
    public static int BrltWallpaperPush(byte[] msgBeans, int count){
        byte[] Buff=new byte[20];
        Buff[0]=(byte)0xAB;
        Buff[1]=(byte)0x2C;

        byte high_ = (byte) ((count >> 8) & 0xff);
        byte low_ = (byte) (count & 0xff);

        Buff[2]=high_;
        Buff[3]=low_;
        int lenth=16;
        if(((count*16)+lenth)>msgBeans.length){
            lenth=msgBeans.length-(count*16);
        }
        for(int i=0;i<lenth;i++)
        {
            Buff[4+i]=msgBeans[(count*16)+i];
        }
        return	BTManager.a().a(Buff);
    }
    /**
     * 发送联系人数据总包数
     */
    public static int BrltTotalContactPush(int count){
        // Same count frame with code 0x2F; BrltContactPush sends its chunks marked 0x30.
        byte[] Buff=new byte[7];
        Buff[0]=(byte)0xAB;
        Buff[1]=(byte)0x07;
        Buff[2]=(byte)0x2F;

        byte high_ = (byte) ((count >> 8) & 0xff);
        byte low_ = (byte) (count & 0xff);

        Buff[3]=high_;
        Buff[4]=low_;
        Buff[5]=(byte)0x01;
        Buff[6]=com.melroRen.tjdmain.b.Checksum.of(Buff);
        final String[] Cmd = new String[] {toHexString(Buff)};
        return BTManager.a().a(0, "", Cmd, 2000);
    }
    public static int BrltContactPush(byte[] msgBeans, int count){
        byte[] Buff=new byte[20];
        Buff[0]=(byte)0xAB;
        Buff[1]=(byte)0x30;

        byte high_ = (byte) ((count >> 8) & 0xff);
        byte low_ = (byte) (count & 0xff);

        Buff[2]=high_;
        Buff[3]=low_;
        int lenth=16;
        if(((count*16)+lenth)>msgBeans.length){
            lenth=msgBeans.length-(count*16);
        }
        for(int i=0;i<lenth;i++)
        {
            Buff[4+i]=msgBeans[(count*16)+i];
        }
        return	BTManager.a().a(Buff);
    }
    public static String SynTjdWeatherSet(BracltWeatherSet.WeatherSetData weatherData) {
        int wType = weatherData.wType ;
        int wCurrent = weatherData.wCurrent ;
        int wMegathermal = weatherData.wMegathermal ;
        int wHypothermia = weatherData.wHypothermia ;

        /**
         * 0xAB 0x08 0x2A wType wCurrent wMegathermal wHypothermia */

        byte[] Buff=new byte[8];
        Buff[0]=(byte)0xAB;
        Buff[1]=(byte)0x08;
        Buff[2]=(byte)0x2A;

        // Each value is cast to one byte, so a negative temperature is kept in two's complement,
        // e.g. -5 becomes 0xFB; byte 1 holds the length 8.
        Buff[3]=(byte)wType;
        Buff[4]=(byte)wCurrent;
        Buff[5]=(byte)wMegathermal;
        Buff[6]=(byte)wHypothermia;
        Buff[7]=com.melroRen.tjdmain.b.Checksum.of(Buff);
        final String[] Cmd = new String[] {toHexString(Buff)};
        int i= BTManager.a().a(0, "", Cmd, 2000);
        return L4M.ChangeSendResult(i);
    }
    /**
     * 发送天气信息
     */
    public static String SynWeatherSet(BracltWeatherSet.WeatherSetData weatherData) {
        String city = weatherData.wCityName ;
        int wType = weatherData.wType ;
        int wMegathermal = weatherData.wMegathermal ;
        int wHypothermia = weatherData.wHypothermia ;
        int wAverage = weatherData.wAverage;
        int wCurrent = weatherData.wCurrent ;

        int weaCmd = 1 ;

        // The values frame holds weaCmd 1, type, high, low, average and current, each as one byte,
        // under code "37" with an empty third slot.
        String Cmd=	com.tjd.tjdmain.devices.btv1.b.a(Head,"37", "",
                com.tjd.comm.utils.a_2.a((byte)weaCmd)+com.tjd.comm.utils.a_2.a((byte)wType)
                        +com.tjd.comm.utils.a_2.a((byte)wMegathermal)+com.tjd.comm.utils.a_2.a((byte)wHypothermia)
                        +com.tjd.comm.utils.a_2.a((byte)wAverage)+com.tjd.comm.utils.a_2.a((byte)wCurrent));
        // The city name is passed through a_2.c and packed separately under the same code "37"
        // with a zero length byte, then appended after the values frame so both go out in one
        // call.
        String cityName = com.tjd.comm.utils.a_2.c(city) ;
        String[] Cmds=	com.tjd.tjdmain.devices.btv1.b.b(Head,"37",com.tjd.comm.utils.a_2.a((byte)0),cityName);
        String[] Cmds_Max=new String[Cmds.length+1];
        Cmds_Max[0]=Cmd;
        for(int i=0;i<Cmds.length;i++){
            Cmds_Max[i+1]=Cmds[i];
        }

        int i= BTManager.a().a(0, "", Cmds_Max, 2000);
        return L4M.ChangeSendResult(i);
    }
    /**
     * 接收设备的返回的数据
     */
    public static void ResultData(final ResultData_Callback resultData) {
        // The static callback is replaced first, so the receiver registered below and any
        // registered earlier report to this callback.
        L4Command.resultData = resultData;
        // Registers a BTManager.a_2 receiver; both of its handlers return false.
        BTManager.a().a(0, null, new BTManager.a_2() {
            @Override
            public boolean onRecieve(byte[] buff) {
                // Responses arriving here are only logged; nothing from this path reaches
                // resultData.
                final String result = com.tjd.comm.utils.a_2.a(buff);
                Log.w(TAG, "onRecieve:" + result);
                return false;
            }

            @Override
            public boolean onNotify(byte[] buff) {
                final String result = com.tjd.comm.utils.a_2.a(buff);
                // The key from btv1.b.a is compared with btv1.b.t, the same constant
                // Brlt_UserParaGet sends.
                String key=com.tjd.tjdmain.devices.btv1.b.a(1, "", result);
                if(key.equals(com.tjd.tjdmain.devices.btv1.b.t))
                {
                    //userPara
                    String funcCmd=result.substring(2, 4);
                    String CmdFag="0A";
                    // When characters 2 and 3 are "0A", characters 16 and 17 are saved through
                    // L4M.SaveFunDiscern; any other value saves an empty string, so each matching
                    // reply overwrites the stored value.
                    if(funcCmd.equals(CmdFag)){
                        String if_negtive=result.substring(16, 18);
                        L4M.SaveFunDiscern(if_negtive);
                        Log.i(TAG, "UserParaGet--->:" +if_negtive);
                    }
                    else L4M.SaveFunDiscern("");
                }

                // Characters 2 to 7 go to the callback for every notified frame; a string shorter
                // than 8 characters makes substring throw before the callback runs.
                final String RLD=result.substring(2, 8);
                L4Command.resultData.onResultData(RLD);

                return false;
            }
        });
    }
    /**
     * 接口：切换语言
     * @param lang 语言代码
     */
    public static void LanguageSwitch(String lang){
        // Matching is exact and case-sensitive, so "ZH" falls to the default 0 like any unknown
        // code, while "iw" gives 19; a null lang throws NullPointerException at the first equals.
        if(lang.equals("en")) {SynLanguage(0);}//英语
        else if(lang.equals("zh")) {SynLanguage(1);}//中文
        else if(lang.equals("es")) {SynLanguage(2);}//西班牙语
        else if(lang.equals("fr")) {SynLanguage(3);}//法语

        else if(lang.equals("de")) {SynLanguage(4);}//德语
        else if(lang.equals("th")) {SynLanguage(5);}//泰国
        else if(lang.equals("ar")) {SynLanguage(6);}//阿拉伯
        else if(lang.equals("ru")) {SynLanguage(7);}//俄语

        else if(lang.equals("ko")) {SynLanguage(8);}//韩国语
        else if(lang.equals("ro")) {SynLanguage(9);}//罗马尼亚语
        else if(lang.equals("pt")) {SynLanguage(10);}//葡萄牙

        else if(lang.equals("it")) {SynLanguage(11);}//意大利语
        else if(lang.equals("pl")) {SynLanguage(12);}//波兰语
        else if(lang.equals("ja")) {SynLanguage(13);}//日本语

        else if(lang.equals("hr")) {SynLanguage(14);}//克罗地亚
        else if(lang.equals("el")) {SynLanguage(15);}//希腊语
        else if(lang.equals("uk")) {SynLanguage(16);}//乌克兰语
        else if(lang.equals("bg")) {SynLanguage(17);}//保加利亚语
        else if(lang.equals("hy")) {SynLanguage(18);}//亚美尼亚语
        else if(lang.equals("iw")) {SynLanguage(19);}//希伯来语
        else SynLanguage(0);

    }
    /**
     * 通讯内容:设置手环语言
     */
    //中文是1,英文是0
    private static String SynLanguage(int languageID) {
        // The ID goes as one byte into the last slot of a code "21" frame; every caller in this
        // class ignores the returned string.
        String lenStr = com.tjd.comm.utils.a_2.a((byte) languageID);
        String Cmd=com.tjd.tjdmain.devices.btv1.b.a(Head,"21","",lenStr);

        int i= BTManager.a().a(0, "", new String[]{Cmd}, 2000);
        return L4M.ChangeSendResult(i);
    }
    /**
     * 发送体温设置
     */
    public static String TemptSet(int TemptMin) {
        String lenStr = com.tjd.comm.utils.a_2.a((byte) TemptMin);
        // Code "50" carrying one byte; the no-argument overload below always sends 36.
        String Cmd=com.tjd.tjdmain.devices.btv1.b.a(Head,"50","",lenStr);
        int i= BTManager.a().a(0, "", new String[]{Cmd}, 2000);
        return L4M.ChangeSendResult(i);
    }
    public static String TemptSet() {
        String lenStr = com.tjd.comm.utils.a_2.a((byte)36);
        String Cmd=com.tjd.tjdmain.devices.btv1.b.a(Head,"50","",lenStr);
        int i= BTManager.a().a(0, "", new String[]{Cmd}, 2000);
        return L4M.ChangeSendResult(i);
    }
    public static int GetMacAddress(final L4M.BTResultListenr btResultListenr){
        String lenStr=com.tjd.comm.utils.a_2.a((byte)1);
        // Same code "31" request as NumSMsGet, but with the byte 1.
        String Cmd=com.tjd.tjdmain.devices.btv1.b.a(Head,"31","",lenStr);
        int i= BTManager.a().a(0, "", new String[]{Cmd}, 2000);
        if (btResultListenr!=null)L4M.SetResultListener(btResultListenr);
        return i;
    }
    public static String RemoveDevSet(){
        String lenStr=com.tjd.comm.utils.a_2.a((byte)1);
        // Code "32" with the byte 1; TotalTrackSet uses the same code with a caller-given byte.
        String Cmd=com.tjd.tjdmain.devices.btv1.b.a(Head,"32","",lenStr);
        int i= BTManager.a().a(0, "", new String[]{Cmd}, 2000);
        return L4M.ChangeSendResult(i);
    }
    //应答,放弃应用做应用切换
    public static String ResponseAppSet()
    {
        String lenStr=com.tjd.comm.utils.a_2.a((byte)1);
        // ResponseAppSet and StopAppSet share code "0A" and differ only in the byte, 1 versus 2.
        String Cmd=com.tjd.tjdmain.devices.btv1.b.a(Head,"0A","",lenStr);
        int i= BTManager.a().a(0, "", new String[]{Cmd}, 2000);
        return L4M.ChangeSendResult(i);
    }
    //停止应用界面
    public static String StopAppSet()
    {
        String lenStr=com.tjd.comm.utils.a_2.a((byte)2);
        String Cmd=com.tjd.tjdmain.devices.btv1.b.a(Head,"0A","",lenStr);
        int i= BTManager.a().a(0, "", new String[]{Cmd}, 2000);
        return L4M.ChangeSendResult(i);
    }
    //发送读取用户信息
    public static int UserParaGet(final L4M.BTResultListenr btResultListenr){
        String lenStr=com.tjd.comm.utils.a_2.a((byte)0);
        // Builds a code "06" frame directly, while Brlt_UserParaGet goes through btv1.b.t;
        // ResultData's receiver saves the discern value only for replies whose key equals
        // btv1.b.t.
        String Cmd=com.tjd.tjdmain.devices.btv1.b.a(Head,"06","",lenStr);
        int i= BTManager.a().a(0, "", new String[]{Cmd}, 2000);
        if (btResultListenr!=null)L4M.SetResultListener(btResultListenr);
        return i;
    }

    /**
     * 通讯内容:生成设置手环语言的指令
     */
    public static String SynLanguage(String languageID) {
        // Only builds the code "21" frame from an already formatted ID string and returns it
        // without sending, unlike the private int overload.
        String Cmd=com.tjd.tjdmain.devices.btv1.b.a(Head,"21","",languageID);
        return Cmd;
    }

    /**
     * 通讯函数：本地存储步数
     */
    public static String LocalStepSet(int PedoV){
        byte[] Buff=new byte[8];
        Buff[0]=(byte)0xAB;
        Buff[1]=(byte)0x08;
        Buff[2]=(byte)0x20;

        // PedoV fills bytes 3 to 6 big-endian, e.g. 10000 gives 00 00 27 10; byte 1 holds the
        // length 8.
        Buff[3]=(byte)(PedoV>> 24 & 0xff);
        Buff[4]=(byte)(PedoV>>16 & 0xff);
        Buff[5]=(byte)(PedoV>>8 & 0xff);
        Buff[6]=(byte)(PedoV>>0 & 0xff);

        Buff[7]=com.melroRen.tjdmain.b.Checksum.of(Buff);
        final String[] Cmd = new String[] {toHexString(Buff)};
        int i= BTManager.a().a(0, "", Cmd, 2000);
        return L4M.ChangeSendResult(i);
    }
    public static void TargetSteps(int PedoV)
    {
        String lenStr =com.tjd.comm.utils.a_2.a((byte)1);
        // The goal goes out as 4 big-endian bytes, as in TargetStepSet.
        String cmdFag = String.format("%08X", PedoV);
        String[] Cmd=com.tjd.tjdmain.devices.btv1.b.b(Head, "25", lenStr, cmdFag);
        // The packets from btv1.b.b are sent and the status is dropped, since this method returns
        // nothing.
        BTManager.a().a(0, "", Cmd, 2000);
    }
    //获取目标步数
    public static int TargetStepGet(final L4M.BTResultListenr btResultListenr){
        String lenStr=com.tjd.comm.utils.a_2.a((byte)0);
        String Cmd=com.tjd.tjdmain.devices.btv1.b.a(Head,"25","",lenStr);
        int i= BTManager.a().a(0, "", new String[]{Cmd}, 2000);
        if (btResultListenr!=null)L4M.SetResultListener(btResultListenr);
        return i;
    }


    /**
     * 通讯函数：设置目标步数
     */
    public static String TargetStepSet(int Steps){
        byte[] Buff=new byte[9];
        Buff[0]=(byte)0xAB;
        Buff[1]=(byte)0x09;
        Buff[2]=(byte)0x25;
        Buff[3]=(byte)0x01;

        // Byte 3 is fixed at 1 and Steps fills bytes 4 to 7 big-endian, the same four bytes
        // TargetSteps writes as hex text.
        Buff[4]=(byte)(Steps>> 24 & 0xff);
        Buff[5]=(byte)(Steps>>16 & 0xff);
        Buff[6]=(byte)(Steps>>8 & 0xff);
        Buff[7]=(byte)(Steps>>0 & 0xff);

        Buff[8]=com.melroRen.tjdmain.b.Checksum.of(Buff);
        final String[] Cmd = new String[] {toHexString(Buff)};
        int i= BTManager.a().a(0, "", Cmd, 2000);
        return L4M.ChangeSendResult(i);
    }

    /**
     * 通讯函数：存储本地的MAC里面
     * Mac:12位十六进制字符串，不带分隔符
     */
    public static String LocalMacSet(String Mac){
        byte[] Buff=new byte[10];
        Buff[0]=(byte)0xAB;
        Buff[1]=(byte)0x0A;
        Buff[2]=(byte)0x31;

        // Mac must start with 12 hex digits. Each pair is parsed base 16 into one byte, so "1F"
        // gives 0x1F, and a non-hex pair throws NumberFormatException. The frame uses code 0x31
        // like NumSMsSet, but without its fixed 0x01 byte.
        Buff[3]=(byte) (Integer.parseInt(Mac.substring(0, 2), 16));
        Buff[4]=(byte) (Integer.parseInt(Mac.substring(2, 4), 16));
        Buff[5]=(byte) (Integer.parseInt(Mac.substring(4, 6), 16));
        Buff[6]=(byte) (Integer.parseInt(Mac.substring(6, 8), 16));
        Buff[7]=(byte) (Integer.parseInt(Mac.substring(8, 10), 16));
        Buff[8]=(byte) (Integer.parseInt(Mac.substring(10, 12), 16));

        Buff[9]=com.melroRen.tjdmain.b.Checksum.of(Buff);
        final String[] Cmd = new String[] {toHexString(Buff)};
        int i= BTManager.a().a(0, "", Cmd, 2000);
        return L4M.ChangeSendResult(i);
    }

    /**
     * 数组转换成十六进制字符串
     * @param byteArray
     * @return HexString
     */
    public static String toHexString(byte[] byteArray) {
        // Each byte becomes exactly two lowercase hex digits, so {0xAB, 0x05} gives "ab05"; null
        // or empty input throws IllegalArgumentException.
        if (byteArray == null || byteArray.length < 1)
            throw new IllegalArgumentException("this byteArray must not be null or empty");

        final StringBuilder hexString = new StringBuilder();
        for (int i=0; i<byteArray.length; i++) {
            // Masking with 0xff reads the byte as 0..255, so 0xAB (-85 as a Java byte) is tested
            // as 171 and printed as "ab" instead of sign-extended digits; values below 0x10 get
            // the leading 0.
            if ((byteArray[i] & 0xff) < 0x10)
                hexString.append("0");
            hexString.append(Integer.toHexString(0xFF & byteArray[i]));
        }
        return hexString.toString().toLowerCase();
    }

}
