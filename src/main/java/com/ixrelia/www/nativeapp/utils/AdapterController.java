/*
 * Binds list-item views: it maps a numeric channel id to a label and icon, makes the icon open
 * ArticleListActivity for that channel, and turns a publish time in Unix seconds into a relative
 * or calendar label. getStandardDate and getCommunityFormatTime both measure elapsed time against
 * System.currentTimeMillis(), so their output follows the device clock. settime and
 * setCommunityTime are the TextView-facing wrappers. Dates are formatted in the default locale and
 * time zone.
 */
package com.ixrelia.www.nativeapp.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.ArticleListActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AdapterController {
    private static AdapterController adapterController;

    public static AdapterController getInstance() {
        return adapterController == null ? new AdapterController() : adapterController;
    }

    /**
     * Sets chname and logo from the numeric channel id and makes the logo open that channel's
     * list. The click sends the same parsed value, so a chid that fails to parse also opens
     * channel 2005.
     */
    public void setLogo(ImageView logo, final String chid, TextView chname, final Context context) {
        // unparsable ids fall back to the beauty channel
        int chin = 2005;
        try {
            chin = Integer.parseInt(chid);
        } catch (Exception ignored) {
        }

        // Ids without a case leave both views unchanged. The -1 case sets only the icon and keeps
        // whatever text chname already shows.
        switch (chin) {
            case 2005:
                chname.setText("美颜");
                logo.setImageResource(R.mipmap.typeicon_beauty);
                break;
            case 2006:
                chname.setText("单品");
                logo.setImageResource(R.mipmap.typeicon_fashion);
                break;
            case 2007:
                chname.setText("生活");
                logo.setImageResource(R.mipmap.typeicon_life);
                break;
            case 2011:
                chname.setText("品牌");
                logo.setImageResource(R.mipmap.typeicon_brand);
                break;
            case 1968:
                chname.setText("QUIZ");
                logo.setImageResource(R.mipmap.typeicon_test);
                break;
            case 2012:
                chname.setText("婚嫁");
                logo.setImageResource(R.mipmap.typeicon_huajia);
                break;
            case 2019:
                chname.setText("衣品");
                logo.setImageResource(R.mipmap.typeicon_style);
                break;
            case 2020:
                chname.setText("直播");
                logo.setImageResource(R.mipmap.typeicon_live);
                break;
            case 2023:
                chname.setText("爱豆");
                logo.setImageResource(R.mipmap.typeicon_idol);
                break;
            case 2024:
                chname.setText("LAB");
                logo.setImageResource(R.mipmap.typeicon_evaluating);
                break;
            case -1:
                logo.setImageResource(R.mipmap.typeicon_geek);
                break;
        }
        // The anonymous listener can only capture final or effectively final locals, and chin is
        // reassigned inside the try, so it is copied here.
        final int chinId = chin;
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the context is already an ArticleListActivity, the click is ignored, so no
                // second list screen is started over it.
                if (context instanceof ArticleListActivity) {
                    return;
                }
                Intent toArListIntent = new Intent(context, ArticleListActivity.class);
                // Stored as an int extra under "chid", so the receiving screen has to read it with
                // an int getter rather than as a String.
                toArListIntent.putExtra("chid", Integer.valueOf(chinId));
                context.startActivity(toArListIntent);
            }
        });

    }

    private  String timeStamp2Date(int seconds){
        // Converting to long before multiplying by 1000 keeps the milliseconds from overflowing
        // int, which would otherwise happen for any timestamp past about 2.1 million seconds.
        Long timestamp = Long.parseLong(seconds+"")*1000;
        // Date.toString() has the form "EEE MMM dd HH:mm:ss zzz yyyy", so the callers split on
        // spaces and take parts 1 and 2 to get month and day, e.g. "Mar/05".
        String date = new Date(timestamp).toString();
        return date;
    }

    private String timeSttamp2ChDate(int seconds){
        if(seconds == 0){
            return "";
        }
        Long timestamp = Long.parseLong(seconds+"")*1000;
        Date datereg = new Date(timestamp);
        String date = new SimpleDateFormat("MM月dd日").format(datereg);
        return date;
    }

    public void settime(TextView time, int publish_date, boolean hasChDate) {
        String standardDate = getStandardDate(publish_date, hasChDate);
        if (TextUtils.isEmpty(standardDate)) {
            time.setText(" ");
        } else {
            time.setText(standardDate);
        }
    }

    /**
     * Builds a relative label from the time elapsed since publishDate. Under a day it counts the
     * largest whole unit and appends "前"; from one day on it shows a date instead. Example:
     * published 90 minutes ago gives t = 5,400,000, s1 = 5400, m1 = 90, h1 = 1 and d1 = 0, so the
     * hour branch yields "1小时" and the suffix makes it "1小时前".
     */
    public String getStandardDate(int publishDate, boolean hasChDate) {
        StringBuffer sb = new StringBuffer();
        long secontrols = Long.parseLong(publishDate+"");
        // t is the elapsed time in milliseconds. For a publish time in the future t is negative,
        // all four units come out at zero or below, and the result is "刚刚".
        long t = System.currentTimeMillis() - secontrols * 1000;

        long s1 = (long) Math.floor(t / 1000);//秒
        long m1 = (long) Math.floor(t / 60 / 1000.0f);//分
        long h1 = (long) Math.floor(t / 60 / 60 / 1000.0f);//时
        long d1 = (long) Math.floor(t / 24 / 60 / 60 / 1000.0f);//天

        if (d1 > 0) {
            // hasChDate chooses between the "MM月dd日" form and the "Mon/dd" form cut from
            // Date.toString.
            if (hasChDate) {
                sb.append(timeSttamp2ChDate(publishDate));
            } else {
                String[] times = timeStamp2Date(publishDate).split(" ");
                sb.append(times[1] + "/" + times[2]);
            }
        } else if (h1 > 0) {
            if(h1>=24){
                String[] times = timeStamp2Date(publishDate).split(" ");
                sb.append(times[1] + "/" + times[2]);
            }else {
                sb.append(h1 + "小时");
            }
        } else if (m1 > 0) {
            if (m1 == 60) {
                sb.append("1小时");
            }else {
                sb.append(m1 + "分钟");
            }
        } else if (s1 > 0) {
            if (s1 == 60) {
                sb.append("1分钟");
            } else {
                sb.append(s1 + "秒");
            }
        } else {
            sb.append("刚刚");
        }
        // Only relative counts get the "前" suffix. Both date forms are recognised by the "/" or
        // "日" they contain, and "刚刚" stands alone.
        if (!sb.toString().equals("刚刚") && !sb.toString().contains("/") && !sb.toString().contains("日")) {
            sb.append("前");
        }
        return sb.toString();
    }


    public void setCommunityTime(TextView time, String publish_date) {
        try {
            String standardDate = getCommunityFormatTime(Integer.parseInt(publish_date));
            if (TextUtils.isEmpty(standardDate)) {
                time.setText(" ");
            } else {
                time.setText(standardDate);
            }
        } catch (Exception e) {
            // Any failure, such as a null, non-numeric or out-of-int-range publish_date, is shown
            // as "刚刚".
            time.setText("刚刚");
        }
    }

    /**
     * Community variant of the relative time. An elapsed whole-day count of exactly 1 (24 to 48
     * hours, not the previous calendar day) gives "昨天", and two or more days give a "yyyy-MM-dd"
     * date. Otherwise hours or minutes get "前" directly, and under a minute or a future time gives
     * "刚刚". For example, 30 hours elapsed gives d1 = 1 and so "昨天".
     */
    private String getCommunityFormatTime(int seconds) {
        StringBuffer sb = new StringBuffer();
        long secontrols = Long.parseLong(seconds+"");
        long t = System.currentTimeMillis() - secontrols * 1000;

        long m1 = (long) Math.floor(t / 60 / 1000.0f);//分
        long h1 = (long) Math.floor(t / 60 / 60 / 1000.0f);//时
        long d1 = (long) Math.floor(t / 24 / 60 / 60 / 1000.0f);//天

        if (d1 > 0 && d1<2) {
            sb.append("昨天");
        } else if (d1 > 0){
            sb.append(getCommunityFormatDate(seconds));
        } else if (h1 > 0) {
                sb.append(h1 + "小时前");
        } else if (m1 > 0) {
                sb.append(m1 + "分钟前");
        } else {
            sb.append("刚刚");
        }
        return sb.toString();
    }
    
    private String getCommunityFormatDate(int seconds){
        // This branch is reached for a zero timestamp, because its elapsed day count is huge;
        // setCommunityTime then shows a single space.
        if(seconds == 0){
            return "";
        }
        Long timestamp = Long.parseLong(seconds+"")*1000;
        Date datereg = new Date(timestamp);
        String date = new SimpleDateFormat("yyyy-MM-dd").format(datereg);
        return date;
    }
}
