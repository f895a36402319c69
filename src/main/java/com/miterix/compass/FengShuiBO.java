/*
 * Computes compass-based readings for a nine-slot grid from a heading in degrees and a star
 * number, and looks up all display text through the Context's resources. Arrays use slots 1 to 9
 * and leave index 0 unused. calc8house, get8houseColor and the year and display methods hold no
 * state. calc9block is the stateful path: it snaps the door heading, fills luckArr, walks sitArr
 * from the opposite heading and doorArr from the door heading, then picks a result string. Run
 * calc9block before reading getResultNineBlock, getAngle or the three arrays.
 */
package com.miterix.compass;

import android.content.Context;
import android.graphics.Color;

public class FengShuiBO {
	/**
	 * Used only for resource lookups.
	 */
	private Context context;
	/**
	 * Set by calc9block and null until then.
	 */
	private String result_9block;
	/**
	 * Door heading snapped to a multiple of 15 by calc9block, and 0 until then.
	 */
	private int door_angle;
	
	/**
	 * calc9block overwrites slots 1 to 9 of each of these arrays on every call. Index 0 stays 0.
	 */
	private int[] sitArr = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private int[] doorArr = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private int[] luckArr = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	
	public FengShuiBO(Context context){
		this.context = context;
	}
	
	/**
	 * Returns ten labels for slots 1 to 9, chosen by the 45° sector of angle. Slots 0 and 5 are
	 * always left empty.
	 */
	public String[] calc8house(int angle){
		String[] result = { "", "", "", "", "", "", "", "", "", "" };
		
		// Snaps to the nearest 15°, and each sector spans three steps. For example, 37 →
		// round(2.47)=2 → 30 uses the second table, and 353 → round(23.53)=24 → 360 uses the
		// first. A snapped value that matches no case leaves every entry empty.
		int round_angle = (int) (Math.round(angle / 15.0) * 15);
		switch (round_angle) {
		// 345, 0, 15 and 360 form the sector centred on 0, so headings from 337.5 up to just under
		// 367.5 share this table.
		case 0:
		case 15:
		case 345:
		case 360:
			result[1] = context.getResources().getString(R.string.eight_sky);
			result[2] = context.getResources().getString(R.string.eight_stone);
			result[3] = context.getResources().getString(R.string.eight_six);
			result[4] = context.getResources().getString(R.string.eight_angry);
			result[6] = context.getResources().getString(R.string.eight_five);
			result[7] = context.getResources().getString(R.string.eight_scourge);
			result[8] = context.getResources().getString(R.string.eight_year);
			result[9] = context.getResources().getString(R.string.eight_kill);
			break;
		case 30:
		case 45:
		case 60:
			result[1] = context.getResources().getString(R.string.eight_five);
			result[2] = context.getResources().getString(R.string.eight_six);
			result[3] = context.getResources().getString(R.string.eight_stone);
			result[4] = context.getResources().getString(R.string.eight_scourge);
			result[6] = context.getResources().getString(R.string.eight_sky);
			result[7] = context.getResources().getString(R.string.eight_angry);
			result[8] = context.getResources().getString(R.string.eight_kill);
			result[9] = context.getResources().getString(R.string.eight_year);
			break;
		case 75:
		case 90:
		case 105:
			result[1] = context.getResources().getString(R.string.eight_six);
			result[2] = context.getResources().getString(R.string.eight_five);
			result[3] = context.getResources().getString(R.string.eight_sky);
			result[4] = context.getResources().getString(R.string.eight_kill);
			result[6] = context.getResources().getString(R.string.eight_stone);
			result[7] = context.getResources().getString(R.string.eight_year);
			result[8] = context.getResources().getString(R.string.eight_scourge);
			result[9] = context.getResources().getString(R.string.eight_angry);
			break;
		case 120:
		case 135:
		case 150:
			result[1] = context.getResources().getString(R.string.eight_scourge);
			result[2] = context.getResources().getString(R.string.eight_kill);
			result[3] = context.getResources().getString(R.string.eight_year);
			result[4] = context.getResources().getString(R.string.eight_five);
			result[6] = context.getResources().getString(R.string.eight_angry);
			result[7] = context.getResources().getString(R.string.eight_sky);
			result[8] = context.getResources().getString(R.string.eight_six);
			result[9] = context.getResources().getString(R.string.eight_stone);
			break;
		case 165:
		case 180:
		case 195:
			result[1] = context.getResources().getString(R.string.eight_angry);
			result[2] = context.getResources().getString(R.string.eight_year);
			result[3] = context.getResources().getString(R.string.eight_kill);
			result[4] = context.getResources().getString(R.string.eight_sky);
			result[6] = context.getResources().getString(R.string.eight_scourge);
			result[7] = context.getResources().getString(R.string.eight_five);
			result[8] = context.getResources().getString(R.string.eight_stone);
			result[9] = context.getResources().getString(R.string.eight_six);
			break;
		case 210:
		case 225:
		case 240:
			result[1] = context.getResources().getString(R.string.eight_kill);
			result[2] = context.getResources().getString(R.string.eight_scourge);
			result[3] = context.getResources().getString(R.string.eight_angry);
			result[4] = context.getResources().getString(R.string.eight_six);
			result[6] = context.getResources().getString(R.string.eight_year);
			result[7] = context.getResources().getString(R.string.eight_stone);
			result[8] = context.getResources().getString(R.string.eight_five);
			result[9] = context.getResources().getString(R.string.eight_sky);
			break;
		case 255:
		case 270:
		case 285:
			result[1] = context.getResources().getString(R.string.eight_year);
			result[2] = context.getResources().getString(R.string.eight_angry);
			result[3] = context.getResources().getString(R.string.eight_scourge);
			result[4] = context.getResources().getString(R.string.eight_stone);
			result[6] = context.getResources().getString(R.string.eight_kill);
			result[7] = context.getResources().getString(R.string.eight_six);
			result[8] = context.getResources().getString(R.string.eight_sky);
			result[9] = context.getResources().getString(R.string.eight_five);
			break;
		case 300:
		case 315:
		case 330:
			result[1] = context.getResources().getString(R.string.eight_stone);
			result[2] = context.getResources().getString(R.string.eight_sky);
			result[3] = context.getResources().getString(R.string.eight_five);
			result[4] = context.getResources().getString(R.string.eight_year);
			result[6] = context.getResources().getString(R.string.eight_six);
			result[7] = context.getResources().getString(R.string.eight_kill);
			result[8] = context.getResources().getString(R.string.eight_angry);
			result[9] = context.getResources().getString(R.string.eight_scourge);
			break;
		}
		return result;
		
	}	
	
