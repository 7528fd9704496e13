/*
 * Static helpers that turn raw, often server-supplied strings into display text, numbers and
 * validated values, plus a few Android helpers for the clipboard, the dialer, toasts and EditText
 * input filters. Nearly every method does its null check through isEmpty, which also treats
 * whitespace-only text and the words null, undefined and nil as empty, so such values get the same
 * placeholder or default as a real null. The truncation methods chain into the placeholder helpers
 * such as getEmptyStr, and the number parsers fall back to zero instead of throwing. The only
 * shared state is the public type-code fields, which getShareStr compares against.
 */
package com.example.kstxservice.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.example.kstxservice.ui.MyApplication;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符工具类
 */
public class StrUtil {
    /**
     * Content type codes. getShareStr only tells STORY apart from every other value. These are
     * non-final statics, so reassigning STORY changes which eventType getShareStr treats as a
     * story.
     */
    public static int STORY = 1, PHOTO = 2, VIDEO = 3, AUDIO = 4, HISTORYMUSEUM = 5;

    /**
     * 获取32位的唯一标识
     *
     * @return
     */
    public static String getUUID() {
        UUID uuid = UUID.randomUUID();
        // UUID.toString gives 36 characters in 8-4-4-4-12 hex groups, and stripping the four
        // hyphens leaves the 32 hex characters the method promises.
        String uuidStr = uuid.toString().replace("-", "");
        return uuidStr;
    }

    public static String getFinalString(String data) {
        // When isEmpty holds, this returns a single space rather than an empty string, so the
        // literal text "null" also becomes " ".
        return isEmpty(data) ? " " : data;
    }

    /**
     * 去除末尾的0
     *
     * @param str
     * @return
     */
    public static String deleteZero(String str) {
        // Only the exact text "0.0" is rewritten. Other forms such as "1.0" or "0.00" come back
        // unchanged; rvZeroAndDot does general stripping.
        return "0.0".equals(str) ? "0" : str;
    }

