package org.solnerix.iw.app.shared.util;

import java.util.Calendar;

/** Helpers for building xsd:dateTime time strings */
public class ParameterHelper {
    /**
     * Builds CCYY-MM-DDThh:mm:ss±HH:mm from the calendar's own fields and zone. The offset is
     * ZONE_OFFSET plus DST_OFFSET, the one the local hour is in.
     */
    public static String getTimeStr(Calendar now) {
	String y="";
	String m="";
	String d="";
	String h="";
	String mn="";
	String s="";
	String ms="";
	
	int year=now.get(Calendar.YEAR);
	String yearStr;
	// A year below 10 is padded to four digits, e.g. 5 becomes "0005". Larger years print as they
	// are.
	if (year<10) yearStr="000"+Integer.toString(year);
	else yearStr=Integer.toString(year);
	int month=now.get(Calendar.MONTH)+1; // month field starts from 0 (1 for Jan, and so on)
	String monthStr;
	if (month<10) monthStr="0"+Integer.toString(month);
	else monthStr=Integer.toString(month);
	int day=now.get(Calendar.DAY_OF_MONTH);
	String dayStr;
	if (day<10) dayStr="0"+Integer.toString(day); else dayStr=Integer.toString(day);
	int hour=now.get(Calendar.HOUR_OF_DAY);
	String hourStr;
	if (hour<10) hourStr="0"+Integer.toString(hour); else hourStr=Integer.toString(hour);
	int minute=now.get(Calendar.MINUTE);
	String minuteStr;
	if (minute<10) minuteStr="0"+Integer.toString(minute); else minuteStr=Integer.toString(minute);
	int second=now.get(Calendar.SECOND);
	String secondStr;
	if (second<10) secondStr="0"+Integer.toString(second); else secondStr=Integer.toString(second);
	
	int tzInMilliseconds=now.get(Calendar.ZONE_OFFSET)+now.get(Calendar.DST_OFFSET);

	// Worked example: -18000000 ms becomes -18000 s, giving sign "-". Then 18000 s is 5 h 0 min,
	// giving "-05:00". An offset of 19800 s gives "+05:30".
	int tzInSeconds=tzInMilliseconds/1000;
	String sign;
	// A zero offset yields "+00:00", never "Z".
	if (tzInSeconds>= 0) sign="+"; else sign="-";
	// compute # hours and minutes from time zone offset
	
	tzInSeconds=Math.abs(tzInSeconds);
	String tz_m_str;
	
	// The minutes come from the remainder after whole hours are removed.
	int offset_m=((tzInSeconds%3600)/60);
	int offset_h=(tzInSeconds/3600);
	// add a leading zero to offset_h and offset_m if necessary
	if (offset_m<10) tz_m_str="0"+Integer.toString(offset_m); 
	else tz_m_str=Integer.toString(offset_m);
	String tz_h_str;
	if (offset_h<10) tz_h_str="0"+Integer.toString(offset_h); 
	else tz_h_str=Integer.toString(offset_h);

	// xsd:dateTime format:
	//CCYY-MM-DDThh:mm:ssSHH:mm
	return yearStr+"-"+monthStr+"-"+dayStr+"T"+hourStr+":"+minuteStr+":"+secondStr+sign+tz_h_str+":"+tz_m_str;
    }

    // same as getTimeStr, but with milliseconds added to the time string
    public static String getTimeStrWithMillisecond(Calendar now) {
	String y="";
	String m="";
	String d="";
	String h="";
	String mn="";
	String s="";
	String ms="";
	
	// Here the year is not padded at all.
	String yearStr=Integer.toString(now.get(Calendar.YEAR));
	int month=now.get(Calendar.MONTH)+1; // month field starts from 0 (1 for Jan, and so on)
	String monthStr;
	if (month<10) monthStr="0"+Integer.toString(month);
	else monthStr=Integer.toString(month);
	int day=now.get(Calendar.DAY_OF_MONTH);
	String dayStr;
	if (day<10) dayStr="0"+Integer.toString(day); else dayStr=Integer.toString(day);
	int hour=now.get(Calendar.HOUR_OF_DAY);
	String hourStr;
	if (hour<10) hourStr="0"+Integer.toString(hour); else hourStr=Integer.toString(hour);
	int minute=now.get(Calendar.MINUTE);
	String minuteStr;
	if (minute<10) minuteStr="0"+Integer.toString(minute); else minuteStr=Integer.toString(minute);
	int second=now.get(Calendar.SECOND);
	String secondStr;
	if (second<10) secondStr="0"+Integer.toString(second); else secondStr=Integer.toString(second);
	int millisecond=now.get(Calendar.MILLISECOND);
	String millisStr;
	// Milliseconds are padded to three digits: 7 becomes "007", 45 becomes "045".
	if (millisecond<10) millisStr="00"+Integer.toString(millisecond);
	else if (millisecond<100) millisStr="0"+Integer.toString(millisecond);
	else millisStr=Integer.toString(millisecond);

	int tzInMilliseconds=now.get(Calendar.ZONE_OFFSET)+now.get(Calendar.DST_OFFSET);

	int tzInSeconds=tzInMilliseconds/1000;
	String sign;
	if (tzInSeconds>= 0) sign="+"; else sign="-";
	// compute # hours and minutes from time zone offset
	
	tzInSeconds=Math.abs(tzInSeconds);
	String tz_m_str;
	
	int offset_m=((tzInSeconds%3600)/60);
	int offset_h=(tzInSeconds/3600);
	// add a leading zero to offset_h and offset_m if necessary
	if (offset_m<10) tz_m_str="0"+Integer.toString(offset_m); 
	else tz_m_str=Integer.toString(offset_m);
	String tz_h_str;
	if (offset_h<10) tz_h_str="0"+Integer.toString(offset_h); 
	else tz_h_str=Integer.toString(offset_h);
	
	// xsd:dateTime format:
	//CCYY-MM-DDThh:mm:ss.sssSHH:mm
	return yearStr+"-"+monthStr+"-"+dayStr+"T"+hourStr+":"+minuteStr+":"+secondStr+"."+millisStr+sign+tz_h_str+":"+tz_m_str;
    } // getTimeStrWithMillisecond