	/**
	 * Fills slots 1 to 9 with consecutive entries of nine_star_color. It starts at the year's star
	 * and wraps from 9 back to 1, so the array needs at least ten entries and its entry 0 is never
	 * read. For 2024, 2024 % 9 = 8 gives star 3: slot 1 gets entry 3, slot 7 entry 9, slot 8 entry
	 * 1 and slot 9 entry 2.
	 */
	public String[] calcCurrentYearNumber(int year){
		String[] result = { "", "", "", "", "", "", "", "", "", "" };
		
		String[] color_text = context.getResources().getStringArray(R.array.nine_star_color);	
		int my = getStarFromYear(year);	
			
		int i = 1;
		while (i <= 9) {
			result[i] = color_text[my];	
			my++;
			if (my == 10) my = 1;	
			i++;
		}
		
		return result;
	}
	
	/**
	 * Same walk as calcCurrentYearNumber but over nine_star_name2, so for one year the two results
	 * line up slot for slot.
	 */
	public String[] calcCurrentYearString(int year){
		String[] result = { "", "", "", "", "", "", "", "", "", "" };
		
		String[] year_text = context.getResources().getStringArray(R.array.nine_star_name2);		
		int my = getStarFromYear(year);	
			
		int i = 1;
		while (i <= 9) {
			result[i] = year_text[my];	
			my++;
			if (my == 10) my = 1;	
			i++;
		}
		
		return result;
	}
	
	/**
	 * Maps year % 9 to 11 minus the remainder, wrapped into 1 to 9. Remainder 0 gives 2, 1 gives
	 * 1, 2 gives 9 and 8 gives 3. Expects a non-negative year, because a negative remainder gives
	 * a star above 9.
	 */
	private int getStarFromYear(int year){
		int my;		
		switch (year % 9) {
		case 0:
			my = 2;
			break;
		case 1:
			my = 1;
			break;
		default:
			my = 11 - (year % 9);
			break;
		}
		return my;
	}
		
