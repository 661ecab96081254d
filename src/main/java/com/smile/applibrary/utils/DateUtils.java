/*
 * Turns timestamps into display strings. It produces relative "time ago" labels measured against
 * the device clock, splits a minute count into days, hours and minutes, and formats fixed
 * yyyy/MM/dd patterns. The relative methods format and parse with "yyyy-MM-dd HH:mm:ss" in the
 * default time zone, subtract, and report only the largest nonzero unit. parseDateString sends
 * that count through NumberUtil.toChineseCharI, while parseDateNumber keeps it as digits.
 */
package com.smile.applibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /**
     * @return 当前时间
     */
    public static String getCurTime() {
        Date data = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeDate = format.format(data);
        return timeDate;
    }

    /**
     * @param uploadTime 输入发布时间和主机时间转换为几小时或.几分钟前
     * @return 前端显示的时间
     */
    public static String parseDateNumber(String uploadTime) {
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Round-tripping the current time through the second-precision pattern drops its
            // milliseconds, so both operands are whole seconds.
            Date now = df.parse(getCurTime()); // 系统时间
            Date date = df.parse(uploadTime); // 发布时间
            long diff = now.getTime() - date.getTime(); // 获取毫秒差值
            // Each unit is what remains after the larger ones. For a gap of 1 day 3 h 25 min: day
            // = 1, hour = 27 - 24 = 3 and min = 1645 - 1440 - 180 = 25, giving "1天前".
            long day = diff / (24 * 60 * 60 * 1000);//天
            long hour = (diff / (60 * 60 * 1000) - day * 24);//小时
            long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            // A publish time in the future makes diff negative. Integer division truncates toward
            // zero, so -90 min gives day 0, hour -1 and min -30, and the method returns "刚刚".
            if (day > 0) {
                return day + "天前";
            } else if (hour > 0) {
                return hour + "小时前";
            } else if (min > 0) {
                return min + "分钟前";
            } else {
                return "刚刚";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A string that does not match the pattern is logged and ends up here.
        return "未知";
    }

    /**
     * 将分钟数转换为天、小时、分显示
     */
    public static String getDetailTime(long duration) {
        // duration is in minutes. 125 gives "2小时5分"; 1500 leaves 60 minutes after one day, giving
        // "1天1小时0分". Zero returns a bare "0" with no unit, and a negative value takes the next
        // branch unchanged.
        if (duration == 0) {
            return "0";
        } else if (duration < 60) {
            return duration + "分";
        } else if (duration < 60 * 24) {
            return duration / 60 + "小时" + duration % 60 + "分";
        } else {
            return duration / (60 * 24) + "天" + (duration % (60 * 24)) / 60 + "小时" + (duration % (60 * 24)) % 60 + "分";
        }
    }

    /**
     * @param uploadTime 输入发布时间和主机时间转换为几小时前几分钟前
     * @return 前端显示的时间
     */
    public static String parseDateString(long uploadTime) {

        Date begin;
        Date end;

        String strDateTime = "";
        long days = 0;
        long hours = 0;
        long minutes = 0;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String systemTime = sdf.format(new Date());// 系统时间
        // uploadTime is epoch milliseconds; formatting and reparsing both instants truncates them
        // to whole seconds before they are subtracted.
        String oldTime = sdf.format(new Date(uploadTime));// 发布时间
        try {
            begin = sdf.parse(oldTime);
            end = sdf.parse(systemTime);
            // between is in seconds and each unit comes from a modulo: 3700 s gives days 0, hours
            // 1, minutes 1, so the hour label is chosen.
            long between = (end.getTime() - begin.getTime()) / 1000;// 除以1000是为了转换成秒
            days = between / (24 * 3600);
            hours = between % (24 * 3600) / 3600;
            minutes = between % 3600 / 60;
            if (days > 0) {
                strDateTime = NumberUtil.toChineseCharI(String.valueOf(days)) + "天前";
            } else {
                if (hours > 0) {
                    strDateTime = NumberUtil.toChineseCharI(String.valueOf(hours)) + "小时前";
                } else {
                    if (minutes > 0) {// 只提供分钟为最小单位
                        strDateTime = NumberUtil.toChineseCharI(String.valueOf(minutes)) + "分钟前";
                    } else {
                        strDateTime = "刚刚";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            strDateTime = "未知";
        }
        return strDateTime;
    }

    /**
     * @param uploadTime 输入发布时间和主机时间转换为几小时前几分钟前
     * @return 前端显示的时间
     */
    public static String parseDateString(String uploadTime) {
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Same unit breakdown and future-time behaviour as parseDateNumber.
            Date now = df.parse(getCurTime()); // 系统时间
            Date date = df.parse(uploadTime); // 发布时间
            long diff = now.getTime() - date.getTime(); // 获取毫秒差值
            long day = diff / (24 * 60 * 60 * 1000);//天
            long hour = (diff / (60 * 60 * 1000) - day * 24);//小时
            long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            if (day > 0) {
                return NumberUtil.toChineseCharI(String.valueOf(day)) + "天前";
            } else if (hour > 0) {
                return NumberUtil.toChineseCharI(String.valueOf(hour)) + "小时前";
            } else if (min > 0) {
                return NumberUtil.toChineseCharI(String.valueOf(min)) + "分钟前";
            } else {
                return "刚刚";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "未知";
    }

    /**
     * 转换格式yyyy/MM/dd HH:mm
     */
    public static String parserDateToString(long time) {
        // time is epoch milliseconds shown in the default time zone, with seconds dropped.
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String data = df.format(new Date(time));
        return data;
    }

    /**
     * 转换格式yyyy/MM/dd
     */
    public static String parserDateToStringDay(long time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        String data = df.format(new Date(time));
        return data;
    }
}