    /**
     * 把米距离转换成千米
     */
    public static String getDistance(String data) {
        String s = "";
        try {
            // A null or non-numeric argument throws here, and the empty catch turns that into the
            // empty-string result.
            BigDecimal bg = new BigDecimal(data);
            // Dividing by 1000 always terminates, so the unscaled divide cannot throw. setScale(1,
            // 4) uses mode 4, ROUND_HALF_UP. Example: "1550" becomes 1.55 and then 1.6, while "40"
            // becomes 0.04 and then 0.0.
            s = getFinalString(bg.divide(new BigDecimal(1000)).setScale(1, 4).toString());
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * 判断字符串是否完全匹配正则
     */
    public static boolean strMatches(String reg, String str) {
        // matches() requires the entire input to fit reg, so strMatches("\\d+", "12a") is false,
        // where find() would succeed.
        return Pattern.compile(reg).matcher(str).matches();
    }

    /**
     * 数据是否为空
     *
     * @return 为空的判断
     */
    public static boolean isEmpty(Object data) {
        // Each check calls toString, so any object is accepted. Whitespace-only text fails the
        // trim-length test, and null, undefined and nil match case-insensitively after trimming,
        // so " NULL " counts as empty.
        if (data == null
                || TextUtils.isEmpty(data.toString())
                || data.toString().trim().length() <= 0
                || "null".equals(data.toString().trim().toLowerCase())
                || "undefined".equals(data.toString().trim().toLowerCase())
                || "nil".equals(data.toString().trim().toLowerCase()))
            return true;
        else
            return false;
    }

    public static void copyToClipboard(Context context, CharSequence label, String content) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // getNullStr maps empty-looking content, including the text "null", to "" before it is put
        // on the clipboard.
        ClipData clipData = ClipData.newPlainText(label, StrUtil.getNullStr(content));
        clipboardManager.setPrimaryClip(clipData);
        StrUtil.showToastShortTime("已复制到粘贴板", context);
    }

    /**
     * 判断是否含有中文，仅适合中国汉字，不包括标点
     *
     * @param str
     * @return 判断内容中是否包含中文
     */
    public static boolean isContainChinese(String str) {

        // The range 4E00–9FA5 covers the common CJK unified ideographs, so CJK punctuation and
        // extension-block characters do not count. find() succeeds on the first such character
        // anywhere in str.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * 将字符串用0补位
     *
     * @param str     要格式化的字符串
     * @param strLength 字符串的后的长度
     * @return 补0后的字符串
     */
    public static String addZeroFront(String str, int strLength) {
        // The %Ns format right-aligns the text in a field of strLength, padding with spaces. Every
        // space, including any inside str itself, then becomes 0. Example: ("42", 5) gives "   42"
        // and then "00042". Text already longer than strLength keeps its own length.
        str = String.format("%" + (strLength) + "s", isEmpty(str) ? "" : str);
        str = str.replaceAll(" ", "0");
        return str;
    }


    /**
     * 验证邮箱地址是否正确
     *
     * @param email
     * @return
     */
    public static boolean isEmail(String email) {
        boolean flag = false;
        if (!isEmpty(email)) {
            String check = "[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+";
            flag = email.matches(check);
        }
        return flag;
    }

    /**
     * 验证手机号码是否正确
     *
     * @param num
     * @return
     */
    public static boolean isPhoneNumber(String num) {
        boolean flag = false;
        if (!isEmpty(num)) {
            // The string must start with 1, take its second character from the bracket class, and
            // then have any digits. The pattern alone admits 7 to 11 characters.
            String check = "^1[3|4|5|7|8|9][0-9]\\d{4,8}$";
            flag = num.matches(check);
            // The length test narrows the regex to exactly 11 characters. For example,
            // "13812345678" passes and the 10-character "1381234567" fails.
            if (flag && num.length() == 11) {
                flag = true;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Masks the middle four digits of a valid 11-character mobile number with four copies of
     * symbol. For example, ("13812345678", "*") gives "138****5678". Input that fails the same
     * checks as isPhoneNumber yields "".
     */
    public static String getPhoneSecretNumber(String num, String symbol) {
        String str = "";
        if (!isEmpty(num)) {
            String check = "^1[3|4|5|7|8|9][0-9]\\d{4,8}$";
            if (num.matches(check) && num.length() == 11) {
                str = num.substring(0, 3) + symbol + symbol + symbol + symbol + num.substring(7, num.length());
            }
        }
        return str;
    }

    /**
     * 打开拨号界面并填入号码
     *
     * @param phone
     */
    public static void call(Context context, String phone, String errorMsg) {

        if (!isEmpty(phone)) {
            // ACTION_DIAL only opens the dialer prefilled with the number; it does not place the
            // call. The number is trimmed but otherwise passed as is.
            Intent intent = new Intent("android.intent.action.DIAL",
                    Uri.parse("tel:" + phone.trim()));
            // NEW_TASK lets this start from a non-Activity context, such as the application
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // With no phone number, a non-empty errorMsg is toasted; otherwise nothing happens.
            if (!StrUtil.isEmpty(errorMsg)) {
                MyToast.makeText(context, errorMsg, Toast.LENGTH_SHORT);
            }

        }
    }

    /**
     * 验证正整数
     */
    public static boolean isNumber(String num) {
        boolean flag = false;
        if (!isEmpty(num)) {
            // At least one digit must be 1–9, so "0" and "000" fail while "007" and "10" pass.
            // Signs, spaces and decimal points are rejected.
            String check = "^[0-9]*[1-9][0-9]*$";
            flag = num.matches(check);
        }
        return flag;
    }

    /**
     * 判断是否为数字,是否含有小数点
     *
     * @param str
     * @return
     */
    public static boolean isNumberContainDecimals(String str) {
        boolean flag = false;
        if (!isEmpty(str)) {
            // Digits with an optional fractional part that needs digits on both sides of the dot.
            // "3" and "3.14" pass; ".5", "3." and "-1" fail.
            String reg = "^[0-9]+(\\.[0-9]+)?$";
            flag = str.matches(reg);
        }
        return flag;
    }

    /**
     * 截取字符串,字符串长度大于等于count，count=5 则返回“1234”
     *
     * @param data 原字符串
     * @param count 要截取字符串的长度
     * @return
     */
    public static String subStrFromStartByCount(String data, int count) {
        // For empty input the result depends on count: below 3 it is "", otherwise the "未设置"
        // placeholder from getEmptyStr.
        if (isEmpty(data)) {
            if (count < 3) {
                data = "";
            } else {
                data = getEmptyStr(data);
            }

        } else {
            // When data has at least count characters, only the first count - 1 are kept. For
            // example, ("12345", 5) gives "1234", and so does ("123456", 5). Shorter text is
            // returned whole. count must be at least 1 here, or substring throws.
            if (data.length() >= count) {

                data = data.substring(0, count - 1);
            }
        }
        return data;
    }

    /**
     * 截取字符串,字符串长度大于count
     *
     * @param data 原字符串
     *            要截取字符串的长度
     *            结束的标识
     * @return
     */
    public static String subStrFromStartByCountWithEndFlag(String data, int count, String endFlag) {
        if (isEmpty(data)) {
            if (count < 3) {
                data = "";
            } else {
                data = getEmptyStr(data);
            }
        } else {
            // The strict > keeps text of exactly count characters intact. Longer text keeps count
            // - 1 characters plus endFlag, so ("abcdef", 5, "…") gives "abcd…", which is count
            // characters long when endFlag is one character.
            if (data.length() > count) {
                data = data.substring(0, count - 1);
                data = data + endFlag;
            }
        }
        return data;
    }

    /**
     * 截取字符串,字符串长度大于count
     *
     * @param data 原字符串
     *            要截取字符串的长度
     *            结束的标识
     * @return
     */
    public static String subStrFromStartByCountWithEndFlagNoTipMsg(String data, int count, String endFlag) {
        // Unlike the WithEndFlag variant, empty input with count of 3 or more is returned as
        // given, so a null or "null" argument comes back unchanged.
        if (isEmpty(data)) {
            if (count < 3) {
                data = "";
            }
        } else {
            if (data.length() > count) {
                data = data.substring(0, count - 1);
                data = data + endFlag;
            }
        }
        return data;
    }

    /**
     * 截取字符串,超长后进行前标识截取
     *
     * @param data      原字符串
     *                 要截取字符串的长度
     *                 前标识
     * @return
     */
    public static String subStrFromStartByCountWithStartFlagNoTipMsg(String data, int count, String startFlag) {
        // Empty input gives "" without startFlag.
        if (isEmpty(data)) {
            data = "";
        } else {
            if (data.length() > count) {
                // Over count, exactly count characters are kept, not count - 1 as in the other
                // truncators, and "..." is appended. For example, ("abcdef", 3, "#") gives
                // "#abc...".
                data = startFlag + data.substring(0, count) + "...";
            } else {
                data = startFlag + data;
            }
        }
        return data;
    }


    /**
     * 截取字符串,字符串长度大于count,并且屏蔽拆行符
     *
     * @param data 原字符串
     *            要截取字符串的长度
     * @return
     */
    public static String subStrFromStartByCountForNoEnter(String data, int count) {
        // Tabs and line breaks become spaces before truncation. Empty input turns into the
        // placeholder, which subStrFromStartByCount then truncates too; for example, count 2 gives
        // "未".
        String str = getEmptyStrByNoEnter(data);
        return subStrFromStartByCount(str, count);
    }

    /**
     * 截取字符串
     *
     * @param str   要截取的字符串
     *              被截字符串截取的起始位置
     *              被截字符串截取的结束位置
     * @return
     */
    public static String subStr(String str, int start, int end) {

        // Callers must pass 0 <= start <= end. Within that, the only cases mapped to "" are empty
        // str and an end beyond str.length(); for example, ("abc", 1, 5) gives "".
        return (!isEmpty(str)&&(str.length()>=end-start)&&str.length()>=start&&str.length()>=end) ?
                str.substring(start, end)
                : "";

    }

    /**
     * 文章等的状态显示
     */
    public static String getShareStr(String shareFlag, int eventType) {

        // For stories, 0 maps to private (私密) and 1 to public (公开), the reverse of every other
        // eventType. 2 means not public in both. Any other flag, including null, falls through to
        // "".
        if (eventType == STORY) {
            if ("0".equals(shareFlag)) {
                return "私密";
            } else if ("1".equals(shareFlag)) {
                return "公开";
            } else if ("2".equals(shareFlag)) {
                return "不公开";
            }
        } else {
            if ("0".equals(shareFlag)) {
                return "公开";
            } else if ("1".equals(shareFlag)) {
                return "私密";
            } else if ("2".equals(shareFlag)) {
                return "不公开";
            }
        }

        return "";
    }

    /**
     * 是否可以分享，目前任何状态都允许分享
     */
    public static boolean canShare(String shareFlag,
                                   int eventType,
                                   boolean isShowNotShareMsg,
                                   Context context) {
        // Returns true for every combination of arguments; context and the message flag do not
        // affect the result.
        return true;
    }

    /**
     * toast 提示
     *
     * @param msg
     */
    public static void showToastShortTime(String msg, Context context) {
        // Messages that isEmpty rejects, including the text "null", produce no toast.
        if (!isEmpty(msg)) {
            MyToast.makeText(context, msg,
                    Toast.LENGTH_SHORT);
        }
    }

    /**
     * toast 提示
     *
     * @param msg
     */
    public static void showToastLongTime(String msg, Context context) {
        if (!isEmpty(msg)) {
            MyToast.makeText(context, msg,
                    Toast.LENGTH_LONG);
        }
    }

    /**
     * 验证原文件字符串中是否包含指定内容
     *
     * @param source  原文件字符串
     * @param content 指定内容对象
     * @return
     */
    public static boolean containsStr(String source, String content) {
        // Returns false whenever either side is empty by isEmpty, so containsStr("abc", "") is
        // false even though String.contains would return true.
        return isEmpty(source) || isEmpty(content) ?
                false : source.contains(content);
    }

    /**
     * 当字符串为空时，返回 '未设置' ，都则返回原字符串
     */
    public static String getEmptyStr(String data) {
        return StrUtil.isEmpty(data) ? "未设置" : data;
    }

    /**
     * 当字符串为空时，返回 '暂无' ，都则返回原字符串
     */
    public static String getEmptyStrHadNo(String data) {
        return StrUtil.isEmpty(data) ? "暂无" : data;
    }

    /**
     * 当字符串为空时，返回 '' ，都则返回原字符串
     *
     * @param data
     * @return
     */
    public static String getEmptyStrByNoChar(String data) {
        return StrUtil.isEmpty(data) ? "" : data;
    }

    /**
     * 末尾添加标识符
     *
     * @param data
     * @param sign
     * @return
     */
    public static String addSignEnd(String data, String sign) {
        // An empty sign is dropped, and empty data suppresses the sign entirely. For example,
        // ("5", "km") gives "5km" and ("", "km") gives "".
        return StrUtil.isEmpty(data) ? "" : data + getEmptyStrByNoChar(sign);
    }

    /**
     * 开头添加标识符
     *
     * @param data
     * @param sign
     * @return
     */
    public static String addSignStart(String data, String sign) {
        return StrUtil.isEmpty(data) ? "" : getEmptyStrByNoChar(sign) + data;
    }

    /**
     * 当字符串为空时，返回 '未设置' ，都则返回原字符串，并且屏蔽掉换行符
     */
    public static String getEmptyStrByNoEnter(String data) {
        // Each tab, CR and LF becomes one space, so a CRLF pair turns into two spaces.
        return StrUtil.isEmpty(data) ? "未设置" : data.replaceAll("[\\t\\n\\r]", " ");
    }

    public static String getEmptyStrByNoEnterWithNoMsg(String data) {

        // There is no empty handling here: a null data throws NullPointerException.
        return data.replaceAll("[\\t\\n\\r]", " ");

    }

    /**
     * 当字符串为空时，返回 '未设置' ，都则返回原字符串，并且屏蔽掉空格、换行符
     */
    public static String getNoBlankNoEnterStr(String data) {
        String str = "";
        if (isEmpty(data)) {
            str = "未设置";
        } else {
            // \s* matches every whitespace run, including spaces, tabs and line breaks, so the
            // replacement removes all whitespace. For example, "a b\nc" becomes "abc".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(data);
            str = m.replaceAll("");
        }

        return str;
    }

    /**
     * 屏蔽掉空格、换行符，不做空值处理
     */
    public static String getNoBlankNoEnterStrByNoDefaultStr(String data) {
        // Same whitespace removal as getNoBlankNoEnterStr without the placeholder, so data must
        // not be null.
        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = p.matcher(data);
        String strNoBlank = m.replaceAll("");

        return strNoBlank;
    }

    /**
     * 屏蔽掉空格、换行符，不做空值处理
     */
    public static String getNoBlankNoEnterStrNoData(String data) {
        // Behaves exactly like getNoBlankNoEnterStrByNoDefaultStr.
        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = p.matcher(data);
        String strNoBlank = m.replaceAll("");
        return strNoBlank;
    }

    /**
     * 当字符串为空时，返回 '0' ，都则返回原字符串
     */
    public static String getZeroStr(String data) {
        return StrUtil.isEmpty(data) ? "0" : data;
    }

    /**
     * 当字符串为空时，返回 '其他' ，都则返回原字符串
     */
    public static String getOtherStr(String data) {
        return StrUtil.isEmpty(data) ? "其他" : data;
    }

    /**
     * 数字转中文数字
     *
     * @param data
     * @return
     */
    public static String getChineseNumStr(String data) {
        return ChineseNumToArabicNumUtil.getChineseNum(data, true);
    }

    /**
     * 当String 为空时，返回 int 类型的0
     *
     * @param data
     * @return
     */
    public static int getZeroInt(String data) {
        int result = 0;
        if (!isEmpty(data)) {
            try {
                // Unparseable text such as "12.5", or a value beyond int range, is logged and
                // yields 0, so a result of 0 cannot tell a real zero from bad input.
                result = Integer.parseInt(data);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 当String 为空时，返回 Long 类型的0
     *
     * @param data
     * @return
     */
    public static Long getZeroLong(String data) {
        Long result = 0L;
        if (isEmpty(data)) {

        } else {
            try {
                // Returns a boxed Long that is never null. Bad or out-of-range text gives 0L after
                // the stack trace is printed.
                result = Long.parseLong(data);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }

        return result;
    }

    /**
     * 当String 为空时，返回 Double 类型的0
     *
     * @param data
     * @return
     */
    public static double getZeroDouble(String data) {
        double result = 0.0;
        try {
            // getZeroStr turns empty input into "0" so parsing succeeds. Double.parseDouble
            // tolerates surrounding whitespace and accepts forms like "1e3".
            result = Double.parseDouble(getZeroStr(data));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 当String 为空时，返回 float 类型的0
     */
    public static float getZeroFloat(String data) {
        float result = 0.0f;
        try {
            // Same fallback as getZeroDouble, at float precision.
            result = Float.parseFloat(getZeroStr(data));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * String 类型的布尔值转化为boolean
     * @param data String 类型
     * @return true 或 false
     */
    public static boolean getBoolean(String data){
        boolean isTrue = false;
        if (!isEmpty(data)) {
            Boolean temp = false;
            try {
                // parseBoolean never throws. Only "true" in any letter case gives true, so "1" and
                // "yes" give false.
                temp = Boolean.parseBoolean(data);

            } catch (Exception e) {
                temp = false;
            }
            isTrue = temp;
        }
        return isTrue;
    }

    /**
     * 如果data=null,则返回""
     *
     * @param data
     * @return
     */
    public static String getNullStr(String data) {
        return isEmpty(data) ? "" : data;
    }

    /**
     * @param data 性别的值
     * @return
     */
    public static String getSexEmptyStr(String data) {
        // "1" maps to male (男) and "2" to female (女). "3", empty input and any other value all
        // show the "未设置" placeholder.
        return StrUtil.isEmpty(data) ?
                "未设置" :
                ("1".equals(data) ?
                        "男" :
                        ("2".equals(data) ?
                                "女" :
                                ("3".equals(data) ?
                                        "未设置" :
                                        "未设置")));
    }

    /**
     * 将以,号分隔的字符串转换为列表
     *
     * @param str
     * @return
     */
    public static List<String> strToList(String str) {
        List<String> listResult = new ArrayList<String>();
        if (!isEmpty(str)) {
            // split drops trailing empty pieces but keeps inner ones, and it does not trim. So
            // "a,,b," gives [a, "", b], and " a" keeps its leading space.
            String srtArr[] = str.split(",");
            if (srtArr != null && srtArr.length > 0) {
                for (int i = 0; i < srtArr.length; i++) {
                    listResult.add(srtArr[i]);
                }
            }
        }
        return listResult;
    }

    /**
     * list拼接字符串以，号分割(去除最后一个,号)
     *
     * @param list
     * @return
     */
    public static String listToStringWithFlag(List<String> list) {
        String str = null;
        // A null or empty list returns null rather than "", so callers must handle null.
        if (list != null && list.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (String s : list) {
                stringBuffer.append(s).append(",");
            }
            // Deleting the last character removes the comma left by the loop. trim then strips
            // whitespace from the ends of the joined text. A null element is appended as the text
            // "null".
            str = stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString().trim();
        }

        return str;
    }

    /**
     * list拼接字符串以flag分割，跳过空值(去除末尾一个字符)
     *
     * @param list
     * @return
     */
    public static String getStrFromStrListWithFlag(List<String> list, String flag) {
        StringBuffer sb = new StringBuffer();
        if (list != null && list.size() > 0) {
            for (String s : list) {
                // Elements that isEmpty rejects are skipped, so ["a", "", "b"] with "," gives
                // "a,b".
                if (!StrUtil.isEmpty(s)) {
                    sb.append(s).append(flag);
                }
            }

        }
        if (sb.length() > 0) {
            // Only one trailing character is deleted, so flag is meant to be a single character.
            // With "; ", the result ends in ";".
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * 将数字当中多余的0去除
     */
    public static String rvZeroAndDot(String s) {

        // Empty input returns null rather than an empty string.
        if (isEmpty(s)) {
            s = null;
        } else if (s.indexOf(".") > 0) {
            // Because the pattern is anchored at $, the lazy quantifier still removes every
            // trailing zero. "12.500" becomes "12.5", and "3.000" becomes "3." before the next
            // step drops the dot.
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;

    }

    /**
     * 将字符串格式化成 保留2位小数， 四舍五入的
     *
     * @param value 字符串
     * @return
     */
    public static String format1(double value) {
        // new BigDecimal(double) keeps the exact binary value. So 2.675, which is stored slightly
        // below that, rounds to "2.67", while 2.5 gives "2.50".
        BigDecimal bd = new BigDecimal(value);
        return bd.setScale(2, RoundingMode.HALF_UP).toString();
    }

    /**
     * 将字符串格式化成 保留几位小数， 四舍五入的
     *
     * @param
     * @return
     */
    public static String formatByNumPoint(double value, int pointNum) {
        // pointNum sets the scale, with the same exact-binary rounding as format1; for example,
        // (1.5, 0) gives "2".
        BigDecimal bd = new BigDecimal(value);
        return bd.setScale(pointNum, RoundingMode.HALF_UP).toString();
    }

    /**
     * 将字符串格式化成 保留2位小数， 四舍五入的, 兼容整数
     *
     * @param value
     * @return
     */
    public static String format2(double value) {
        // The 0.00 pattern always prints two decimals, so 3 gives "3.00" and 0.125 gives "0.13".
        // The decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
        df.setRoundingMode(RoundingMode.HALF_UP);

        return df.format(value);
    }

    /**
     * 将字符串格式化成0位小数， 四舍五入的
     *
     * @param value
     * @return
     */
    public static String format0(double value) {
        // Rounds to a whole number with no decimal point. For example, 2.5 gives "3" and 1023.4
        // gives "1023".
        DecimalFormat df = new DecimalFormat("0");//格式化小数
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }

    /**
     * 大小转换：已M为单位，给出带单位的最终的字符串
     */
    public static String getFianlSizeFromMB2(String sizeMB) {
        // Empty input is treated as 0. A non-numeric argument throws NumberFormatException here.
        Double sizeDou = isEmpty(sizeMB) ? 0.0 : Double.parseDouble(sizeMB);
        // Units step by 1024: "512" gives "512.00MB", "2048" gives "2.00GB", and values of 1048576
        // and above switch to TB.
        if (sizeDou < 1024) {
            return format2(sizeDou) + "MB";
        } else if (sizeDou < 1024 * 1024) {
            return format2(sizeDou / 1024) + "GB";
        } else {
            return format2(sizeDou / 1024 / 1024) + "TB";
        }

    }

    /**
     * 大小转换：已M为单位，给出带单位的最终的字符串
     */
    public static String getFianlSizeFromMB0(String sizeMB) {
        Double sizeDou = isEmpty(sizeMB) ? 0.0 : Double.parseDouble(sizeMB);
        if (sizeDou < 1024) {
            // Below 1024 the input text is reused as is rather than formatted, so "512.5" gives
            // "512.5MB". Larger values are rounded to whole GB or TB; for example, "1536" gives
            // "2GB".
            return sizeMB + "MB";
        } else if (sizeDou < 1024 * 1024) {
            return format0(sizeDou / 1024) + "GB";
        } else {
            return format0(sizeDou / 1024 / 1024) + "TB";
        }

    }

    /**
     * 将字符串格式化成 保留2位小数， 四舍五入的
     *
     * @param value
     * @return
     */
    public static String format3(double value) {
        // getNumberInstance uses the default locale's decimal separator. Grouping is turned off,
        // so 1234.5 gives "1234.50" and not "1,234.50".
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        nf.setRoundingMode(RoundingMode.HALF_UP);
        nf.setGroupingUsed(false);
        return nf.format(value);
    }

    /**
     * 将字符串格式化成 保留2位小数， 四舍五入的
     *
     * @param value
     * @return
     */
    public static String format4(double value) {
        Formatter formatter = new Formatter();
        // %.2f follows the default locale and rounds half up. For example, 1.005 prints from its
        // stored binary value.
        formatter.format("%.2f", value);
        return formatter.toString();
    }

    /**
     * 将字符串格式化成 保留2位小数， 四舍五入的
     *
     * @param value
     * @return
     */
    public static String format5(double value) {

        // Produces the same text as format4, through String.format.
        return String.format("%.2f", value).toString();
    }

    /**
     * 取整数字符串的绝对值
     *
     * @param abs
     * @return
     */
    public static String getAbs(String abs) {
        // Empty input counts as "0". Otherwise the text must be a whole number within long range
        // or parseLong throws; for example, "-42" gives "42".
        return String.valueOf(Math.abs(Long.parseLong(isEmpty(abs) ? "0" : abs)));
    }

    /**
     * 将一个字符串根据相应的标识，转换为数组
     *
     * @param str        要处理的字符串
     * @param spiltSymbol 分隔符号
     * @return
     */
    public static String[] spiltArray(String str, String spiltSymbol) {
        String[] arr;
        if (StrUtil.isEmpty(str)) {
            arr = null;
        } else {
            // spiltSymbol is a regular expression, so "." or "|" must be passed escaped, as "\\."
            // or "\\|".
            arr = str.split(spiltSymbol);
            // split returns an empty array when str consists only of separators, for example ",,"
            // with ",", and that case also returns null.
            if (arr.length <= 0) {
                arr = null;
            }
        }


        return arr;
    }

    /**
     * 以百度获取的网络时间加5分钟，拼接前缀作为校验码
     *
     * @return
     */
    public static String getAuto() {
        long duration = 5 * 60 * 1000; // 相差5分钟
        Long time = InternetTime.getTimeLong(InternetTime.EnumTime.BAI_DU);
        // The value is MyApplication.NUM followed by the decimal digits of the fetched time plus
        // five minutes, in milliseconds.
        return MyApplication.NUM + String.valueOf(time + duration);
    }

    /**
     * 设置editText禁止输入emoji表情
     *
     * @param et
     */
    public static void setProhibitEmoji(EditText et, Context context) {
        // 限制输入的表情和特殊符号
        InputFilter[] filters = {getInputFilterProhibitEmoji(context)};
        // setFilters replaces the whole filter array, so any filter set earlier on et, such as a
        // length limit, is removed.
        et.setFilters(filters);
    }

    /**
     * 获取禁止输入Emoji表情的过滤器
     *
     * @param context
     * @return
     */
    public static InputFilter getInputFilterProhibitEmoji(final Context context) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // 将字符保存，通过StringBuffer类将新的字符串拼接起来，在通过append方法将字符拼接在一起
                StringBuffer buffer = new StringBuffer();
                // Walks only the inserted range source[start, end). The returned text replaces
                // that range in the field.
                for (int i = start; i < end; i++) {
                    char codePoint = source.charAt(i);
                    if (!getIsEmoji(codePoint)) {
                        buffer.append(codePoint);
                    } else {
                        MyToast.makeText(context,"不能含有表情",Toast.LENGTH_SHORT);
                        // The extra i++ also drops the character after a flagged one, so both
                        // halves of a surrogate pair are removed. A toast is shown for each
                        // flagged character reached.
                        i++;
                    }
                }
                // For Spanned input, the source spans are copied onto the filtered text so styling
                // carries over.
                if (source instanceof Spanned) {
                    SpannableString sp = new SpannableString(buffer);
                    TextUtils.copySpansFrom((Spanned) source, start, end, null,
                            sp, 0);
                    return sp;
                } else {
                    return buffer;
                }
            }
        };
        return filter;
    }

    /**
     * 判断是否是emoji表情
     * 特殊符号
     *
     * @param codePoint
     * @return
     */
    public static boolean getIsEmoji(char codePoint) {
        // Returns true for anything outside the allowed set of NUL, tab, LF, CR, 0x20–0xD7FF and
        // 0xE000–0xFFFD. That flags other control characters below 0x20, the surrogate halves
        // 0xD800–0xDFFF that encode emoji beyond the BMP, and 0xFFFE and 0xFFFF.
        return !((codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }

    /**
     * 获取禁止输入特殊符号的过滤器
     *
     * @param context
     * @return
     */
    public static InputFilter getInputFilterProhibitSP(final Context context) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                StringBuffer buffer = new StringBuffer();
                for (int i = start; i < end; i++) {
                    char codePoint = source.charAt(i);
                    // Unlike the emoji filter, no neighbouring character is skipped; each special
                    // character is dropped on its own, with a toast.
                    if (!getIsSp(codePoint)) {
                        buffer.append(codePoint);
                    } else {
                        MyToast.makeText(context,"不能含有特殊字符",Toast.LENGTH_SHORT);
                    }
                }
                if (source instanceof Spanned) {
                    SpannableString sp = new SpannableString(buffer);
                    TextUtils.copySpansFrom((Spanned) source, start, end, null,
                            sp, 0);
                    return sp;
                } else {
                    return buffer;
                }
            }
        };
        return filter;
    }

    /**
     * 判断特殊符号
     *
     * @param codePoint
     * @return
     */
    public static boolean getIsSp(char codePoint) {
        // Character.getType codes above 10 (LETTER_NUMBER) cover other numbers, spaces, line and
        // paragraph separators, controls, format, private-use, surrogate, punctuation and symbol
        // categories. So spaces and punctuation are blocked, while letters, marks and decimal
        // digits pass.
        return (Character.getType(codePoint)) > 10;
    }


}