	/**
	 * Returns one opaque ARGB colour per slot: every slot starts red, and four are set to black by
	 * sector. Sectors centred on 0, 180, 270 and 315 blacken slots 3, 6, 7 and 9. Those centred on
	 * 45, 90, 135 and 225 blacken 1, 2, 4 and 8. Slots 0 and 5 are always red, and an unmatched
	 * heading leaves every slot red.
	 */
	public int[] get8houseColor(int angle){
		int red = 0xFFE60012;
		int black = Color.BLACK;
		int[] result = { red, red, red, red, red, red, red, red, red, red };		
		
		int round_angle = (int) (Math.round(angle / 15.0) * 15);
		switch (round_angle) {
		case 0:
		case 15:
		case 345:
		case 360:
			result[9] = black;
			result[7] = black;
			result[6] = black;
			result[3] = black;
			break;
		case 30:
		case 45:
		case 60:
			result[8] = black;
			result[4] = black;
			result[2] = black;
			result[1] = black;
			break;
		case 75:
		case 90:
		case 105:
			result[8] = black;
			result[4] = black;
			result[2] = black;
			result[1] = black;
			break;
		case 120:
		case 135:
		case 150:
			result[8] = black;
			result[4] = black;
			result[2] = black;
			result[1] = black;
			break;
		case 165:
		case 180:
		case 195:
			result[9] = black;
			result[7] = black;
			result[6] = black;
			result[3] = black;
			break;
		case 210:
		case 225:
		case 240:
			result[8] = black;
			result[4] = black;
			result[2] = black;
			result[1] = black;
			break;
		case 255:
		case 270:
		case 285:
			result[9] = black;
			result[7] = black;
			result[6] = black;
			result[3] = black;
			break;
		case 300:
		case 315:
		case 330:
			result[9] = black;
			result[7] = black;
			result[6] = black;
			result[3] = black;
			break;
		}
		return result;
	}
	
	/**
	 * Treats year as a star number, not a calendar year: slot i of luckArr gets year + i - 1,
	 * wrapped to 1 to 9. The wrap tests for exactly 10, so year is expected to be in 1 to 9.
	 */
	public void calc9block(float door_angle_float, int year) {
		
		int gate_angle, first_star, star;
		int i, ye;
		int fly_up_down;
		
		this.door_angle = (int) (Math.round(door_angle_float / 15.0) * 15);
	    
		// luckArr must be filled before either walk, because getDirectionNum reads each walk's
		// starting star from it.
		ye = year;	
		i = 1;
		while (i <= 9) {
			this.luckArr[i] = ye;
			ye++;
			if (ye == 10) ye = 1;	
			i++;
		}
		
		// Takes the opposite heading: 90 becomes 270, 180 becomes 0 and 360 becomes 180. For
		// snapped inputs 0 to 360, gate_angle stays within 0 to 345.
		if (this.door_angle < 180) {
			gate_angle = this.door_angle + 180;
		} else {
			gate_angle = this.door_angle - 180;
		}
		first_star = getDirectionNum(gate_angle);
		// 1 walks the stars upward and -1 downward. Each walk visits all nine stars once, wrapping
		// 10 to 1 and 0 to 9.
		fly_up_down = getAscDesc(year, gate_angle, first_star);
	    
	    star = first_star;
	    i = 1;
	    while (i <= 9) {	    	
	    	this.sitArr[i] = star;
	    	if (fly_up_down == 1) {
	    		star++;
	    	}
	    	else {
	    		star--;
	    	}	    
	    	if (star == 10) star = 1;
	    	if (star == 0) star = 9;
	    	i++;
	    }
	    
	    // The second walk repeats the same steps from the door heading itself to fill doorArr.
	    gate_angle = this.door_angle;
	    first_star = getDirectionNum(gate_angle);
	    fly_up_down = getAscDesc(year, gate_angle, first_star);
	    
	    star = first_star;
	    i = 1;
	    while (i <= 9) {	    	
	    	this.doorArr[i] = star;
	    	if (fly_up_down == 1) {
	    		star++;
	    	}
	    	else {
	    		star--;
	    	}	    
	    	if (star == 10) star = 1;
	    	if (star == 0) star = 9;
	    	i++;
	    }
	    
	    // Worked case for door 90 and year 5. luckArr becomes 5,6,7,8,9,1,2,3,4. Gate 270 reads
	    // luckArr[3]=7, which descends, so sitArr is 7,6,5,4,3,2,1,9,8. Door 90 reads
	    // luckArr[8]=3, also descending, so doorArr is 3,2,1,9,8,7,6,5,4. Slot 8 then holds door 5
	    // and sit 9, so only the door matches and the second branch is taken.
	    int door_slot = angle2index(this.door_angle);

	    // The two-array match must be tested first, or the single-match branches below would catch
	    // that case.
	    if (doorArr[door_slot] == year && sitArr[door_slot] == year) {
	    	result_9block = context.getResources().getString(R.string.result_money);
	    }
	    else if (doorArr[door_slot] == year) {
	    	result_9block = context.getResources().getString(R.string.result_both_good);
	    }
	    else if (sitArr[door_slot] == year) {
	    	result_9block = context.getResources().getString(R.string.result_both_bad);
	    }
	    else {
	    	result_9block = context.getResources().getString(R.string.result_health);
	    }
	}
	
