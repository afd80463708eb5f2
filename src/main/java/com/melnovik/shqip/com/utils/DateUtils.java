/*
 * Formats the current moment as a dd/MM/yyyy HH:mm:ss string in the default time zone, and turns
 * date strings into Date objects by trying a fixed list of patterns. The two methods share no
 * state, and each call builds its own Calendar or formatters.
 */
package com.melnovik.shqip.com.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtils {

    public DateUtils(){

    }

    public String getCurrentDateAndTime(){
        Calendar cal = Calendar.getInstance();
        // Each field is left-padded to two digits, so day 5 becomes "05".
        String day=cal.get(Calendar.DAY_OF_MONTH)+"";
        if (day.length()<2){
            day="0"+day;
        }
        // Calendar months count from zero, so one is added before padding.
        String month=cal.get(Calendar.MONTH)+1+"";
        if (month.length()<2){
            month="0"+month;
        }
        String year=cal.get(Calendar.YEAR)+"";

        String hour = cal.get(Calendar.HOUR_OF_DAY)+"";
        if (hour.length()<2){
            hour="0"+hour;
        }
        String minutes = cal.get(Calendar.MINUTE)+"";
        if (minutes.length()<2){
            minutes="0"+minutes;
        }
        String seconds = cal.get(Calendar.SECOND)+"";
        if (seconds.length()<2){
            seconds="0"+seconds;
        }
        String dateandtime=day+"/"+month+"/"+year+" "+hour+":"+minutes+":"+seconds;

        return dateandtime;
    }

    public Date parseDate(final String dateraw) {
        List<SimpleDateFormat> datformats = new ArrayList<SimpleDateFormat>();

        // Day and month names are read in English, as feeds and Date.toString() write them,
        // whatever the device's locale.
        datformats.add(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH));
        datformats.add(new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH));
        datformats.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        datformats.add(new SimpleDateFormat("MMMMMMMMM d, yyyy - HH:mm a Z", Locale.ENGLISH));
        // additional German format...
        datformats.add(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.GERMAN));
        datformats.add(new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH));
        datformats.add(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zz", Locale.ENGLISH));

        Date formatedDate = null;
        // The loop never stops early, so every pattern is tried and the last one that parses wins.
        for (SimpleDateFormat datFormat : datformats) {
            try {
                // A failed parse throws and keeps the earlier value, so null remains only when
                // nothing parses.
                formatedDate = new Date(datFormat.parse(dateraw).getTime());
            } catch (ParseException e) {
            }
        }
        if(formatedDate==null){
            // fallback when no pattern matches: 1 Feb 2013 01:01:01
            formatedDate = new Date(113, 1, 1, 1, 1, 1);
        }

        return formatedDate ;
    }


}
