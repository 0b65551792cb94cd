/*
 * Keeps a static table of prices by day, code and price field. Writers store a price for one code
 * on one day, and readers fetch prices for the code chosen by the static global search fields.
 * Codes map to table columns by their position in listCodesAvailable, which must be filled before
 * any lookup by name. An out-of-range index leaves the table unchanged on write and gives 0 on
 * read.
 */
import java.util.ArrayList;

public class Ferrari {
	private static final int MAXDAYS=2100;
	private static final int MAXCODES=1600;
	/**
	 * Indexed [day][code][price.index-1], so each EPrice takes one of six slots; LastPrice (index
	 * 2) lands in slot 1.
	 */
	private static double[][][] ferrariData = new double[MAXDAYS][MAXCODES][6];
	public static String globalSearchCode;
	public static String globalSearchCompany;
	public static int globalSearchCodeID;
	public static boolean globalUseFerrari;
	

	public static ArrayList<String>listCodesAvailable=null;
	public	static ArrayList<String>listCompAvailable=null;
	
	public static int getSuplusCodesSpace() { 
		int result=0;
		if(listCodesAvailable == null) return result;
		result= MAXCODES -listCodesAvailable.size();
		return result;
	}
	
	public static int getCodeID(String code) {
		int result=listCodesAvailable.indexOf(code);
		return result;
	}
	
	public static void send_PriceToFerrariData(EPrice price, double priceval, int codeRef,String code, int dayIndex, String strFrom) {
		int codeIndex=codeRef;
		// A negative codeRef means the code is looked up by name; an unknown code gives -1, and
		// the write is skipped.
		if(codeIndex < 0) codeIndex=getCodeID(code);
		// A price of 2 or less is not stored, so the slot keeps its earlier value.
		if(dayIndex < MAXDAYS && codeIndex < MAXCODES && dayIndex >= 0 && codeIndex >= 0 && priceval>2) {
			ferrariData[dayIndex][codeIndex][price.index-1]=priceval;
		 }
		String debug=("called from"+strFrom);
		if(code.equals("AAPL")) {
			if(dayIndex ==81) {
				debug+=(code+", dayIndex="+dayIndex+", codeIndex="+codeIndex+", highval="+priceval+", globalID="+globalSearchCodeID+","+", globalCode="+globalSearchCode); debug+=" breakpoint here";
		}}
	}
	
	public static double getFerrariPrice(EPrice price, int dayIndex, String from) {
		int codeIndex = globalSearchCodeID;	
		String code = globalSearchCode;
		boolean useFerrari =globalUseFerrari;
		if(codeIndex < 0) codeIndex=getCodeID(code);
		if (code == null) return 0; //could happen at startup phase =null
		if (useFerrari == false) return 0; //false = dont use Ferrari
		
		double result=0;
		String debug=from;
		if(code.equals("AAPL")) {
			if(dayIndex ==81) {
				debug=(code+", dayIndex="+dayIndex+", codeIndex="+codeIndex+", highval="+result+", globalID="+globalSearchCodeID+","+", globalCode="+globalSearchCode); debug+=" breakpoint here";
		}}
		
		
		if(dayIndex < MAXDAYS && codeIndex < MAXCODES && dayIndex >= 0 && codeIndex >= 0) result=ferrariData[dayIndex][codeIndex][price.index-1];
		return result;
	}
}
