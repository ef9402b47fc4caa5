/*
 * Stateless string helpers: empty and phone-number checks, human-readable file sizes, preview text
 * for chat messages by format, and relative times for chat lists.
 */
package com.belritia.xxjcy.utils;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.im.kit.model.chat.NotifyMessageChatBean;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils
{
    /**
     * Only null or zero length counts as empty; a string of spaces does not.
     */
    public static boolean isEmpty (String str)
    {
        boolean falg = true;
        if (str != null && str.length () > 0)
        {
            falg = false;
        }
        return falg;
    }
    
    public static boolean isMobileNum (String mobiles)
    {
        String telRegex = "[1][3578]\\d{9}";// "[1]"代表第1位为数字1，"[3578]"代表第二位可以为3、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // matches needs the whole string to fit, so an eleven-digit number such as 13000000000
        // passes, while the same digits with a space or a "+86" prefix do not.
        return isEmpty (mobiles) ? false : mobiles.matches (telRegex);
    }
    
    public static boolean isStartWithHttp (String filePath)
    {
        return isEmpty (filePath) ? false : filePath.startsWith ("http");
    }
    
    /**
     * Returns null when the path is empty or no file exists there; otherwise it returns the
     * formatted size.
     */
    public static String getFileLength (String fileAbs)
    {
        String fileLength = null;
        if (!StringUtils.isEmpty (fileAbs))
        {
            File file = new File (fileAbs);
            if (file.exists ())
            {
                fileLength = getFormatSize (file.length ());
            }
        }
        return fileLength;
    }
    
    /**
     * Picks the largest unit that gives a value of at least 1 and rounds half-up to two decimals:
     * 1536 gives kiloByte 1.5, which becomes "1.50K".
     */
    public static String getFormatSize (double size)
    {
        double kiloByte = size / 1024;
        if (size <= 0)
        {
            return "0B";
        }
        else if (kiloByte <= 1)
        {
            // Bytes keep the double's default text, so 500 gives "500.0B"; 1024 gives kiloByte
            // exactly 1 and still lands here as "1024.0B".
            return size + "B";
        }
        
        double megaByte = kiloByte / 1024;
        if (megaByte < 1)
        {
            BigDecimal result1 = new BigDecimal (Double.toString (kiloByte));
            return result1.setScale (2, BigDecimal.ROUND_HALF_UP).toPlainString () + "K";
        }
        
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1)
        {
            BigDecimal result2 = new BigDecimal (Double.toString (megaByte));
            return result2.setScale (2, BigDecimal.ROUND_HALF_UP).toPlainString () + "M";
        }
        
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1)
        {
            BigDecimal result3 = new BigDecimal (Double.toString (gigaByte));
            return result3.setScale (2, BigDecimal.ROUND_HALF_UP).toPlainString () + "G";
        }
        // Unlike the branches above, this one builds the BigDecimal from the double's exact binary
        // value before rounding.
        BigDecimal result4 = new BigDecimal (teraBytes);
        return result4.setScale (2, BigDecimal.ROUND_HALF_UP).toPlainString () + "T";
    }
    
    /**
     * 对于消息格式做处理并返回相应文本
     * 
     * @param sessionInfo
     * @return
     */
    public static String getMessageFormatText (SessionInfo sessionInfo)
    {
        if (null == sessionInfo)
        {
            return "";
        }
        MessageFormat messageFormat = sessionInfo.getMessageFormat ();
        String s = "";
        if (null == messageFormat)
        {
            return "";
        }
        // Plain text and any format not matched below return the raw content; media formats
        // replace it with a bracketed label.
        s = sessionInfo.getContent ();
        if (messageFormat == MessageFormat.AUDIO)
        {
            s = "[语音]";
        }
        else if (messageFormat == MessageFormat.IMAGE)
        {
            s = "[图片]";
        }
        else if (messageFormat == MessageFormat.FILE)
        {
            s = "[文件]";
        }
        else if (messageFormat == MessageFormat.VEDIO)
        {
            s = "[视频]";
        }
        else if (messageFormat == MessageFormat.LOCATION)
        {
            s = "[位置]";
        }
        else if (messageFormat == MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_NAME)
        {
            // A null friend name becomes an empty prefix, so the text still reads sensibly without
            // a name.
            s = sessionInfo.getFriendName () == null ? "" : sessionInfo.getFriendName ();
            s = s + "修改群名称为" + sessionInfo.getContent ();
        }
        else if (messageFormat == MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_ICON)
        {
            s = sessionInfo.getFriendName () == null ? "" : sessionInfo.getFriendName ();
            s = s + "修改了群头像";
        }
        else if (messageFormat == MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_NAME_AND_ICON)
        {
            s = sessionInfo.getFriendName () == null ? "" : sessionInfo.getFriendName ();
            s = s + "修改了群信息";
        }
        return s;
    }
    
    /**
     * 对于消息格式做处理并返回相应文本
     * 
     * @param notifyMessageChatBean
     * @return
     */
    public static String getMessageFormatText (NotifyMessageChatBean notifyMessageChatBean)
    {
        if (null == notifyMessageChatBean)
        {
            return "";
        }
        MessageFormat messageFormat = notifyMessageChatBean.getMessageFormat ();
        String s = "";
        if (null == messageFormat)
        {
            return "";
        }
        // Only the group-name and group-icon notices are rewritten; every other format,
        // NAME_AND_ICON included, returns the notify content unchanged.
        s = notifyMessageChatBean.getNotifyContent ();
        switch (messageFormat)
        {
            // 修改群名
            case NOTIFY_MEMBER_UPDATE_GROUP_NAME:
                s = notifyMessageChatBean.getTargetName () == null ? "" : notifyMessageChatBean.getTargetName ();
                s = s + "修改群名称为" + notifyMessageChatBean.getNotifyContent ();
                break;
            // 修改群头像
            case NOTIFY_MEMBER_UPDATE_GROUP_ICON:
                s = notifyMessageChatBean.getTargetName () == null ? "" : notifyMessageChatBean.getTargetName ();
                s = s + "修改了群头像";
                break;
            default:
                break;
        }
        return s;
    }
    
    /**
     * Buckets by elapsed milliseconds rather than calendar days: 30 hours ago gives "昨天 HH:mm", 50
     * hours ago gives "前天 HH:mm", and three days or more gives "MM-dd".
     */
    public static String getListTime (long time)
    {
        if (time <= 0)
        {
            // Zero or negative timestamps show as blank.
            return "";
        }
        SimpleDateFormat df;
        String distanceTime = "";
        long DAY = 24L * 60L * 60L * 1000L;
        long distanceTime2 = System.currentTimeMillis () - time;
        if (distanceTime2 < 3 * DAY && distanceTime2 >= 2 * DAY)
        {
            df = new SimpleDateFormat ("HH:mm", Locale.CHINA);
            distanceTime = "前天" + " " + df.format (new Date (time));
        }
        else if (distanceTime2 < 2 * DAY && distanceTime2 >= DAY)
        {
            df = new SimpleDateFormat ("HH:mm", Locale.CHINA);
            distanceTime = "昨天" + " " + df.format (new Date (time));
        }
        else if (distanceTime2 < DAY)
        {
            // Times in the future give a negative distance, so they also fall here and show only
            // the clock time.
            df = new SimpleDateFormat ("HH:mm", Locale.CHINA);
            distanceTime = df.format (new Date (time));
        }
        else
        {
            df = new SimpleDateFormat ("MM-dd", Locale.CHINA);
            distanceTime = df.format (new Date (time));
        }
        return distanceTime;
    }
}