    /**
     * Uses the default time zone and locale calendar.
     */
    public static String getCurrentTimeStr() {
	Calendar now=Calendar.getInstance();
	return getTimeStr(now);
    }

    // current time string including milliseconds
    public static String getCurrentTimeStr2() {
	Calendar now=Calendar.getInstance();
	return getTimeStrWithMillisecond(now);

    }

    /**
     * Not padded, unlike the month and day strings.
     */
    public static String getCurrentYearStr() {
	Calendar now=Calendar.getInstance();
	String y="";

	int year=now.get(Calendar.YEAR);
	return Integer.toString(year);
    }

    public static String getCurrentMonthStr() {
	Calendar now=Calendar.getInstance();
	String m="";

	
	int month=now.get(Calendar.MONTH)+1; // month field starts from 0 (1 for Jan, and so on)
	String monthStr;
	if (month<10) monthStr="0"+Integer.toString(month);
	else monthStr=Integer.toString(month);

	return monthStr;
    }

    public static String getCurrentDayStr() {
	Calendar now=Calendar.getInstance();
	String d="";

	int day=now.get(Calendar.DAY_OF_MONTH);
	String dayStr;
	if (day<10) dayStr="0"+Integer.toString(day); 
	else dayStr=Integer.toString(day);
	
	return dayStr;
    }

    public static String convertTimeStr(String t) {
	// if the given timeStr is in the correct format, do nothing, 
	// else convert to xsd:DateTime format
	if (t.indexOf("T")>0 ) return t;

	Calendar now=Calendar.getInstance();
	String y="";
	String m="";
	String d="";
	String h="";
	String mn="";
	String s="";
	String ms="";
	
	String yearStr=Integer.toString(now.get(Calendar.YEAR));
	int month=now.get(Calendar.MONTH)+1; // month field starts from 0 (1 for Jan, and so on)
	String monthStr;
	if (month<10) monthStr="0"+Integer.toString(month);
	else monthStr=Integer.toString(month);
	int day=now.get(Calendar.DAY_OF_MONTH);
	String dayStr;
	if (day<10) dayStr="0"+Integer.toString(day); else dayStr=Integer.toString(day);
	int hour=now.get(Calendar.HOUR_OF_DAY);
	String hourStr;
	if (hour<10) hourStr="0"+Integer.toString(hour); else hourStr=Integer.toString(hour);
	int minute=now.get(Calendar.MINUTE);
	String minuteStr;
	if (minute<10) minuteStr="0"+Integer.toString(minute); else minuteStr=Integer.toString(minute);
	int second=now.get(Calendar.SECOND);
	String secondStr;
	if (second<10) secondStr="0"+Integer.toString(second); else secondStr=Integer.toString(second);

	yearStr=t.substring(0,4);
	monthStr=t.substring(4,6);
	dayStr=t.substring(6,8);
	hourStr=t.substring(8,10);
	minuteStr=t.substring(10,12);
	// Takes everything from index 12 onward, so fractional seconds or trailing text pass through
	// into the result.
	secondStr=t.substring(12);

	// The offset is the current default zone's, not one derived from the parsed time.
	int tzInMilliseconds=now.get(Calendar.ZONE_OFFSET);
	int tzInSeconds=tzInMilliseconds/1000;
	String sign;
	if (tzInSeconds>= 0) sign="+"; else sign="-";
	// compute # hours and minutes from time zone offset
	
	tzInSeconds=Math.abs(tzInSeconds);
	String tz_m_str;
	
	int offset_m=((tzInSeconds%3600)/60);
	int offset_h=(tzInSeconds/3600);
	// add a leading zero to offset_h and offset_m if necessary
	if (offset_m<10) tz_m_str="0"+Integer.toString(offset_m); else tz_m_str=Integer.toString(offset_m);
	String tz_h_str;
	if (offset_h<10) tz_h_str="0"+Integer.toString(offset_h); else tz_h_str=Integer.toString(offset_h);

	// xsd:dateTime format:
	//CCYY-MM-DDThh:mm:ssSHH:mm
	return yearStr+"-"+monthStr+"-"+dayStr+"T"+hourStr+":"+minuteStr+":"+secondStr
	    +sign+tz_h_str+":"+tz_m_str;
    }
}
