package zd.cornermemory.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zd.cornermemory.db.Cj;

public class Graph {
	/**
	 * @param dv the minimal distance in a completed row
	 * @return reasonable division amount
	 * */
	private static int getDivision(int dv){
		// Returns the first step strictly greater than dv, e.g. dv=1500 gives 2000. Past one hour
		// it rounds up to the next whole second, e.g. dv=4000000 gives 4001000.
		int[] ds = new int[]{100,200,500,1000,2000,5000,10000,20000,30000,60000,90000,120000,300000,600000,1200000,1800000,60*60*1000};
		if(dv<ds[0]) return 100;
		for(int i=1;i<ds.length;i++){
			if(dv<ds[i]){
				return ds[i];
			}
		}
		return (dv/1000+1)*1000;
	}
	
	/**
	 * @param distime: time to distance (ms)
	 * @return time in format of XX:XX.X
	 * */
	private static String distime(int distime) {
		boolean m = false;
		if (distime < 0) {
			m = true;
		}
		distime=Math.abs(distime);
		// The 5 ms is added before truncating to tenths, so 1995 shows as "2.0" while 1994 shows
		// as "1.9".
		distime+=5;
		// Only tenths of a second are kept, one digit.
		int ms = distime%1000/100;
		int s = distime/1000;
		int mi = s/60;
		s=s%60;
		int h = mi/60;
		mi=mi%60;
		// Hours appear only when nonzero, and minutes are padded only under an hour part. For
		// example, 75300 gives "1:15.3" and 3605000 gives "1:00:05.0".
		return (m?"-":"")
				+ (h>0?(h + ":"):"")
				+ (h>0? ((mi<10? ("0"+mi+":"):(mi+":"))):( mi>0?(mi+":"):"") )
				// seconds get a leading zero only when an hour or minute part is shown
				+ (h>0 || mi>0 ? (s<10? "0":"") + s : s)
				+ "."
				+ ms;
	}

