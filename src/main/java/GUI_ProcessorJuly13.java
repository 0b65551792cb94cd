/*
 * Reads daily market price files into an in-memory row list, then screens every known stock code
 * on every day in the strategy's day range against thresholds and prints the ones that pass. The
 * Read button calls read_AllFiles, and readfile turns each CSV line after a SYMBOL header into a
 * DayDetail row, records each new code in Ferrari's parallel code and company lists, and notes
 * where each day's rows begin. getResults loops days and codes, writes the current code into
 * Ferrari's static search fields, and calls getCodeDayResult. That method gets every price through
 * getFerrariPriceWithPriceType, which tries Ferrari's cache first and falls back to scanning the
 * row list. printResults sorts the results by day, then by first high rate, formats them and
 * publishes summary statistics to Strategy. Files must be read before results mean anything;
 * getResults refuses when called from the main window with fewer than ten days loaded.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class GUI_ProcessorJuly13 implements ActionListener, ProcessorInterface {
	private JFrame frameProc;	
	private JPanel pnlCentre;
	private JPanel panelSouth;	
	private JButton btnTest;
	private JButton btnRead;	
	private JButton btnClear;	
	private JButton btnMax;	
	
	/**
	 * The message list only ever shows text passed with isError true, because printlistbox drops
	 * everything else.
	 */
	JScrollPane listBoxMessages = null;
	DefaultListModel<String> lbItemsMessages = null;
	
	/**
	 * Stays null until the first read; rows are appended file by file, so their dayIndex rises
	 * when days are read in order, which the speed scans in getDayPrice depend on.
	 */
	private ArrayList<DayDetail> listDays = null;
	/**
	 * Rebuilt from scratch by each getResults call, then sorted in place by printResults.
	 */
	private ArrayList<CodeDayResult> listResults = null;
	
	private JCheckBox cbSpeed;
	private JCheckBox cbSuperSpeed;
	private JCheckBox cbUseFerrari;
	NumberFormat formatter;
	Comparator<Sortable> compareSortableDESC;
	Comparator<Sortable> compareSortableASC;

	/**
	 * Slot day-1 holds the list index just before that day's first row, so the first row sits at
	 * the stored value plus one; for example, if 300 rows exist when day 2 starts, slot 1 holds
	 * 299.
	 */
	private int[] startingDayIndexes;
	
	/**
	 * Lets one pair of comparators order any result type by a single double key.
	 */
	public interface Sortable {
    	double sortvalue();
	}
		
	/**
	 * Counts printResults calls so each run's header line is numbered.
	 */
	private int printCount = 0;
	
	/**
	 * Set to the highest day whose file was found; values of 10 or more are treated as data
	 * already loaded.
	 */
	private static int lastDayFileRead = 0;

	/**
	 * Upper bound of the day loop in read_AllFiles and the size basis of startingDayIndexes.
	 */
	private final int MAX_DAYS = 800;

	
	public static int getLastDayRead() {
		return lastDayFileRead;
	}
	
	public GUI_ProcessorJuly13(String title) {
				
		frameProc = new JFrame();	
		frameProc.setTitle("Processor 30 June " + title);
		pnlCentre = new JPanel(new FlowLayout(FlowLayout.LEADING));
		panelSouth = new JPanel();
		Border bgreen = BorderFactory.createLineBorder(Color.GREEN,4);

		//create listbox		
		lbItemsMessages = new DefaultListModel<String>();
		
		listBoxMessages = MyLib.getListBox(lbItemsMessages);
		MyLib.addListBox(listBoxMessages, pnlCentre, bgreen, 700,400);
		listBoxMessages.setBounds(100, 100, 900, 500);
		listBoxMessages.setBorder(bgreen);
		
		//comparator
		createSortableComparators();
		
		// One slot more than MAX_DAYS so that every index day-1 for days 1 to MAX_DAYS fits.
		startingDayIndexes = new int[MAX_DAYS+1];
		
		formatter = new DecimalFormat("#0.00");
		
		//create arraylist
		Ferrari.listCodesAvailable = new ArrayList<String>();
		Ferrari.listCompAvailable = new ArrayList<String>();
		
		
		listResults	= new ArrayList<CodeDayResult>();
		
		
		//create a few buttons
		btnTest = new JButton("Test");
		btnRead = new JButton("Read");	
		btnClear = new JButton("Clear");	
		btnMax = new JButton("GetMax HighRate");	
		
		//listen to them
		btnTest.addActionListener(this);
		btnRead.addActionListener(this);		
		btnClear.addActionListener(this);
		btnMax.addActionListener(this);
		
		//checkboxes
		cbSpeed = new JCheckBox("speed");
		cbSuperSpeed	= new JCheckBox("super-speed", true);	
		cbUseFerrari = new JCheckBox("UseFerrari", true);	
		
		pnlCentre.add(listBoxMessages);	
		panelSouth.add(cbSpeed);
		panelSouth.add(cbSuperSpeed);
		panelSouth.add(cbUseFerrari);
		panelSouth.add(btnClear);
		panelSouth.add(btnTest);
		panelSouth.add(btnRead);
		panelSouth.add(btnMax);
		      
		frameProc.add(pnlCentre, BorderLayout.CENTER);
		frameProc.add(panelSouth, BorderLayout.SOUTH);

		// Closing the window only hides it, so setVisible can show it again with its loaded data
		// intact.
		frameProc.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

		//Display the window.
		frameProc.setBounds(100, 100, 800, 600); 
		frameProc.setVisible(true);	
	} //end constructor
	
	/**
	 * Adding to both lists only for an unseen code keeps them aligned; a repeated code keeps the
	 * company name it was first seen with.
	 */
	private void addCodeAvailable(String code, String comp) {
		if (!Ferrari.listCodesAvailable.contains(code)) {
			Ferrari.listCodesAvailable.add(code);
			Ferrari.listCompAvailable.add(comp);
		}
	}

	public static void main (String[] args) {} //end main	
	
	/**
	 * Returns false only when the user declines a re-read; otherwise it reads forward and returns
	 * true whether or not any file was found.
	 */
	private boolean read_AllFiles() {
		
		MarketType selectedMarket;
		boolean readSuccess;		
		
		if (getLastDayRead() > 10) {
			boolean cont = MyLib.getYesNo(null,"Re read files ??","Re-Read files ??");
			if (!cont) {
				MyLib.showMessage(frameProc, "read aborted");
				return false;
			}
		}
		
		
			// startFrom is 1 on a first load, the last read day to re-read it, or the day after to
			// append.
			int startFrom = getStartReadFrom();
			int filesread = 0;
			readSuccess = false;
			int missedDays = 0;
			
			// Reading from day 1 starts a new list; reading the last day again first drops its lines.
			if (listDays == null || startFrom == 1) 
				listDays = new ArrayList<DayDetail>();
			else if (startFrom == getLastDayRead())
				listDays.subList(startingDayIndexes[startFrom-1]+1, listDays.size()).clear();
			
			int day;
			// Stops at MAX_DAYS or once missed days exceed 120; misses accumulate and are not
			// reset by a found day, so with days 1 to 250 present the loop tries up to day 371 and
			// then ends.
			for (day=startFrom; (day<=MAX_DAYS) && (missedDays<=120); day++) {								
				// Recorded before any file of this day is read, so it points just before the day's
				// first row.
				startingDayIndexes[day-1] = listDays.size()-1;
				
				selectedMarket = Strategy.getMarketType();
				
				// The combined market reads three files into the same day, but only the first
				// file's result decides whether the day counts as found.
				if (selectedMarket ==  MarketType.SP546) {
					readSuccess = readfile(MarketType.SP500, day);
					readfile(MarketType.SP400, day);
					readfile(MarketType.SP600, day);
				}
				else {
					readSuccess = readfile(selectedMarket, day);
				}
				
				
				
				if (!readSuccess) {
					missedDays++;
					printlnBlank();
					println("***   day not found="+day,false);
					printlnBlank();
				}
				else {
					filesread++;
					lastDayFileRead = day;
					println("day found="+day,false);
				}
			}
			
			String msg = "finished reading in files. Days Read="+filesread; 
					
			// Adds this fixed line to the message list on every completed read, since
			// error-flagged messages are the only ones shown.
			printErrorMsg("Not an error, only testing error messages get printed");
			
			MyLib.showMessage(frameProc,msg);
			
		
		return true;
	}
	
	private void printlistbox(String msg, boolean isError)
	{
		if (isError)
			lbItemsMessages.addElement(msg);
	}

	/**
	 * Appends one DayDetail per accepted line of the day's file to listDays; returns false if the
	 * file cannot be opened or a read fails, and rows added before a failed read stay in the list.
	 */
	private boolean readfile(MarketType selMarket, int dayIndex) {

		boolean result = true;

		String fullfilename =Strategy.getFullFilename(selMarket,dayIndex);
		String[] splitted = null;
		
		// Default column layout: code, company, last price, change, percentage, high, low, volume,
		// time, so a data line needs at least nine fields.
		int codeIndex = 0;
		int compIndex = 1;
		int lastIndex = 2;
		int changeIndex = 3;
		int percentageIndex = 4;
		int highIndex = 5;
		int lowIndex = 6; //volume = lowIndex+1
		int volumeIndex = 7;
		int timeIndex = 8; //time = lowIndex+2
		
		
		boolean startreading = false;
		
		MarketType marketUsing = selMarket;
		
		boolean usingEuro = (marketUsing == MarketType.EURO) ||(marketUsing == MarketType.LOND); //order is slightly different
		
		int maxcodelen = 8;
		int minvalslen = 9;
		
		// EURO and LOND files take their column positions from Strategy, allow codes of up to 16
		// characters and need only eight fields.
		if (usingEuro) {
			maxcodelen = 16; //some lengthy codes.
			minvalslen = 8;
			codeIndex = Strategy.EuroCodeIndex;
			compIndex = Strategy.EuroCompIndex;
			lastIndex = Strategy.EuroLastPriceIndex;
			changeIndex = Strategy.EuroChangeIndex;
			percentageIndex = Strategy.EuroPercentageIndex;
			volumeIndex = Strategy.EuroVolumeIndex;
			timeIndex = Strategy.EuroTimeIndex;
			lowIndex = Strategy.EuroLowPriceIndex;
			highIndex = Strategy.EuroHighPriceIndex;
			
		}
		int lineID = -1;
		int codeID = -1;
		String strdebug = "";
		boolean usedebug = false;

		// The readers close on every way out, an exception too.
		try (FileReader fr = new FileReader(fullfilename);
				BufferedReader br = new BufferedReader(fr)) {

			// read the first line
			String strline = br.readLine();

			// read until end of file
			while (strline != null) {
				
				splitted = strline.split(",");
				
				// A line of only commas splits into no elements, so its code is empty.
				String code = splitted.length > 0 ? splitted[codeIndex] : "";
				
				if (startreading) { //only lines after the SYMBOL header line
					// A data line is kept only if its code is 1 to maxcodelen characters long and
					// it has at least minvalslen fields; shorter or malformed lines are skipped
					// silently.
					if (code != null && code.length() >= 1 && code.length() <= maxcodelen  && splitted.length >= minvalslen) { 
					// The row's id is its own index in listDays, later returned as LineRef.
					lineID = listDays.size();
					DayDetail dt = new DayDetail(lineID);
					dt.dayIndex = dayIndex;
					dt.strCode = splitted[codeIndex];
					dt.strComp = splitted[compIndex];
					dt.strLast = splitted[lastIndex];
					dt.strChange = splitted[changeIndex];
					dt.strPrecentage = splitted[percentageIndex];
					dt.strHigh = splitted[highIndex];
					dt.strLow = splitted[lowIndex];
					dt.strVolume = splitted[volumeIndex];
					dt.strTime = splitted[timeIndex]; 
					
					// Tags the row with the market it came from so Strategy.acceptMarket can
					// filter by it.
					dt.marketValType = selMarket.valueType;
					
					if (usedebug) {
						strdebug = dt.dayIndex + " code="+dt.strCode + " comp="+dt.strComp + " lp=" + dt.strLast + " ch=" + dt.strChange + " %="+dt.strPrecentage + " high="+dt.strHigh +" low="+dt.strLow + " vol="+dt.strVolume + " tm="+dt.strTime;
					
						strdebug += " .breakpoint-here";
					}
					
					listDays.add(dt);
					addCodeAvailable(dt.strCode, dt.strComp);
					
					}
				}
				
				// The header test runs after the data test, so the SYMBOL line itself is never
				// stored; the match is case-insensitive and ignores surrounding spaces.
				if (!startreading) {
					code = code.trim().toUpperCase();
					startreading = code.equals("SYMBOL");
				}
				
				strline = br.readLine(); // read next line				
			} // end of file

		} // end try

		catch (FileNotFoundException e) {


			// A missing file is the normal sign of a day with no data, so it only sets the result
			// to false.
			result = false;
		} // end catch
		
		catch (IOException e) {


			result = false;
			e.printStackTrace();

		} // end catch
		
		return result;
	} //end read
	

	///////////////////////////////////////
	private void printlnBlank()
	{		
	
	}
	
	private void printErrorMsg(String msg) {
		printlistbox(msg,true);
	}
	
	private void println(String msg, boolean isError) {
		printlistbox(msg,isError);		
	}
	

	@Override
	public void actionPerformed(ActionEvent e) {

		Object obj = e.getSource();

		if (obj.equals(btnTest)) {
			btnTest_click();
		}
		else if (obj.equals(btnRead)) {
			btnRead_click();
		}
		else if (obj.equals(btnClear)) {
			btnClear_click();	
		}
		else if (obj.equals(btnMax)) {
			btnGetHighest_click();	
		}
		


	} 

	private void btnGetHighest_click() {
		
	}
	
	/**
	 * Below 10 days loaded it starts from day 1; otherwise Yes re-reads the last day and No
	 * continues after it, so with 250 days loaded it returns 250 or 251.
	 */
	private int getStartReadFrom() {
		int result = getLastDayRead();
		if (result < 10) {
			result = 1;
		}
		else {
			
			if (!MyLib.getYesNo(null, "Last Again", "Read Last Day Again")) {
				result++;
			}
			
			
		}
		return result;
	}
	
	@Override
	public ArrayList<String> getResults(boolean fromMainGUI) { //just redoing the calc and printing
		
		// The guard applies only to calls from the main window; other callers get results from
		// whatever data is loaded, and this path returns null instead of a list.
		if (fromMainGUI && getLastDayRead() < 10) {
			MyLib.showMessage(null, "Read Files first in Processor");
			return null;
		}
		
		
		CodeDayResult cdr;

		listResults.clear();	

		String code = "";
		String comp = "";
			
		// The Ferrari search globals must be set before each getCodeDayResult call, because every
		// price lookup reads them.
		Ferrari.globalUseFerrari = cbUseFerrari.isSelected();
		
		// Days form the outer loop and codes the inner one; each code's index i becomes
		// globalSearchCodeID, which ties cached prices to that code.
		for (int dayIndex=Strategy.minDayIndex; dayIndex<=Strategy.maxDayIndex; dayIndex++) {														
			for (int i=0; i<Ferrari.listCodesAvailable.size(); i++) {
				code = Ferrari.listCodesAvailable.get(i);
				comp = Ferrari.listCompAvailable.get(i);
				
				// These three globals are the only way getCodeDayResult and the price lookups
				// learn which code they are working on.
				Ferrari.globalSearchCode = code;
				Ferrari.globalSearchCodeID = i;
				Ferrari.globalSearchCompany = comp;
								
				if (code.equals("IDXX") && dayIndex==123) {
					String debug = code + " " + dayIndex;
				}
					
				// A null result means the code failed one of the filters on this day and is left
				// out.
				cdr = getCodeDayResult(dayIndex);
							
				if (cdr != null) {															
					listResults.add(cdr);									
				}
				
			} //next code
			
		} //next day
		
		
		return printResults(); //print out

	} //getResults
	
	private void createSortableComparators()
	{
		//Sortable
		compareSortableDESC = new Comparator<Sortable>() {
            @Override
            public int compare(Sortable c1, Sortable c2) {
            	
            	//low day, high rate
            	
            	if (c1.sortvalue() > c2.sortvalue()) return -1;
            	if (c1.sortvalue() < c2.sortvalue()) return 1;
            	return 0;
            	
            }
        };
        
		// The ascending counterpart of the comparator above, with equal values comparing as 0.
		compareSortableASC = new Comparator<Sortable>() {
            @Override
            public int compare(Sortable c1, Sortable c2) {
            	if (c1.sortvalue() < c2.sortvalue()) return -1; //asc
            	if (c1.sortvalue() > c2.sortvalue()) return 1;
            	return 0;
            }
        };
            
	} //end createSortableComparators
	
	/**
	 * Returns one formatted line per printed result and, when any result had a sell rate above 1,
	 * a summary line at the end; it also updates Strategy's count and performance fields.
	 */
	public ArrayList<String> printResults() {
		
		String msg;
		String debug="";

		ArrayList<String> result = new ArrayList<String>();
		
		Collections.sort(listResults, compareSortableDESC);
		printlnBlank();
		printlnBlank();
		
		boolean useSuperSpeed;
		
		// Super-speed counts as active only when plain speed is off; this value feeds only the
		// header message.
		useSuperSpeed =	(!cbSpeed.isSelected()) && cbSuperSpeed.isSelected();			
				
		printCount++;
		msg = printCount + "   " + "UseSpeed="+cbSpeed.isSelected() + " Use SuperSpeed=" + useSuperSpeed ;
		
		debug = "";
				
		println("starting vv:"+msg,false);
		
		boolean differentDay;
		int printNo = 0;
		int dayCount = 0;
		int prevDay = 0;
		String strDayCount = "";
		int totalSellQty=0;
		double totalSellRate=0.0;
		String strPrint = "";		
		
		NumberList nlResults = new NumberList(200100);
		
		
		
		for (int i=0; i<listResults.size(); i++) {
			CodeDayResult cdr = listResults.get(i);
			
			//special case code:
			if (cdr.day==123 && cdr.code.equals("RL")) {
				debug = cdr.code;
			}
			
			
			// Because the list is sorted by day, dayCount is each result's rank within its day,
			// restarting at 1 whenever the day changes.
			differentDay = (cdr.day != prevDay);			
			prevDay = cdr.day;
			
			if (differentDay) dayCount=1; else dayCount++;
			
			
			strDayCount = dayCount + "";			
			// Pads ranks below 10 to two digits, so rank 7 prints as 07.
			if (dayCount < 10) strDayCount = "0"+strDayCount;

			
			// A result is listed if its rank is within Strategy.maxSortNo and it either has a sell
			// rate above 1 or belongs to the last day read; rank counts every result of the day,
			// including those not listed.
			if (dayCount <= Strategy.maxSortNo		  &&   (cdr.sellrate > 1 || cdr.day==lastDayFileRead)) {
				
				// Only results with a sell rate above 1 enter the totals and the statistics, so
				// last-day rows listed without one do not skew them.
				if (cdr.sellrate > 1) {
					totalSellQty++;
					totalSellRate+=cdr.sellrate;
				
					nlResults.add(cdr.sellrate);	
					
				}
					
				
					printNo++;					
					
					strPrint = Prefix.lINEID.prefixval + MyLib.Digit3(printNo)
							+ ", "
							+ strDayCount
							+ "  Day=" + MyLib.Digit3(cdr.day)
							+ "  LastPrice=" + format(cdr.lastPrice)
							+ "  HR1=" + format(cdr.highRate1)
							+ "  HR2=" + format(cdr.highRate2)
							+ "  HLast=" + format(cdr.highLast)							
							+ "  Ch=" + format(cdr.change)
							+ "  DOW=" + cdr.dayOfWeek
							+ " HPC=" + format(cdr.hpc)
							+ " HYH=" + format(cdr.hyh)
							+ "  Sellrate=" + format(cdr.sellrate)
							+ "  MT=" + cdr.marketValueType
							
							+ "  Code=" + Prefix.CODE.prefixval + cdr.code +","
							+ "  Comp=" + Prefix.COMPANY.prefixval +  MyLibTwo.getStringFirstXLetters(cdr.compName,8)						
							+ "."
							
									; 
		
					result.add(strPrint);
					
					
				} //end if correct print user selections
			
			
		} //next result printing
		
		// Counts only the result lines, since the summary line is added after this point.
		Strategy.listCodesCount = result.size();
		
		Strategy.performanceCount = nlResults.getCount();
		Strategy.performanceAvg = nlResults.getAverage();
		Strategy.performanceMed = nlResults.getMedian();
		Strategy.performanceSummary = nlResults.getSummary();
		
		strPrint = "";
		String strSummary = "";
		
		// With no sell rate above 1 the summary line is left out, although the Strategy
		// performance fields are still set from the empty statistics.
		if (totalSellQty>=1) {
			
			strSummary = nlResults.getSummary();
			strPrint += strSummary;
			
			printlistbox(strSummary,false);
			
			result.add(strSummary);	
						
		}
		
		return result;
		
	} //end print results
	

	/**
	 * Returns a percentage rate chosen by rankuse; codes 301 to 306 compare specific prices of the
	 * day, and any other value compares a ranked high from the look-back window with the last
	 * price.
	 */
	private double getHighRate(int day, double lastprice, int backuse, int rankuse, int skipuse,int HrNum) {

		// The window runs from day-backuse to day-1-skipuse inclusive, so it holds backuse-skipuse
		// days; for day 50, back 10 and skip 2 it covers days 40 to 47, eight values.
		int start = day - backuse;
		int end = day - 1 - skipuse;
		String debug="";
		
		if (HrNum==2) debug="HR2";
		
		int size = end-start+1;
		
		double[] highprices = new double[size];
		
		double max = 0.0;
		
		
		double val;
		int j=0;
		for (int i=start; i<=end; i++  ) { //loop for getting last back ? days
			
			// Days with no data contribute 0, which can never become the max but does take a rank
			// position.
			val = getHigh(i);
						
			highprices[j++] = val;
			
			if (val > max) {
				max = val;
			}			
		} //next
		
		//get rate, using rank , usually max
		
		double highPriceBack = 0.0;
		
		double result = 0.0;
		
		if (rankuse==301) { //current day
			result =  getRate(getHigh(day), lastprice); //no skipdays
		}
		else if (rankuse==302) {
			result = 0.0;
		}
		else if (rankuse==303) {
			result =  getRate(lastprice, getPrevClose(day));
		}
		else if (rankuse==304) {
			result =  getRate(getPrevClose(day), lastprice);
		}
		else if (rankuse==305) {
			result =  getRate(getHigh(day), getHigh(day-1));
		}
		else if (rankuse==306) {
			result =  getRate(getHigh(day), getPrevClose(day));
		}
		else {
			// For example, a rank-1 high of 110 against a last price of 100 gives 110.0.
			result =  getRate(getHighRank(highprices, rankuse, max), lastprice);
		}
		
		return result;
	}
	
	/**
	 * Returns null as soon as any Strategy filter rejects the current code on this day; filters
	 * run in a fixed order: code, market, price, change, high-to-last, HPC, HYH, day of week, both
	 * high rates, then sell rate.
	 */
	private CodeDayResult getCodeDayResult(int day) {
		
		int dayOfWeek = getDOW(day);
		
		if (!Strategy.acceptCode(Ferrari.globalSearchCode)) return null; 
		//end particular code selection
		
		String debug = "";

		if (Ferrari.globalSearchCode.equals("AAPL") && day==129) {
			debug = "here";
		}
		// end check chosen code
		
		
		double marketvalType = getMarketValueType(day);
	 	//return if not desired MarketType		
		if (!Strategy.acceptMarket(marketvalType)) return null; 
		
		double highprice = getHigh(day);		
		double lineref = getLineRef(day);
				
		//specific prices
		
		double lastprice = getLast(day);
		double prevClose = getPrevClose(day);
		
		
		//initial rate selection
		
		double changeRate = getRate(lastprice, prevClose);
		// Both rates are percentages of the reference, so 100 means equal; a high of 110 over a
		// last price of 100 gives 110.0.
		double highLastRate = getRate(highprice, lastprice);
		
		if (lastprice < Strategy.minPrice || lastprice > Strategy.maxPrice)  return null;
		if (changeRate < Strategy.minCh || changeRate > Strategy.maxCh)  return null;
		if (highLastRate < Strategy.minHLast	||   highLastRate > Strategy.maxHLast)  return null;
		
		
		double hpc = getRate(highprice, prevClose);
		if (!Strategy.acceptHPC(hpc)) return null;
		
		double hyh = getRate(highprice, getHigh(day-1));
		if (!Strategy.acceptHYH(hyh)) return null;
		
		boolean acceptDOW = true;
		
		// A Strategy.DOW of 6 or more accepts any day; smaller values require an exact match, and
		// exThurs or exFrid then reject day numbers 4 or 5 respectively.
		if (Strategy.DOW >= 6)
			acceptDOW = true;
		else
			acceptDOW = dayOfWeek == Strategy.DOW; 
		
		if (Strategy.exThurs && dayOfWeek == 4) acceptDOW = false;
		
		if (Strategy.exFrid && dayOfWeek == 5) acceptDOW = false;
		
		if (!acceptDOW) return null;
		
		
		
		
		//checking for 1st high rate with skipdays
		double highrate1 = getHighRate(day, lastprice, Strategy.dBack1, Strategy.rank1, Strategy.skip1, 1);	 //test highrate
		
		if (highrate1 < Strategy.minHR1	||   highrate1 > Strategy.maxHR1)  return null;
		
		
		//checking for 2nd high rate
		double highrate2 = getHighRate(day, lastprice, Strategy.dBack2, Strategy.rank2, Strategy.skip2, 2);	
		
		if (highrate2 < Strategy.minHR2	||   highrate2 > Strategy.maxHR2)  return null;

		int sellfwd, sellrateuse;
		
		sellfwd = Strategy.sellFWD;
		sellrateuse = Strategy.sellSettle;
		
		// A sell price of 0, meaning no later price was found, yields a sell rate of 0.
		double sellprice = getSellPrice(day, lastprice, sellfwd, sellrateuse);
		double sellrate = getRate(sellprice, lastprice);
		
		if (sellrate < Strategy.minSellRate || sellrate > Strategy.maxSellRate) return null; 
		
		CodeDayResult result = new CodeDayResult();
				
		result.code = Ferrari.globalSearchCode;
		result.compName = Ferrari.globalSearchCompany;
		result.day = day;
		result.highRate1 = highrate1;
		result.highRate2 = highrate2;
		result.sellrate = sellrate;
		result.highLast = getRate(highprice, lastprice);
		result.change = getRate(lastprice, prevClose);
		result.lastPrice = lastprice;
		result.dayOfWeek = dayOfWeek;
		// LineRef comes back as a double from the shared price path and is cast back to the row
		// index.
		result.lineID = (int)lineref;
		result.codeID = Ferrari.globalSearchCodeID;
		result.marketValueType = marketvalType;
		result.hpc = hpc;
		result.hyh = hyh;
		
		return result;
	} //end get codedayresult
	
	/**
	 * Returns false if any row's dayIndex is lower than the row before it, starting from 1; null
	 * rows are skipped.
	 */
	private boolean checkSorted() {
		boolean result = true;
		
		int prevDay = 1;
		
		for (int i=0; i<listDays.size(); i++) {
			DayDetail dt = listDays.get(i);
			if (dt != null) {
				if (dt.dayIndex < prevDay) {
					result = false;
				}
				prevDay = dt.dayIndex;
			}
			
			
		}
		return result;
	}

	private void btnTest_click() {
		printlistbox("sorted="+checkSorted(),false);
		
	}
	
	private void btnRead_click() {
		read_AllFiles();
	}
	
	private void btnClear_click() {
		lbItemsMessages.clear();
	}
	
	private void xOLD() {

	}

	/**
	 * Below 190, settleRate is a target rate: it walks up to sellfwd days ahead and sells on the
	 * first day the rate reaches it, otherwise returns the last positive price seen; at 190 or
	 * more it takes the price exactly sellfwd days ahead.
	 */
	private double getSellPrice(int dayIndex, double buyprice, int sellfwd, int settleRate) {
		
		double sellrate = 0.0;
		double result = 0.0;
		double tempresult = 0.0; 

		
		if (settleRate < 190) { //sell on the first day the settle rate is reached
			for (int i=1; i<=sellfwd; i++) {
				tempresult = getLast(dayIndex+i);
				// A day without data keeps the previous day's price, so with a buy price of 100
				// and a target of 105, prices of 103, none, 106 sell at 106 on the third day.
				if (tempresult > 0.0) result = tempresult;
				
				sellrate = getRate(result, buyprice);
				if (sellrate >= settleRate) {
					return result;
				}
			}
		}
		else {
			result = getLast(dayIndex+sellfwd); //exact days
		}
		
		return result;
		
	}
	
	/**
	 * Ignores values of 0.01 or less, which is what missing days return, and returns 0 unless at
	 * least two values remain.
	 */
	private double getAverage(double[] vals) {
		double sum=0.0;
		int count=0;
		
		for (int i=0; i<vals.length; i++) {
		 	double val = vals[i];	
		 	
		 	if (val > 0.01) {
		 		sum+=val;
		 		count++;
		 	}
		}
		
		if (count > 1) {
			return sum/count;
		}
		else {
			return 0.0;
		}
		
	}

	/**
	 * Rank 100 means the average of the window, rank 1 its max, and any other rank the rank-th
	 * largest value, which needs rank to be at most the window size.
	 */
	private double getHighRank(double[] highPrices, int rank, double maxHigh) { //high price, not yet high rate
		
		if (rank==100) { //special case
			return getAverage(highPrices);
		}
		else if (rank==1) {
			return maxHigh;
		}
		
		// Sorts the caller's array in place, which is safe because getHighRate builds a new one
		// per call.
		sortDescDoubles(highPrices);
		
		checkSortedDESC(highPrices);
	
		return highPrices[rank-1];
		
	}
	
	private boolean checkSortedDESC(double[] vals) {
		boolean result = true;
		
		for (int i=0; i<vals.length-1 && result; i++) {
			if (vals[i] < vals[i+1]) result = false;
		}
		
		if (result==false) {
			println("sortcheck=" + result,false);
			for (int i=0; i<vals.length; i++) {
				println(i + " : " + vals[i],false);
			}	
		}
		
		return result;
	}

	/**
	 * Bubble sort by highRate1, largest first, repeating full passes until one makes no swap.
	 */
	private void sortDescCDR(CodeDayResult[] values) {
		
		boolean keeplooping = true;
		while (keeplooping) {
			keeplooping = false;
			for (int i=0; i<values.length-1; i++) {
				if (values[i].highRate1 < values[i+1].highRate1) {
					CodeDayResult temp = values[i];
					values[i] = values[i+1];
					values[i+1] = temp;
					keeplooping = true;
				} //end if
			} //next i
		}
	}
	
	/**
	 * Same bubble sort for plain doubles: passes repeat until nothing swaps, so the array ends
	 * largest first.
	 */
	private void sortDescDoubles(double[] values) {
		
		boolean keeplooping = true;
		double temp=0.0;
		
		while (keeplooping) {
			keeplooping = false;
			for (int i=0; i<values.length-1; i++) {
				if (values[i] < values[i+1]) {
					temp = values[i];
					values[i] = values[i+1];
					values[i+1] = temp;
					keeplooping = true;
				} //end if
			} //next i
		}
	}

	
	//////////////////////////////////////////
	private String format(double val) {
		return NumberList.format(val);
	}
	


	private String getRateStr(double value, double reference) {
		return format(getRate(value, reference));
	}
	

	/**
	 * Returns 0 whenever the reference is below 1, which covers prices reported as 0 for missing
	 * data.
	 */
	private double getRate(double value, double reference) {
		
		if (reference < 1.0) return 0.0;
		
		return (100.0 * value/reference);		
	}
	
	
	 
	 /**
	  * Throws NumberFormatException if the field does not hold a plain integer.
	  */
	 private int eBoxInt(JTextField j)  {
		 String text = j.getText();
		 return Integer.parseInt(text);
	}
		

	/**
	 * Cached values below 2 count as not yet stored and are looked up again in listDays; a lookup
	 * below 1 is cached as the not-available marker, which this method finally turns into 0.
	 */
	private double getFerrariPriceWithPriceType(EPrice priceType, int dayIndex) {
		// The marker stored for missing prices is this value times 1000, 8500500, and anything
		// within 10 of it counts as the marker.
		final double notAvailable = 8500.5;
		
		double result = Ferrari.getFerrariPrice(priceType, dayIndex,"1-GetHigh-A");
		
		if (result+10.0 >= notAvailable*1000) {
			result = notAvailable*1000;
		}
		else if (result<2) {
			result = getDayPrice(dayIndex, priceType);
			
			if (result < 1.0) result = notAvailable*1000;
			
			// Only days at least three before the last day read are written to the cache; with 250
			// days read, days up to 247 are stored and days 248 to 250 are scanned again on each
			// lookup.
			if (dayIndex < getLastDayRead()-2)
				Ferrari.send_PriceToFerrariData(priceType, result, Ferrari.globalSearchCodeID, Ferrari.globalSearchCode, dayIndex, "1-GetHigh-B");	
			
		}
		
		if (result+10.0 > notAvailable*1000) {
			result = 0.0;
		}
		
		return result;
	}
	
	private double getHigh(int dayIndex) {
		return getFerrariPriceWithPriceType(EPrice.High, dayIndex);
	}
	
	private double getMarketValueType(int dayIndex) {
		return getFerrariPriceWithPriceType(EPrice.MarketType, dayIndex);
	}
		
	private double getLineRef(int dayIndex) {
		return getFerrariPriceWithPriceType(EPrice.LineRef, dayIndex);
	}
	
	private double getLast(int dayIndex) {
		return getFerrariPriceWithPriceType(EPrice.LastPrice, dayIndex);
	}
	
	private double getPrevClose(int dayIndex) {
		return getFerrariPriceWithPriceType(EPrice.PreviosClose, dayIndex);
		
	}
	
	private int getDOW(int dayIndex) {
		return (int)getFerrariPriceWithPriceType(EPrice.DOW, dayIndex);
	}
	
	
	/**
	 * Returns the requested value for the first row matching both the search day and the current
	 * global code, or 0 if none is found.
	 */
	private double getDayPrice(int dayIndexSearch, EPrice priceType) { //linear scan of listDays, optionally skipping ahead
		double result = 0.0;
		int dayShortage = 0;
				
		boolean useSpeed = cbSpeed.isSelected();
		boolean useSuperSpeed =	cbSuperSpeed.isSelected();
		
		
		boolean useFerrari = cbUseFerrari.isSelected();
		
			
		if (dayIndexSearch==81 && Ferrari.globalSearchCode == "AAPL") {
			
			String debug = "breakpont";
			debug += ".";
		}		

		int loopCount = 0;
		
		for (int d=0; d<listDays.size(); d++) {			
			DayDetail dt = listDays.get(d);
					
			if (dt.dayIndex == dayIndexSearch && dt.strCode.equals(Ferrari.globalSearchCode)) {
				
				if (priceType == EPrice.High) {
					result = dt.getHigh();
				}
				else if (priceType == EPrice.MarketType) {
					result = dt.getMarketValueType();
				}
				else if (priceType == EPrice.LastPrice) {
					result = dt.getLast();
				}
				else if (priceType == EPrice.PreviosClose) {
					result = dt.getPrevClose();
				}
				else if (priceType == EPrice.DOW) {
					result = dt.getDOW1(Ferrari.globalSearchCode);
				}
				else if (priceType == EPrice.LineRef) {
					result = dt.lineRefID;
					
				}
				
				
				String debug = "";
				debug += "breakpoint";
				
				break;				
			}
			else {
			
				// Plain speed mode jumps ahead 201 rows while the row's day is five or more before
				// the target, and ends the scan once it passes the target day.
				if (useSpeed && !useSuperSpeed) {
					dayShortage = dayIndexSearch - dt.dayIndex;
					if (dayShortage>=5) {
						d += 200; 
					}
					else if (dayShortage<0) { //past the search day, end the scan
						d += 1200200; 
					}
				}
				else if (useSuperSpeed) { //jump to the first line read for the search day
					loopCount++;
					
					if (loopCount==1) {						
						try {
							d=startingDayIndexes[dayIndexSearch-1];
						}
						catch(Exception ex)
						{
							println("Exception >>>   Day="+dayIndexSearch,true);
						}
					}
					
					
					// Rows are in day order, so a later day means the code has no row on the
					// target day.
					if (dt.dayIndex > dayIndexSearch) {					
						d += 1200200; 
					}
				}
				
			} //end else not the search day.
		} //next d		
		
		return result;
	} //end getDayPrice
	
	/**
	 * Unparseable text is logged with the current code and returned as 0, which later counts as
	 * missing data.
	 */
	private double myToDouble(String str) {
		try {
			return Double.parseDouble(str);
		}
		catch(NumberFormatException e) {
			println("exception with code " + Ferrari.globalSearchCode+ " val="+str, true);
			return 0.0;
		}
	}
	
	
	
	/**
	 * One CSV line kept as text, with numeric fields parsed on first use and kept afterwards.
	 */
	private class DayDetail {
		int dayIndex;		int dayOfWeek;
		String strCode;		String strComp;		String strLast;		String strChange;
		String strPrecentage;		String strHigh;		String strLow;		String strVolume;
		String strTime; 
		double high=0.0;		double last=0.0; 		double prevClose = 0.0;
		int lineRefID;		int codeRefID;
		int marketValType;
		
		
		public DayDetail (int lineID){
			dayOfWeek = -1;
			lineRefID = lineID;
			codeRefID = -1;
		}
		
		public int getMarketValueType() {
			return marketValType;
		}

		public double getPrevClose() {
			
			// Values below 2 count as not yet computed, so prices that small are recomputed on
			// each call; previous close is last minus change, for example 105.5 minus 2.5 gives
			// 103.0.
			if (prevClose < 2) {
				prevClose = getLast() - myToDouble(strChange);
			}
				
			return prevClose;
		}
		
		public double getLast() {
			if (last < 2)
				last = myToDouble(strLast);  
			
			return last;
		}
		
		public double getHigh() {
			if (high < 2)
				high = myToDouble(strHigh);
			
			return high;
		}
		
		public int getDOW1(String code) {
			// Starts at -1, so the first call derives the weekday from the row's time text and
			// later calls reuse any positive result.
			if (dayOfWeek <= 0) {
				dayOfWeek =  getDOW2(strTime, dayIndex, code);
			}
			return dayOfWeek;
		}
	} //end daydetail
	
  
	private class CodeDayResult implements Sortable {
    	String code;
    	String compName;
    	int day=0;
    	int dayOfWeek=0;
    	int lineID=-1;
    	int codeID=-1;
    	double highRate1;
    	double highRate2;
    	double sellrate;
    	double highLast;
    	double change;
    	double lastPrice;  	
    	double marketValueType;
    	double hpc;
    	double hyh;
    	

    	@Override    	
    	public double sortvalue() //sorted descending order
    	{
    		// The day term dominates, so the descending comparator puts earlier days first: day 5
    		// with rate 120 gives -4880, day 6 with rate 300 gives -5700, and day 5 sorts first;
    		// within a day, higher highRate1 wins while rates differ by less than 1000.
    		return day*1000*-1 + highRate1;
    	}
    	
	} //end codedayresult
	

	
	public int XgetDOW(String strdate, int dayIndex) {
		return getDOW2(strdate, dayIndex, "XgetDOW-notused");
	}
	
	private int getDOW2(String strDate, int dayIndex, String code) {
		
		// getDOW3 reports problems through the holder's str1; any value other than NONE is added
		// to the message list.
		MyVar errorMsg = new MyVar("dowtest");
		int result = MyLib.getDOW3(strDate, dayIndex, errorMsg,code);
		
		
		if (!errorMsg.str1.equals("NONE")) {
			printErrorMsg(errorMsg.str1);
		}
		
		return result;
	}
	
	@Override
	public void setVisible (boolean vis) {frameProc.setVisible(vis);}
	
	
} //end class