	/**
	 * Maps a snapped heading to its grid slot using the same sector table as getDirectionNum, so
	 * change the two together. An unmatched heading gives 0, the unused index.
	 */
	private int angle2index(int gate_angle){
		int result = 0;
		
		switch (gate_angle) {
		case 0:			
		case 15:
		case 345:
		case 360:
			result = 6;
			break;
		case 30:
		case 45:
		case 60:			
			result = 4;
			break;
		case 75:
		case 90:
		case 105:
			result = 8;
			break;
		case 120:
		case 135:
		case 150:
			result = 9;
			break;
		case 165:
		case 180:
		case 195:
			result = 5;
			break;
		case 210:
		case 225:
		case 240:
			result = 7;
			break;
		case 255:
		case 270:
		case 285:
			result = 3;
			break;
		case 300:
		case 315:
		case 330:
			result = 2;
			break;
		default:
			result = 0;
			break;		
		}
		
		return result;
	}
	
	/**
	 * Returns 1 or -1 for the walk direction. Even stars, and star 5 when year is even, use {1, 1,
	 * -1}; every other star uses the negation. (gate_angle / 15) % 3 is 2 for a sector's first
	 * heading (30, 75, ..., 345), 0 for its middle (45, ..., 0, 360) and 1 for its last (60, ...,
	 * 15). So the first heading always walks opposite to the other two.
	 */
	public int getAscDesc(int year, int gate_angle, int star) {
		int[] result = { 0, 0, 0 };
		int u;
		
		if (star % 2 == 0 || (star == 5 && year % 2 == 0)) {
			result[2] = -1;
			result[0] = 1;
			result[1] = 1;
		}
		else {
			result[2] = 1;
			result[0] = -1;
			result[1] = -1;			
		}
		
		u = (gate_angle / 15) % 3;
		return result[u];
	}
	
	/**
	 * Returns the luckArr star of the sector holding gate_angle, so luckArr must already be
	 * filled. An unmatched heading gives 0.
	 */
	private int getDirectionNum(int gate_angle){
		int result = 0;
		
		switch (gate_angle) {
		case 0:			
		case 15:
		case 345:
		case 360:
			result = luckArr[6];
			break;
		case 30:
		case 45:
		case 60:			
			result = luckArr[4];
			break;
		case 75:
		case 90:
		case 105:
			result = luckArr[8];
			break;
		case 120:
		case 135:
		case 150:
			result = luckArr[9];
			break;
		case 165:
		case 180:
		case 195:
			result = luckArr[5];
			break;
		case 210:
		case 225:
		case 240:
			result = luckArr[7];
			break;
		case 255:
		case 270:
		case 285:
			result = luckArr[3];
			break;
		case 300:
		case 315:
		case 330:
			result = luckArr[2];
			break;
		default:
			result = 0;
			break;		
		}
		
		return result;
	}
	
	/**
	 * Text picked at the end of the last calc9block call.
	 */
	public String getResultNineBlock(){
		return result_9block;
	}
	
	public int getAngle(){
		return door_angle;
	}
	