	/**
	 * histogram for Cj
	 * @param width: the width of the canvas
	 * @param height: the height of the canvas
	 * @param paint: the paint of the canvas
	 * @param canvas: the canvas
	 * @param cjList: the Cj list
	 * */
	public static void drawHist(final int width,final int height, final Paint paint, final Canvas canvas, final List<Cj> cjList){

		// There are 28 buckets over a range of 14 divisions, so each bucket covers half a
		// division.
		final int[] stat = new int[28];
		int down=13000,up=27000;
		if(cjList == null || cjList.size()==0){
			//for nothing shown, this proper hist is from 13s to 27s
		}else{
			List<Cj> cjList2 = new ArrayList<Cj>();  // remove the DNF items
			for(Cj c:cjList){
				if(c.getStatus()!=2){
					cjList2.add(c);
				}
			}
	
			// This needs at least one item whose status is not 2. Min and max follow Cj's own
			// ordering.
			final int max = Collections.max(cjList2).getSingTime().intValue();
			final int min = Collections.min(cjList2).getSingTime().intValue();
			final int divi = getDivision( (max-min)/14 );  // the division for minimal distance
			int mean = (min+max)>>>1;
			// Rounds the midpoint to the nearest multiple of divi, e.g. mean=15730 and divi=500
			// give 15500.
			mean = ((divi/2+mean)/divi)*divi;
			down = mean - divi*7;
			up = mean + divi*7;
		}
		for(int i=0;i<stat.length;i++){
			stat[i] = 0;
		}

		for(int i=0;i<cjList.size();i++){
			if(cjList.get(i).getStatus()!=2){
				int cur = cjList.get(i).getSingTime().intValue();
				// Times outside [down, up) are not counted. Since cur<up, index stays within
				// 0..27.
				if(cur>=down && cur<up){
					// count this time record
					int index = (cur-down)*stat.length / (up-down);
					// For example, down=10000, up=17000 and cur=12600 give 2600*28/7000, which
					// truncates to bucket 10.
					stat[index]++;
				}
			}
		}



		// The left label column takes 30/288 of the canvas width.
		final int wBase=width*30/288;
		canvas.drawLine(wBase,0, wBase, height, paint);  // draw the base line
		// The integer division happens before the float conversion. The 29 rows are the 28 bars
		// plus a half-row margin at the top and bottom.
		float wBar = height/(stat.length+1);
		for(int i=0; i<stat.length+1; i++){
			float y= (float)((i+0.5)*wBar);
			canvas.drawLine(wBase-4, y, wBase+4, y, paint);
		}

		float divis = (float)(up-down)/stat.length;

		paint.setTextSize( wBase*2/6  );
		paint.setTextAlign(Align.RIGHT);
		FontMetrics fm = paint.getFontMetrics();
		float fontH = fm.bottom-fm.top;

		for(int i=0; i<stat.length+1; i++){
			// There are 29 labels for 28 bars. Label i marks the lower edge of bar i.
			int pb = (int)(down + i*divis);
			float y=(float)( (i+0.5)*wBar + fontH/2 - fm.bottom);
			canvas.drawText(distime(pb), wBase-5, y, paint);
		}

		int max=0;
		for(int i=0;i<stat.length;i++){
			if(stat[i]>max) max=stat[i];
		}
		if(max>0){
			paint.setTextAlign(Align.CENTER);  // the align of the center
			FontMetrics fontMetrics = paint.getFontMetrics();
			float top = fontMetrics.top;
			float bottom = fontMetrics.bottom;

			for(int i=0; i<stat.length;i++){
				float y1 = (float) ((i+0.5)*wBar);
				float y2 = (float) ((i+1.5)*wBar);				
				// The bar with the highest count spans the full plot width, minus 4 px.
				int len = stat[i]*(width-wBase-4)/max;
				paint.setStyle(Style.FILL);
				paint.setColor(Color.WHITE);  // fill color is white
				canvas.drawRect(wBase+len, y1, wBase, y2, paint);

				paint.setColor(Color.BLACK);  // change the color to black for painting the time text
				if(stat[i]>0){
					String the_time = (stat[i]+"");
					// The count goes inside the bar when it fits, otherwise just to its right.
					if(paint.measureText(the_time)<len){
						canvas.drawText(the_time, wBase+len/2,  Math.abs(y2-y1)/2+y1-top/2-bottom/2, paint);
					}else{
						canvas.drawText(the_time, wBase+len + paint.measureText(the_time)/2,  Math.abs(y2-y1)/2+y1-top/2-bottom/2, paint);
					}
				}
				
				paint.setStyle(Style.STROKE);
				paint.setColor(Color.BLACK);
				canvas.drawRect(wBase+len, y1, wBase, y2, paint);

			}
		}

	}
	
