/*
 * Formats solve data for display: splits move strings into tokens, renders millisecond times as
 * clock text and epoch milliseconds as dates.
 */
package zd.cornermemory.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Statistics {
	
	public static List<String> getCodes(String str){
        // A token is one face, slice or rotation letter with an optional w and an optional ' or 2;
        // whitespace is removed first, so "R U' Rw2" gives R, U', Rw2, and unmatched characters
        // are skipped.
        String regex = "([URFDLBEMSxyz])(w?)(['2]?)"; 
        String s = str.replaceAll("\\s", "");  
        List<String> list = new ArrayList<String>();
        Pattern  pa = Pattern.compile(regex);
        Matcher  ma = pa.matcher(s);
        while(ma.find()){
            list.add(ma.group());
        }
        return list;
	}

	public static String getFormatCodes(String codes){
		List<String> list = getCodes(codes);
		String _c = "";
		for(String c:list){
			_c+=c+" ";
		}

		return _c.trim();
	}


	/**
	 * Hours force zero-padded minutes and seconds; without hours, seconds are padded only when
	 * minutes show; milliseconds are padded to three digits.
	 */
	static String timeToString(int hour, int min, int sec, int msec){
		StringBuilder sb = new StringBuilder();
		if(hour==0){
			if(min==0){
				sb.append(""+sec);
				
			}else{
				if(sec<10){
					sb.append(min+":0"+sec);	
				}else{
					sb.append(min+":"+sec);
				}
			}
		}else{
			sb.append(""+hour);
			if(min<10){
				sb.append(":0"+min);
			}else{
				sb.append(":"+min);
			}
			if(sec<10){
				sb.append(":0"+sec);
			}else{
				sb.append(":"+sec);
			}
		}
		if(msec<10){
			sb.append(".00"+msec);
		}else if(msec<100){
			sb.append(".0"+msec);
		}else{
			sb.append("."+msec);
		}
		
		return sb.toString();
	}

	public static String timeToString(int t){
		boolean m=false;
		if(t<0){
			m=true;
		}
		// The sign is split off before the divisions so each field stays non-negative; 75004 gives
		// 1:15.004.
		if(m) t=-t;
		int msec = t%1000;
		int sec = t/1000;
		int min =sec/60;
		sec=sec%60;
		int hour =min/60;
		min=min%60;
		return (m?"-":"") + timeToString(hour,min,sec,msec);
	}
	
	public static String handleLongDate(Long date){
	    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	    Date da = new Date(date);
	    return format.format(da);
	}
	public static String handleLongDate(Long date, int detail){
	    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    Date da = new Date(date);
	    return format.format(da);
	}
	
}