	/**
	 * Counts 15° steps, e.g. 100 → round(6.67) = 7. The label 12 steps away (180°) is the opposite
	 * one, so 7 pairs with 19. Labels are joined without spaces for zh and zh-CN, and with single
	 * spaces for any other language.
	 */
	public String getChineseDisplay(float cmp_angle, String language){
		int int_angle = (int) Math.round(cmp_angle / 15.0);	
		int sitIndex;
		if (int_angle >= 12) 
			sitIndex = int_angle - 12;
		else
			sitIndex = int_angle + 12;
		String[] hill24 = context.getResources().getStringArray(R.array.hill24);
		//get chinese characters from the resources
		String display = "";
		if (language.equals("zh") || language.equals("zh-CN")) {
			display += context.getResources().getString(R.string.sit) + hill24[sitIndex] +	
			context.getResources().getString(R.string.door) + hill24[int_angle];				
		}
		else {
			display += context.getResources().getString(R.string.sit) + " " + hill24[sitIndex] + " " +	
			context.getResources().getString(R.string.door) + " " + hill24[int_angle];
		}		
		return display;
	}
	
	/**
	 * Rounds to whole degrees before comparing with the half-degree bounds, so 22 falls in one
	 * direction and 23 in the next. For example, 112.4 → 112 is east and 112.6 → 113 is southeast.
	 * 338 to 360 reuses north, and anything outside 0 to 360 gives an empty string.
	 */
	public String getWesternDisplay(float cmp_angle){
		String display;
		
		int int_angle = Math.round(cmp_angle);	
		if (int_angle >= 0 && int_angle < 22.5)
			display = context.getResources().getString(R.string.north) + " " + (int_angle)
			+ context.getResources().getString(R.string.degree);
		else if (int_angle >= 22.5 && int_angle < 67.5)
			display = context.getResources().getString(R.string.northeast) + " " + (int_angle)
			+ context.getResources().getString(R.string.degree);
		else if (int_angle >= 67.5 && int_angle < 112.5)
			display = context.getResources().getString(R.string.east) + " " + (int_angle)
			+ context.getResources().getString(R.string.degree);
		else if (int_angle >= 112.5 && int_angle < 157.5)
			display = context.getResources().getString(R.string.southeast) + " " + (int_angle)
			+ context.getResources().getString(R.string.degree);
		else if (int_angle >= 157.5 && int_angle < 202.5)
			display = context.getResources().getString(R.string.south) + " " + (int_angle)
			+ context.getResources().getString(R.string.degree);
		else if (int_angle >= 202.5 && int_angle < 247.5)
			display = context.getResources().getString(R.string.southwest) + " " + (int_angle)
			+ context.getResources().getString(R.string.degree);
		else if (int_angle >= 247.5 && int_angle < 292.5)
			display = context.getResources().getString(R.string.west) + " " + (int_angle)
			+ context.getResources().getString(R.string.degree);
		else if (int_angle >= 292.5 && int_angle < 337.5)
			display = context.getResources().getString(R.string.northwest) + " " + (int_angle)
			+ context.getResources().getString(R.string.degree);
		else if (int_angle >= 337.5 && int_angle <= 360)
			display = context.getResources().getString(R.string.north) + " " + (int_angle)
			+ context.getResources().getString(R.string.degree);
		else
			display = "";
		return display;
	}
	
	/**
	 * year_num is 1-based: 1 reads the first entry of dialog_years, and 0 would index -1 and
	 * throw.
	 */
	public String getYearString(int year_num){
		String[] year = context.getResources().getStringArray(R.array.dialog_years);
		return year[year_num - 1];
	}
	
	/**
	 * Each array getter returns the field itself. Caller writes therefore change this object's
	 * state, and the next calc9block changes what the caller holds.
	 */
	public int[] getLuckArr() {
		return luckArr;
	}

	public int[] getSitArr() {
		return sitArr;
	}

	public int[] getDoorArr() {
		return doorArr;
	}

	/**
	 * Rounds to the nearest 45° octant, 0 to 7, folding 8 back to 0. For example, 350 →
	 * round(7.78) = 8 → 0, and 100 → round(2.22) = 2. Uses no object state.
	 */
	public int getDoorIndex(int angle) {
		long ldoor = Math.round(angle / 45.0);
		if (ldoor == 8)
			ldoor = 0L;
		return (int) ldoor;
	}
		
	/**
	 * Same octant rounding applied to the opposite heading, e.g. 100 → 280 → round(6.22) = 6.
	 */
	public int getSitIndex(int angle) {
		int sit_angle;
		if (angle < 180)
			sit_angle = angle + 180;
		else
			sit_angle = angle - 180;
		long lsit = Math.round(sit_angle / 45.0);
		if (lsit == 8)
			lsit = 0L;		
		return (int) lsit;
	}
}