	/**
	 * graph for Cj
	 * @param width: the width of the canvas
	 * @param height: the height of the canvas
	 * @param paint: the paint of the canvas
	 * @param canvas: the canvas
	 * @param cjList: the Cj list
	 * */
	public static void drawGraph(final int width,final int height, final Paint paint, final Canvas canvas, final List<Cj> cjList){
		// These defaults apply only when the list holds no result but DNFs.
		int up=20000, down=12000, mean=16000;
		// Get the up and down message
		int divi = 1000;
		if(cjList == null || cjList.size()==0){
			//for nothing shown, just a blank
			
		}else{
			List<Cj> cjList2 = new ArrayList<Cj>();  // remove the DNF items
			for(Cj c:cjList){
				if(c.getStatus()!=2){
					cjList2.add(c);
				}
			}
			if(!cjList2.isEmpty()){
			final int max = Collections.max(cjList2).getSingTime().intValue();
			final int min = Collections.min(cjList2).getSingTime().intValue();
			divi = getDivision( (max-min)/20 );  // the division for minimal distance
			mean = (min+max)>>>1;
			mean = ((divi/2+mean)/divi)*divi; // choose a reasonable mean
			down = mean;
			up = mean;
			// Grows up and down in whole divi steps until they enclose max and min, so up-down
			// stays a multiple of divi.
			while(up<max){
				up+=divi;
			}
			while(down>min){
				down-=divi;
			}
			int count=0;
			for(Cj c:cjList2){
				int ti=c.getSingTime().intValue();
				count+=ti;
			}
			// The dashed line uses the arithmetic mean of non-DNF times, not the rounded midpoint.
			mean=count/cjList2.size();  // also, get the mean
			}
		}
		//-------Finish choose the up and down message---------

		final int wBase = width * 30 / 288;
		paint.setTextSize(wBase*2/7);
		paint.setTextAlign(Align.RIGHT);
		FontMetrics fm0 = paint.getFontMetrics();
		float fontH = fm0.bottom-fm0.top;  // font height

		// hBar is the pixel height of one division. wBase/4.5 leaves a wBase/9 margin at the top
		// and at the bottom.
		float hBar = (float) ( (height-wBase/4.5) / (double)((up-down)/divi) );
		paint.setColor(0xFF808080);
		paint.setStrokeWidth(1);
		for(int i=0; i<(up-down)/divi+1; i++){  // draw those horizontal lines
			if(i==0 || i==(up-down)/divi){
				paint.setStrokeWidth(2);
			}else{
				paint.setStrokeWidth(1);
			}
			float y = (float)(hBar*i+wBase/9.0);
			canvas.drawLine(wBase, y, width, y, paint);
		}
		paint.setStrokeWidth(2);
		canvas.drawLine(wBase,(float)(wBase/9.0), wBase, (float)(height-wBase/9.0), paint);  // draw the base line
		canvas.drawLine(width,(float)(wBase/9.0), width, (float)(height-wBase/9.0), paint);  // draw the right base line
		
		float mean_y=(float)((double)(up-mean)/(double)divi *hBar+wBase/9.0);
		paint.setStrokeWidth(1);
		paint.setColor(Color.BLACK);
		
		// draw text on the border
		paint.setPathEffect(null);
		for(int i=0; i<(up-down)/divi+1; i++){  // draw the time labels
			int pb = (int)(up-i*divi);
			float y=(float)( hBar*i + wBase/9.0 + fontH/2 - fm0.bottom );
			canvas.drawText(distime(pb), wBase-10, y, paint);
		}
		
		// Draw the lines
		int count = cjList.size();
		
		paint.setColor(Color.BLACK);
		// The spacing divides by the full list size, DNF entries included, so every entry keeps
		// its own x slot.
		float rsp = (float) ((double)(width-8-wBase)/(double)(count-1));	// avoid the line to exceed the square border
		count=0;
		float lastx=-1,lasty=-1;
		for(int i=0; i<cjList.size(); i++){
			// DNF entries still advance x but get no point. The line joins the points on either
			// side of them.
			if(cjList.get(i).getStatus()!=2){
				int time = cjList.get(i).getSingTime().intValue();
				float x = (float) (wBase+4.0+count*rsp);  // avoid the line to exceed the square border
				float y = (float) (	(double)(up-time)/(double)divi*hBar + wBase/9.0);

				if(lastx!=-1){
					canvas.drawLine(lastx, lasty, x, y, paint);
				}
				lastx=x;
				lasty=y;
				count++;
			}else{
				count++;
			}
		}
		
		//ao5
		List<Cj> ao5list = split(cjList, 5);  // the first four will be DNF
		// Because of the four leading placeholders from split, average i lines up with the solve
		// that ends its window.
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(2);
		count=0;
		float lastx5=-1,lasty5=-1;
		for(int i=0; i<ao5list.size(); i++){
			if(ao5list.get(i).getStatus()!=2){
				int time = ao5list.get(i).getSingTime().intValue();

				float x = (float) (wBase+4.0+count*rsp);
				float y = (float) (	(double)(up-time)/(double)divi*hBar + wBase/9.0);
				if(lastx5!=-1){
					canvas.drawLine(lastx5, lasty5, x, y, paint);
				}
				lastx5=x;
				lasty5=y;
				count++;
			}else{count++;}
		}
		

		//ao12
		List<Cj> ao12list = split(cjList, 12);  // the first eleven will be DNF
		// The stroke width of 2 carries over from the ao5 lines.
		paint.setColor(Color.RED);
		count=0;
		float lastx12=-1,lasty12=-1;
		for(int i=0; i<ao12list.size(); i++){
			if(ao12list.get(i).getStatus()!=2){
				int time = ao12list.get(i).getSingTime().intValue();

				float x = (float) (wBase+4.0+count*rsp);
				float y = (float) (	(double)(up-time)/(double)divi*hBar + wBase/9.0);
				if(lastx12!=-1){
					canvas.drawLine(lastx12, lasty12, x, y, paint);
				}
				lastx12=x;
				lasty12=y;
				count++;
			}else{count++;}
		}
		
		//Draw the mean 
		paint.setStrokeWidth(4);
		paint.setColor(Color.RED);
		mean_y=(float)((double)(up-mean)/(double)divi *hBar+wBase/9.0);
		// This dash effect stays set on the paint after the method returns.
		paint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));  // dash line
		canvas.drawLine(wBase, mean_y, width, mean_y, paint);
	}

	/**
	 * split a sequence into consecutive windows of the given length and average each window
	 * @param list the input sequence
	 * @param len the length of split
	 * */
	public static List<Cj> split(List<Cj> list, int len){
		List<Cj> cjList = new ArrayList<Cj>();

		// below, I initialize first item to be DNF for avoiding the first split is shorter than len
		if(len==5){
			for(int i=0; i<4; i++){
				cjList.add(new Cj(0L, 2));
			}
		}
		else if(len==12){
			for(int i=0; i<11; i++){
				cjList.add(new Cj(0L, 2));
			}
		}

		// The placeholders are returned even for empty input.
		if(list==null || list.size()==0 || len<1) return cjList;
		int length = list.size();
		for(int i=0; i<length; i++){
			// This yields length-len+1 windows, e.g. 3 windows for 7 times with len 5. The clamp
			// below therefore never shortens a window.
			if(i>length-len){
				break;
			}
			//discard the last split if it is less than the requested split size
			List<Cj> cjList2 = list.subList(i, (i+len > length? length : i+len) );  // if this is the last set, it maybe not long enough
			long avg = getAvgInt(cjList2);

			Cj cjTemp=null;
			// getAvgInt reports a DNF result as 0, so it is stored with status 2.
			if(avg==0){
				cjTemp=new Cj(avg, 2);
			}else{
				cjTemp=new Cj(avg, 0);
			}
			cjList.add(cjTemp);
		}
		return cjList;
	}
	
	/**
	 * 
	 * get the averge time, discard the minimal and the maximal value.
	 * DNF value will be assumed taking too long to finish.
	 * @param cjList the input sequence
	 * */
	public static long getAvgInt(List<Cj> cjList){
		// A window of exactly 3 takes the plain mean. Larger windows drop the best and the worst,
		// and one DNF counts as the worst. Two or more DNFs give 0. Windows of fewer than 3
		// entries with no DNF leave nothing to divide by.
		List<Cj> list = new ArrayList<Cj>();

		Cj cjDNF = null;
		long cTime=0;  // current time
		int count2 = 0;  // the number of the DNF
		for(int i=0; i<cjList.size(); i++){
			Cj cj = cjList.get(i);
			if(cj.getStatus()==2){   // count the DNF values
				cjDNF = cj;
				count2++;
			}
			cTime+=cj.getSingTime();
			list.add(cj);
		}
		
		if(cjList.size()==3){
			if(count2>0){
				cTime=0;  // for three values, when there is one DNF, the average must be DNF too.
			}else{
				// cTime/size is long division, so the result is truncated rather than rounded,
				// e.g. a sum of 10001 gives 3333.
				cTime=Math.round(cTime / cjList.size());		
			}
		}else{
			if(count2==0){
				Cj cjMin=Collections.min(list);
				Cj cjMax=Collections.max(list);
				list.remove(cjMin);
				list.remove(cjMax);
				cTime=0;
				for(Cj c:list){
					cTime+=c.getSingTime();
				}
				// For example, 10000, 12000, 11000, 14000 and 13000 drop 10000 and 14000 and give
				// 12000.
				cTime=(int)Math.round(cTime / list.size());				
			}else if(count2==1){  // discard the DNF and the minimal value
				list.remove(cjDNF);
				Cj cjMin=Collections.min(list);
				list.remove(cjMin);
				cTime=0;
				for(Cj c:list){
					cTime+=c.getSingTime();
				}
				cTime=Math.round(cTime / list.size());
			}else{  // for count2>1, just discard it.
				cTime=0;
			}
		}

		return cTime;
	}

}
