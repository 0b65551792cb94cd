/*
 * Holds one strategy's qualifying criteria as mutable static fields, and provides range and
 * membership checks against them. setBatch overwrites the criteria from a StratLite's string
 * fields and then calls receiveCode, which replaces the wanted-code list that acceptCode reads.
 * The list starts null, so receiveCode, directly or through setBatch, must run before acceptCode.
 * All state is static, so every caller shares one set of criteria.
 */
import java.util.ArrayList;

public class Strategy {
	public static final int EuroCodeIndex = 0; // Codes
	public static final int EuroCompIndex = 1;
	public static final int EuroLastPriceIndex = 2;
	public static final int EuroChangeIndex = 3;
	public static final int EuroPercentageIndex = 4;
	public static final int EuroVolumeIndex = 5;
	public static final int EuroPriceVolumeIndex = 6;
	public static final int EuroTimeIndex = 7;
	
	/**
	 * Both of these share column 2 with EuroLastPriceIndex.
	 */
	public static final int EuroHighPriceIndex = 2;
	public static final int EuroLowPriceIndex = 2;

	// ********************************************************************************************************************************************
	// STRATEGY Qualifying Criteria Below
	//
	public static int wantedMarketType = 0;		// 600, 500 or 400 for a single market, 2 for markets 500 and 400, 3 for all of them
	public static int minDayIndex = 100;
	public static int maxDayIndex = 200;

	public static int dBack1 = 20;
	public static int rank1 = 1;
	public static int skip1 = 0;
	public static double minHR1 = 105;
	public static double maxHR1 = 200;
	
	public static int dBack2 = 10;
	public static int rank2 = 1;
	public static int skip2 = 0;
	public static double minHR2 = 100;
	public static double maxHR2 = 200;
	
	public static double minHLast = 100;
	public static double maxHLast = 200;

	public static double minCh = 100;
	public static double maxCh = 200;

	public static double minHPC = 0;	// hi / closing
	public static double maxHPC = 200;

	public static double minHYH = 0;	// hi / yearly high
	public static double maxHYH = 200;

	public static int sellFWD = 5;
	public static int sellSettle = 103;

	public static double minPrice = 11; 	// minimum price limit
	public static double maxPrice = 900100;	// maximum price limit
	public static int maxSortNo = 6;

	public static double minSellRate = 0;
	public static double maxSellRate = 200;
	
	public static int DOW = 6;

	public static boolean exThurs = true;
	public static boolean exFrid = true;

	// ********************************************************************************************************************************************

	private static boolean useALLCodes = false;
	private static ArrayList<String> wantedCodesArrayList = null;
	public static String StratName;
	public static int listCodesCount;

	public static int performanceCount;
	public static double performanceAvg;
	public static double performanceMed;
	public static String performanceSummary;

	/**
	 * Both bounds are inclusive: with the defaults 0 and 200, an hpc of 200 is accepted and 200.01
	 * is rejected.
	 */
	public static boolean acceptHPC(double hpc) {
		if (hpc >= minHPC && hpc <= maxHPC) return true; else return false;
	} // acceptHPC()

	/**
	 * Same inclusive check as acceptHPC, against the yearly-high bounds.
	 */
	public static boolean acceptHYH(double hyh) {
		if (hyh >= minHYH && hyh <= maxHYH) return true; else return false;
	} // acceptHYH()

	/**
	 * The band is chosen after adding 1. Raw 599 becomes 600 and falls in the top band. Raw 450
	 * becomes 451 and is accepted only when wantedMarketType is 3, 400 or 2. Raw values below 399
	 * match no band and are rejected. With the default wantedMarketType of 0, nothing is accepted.
	 */
	public static boolean acceptMarket(double marketType) {
		boolean accept;
		marketType = marketType + 1;
		accept = false;
		if (marketType >= 600) {
			if (wantedMarketType == 3) accept = true;
			if (wantedMarketType == 600) accept = true;
		} else if (marketType >= 500) {
			if (wantedMarketType == 3) accept = true;
			if (wantedMarketType == 500) accept = true;
			if (wantedMarketType == 2) accept = true;
		} else if (marketType >= 400) {
			if (wantedMarketType == 3) accept = true;
			if (wantedMarketType == 400) accept = true;
			if (wantedMarketType == 2) accept = true;
		}
		return accept;
	} // acceptMarket()

	/**
	 * Criteria are parsed in order with Integer.parseInt and Double.parseDouble. A malformed
	 * StratLite string throws NumberFormatException partway through, leaving the earlier fields
	 * already overwritten.
	 */
	public static void setBatch(StratLite stratLite, final int minDayIndex, final int maxDayIndex, final int maxSortNo, final int sellFwd,
			final int sellSettle, final int DOW) {
		// STRATEGY Qualifying Criteria Below
		//
		// ****************************************************************************************************************
		Strategy.minDayIndex = minDayIndex;
		Strategy.maxDayIndex = maxDayIndex;
		Strategy.maxSortNo = maxSortNo;
		Strategy.DOW = DOW;
		Strategy.dBack1 = Integer.parseInt(stratLite.back1);
		Strategy.rank1 = Integer.parseInt(stratLite.rank1);
		Strategy.minHR1 = Double.parseDouble(stratLite.minHR1);
		Strategy.maxHR1 = Double.parseDouble(stratLite.maxHR1);

		Strategy.dBack2 = Integer.parseInt(stratLite.back2);
		Strategy.rank2 = Integer.parseInt(stratLite.rank2);
		Strategy.minHR2 = Double.parseDouble(stratLite.minHR2);
		Strategy.maxHR2 = Double.parseDouble(stratLite.maxHR2);

		Strategy.minCh = Double.parseDouble(stratLite.minCh);
		Strategy.maxCh = Double.parseDouble(stratLite.maxCh);

		Strategy.minHLast = Double.parseDouble(stratLite.minHighLast);
		Strategy.maxHLast = Double.parseDouble(stratLite.maxHighLast);

		// The HPC and HYH bounds are reset to their wide defaults on every batch, whatever the
		// StratLite holds.
		Strategy.minHPC = 0;
		Strategy.maxHPC = 200;
		Strategy.minHYH = 0;
		Strategy.maxHYH = 200;
		// Runs last, so the code list is replaced only after every numeric field has parsed.
		Strategy.receiveCode(stratLite.codes);
	} // setBatch()

	public static String getFullFilename(MarketType selMarket, int dayIndex) {
		return SelectionGUI.mineGetFullFilename(selMarket, dayIndex, true);
	} // getFullFilename()

	/**
	 * Each call replaces the previous list rather than merging with it. An "EVERY" entry anywhere
	 * in the list switches acceptCode to accept any code.
	 */
	public static void receiveCode(String code) {
		wantedCodesArrayList = MyLib.getStringsCommaSeparated(code);
		useALLCodes = false;
		if (wantedCodesArrayList.contains("EVERY")) useALLCodes = true;
	} // Strategy.receiveCode()

	/**
	 * When useALLCodes is set, the list is not consulted. Otherwise the match is exact and
	 * case-sensitive, as given by ArrayList.contains.
	 */
	public static boolean acceptCode(String code) {
		boolean result;
		result = useALLCodes;
		if (!result) result = wantedCodesArrayList.contains(code);
		return result;
	} // Strategy.acceptCode()

	public static MarketType getMarketType() {
		return SelectionGUI.getMarketType();
	}

} // public class Strategy
