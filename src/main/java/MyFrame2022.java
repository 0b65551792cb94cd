/*
 * Swing window for setting up a stock-screening strategy and viewing its result lines. The user
 * fills text fields directly, or from presets, the spinner, a pasted strategy line or the
 * selection dialog. Go copies every field into static members of Strategy and then asks the
 * processor for the result lines, which fill the list box. All buttons and menu items route
 * through one actionPerformed, which compares the event source against each stored component.
 * Batch menu items pass work to BatchedStrats static state and to a BatchedStrats thread.
 * SelectionGUI reports back through the SelectionGUICaller reply methods.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Handles three listener roles: button and menu clicks (each is created through MyLib with this as
 * listener), spinner changes, and replies from the selection dialog.
 */
public class MyFrame2022 extends JFrame implements ActionListener,SelectionGUI.SelectionGUICaller,ChangeListener{

	
	JButton btnTest,btnGo,btnLastDay,btnSavedDays,btnDollarDelim;
	JButton btnLoadStratEasy,btnShowSelectionGUI,btnExit,btnShowProccessor;
	JButton btnLoadBatchStratNo,btnPrintBatch;
	
	JTextField  eMinDay,eMaxDay,eMinHR1,eMaxHR1,eMinHR2,eMaxHR2;
	JTextField eBack1,eRank1,eBack2,eRank2;
	JTextField eFwd,eSettle,eMinSellRate,eMaxSellRate;
	JTextField eMinCh,eMaxCh,eMinHighLast,eMaxHighLast,eWantedMarketType;
	JTextField eMinHPC,eMaxHPC,eMinHYH,eMaxHYH,eMinPrice,eMaxPrice;
	JTextField eMaxSortNo;
	JTextField eCode,eDOW;
	JCheckBox  cbExcThurs,cbExcFrid;
	JTextField  eMessage,eStrat;
	JTextArea areaNotes;
	JScrollPane spNotes;
	/**
	 * Static, so the range survives across instances. Last Day stores the current min/max day here
	 * before jumping, and Saved Days puts them back.
	 */
	private static String savedDayMin="101",savedDayMax="121";
	
	JMenuBar menuBar;
	JMenu menuStrategy,menuTools,menuProcessors,menuBatch,menuUSA;
	JMenuItem miStrategy1,miStrategy2,miStrategy3,miStrategy4,miStrategy5;
	JMenuItem miStrategy6,miStrategy7,miStrategyPriceCheck,miStratEuro1,miStratLond1;
	JMenuItem miExport1,miSelectFile,miSlickChartsSP500,miSlickChartsNasdaq,miSlickChartsDJ,miBarcharts;
	JMenuItem miBuildStratsTry,miBatchStrat,miBatchQulaifiers,miStopThread,miSaveFile,miLoadFile,miShow;
	JMenuItem miProcessor1, miProcessor2,miProcessor3;
	JMenuItem miUSA500,miUSA400,miUSA600,miUSA2,miUSA3;
	
	JSpinner spnStrat;
	
	/**
	 * A single preset holder that uploadStrategy overwrites on each call and then shows through
	 * updateStrategy.
	 */
	StratLite stratlite;
	
	JScrollPane  listBox1;
	JScrollPane listBox2=null;
	/**
	 * lbItems1 backs listBox1; results, batch prints and the slickcharts reads all end up in or
	 * are read from it.
	 */
	DefaultListModel<String> lbItems1=null,lbItems2=null;
	
	/**
	 * Built in the constructor and replaced by the Processor3 menu item; Go and the batch items
	 * both pass it on or call it.
	 */
	ProcessorInterface processor;
	SelectionGUI fmSelection=null;
	/**
	 * Rebuilt from the list box each time SelectionGUI is clicked on the last day.
	 */
	ArrayList<String> qualifiers=null;
	Random rand;
	
	
	
	long startTime;
	
	/**
	 * doBatchBuildStrats creates this only when it is null, while doBatchStrat always replaces it
	 * with a new thread object.
	 */
	BatchedStrats batchedStratsClass=null ;
	
		
	/**
	 * Delegates to a static value on GUI_ProcessorJuly13. Callers treat a value below 0
	 * (doBatchBuildStrats) or below 20 (doBatchStrat) as days not yet read.
	 */
	public static int getLastDayRead(){
		int result=GUI_ProcessorJuly13.getLastDayRead();
		return result;
	}
	
	/**
	 * Builds the menus, the south button bar and the absolute-layout centre panel, then the
	 * processor and the selection dialog, and only then shows the frame. Handlers use processor
	 * and fmSelection, so they must exist before any click can arrive.
	 */
	public MyFrame2022(String title){
		
		qualifiers=new ArrayList<>();
		rand=new Random();
		
		setTitle(title);
		setSize(1250,630);
		// The window close button does nothing; the only exit path is the Exit button's confirmed
		// System.exit.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		setLayout(new BorderLayout(10, 10));
		
		
		JPanel pnlNorth=new JPanel();
		JPanel pnlSouth=MyLib.getJPanel(this, Color.BLACK,MyPosition.SOUTH);
		JPanel pnlWest=new JPanel();
		JPanel pnlEast=new JPanel();
		
		pnlNorth.setBackground(Color.BLUE);
		pnlWest.setBackground(Color.GREEN);
		pnlEast.setBackground(Color.YELLOW);
		
		menuBar=MyLib.getMenuBar(this);
		menuStrategy=MyLib.getMainMenu(menuBar, "Strategies");
		menuTools=MyLib.getMainMenu(menuBar,"Tools");
		menuProcessors=MyLib.getMainMenu(menuBar, "Processors");
		menuBatch=MyLib.getMainMenu(menuBar, "BatchStrats");
		
		menuUSA=MyLib.getMainMenu(menuBar,"USA");
	    miUSA500 = MyLib.getMenuItem1(menuUSA, this, "SP500");
	    miUSA400=MyLib.getMenuItem1(menuUSA, this, "SP400");
	    miUSA600=MyLib.getMenuItem1(menuUSA, this, "SP600");
	    miUSA2=MyLib.getMenuItem1(menuUSA, this, "SP500-400");
	    miUSA3=MyLib.getMenuItem1(menuUSA, this, "All 3");
	    
		miStrategy1=MyLib.getMenuItem1(menuStrategy, this, "Strategy1");
		miStrategy2=MyLib.getMenuItem1(menuStrategy, this, "Strategy2");
		miStrategy3=MyLib.getMenuItem1(menuStrategy, this, "Strategy3");
		miStrategy4=MyLib.getMenuItem1(menuStrategy, this, "Strategy4");
		miStrategy5=MyLib.getMenuItem1(menuStrategy, this, "Strategy5-Visa");		
		miStrategy6=MyLib.getMenuItem1(menuStrategy, this, "Strategy6");
		miStrategy7=MyLib.getMenuItem1(menuStrategy, this, "Strategy7");
		miStrategyPriceCheck=MyLib.getMenuItem1(menuStrategy, this, "PriceChecking");
		miStratEuro1=MyLib.getMenuItem1(menuStrategy, this, "Startegy-101-Eu");
		miStratLond1=MyLib.getMenuItem1(menuStrategy, this, "Startegy-102-Lond");
		
		
		miExport1=MyLib.getMenuItem1(menuTools, this, "Export1");
		miSelectFile=MyLib.getMenuItem1(menuTools, this, "Select File");
		miSlickChartsSP500=MyLib.getMenuItem1(menuTools, this, "SlickCharts-SP500");
		miSlickChartsNasdaq=MyLib.getMenuItem1(menuTools, this, "SlickCharts-Nasdaq");
		miSlickChartsDJ=MyLib.getMenuItem1(menuTools, this, "SlickCharts-DowJones");
		miBarcharts=MyLib.getMenuItem1(menuTools, this,  "Barcharts");
		
		miBuildStratsTry=MyLib.getMenuItem1(menuBatch, this, "1.Build Strats Try - not separte thread");
		miBatchStrat=MyLib.getMenuItem1(menuBatch, this, "2.Batch Strats in a separte Thread");
		miBatchQulaifiers=MyLib.getMenuItem1(menuBatch, this, "3.Find out Qualifiers Today -not separate thread");
		
		miStopThread=MyLib.getMenuItem1(menuBatch, this, " Stop Thread");
		miSaveFile=MyLib.getMenuItem1(menuBatch, this, " Save Batches to file");
		miLoadFile=MyLib.getMenuItem1(menuBatch, this, " Load Batches from file");
		miShow=MyLib.getMenuItem1(menuBatch,this," Show GTerm");
		
		miProcessor1=MyLib.getMenuItem1(menuProcessors, this, "Processor1");
		miProcessor2=MyLib.getMenuItem1(menuProcessors, this, "Processor2");
		miProcessor3=MyLib.getMenuItem1(menuProcessors, this, "Processor3");
		stratlite=new StratLite("NA","NA");
		
		pnlNorth.setSize(300,300);
		
	
		Container cp=getContentPane();
		
				
		pnlSouth.add( new JLabel(".............")); 
		btnExit=getAddButton("Exit", pnlSouth,Color.RED);
		btnShowProccessor=getAddButton("Processor", pnlSouth, Color.WHITE);
		btnTest=getAddButton("Testing", pnlSouth, Color.WHITE);
		pnlSouth.add( new JLabel("...")); 
		btnSavedDays=getAddButton("Saved Days",pnlSouth ,Color.YELLOW);
		pnlSouth.add( new JLabel("...")); 
		btnLastDay=getAddButton("Last Day", pnlSouth, Color.WHITE);
		pnlSouth.add( new JLabel("...")); 
		btnShowSelectionGUI=getAddButton("SelectionGUI", pnlSouth, Color.MAGENTA);
		pnlSouth.add( new JLabel("...")); 
		btnGo=getAddButton("Go", pnlSouth, Color.GREEN);
		btnLoadStratEasy=getAddButton("LS", pnlSouth,Color.BLUE);

		
		cp.add(pnlNorth,BorderLayout.NORTH);
		cp.add(pnlSouth,BorderLayout.SOUTH);
		cp.add(getCenterPanel(),BorderLayout.CENTER);
		cp.add(pnlWest,BorderLayout.WEST);
		cp.add(pnlEast,BorderLayout.EAST);
		
		pnlNorth.add(new JLabel("NORTH"));
		pnlWest.add(new JLabel("WEST"));
		pnlEast.add(new JLabel("EAST"));
		
		processor=new GUI_ProcessorJuly13(title);
		
		// Passes this as the caller so that the dialog can invoke selectedCodesReply,
		// selectedStrategyReply and selectedShowUp.
		fmSelection=new SelectionGUI(this,title,false);
		
		this.setVisible(true);
		
	}
		
	/**
	 * Every south-bar button gets the same 100x40 size and has this frame as its listener.
	 */
	private JButton  getAddButton(final String txt,JPanel pnl,Color col){
		return MyLib.getButtonWithWidth(this, pnl, col, txt,100,40);
	}
	
	/**
	 * setBounds takes effect only because the centre panel has a null layout.
	 */
	private void addLabel(String txt,int x,int y,int w,int h,JPanel pnl){
		JLabel lbl= new JLabel(txt);
		lbl.setBounds(x, y, w, h);
		pnl.add(lbl);
	}

	
	
	/**
	 * Lays out rows at y = 10, 60, 110, 160, 210 and 260, with the result list at y = 300 spanning
	 * 1180 pixels. The text field contents set here are the defaults that Go parses unless the
	 * user or a preset changes them.
	 */
	private JPanel getCenterPanel(){
		
		JPanel pnlCenter=new JPanel();
		
		// With no layout manager, each component needs explicit bounds; one added without them has
		// zero size and does not appear.
		pnlCenter.setLayout(null);
		
		
		int xpos=20;
		int ypos=10;
		
		addLabel("Min,Max Day ", xpos, ypos, 120, 30,pnlCenter);
		eMinDay=MyLib.addTextField("21", xpos+100, ypos, 80, 30, pnlCenter);
		eMaxDay=MyLib.addTextField("131", xpos+200, ypos, 80, 30, pnlCenter);
		
		
		xpos=380;
		ypos=10;
		
		addLabel("Fwd,Settle ", xpos, ypos, 120, 30,pnlCenter);
		eFwd=MyLib.addTextField("5", xpos+100, ypos, 80, 30, pnlCenter);
		eSettle=MyLib.addTextField("103", xpos+200, ypos, 80, 30, pnlCenter);
		
		addLabel("Sell Rate,Min Max ", xpos+300, ypos, 120, 30,pnlCenter);
		eMinSellRate=MyLib.addTextField("0", xpos+450, ypos, 80, 30, pnlCenter);
		eMaxSellRate=MyLib.addTextField("200", xpos+550, ypos, 80, 30, pnlCenter);
		
		
		xpos=20;
		ypos=60;
		
		addLabel("Min,Max HR-1 ", xpos, ypos, 120, 30,pnlCenter);
		eMinHR1=MyLib.addTextField("1", xpos+100, ypos, 80, 30, pnlCenter);
		eMaxHR1=MyLib.addTextField("200", xpos+200, ypos, 80, 30, pnlCenter);
		
		xpos=380;
		ypos=60;
		
		addLabel("Back,Rank ", xpos, ypos, 120, 30,pnlCenter);
		eBack1=MyLib.addTextField("20", xpos+100, ypos, 80, 30, pnlCenter);
		eRank1=MyLib.addTextField("1", xpos+200, ypos, 80, 30, pnlCenter);
		
		areaNotes=new JTextArea("notes area");
		spNotes=new JScrollPane(areaNotes, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		spNotes.setBounds(680,60, 420, 130);
		spNotes.setBorder(MyLib.getBorder(Color.cyan, 2));
		areaNotes.setBackground(Color.LIGHT_GRAY);
		areaNotes.setForeground(Color.WHITE);
		areaNotes.setFont(MyLib.getFont(15, true));
		
		
		pnlCenter.add(spNotes);
		
		
		xpos=20;
		ypos=110;
		
		addLabel("Min,Max HR-2 ", xpos, ypos, 120, 30,pnlCenter);
		eMinHR2=MyLib.addTextField("1", xpos+100, ypos, 80, 30, pnlCenter);
		eMaxHR2=MyLib.addTextField("200", xpos+200, ypos, 80, 30, pnlCenter);
		
		xpos=380;
		ypos=110;
		
		addLabel("Back,Rank ", xpos, ypos, 120, 30, pnlCenter);
		eBack2=MyLib.addTextField("10", xpos+100, ypos, 80, 30, pnlCenter);
		eRank2=MyLib.addTextField("1", xpos+200, ypos, 80, 30, pnlCenter);
		
		xpos=20;
		ypos=160;
		addLabel("Min,Max Ch ", xpos, ypos, 120, 30, pnlCenter);
		eMinCh=MyLib.addTextField("1", xpos+100, ypos, 40, 30, pnlCenter);
		eMaxCh=MyLib.addTextField("200", xpos+150, ypos, 40, 30, pnlCenter);
		
		addLabel("HPC", 220,160, 30, 30, pnlCenter);
		eMinHPC=MyLib.addTextField("0", 250,160, 40, 30, pnlCenter);
		eMaxHPC=MyLib.addTextField("200",300,160, 40, 30, pnlCenter);
		
		addLabel("HYH", 220,210, 30, 30, pnlCenter);
		eMinHYH=MyLib.addTextField("0", 250,210, 40, 30, pnlCenter);
		eMaxHYH=MyLib.addTextField("200",300,210, 40, 30, pnlCenter);	
		
		
		// Read-only; only the USA menu items change it, and AssignStrategy parses it into
		// Strategy.wantedMarketType.
		eWantedMarketType=MyLib.addTextField("500", 640,210, 30, 30, pnlCenter);	
		eWantedMarketType.setEditable(false);
		
		
		xpos=20;
		ypos=210;
		addLabel("Min,Max H-Last ", xpos, ypos, 120, 30, pnlCenter);
		eMinHighLast=MyLib.addTextField("1", xpos+100, ypos, 40, 30, pnlCenter);
		eMaxHighLast=MyLib.addTextField("200", xpos+150, ypos, 40, 30, pnlCenter);
		
		
		xpos=380;
		ypos=160;
		addLabel("Min,Max Price ", xpos, ypos, 120, 30, pnlCenter);
		eMinPrice=MyLib.addTextField("11", xpos+100, ypos, 80, 30, pnlCenter);
		eMaxPrice=MyLib.addTextField("900900", xpos+200, ypos, 80, 30, pnlCenter);
		
		
		xpos=380;
		ypos=210;
		addLabel("MaxPerDay ", xpos,ypos, 120, 30, pnlCenter);
		eMaxSortNo=MyLib.addTextField("8",xpos+100,ypos, 50, 30, pnlCenter);
		eMaxSortNo.setBackground(Color.CYAN);
		
		addLabel("DOW ", 540,210, 120, 30, pnlCenter);
		// Last Day and Saved Days toggle this between one and two characters, for example "6" to
		// "60" and back to "6".
		eDOW=MyLib.addTextField("6",580,210, 50, 30, pnlCenter);
		eDOW.setBackground(Color.YELLOW);
	
		xpos=20;
		ypos=260;
		addLabel("Codes comma",xpos,ypos , 120, 30, pnlCenter);
		eCode=MyLib.addTextField("MSFT, EVERY",xpos+100,ypos, 330, 30, pnlCenter);
		// The listener is added to the spinner's model, which is why stateChanged compares the
		// event source with spnStrat.getModel() rather than with the spinner.
		spnStrat=MyLib.getIntegerSpinner(pnlCenter, 1, 1);
		spnStrat.getModel().addChangeListener(this);
		addLabel("ST#",xpos+440,ypos , 30, 30, pnlCenter);
		spnStrat.setBounds(xpos+490,ypos,50,30);
		
		// The "$" button swaps the code list delimiter between commas and dollar signs.
		btnDollarDelim=MyLib.getButtonWithWidth(this, pnlCenter, Color.BLACK, "$", 50, 50);
		btnDollarDelim.setBounds(xpos+10,ypos-20,20,20);
		
		xpos=380;
		ypos=260;
		cbExcThurs=MyLib.addCheckBox("ExcThurs", xpos+200, ypos, 80, 30, pnlCenter);
		cbExcFrid=MyLib.addCheckBox("ExcFrid", xpos+300, ypos, 80, 30, pnlCenter);
		
				
		
		
		// The strategy text is parsed by LS, looked up by L, and overwritten by presets and batch
		// loads.
		eStrat=MyLib.addTextField("Strategy",xpos+400,ypos-50, 330, 30, pnlCenter);
			
		btnLoadBatchStratNo=MyLib.getButtonWithWidth(this, pnlCenter, null, "L", 50, 30);
		btnLoadBatchStratNo.setBounds(xpos+350,ypos-50,30,30);
		
		btnPrintBatch=MyLib.getButtonWithWidth(this, pnlCenter, null, "P",30,30);
		btnPrintBatch.setBounds(xpos+300,ypos-50,30,30);
		
		eMessage=MyLib.addTextField("Message",xpos+400,ypos, 330, 30, pnlCenter);
		
		
		lbItems1=new DefaultListModel<String>();
		
		listBox1=MyLib.getListBox(lbItems1);
		
		Border border = BorderFactory.createLineBorder(Color.BLACK, 3);
		listBox1.setBorder(border);
		listBox1.setBounds(0, 300, 1180, 250);
		pnlCenter.add(listBox1);
	
		pnlCenter.setBackground(Color.WHITE);
		
		return pnlCenter;
	}
	
	/**
	 * Trims because Integer.parseInt rejects surrounding spaces. An empty or non-numeric box
	 * throws NumberFormatException.
	 */
	private int eBoxInt(JTextField j){
		String str=j.getText().trim();
		return Integer.parseInt(str);
	}
	
	/**
	 * No trim is needed because Double.parseDouble ignores leading and trailing whitespace. Empty
	 * or non-numeric text still throws.
	 */
	private double eBoxDouble(JTextField j){
		String str=j.getText();
		return Double.parseDouble(str);
	}

	/**
	 * Only msg appears in the dialog; title is not passed on.
	 */
	private void showMessage(String title,String msg){
		JOptionPane.showMessageDialog(this, msg);
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		// Components are matched by identity, so each click runs at most one branch of the if/else
		// chain below. The "$" branch is a separate if, but its source never equals any other
		// component.
		Object src=arg0.getSource();
		
		// Computed before any branch runs, so every click, including menu items, parses eMinDay; a
		// non-numeric day box counts as not the last day, and the click goes on. True when the min
		// day is at most one below the last day read, e.g. last day 131 and min day 130 or more.
		boolean isLastDay=false;
		try{
			isLastDay=eBoxInt(eMinDay)+1>=getLastDayRead();
		}catch(NumberFormatException e){}
		
		// Commas take precedence. "MSFT, EVERY" becomes "MSFT$ EVERY", and only a string with no
		// comma has its "$" signs turned back into commas.
		if(src==btnDollarDelim){
			String str=eCode.getText();
			if(str.contains(",")){
				eCode.setText(str.replace(",", "$"));
			}else{
				if(str.contains("$")){
					eCode.setText(str.replace("$", ","));
				}
			}
		}
		if(src==btnTest){
			int width=this.getWidth();
			int height=this.getHeight();
			String msg="";
			msg+="\n width="+width+", height="+height;
			msg+="\n stratList size="+BatchedStrats.getSize();
			msg+="\n SuplusCodeSpace="+Ferrari.getSuplusCodesSpace();
			showMessage(msg);
		}
		else if(src==btnShowSelectionGUI){
			// On the last day, each list row whose extracted code is non-empty becomes a qualifier
			// line. The line id is the row index, so rows without a code leave gaps in the
			// numbering.
			if(isLastDay){
				qualifiers.clear();
				qualifiers.add("Qualifiers Below");
				int i;
				for(i=0;i<lbItems1.getSize();i++){
					String mainline=lbItems1.elementAt(i);
					String codeExtract=MyLib.extractCompanyCode(mainline);
					String str=Prefix.lINEID.prefixval+i+","+Prefix.CODE.prefixval+codeExtract+",  "+Prefix.COMPANY.prefixval+MyLib.extractCompanyName(mainline);
					if(codeExtract.length()>0){
						qualifiers.add(str);
					}
				}
				fmSelection.mineShowUpQualifiers(this, qualifiers);
			}else{
				fmSelection.setVisible(true);
			}
		}
		else if(src==btnExit){
			// Shows whether the batch file has been saved, so the user sees it before confirming
			// exit.
			showMessage("Batchfile saved="+BatchedStrats.fileSaved);
			if(MyLib.getYesNo(this,"Exit ?" ,"Exit ?")){
				System.exit(0);
			}
		}else if(src==btnShowProccessor){
			processor.setVisible(true);
		}else if(src==btnLoadStratEasy){
			// Expects at least 14 comma-separated fields; field 0 is not read. Fields 1 to 4 are
			// back/rank pairs, 5 and 6 are the HR minima, 7 is min Ch, 8 is min H-Last, 9 is max
			// HR1, 10 and 11 are min HPC and min HYH, 12 is DOW and 13 is codes. A shorter line
			// throws ArrayIndexOutOfBoundsException after the earlier boxes have already been set.
			String strat=eStrat.getText();
			String[] vals=strat.split(",");
			
			eBack1.setText(vals[1]);
			eRank1.setText(vals[2]);
			eBack2.setText(vals[3]);
			eRank2.setText(vals[4]);
			eMinHR1.setText(vals[5]);
			eMaxHR1.setText(vals[9]);
			eMinHR2.setText(vals[6]);
			eMaxHR2.setText("200");
			eMinCh.setText(vals[7]);
			eMaxCh.setText("200");
			eMinHighLast.setText(vals[8]);
			eMaxHighLast.setText("200");
			
			int nextIndex=10;
			eMinHPC.setText(vals[nextIndex+0]);
			eMaxHPC.setText("200");
			eMinHYH.setText(vals[nextIndex+1]);
			eMaxHYH.setText("200");
			
			eDOW.setText(vals[nextIndex+2]);
			
			eCode.setText(vals[nextIndex+3]);
			
			// A "$"-delimited code list is turned back into commas. Otherwise keywords choose a
			// list source, and later checks win: text containing both "SP5" and "NAS" selects 2.
			// For 4, the file name comes from the box text as set, not from this upper-cased copy.
			String str=eCode.getText().toUpperCase().trim();
			
			if(str.contains("$")){
				eCode.setText(str.replace("$", ","));
			}else{
				int whichOne=0;
				if(str.contains("SP5")){whichOne=1;}
				if(str.contains("NAS")){whichOne=2;}
				if(str.contains("DOW")){whichOne=3;}
				if(str.contains("BARCHART")){whichOne=4;}
				if(whichOne>=1){
					readSlickChartsA(whichOne);
				}
			}


		}else if(src==btnGo){
			// validateGo returns the literal "okay" when both checks pass; any other string is the
			// error to show.
			String errorMsg=validateGo();
			if(errorMsg.equals("okay")){
				displayResults();
			}else{
				showMessage(errorMsg);
			}
		}else if(src==btnLastDay){
			// The range is saved only when not already at the last day, so a second press does not
			// overwrite it. With min 21 and last day 131, 22 >= 131 is false, so 21/131 is saved;
			// once min is 131, the next press skips the save.
			if(!isLastDay){
				savedDayMin=eMinDay.getText();
				savedDayMax=eMaxDay.getText();
			}
			String dow=eDOW.getText();
			// Marks DOW by appending "0" when it is a single character; Saved Days removes this
			// mark.
			if(dow.length()==1){
				dow+="0";
				eDOW.setText(dow);
			}
			eMinDay.setText(getLastDayRead()+"");
			eMaxDay.setText(getLastDayRead()+"");
		}else if(src==btnSavedDays){
			String dow=eDOW.getText();
			if(dow.length()>1){
				dow=dow.substring(0, 1);
				eDOW.setText(dow);
			}
			eMinDay.setText(savedDayMin);
			eMaxDay.setText(savedDayMax);
		}else if(src==miStrategy1){
			uploadStrategy(1);
		}else if(src==miStrategy2){
			uploadStrategy(2);
		}else if(src==miStrategy3){
			uploadStrategy(3);
		}else if(src==miStrategy4){
			uploadStrategy(4);
		}else if(src==miStrategy5){
			uploadStrategy(5);
		}else if(src==miStrategy6){
			uploadStrategy(6);
		}else if(src==miStrategy7){
			uploadStrategy(7);
		}else if(src==miStrategyPriceCheck){
			// 1000 selects the price-check preset rather than a numbered strategy.
			uploadStrategy(1000);
		}else if(src==miStratEuro1){
			uploadStrategy(101);
		}else if(src==miStratLond1){
			uploadStrategy(102);
		}else if(src==miExport1){
			showMessage("in progress");
		}else if(src==miSelectFile){
			doSelectFile();
		}else if(src==miSlickChartsSP500){
			readSlickChartsA(1);
			
		}else if(src==miSlickChartsNasdaq){
			readSlickChartsA(2);
		}else if(src==miSlickChartsDJ){
			readSlickChartsA(3);
		}else if(src==miBarcharts){
			readSlickChartsA(4);
		}else if(src==miBuildStratsTry){
			doBatchBuildStrats();
		}else if(src==miBatchStrat){
			doBatchStrat();
		}else if(src==miBatchQulaifiers){
			doBatchStratQualifiersToday();
		}else if(src==btnPrintBatch){
			doBatchPrintResults();
		}
		else if(src==miStopThread){
			doStopThread();
		}else if(src==btnLoadBatchStratNo){
			doBatchGetStratNo();	
		}else if(src==miSaveFile){
			doSaveBatchesFile();
		}else if(src==miLoadFile){
			doLoadBatchesFile();
		}else if(src==miShow){
			doShowGTerm();
		}else if(src==miProcessor1){
			showMessage("nothing yet 1");
		}else if(src==miProcessor2){
			showMessage("nothing yet 2");
		}else if(src==miProcessor3){
			// Replaces the processor with a new instance; later Go and batch calls use the new
			// one.
			processor=new GUI_ProcessorJuly13(this.getTitle());
			showMessage("Processor hopefully set");
		
			
		}else if(src==miUSA500){
			// Each USA item sets the read-only market type to a fixed value and resets the code
			// list to "Every".
			eWantedMarketType.setText("500");
			eCode.setText("Every");
		}else if(src==miUSA400){
			eWantedMarketType.setText("400");
			eCode.setText("Every");
		}else if(src==miUSA600){
			eWantedMarketType.setText("600");
			eCode.setText("Every");
		}else if(src==miUSA3){
			eWantedMarketType.setText("3");
			eCode.setText("Every");
		}else if(src==miUSA2){
			eWantedMarketType.setText("2");
			eCode.setText("Every");
		}
			
	}
	
	private void doShowGTerm(){
		BatchedStrats.showGterm();
	}
	
	private void doStopThread(){
		// Asks for confirmation and then only raises the static stopThread flag; how the thread
		// reacts is up to BatchedStrats.
		String msg=BatchedStrats.status+"\n Stop Thread??";
		boolean bStop=MyLib.getYesNo(this, "??", msg);
		if(bStop==true){
			BatchedStrats.stopThread=true;
		}
	}
	private void doSaveBatchesFile(){
		// Re-created batches need an extra confirmation before they replace the saved file.
		if(BatchedStrats.recreated==true){
			if(MyLib.getYesNo(this, "?", "save re-created batches")==false){
				return;
			}
		}
		boolean success=BatchedStrats.saveBatchesToFile();
		showMessage("save completee, success="+success);
		
	}
	private void doLoadBatchesFile(){
		// Reloading is refused until a save has happened in this session, tracked by
		// BatchedStrats.fileSaved.
		if(BatchedStrats.fileSaved==false){
			showMessage("first save before reloading.");
			return;
		}
		boolean success=BatchedStrats.loadBatchesFromFile();
		showMessage("load completee, success="+success);
	}
	
	/**
	 * Runs inside the click handler on the event thread, so the window stays unresponsive until
	 * buildStratsTry returns.
	 */
	private void doBatchBuildStrats(){
		if(MyFrame2022.getLastDayRead()<0){
			showMessage("first read in days");
			return;
		}
		if(batchedStratsClass==null){
			batchedStratsClass=new BatchedStrats();
		}
		String str=BatchedStrats.buildStratsTry(100100);
		showMessage(str);
	}
	
	private void doBatchPrintResults(){
		// Replaces the list contents with the printed batch results, either all results or not,
		// depending on the yes/no answer.
		boolean printAll=MyLib.getYesNo(this, "ALL", "Print All??");
		ArrayList<String> toPrint=BatchedStrats.printBatchResults(printAll);
		lbItems1.clear();
		for(int i=0;i<toPrint.size();i++){
			lbItems1.addElement(toPrint.get(i));
		}
	}
	
	private void doBatchStratQualifiersToday(){
		
		int lastDay=MyFrame2022.getLastDayRead();
		BatchedStrats.batchQualifiers(processor, lastDay);
		// The random stamp is between 100 and 998, so repeated runs visibly change the message
		// text.
		eMessage.setText("Qualifiers done {"+(rand.nextInt(899)+100)+"}");
	}
	
	/**
	 * Starts a new batch thread only after initialise(processor) returns "okay". The thread is a
	 * daemon, so it does not keep the JVM alive after the window exits.
	 */
	private void doBatchStrat(){
		
		if(MyFrame2022.getLastDayRead()<20){
			showMessage("first read in days");
			return;
		}
		batchedStratsClass=new BatchedStrats();
		
		if(batchedStratsClass==null){
			showMessage("class == null, first build strats");
			return;
		}
		
		long starttime=MyLibTwo.getTimeMillisecs();
		
		String msg=batchedStratsClass.initialise(processor);
		if(msg.equals("okay")){
			
			batchedStratsClass.setDaemon(true);
			batchedStratsClass.start();
			println("Initial priority was="+batchedStratsClass.getPriority());
			batchedStratsClass.setPriority(Thread.NORM_PRIORITY);
		}else{
			showMessage(msg);
		}
		
		// start() returns at once, so this measures only setup and thread launch, not the batch
		// work itself.
		long timetaken=MyLibTwo.getTimeMillisecs()-starttime;
		
		int randno=rand.nextInt(899)+100;
		eMessage.setText("Batch time taken:"+timetaken+" randomNo="+randno);
	}
	
	private static void println(String msg){
		System.out.println(msg);
	}
	
	private void doBatchGetStratNo(){
		String stratNoGet=eStrat.getText();
		StratLite sl=BatchedStrats.getStratLite(stratNoGet);
		loadBatchStratNo(sl);
	}
	
		
	/**
	 * Copies only the minimums, backs, ranks and codes; the maximum boxes keep their current
	 * values. The strategy box shows the line id followed by the priority.
	 */
	private void loadBatchStratNo(StratLite sl){
		
		
		eCode.setText(sl.codes);
		eStrat.setText(sl.lineID+" ,priority="+sl.priority);
		eMinHR1.setText(sl.minHR1);
		eBack1.setText(sl.back1);
		eRank1.setText(sl.rank1);
		eMinHR2.setText(sl.minHR2);
		eBack2.setText(sl.back2);
		eRank2.setText(sl.rank2);
		eMinCh.setText(sl.minCh);
		eMinHighLast.setText(sl.minHighLast);
		
		
		
	}
	
	/**
	 * Resets the id and name first, so a number with no matching branch (for example 10 from the
	 * spinner) re-shows the previous A/B/C values under "Not Specified". Numbers 8 and 9 can be
	 * reached only through the spinner.
	 */
	private void uploadStrategy(int stratNo){
		stratlite.setIDName("Not Specified", "");
		if(stratNo==1000){ //check prices
			stratlite.setIDName("PriceCh", "PriceCheck");
			stratlite.setA("0","0","0","0");
			stratlite.setB("200","200","200","200");
			stratlite.setC("2","1","2","1");
			// updateStrategy does not touch HPC or HYH, so the price-check preset sets these boxes
			// itself.
			eMinHPC.setText("0");eMinHYH.setText("0");
			stratlite.setCodes("AAPL,ZTS,AA,AAON");
		}
		
		if(stratNo==1){
			stratlite.setIDName("No1", "Strategy 1");
			stratlite.setA("125","113","95","105");
			stratlite.setB("200","200","200","200");
			stratlite.setC("20","1","10","1");
			stratlite.setCodes("Every");
		}
		if(stratNo==2){
			stratlite.setIDName("No2", "Strategy 2");
			stratlite.setA("118","113","90","108");
			stratlite.setB("200","200","200","200");
			stratlite.setC("20","1","10","1");
			stratlite.setCodes("Every");
		}
		if(stratNo==3){
			stratlite.setIDName("No2", "Strategy 3");
			stratlite.setA("100","113","95","106");
			stratlite.setB("200","200","200","200");
			stratlite.setC("20","1","10","1");
			stratlite.setCodes("Every");
		}
		if(stratNo==4){
			stratlite.setIDName("No4", "Strategy 4");
			stratlite.setA("100","113","100","104");
			stratlite.setB("200","200","200","200");
			stratlite.setC("20","1","10","1");
			stratlite.setCodes("Every");
		}
		if(stratNo==5){
			stratlite.setIDName("No5", "Visa");
			stratlite.setA("114","108","96","100");
			stratlite.setB("200","200","200","200");
			stratlite.setC("20","1","10","1");
			stratlite.setCodes("V,AAPL,MSFT,MA");
		}
		if(stratNo==6){
			stratlite.setIDName("No6", "Strategy 6");
			stratlite.setA("105", "105", "101", "102");
			stratlite.setB("200", "200", "200", "200");
			stratlite.setC("2","1","2","1");
			stratlite.setCodes("Every");
		}
		if(stratNo==7){
			stratlite.setIDName("No7", "Strategy 7");
			stratlite.setA("107", "105", "96", "106");
			stratlite.setB("200", "200", "200", "200");
			stratlite.setC("3","1","10","1");
			stratlite.setCodes("Every");
		}
		
		if(stratNo==8){
			stratlite.setIDName("No8", "Friday");
			stratlite.setA("105","100","96","104");
			stratlite.setB("200", "200", "200", "200");
			stratlite.setC("10","1","3","1");
			stratlite.setCodes("Every");
		}
		
		if(stratNo==9){
			stratlite.setIDName("No9", "Strategy 9");
			stratlite.setA("125","100","96","100");
			stratlite.setB("200", "200", "200", "200");
			stratlite.setC("10","1","3","1");
			stratlite.setCodes("Every");
		}
		
		if(stratNo==101){
			stratlite.setIDName("No101", "Euro1");
			stratlite.setA("107", "100", "100", "100");
			stratlite.setB("200","200","200","200");
			stratlite.setC("2","1","2","1");
			stratlite.setCodes("Every");
		}
		
		if(stratNo==102){
			stratlite.setIDName("No101", "Lond1");
			stratlite.setA("110", "100", "100","100");
			stratlite.setB("120", "200", "104","200");
			stratlite.setC("5","1","2","1");
			stratlite.setCodes("Every");
		}
		
		
		
		updateStrategy(stratlite);
	}
	
	/**
	 * Both checks run, so if both fail the Back 2 message replaces the Back 1 message. With back1
	 * = 20 and min day 10, the result is "Back 1 exceeds start day". A non-numeric box throws out
	 * of actionPerformed.
	 */
	private String  validateGo(){
	
		String result="okay";

		if(eBoxInt(eBack1)>eBoxInt(eMinDay)){
			result="Back 1 exceeds start day";

		}
		
		if(eBoxInt(eBack2)>eBoxInt(eMinDay)){
			result="Back 2 exceeds start day";

		}
	
		return result;
	}
	
	/**
	 * For the three index files, a MaxMarketIndex-prefixed number in the code box sets the row
	 * limit. Without one, maxMI stays 0 and readSlickChartsB asks the user for it. Barcharts
	 * always uses a limit of 1000.
	 */
	private void readSlickChartsA(int whichOne){
		//1=sp500, 2=nasdaq,3=DJ, 4=barcharts
		int maxMI=0; //max Market Index
		if(whichOne==1 || whichOne==2  || whichOne==3){//s&p500 or nasdaq or DJ
			String code=eCode.getText();
			String strMaxMI=  MyLib.getSubStringWithPrefix( code , Prefix.MaxMarketIndex);
			if(strMaxMI.length()>0){
				maxMI=Integer.parseInt(strMaxMI);
			}
		}	
			
		String filename="";
		if(whichOne==1){ //SP500
			filename="slickchartsSP500.csv";
			readSlickChartsB(filename,maxMI,"SP500");
		}else if(whichOne==2){//Nasdaq100
			filename="slickchartsNasdaq.csv";
			readSlickChartsB(filename,maxMI,"Nasdaq");
		}else if(whichOne==3){//DowJones
			filename="slickchartsDowJones.csv";
			readSlickChartsB(filename,maxMI,"DowJones");
		}else if(whichOne==4){//barcharts, file named after the code box text
			filename=eCode.getText()+".csv";
			readSlickChartsB(filename,1000,filename);
		}else{
			showMessage("Unrecognized type");
		}
			
		
	}
	
	/**
	 * Skips lines until the first column reads SYMBOL, then collects first-column codes of 1 to 6
	 * characters until maxMI codes are taken. With maxMI 3 and rows AAPL, MSFT, an empty row, NVDA
	 * and AMZN, the result is "AAPL,MSFT,NVDA," with count 3 and a trailing comma.
	 */
	private void readSlickChartsB(String filename,int maxMI,String desc){ //maxMI<1 asks the user for the limit
		
		if(maxMI<1){
			
			String strQty=MyLibTwo.getUserInput("Enter Max Market Index:");
			if(strQty==null){//user has hit Cancel
				return;
			}
			// Non-numeric input throws NumberFormatException; only Cancel (null) is handled.
			maxMI=Integer.parseInt(strQty);
		}	
		String[] strlines= MyLibTwo.getFileLines(filename, 10, 2000);
		
		if(strlines==null){
			
			showMessage("failed reading file:"+filename);
			return;
		}
	
		String code="";
		String allcodes="";
		boolean started=false;//true once the SYMBOL header row of the csv file is reached
		int count=0;
		
		
		String[]  splitted=null;
		
		for(int i=0;i<strlines.length && count<maxMI;i++){
			String strSingleLine=strlines[i];
			splitted=strSingleLine.split(",");
			
			code=(splitted.length>0?splitted[0]:"").toUpperCase().trim();
			if(started==false){
				if(code.equals("SYMBOL")){
					started=true;
				}
			}else{
				if(code.length()>=1 && code.length()<=6){
					allcodes+=code+",";
					count++;
				}
			}
		}
		eCode.setText(allcodes);
		String msg=desc+" completed, count="+count+"  {randno="+(rand.nextInt(900)+100)+"}";
		eMessage.setText(msg);
	}
	
	

	/**
	 * The typed name is only echoed back; the lines are always read from sp100.csv. First-column
	 * values shorter than 10 characters are kept, and an empty value still adds a lone comma.
	 */
	private void doSelectFile(){
		String filename= MyLibTwo.getUserInput("Enter Filename:");
		showMessage("you selected:"+filename+" \nin progress");
		
		String[] strlines= MyLibTwo.getFileLines("sp100.csv", 20, 200);
		if(strlines==null){
			showMessage("failed reading file:sp100.csv");
			return;
		}
		String code="";
		String colval="";
		String allcodes="";
		for(int i=0;i<strlines.length ;i++){
			 
			code=strlines[i];
			
			String[] splitted=code.split(",");
			
			 colval=splitted.length>0?splitted[0]:"";
			
			 if(colval.length()<10){
				 allcodes+=colval+",";
			 }
		}
		eCode.setText(allcodes);
		
	}
	
	private void showMessage(String msg){
		MyLib.showMessage(this, msg);
	}
	
	/**
	 * Copies every box into static Strategy members in this order and forces skip1 and skip2 to 0.
	 * If a box fails to parse, the exception stops the copy midway, so earlier members are already
	 * updated. Codes are trimmed and upper-cased before receiveCode. The dialog's market selection
	 * is locked at the end.
	 */
	private void AssignStrategy(){
		Strategy.StratName=eStrat.getText().trim();
		Strategy.minDayIndex=eBoxInt(eMinDay);
		Strategy.maxDayIndex=eBoxInt(eMaxDay);
		Strategy.minHR1=eBoxDouble(eMinHR1);
		Strategy.maxHR1=eBoxDouble(eMaxHR1);
		
		Strategy.minHR2=eBoxDouble(eMinHR2);
		Strategy.maxHR2=eBoxDouble(eMaxHR2);
		
		Strategy.dBack1=eBoxInt(eBack1);
		Strategy.rank1=eBoxInt(eRank1);
		Strategy.skip1=0;
		
		Strategy.dBack2=eBoxInt(eBack2);
		Strategy.rank2=eBoxInt(eRank2);
		Strategy.skip2=0;
		
		Strategy.sellFWD=eBoxInt(eFwd);
		Strategy.sellSettle=eBoxInt(eSettle);
		 Strategy.minSellRate=eBoxDouble(eMinSellRate);
		 Strategy.maxSellRate=eBoxDouble(eMaxSellRate);
		 
		Strategy.minCh=eBoxDouble(eMinCh);
		Strategy.maxCh=eBoxDouble(eMaxCh);
		
		Strategy.minHPC=eBoxDouble(eMinHPC);
		Strategy.maxHPC=eBoxDouble(eMaxHPC);
		
		Strategy.minHYH=eBoxDouble(eMinHYH);
		Strategy.maxHYH=eBoxDouble(eMaxHYH);
		
		Strategy.minHLast=eBoxDouble(eMinHighLast);
		Strategy.maxHLast=eBoxDouble(eMaxHighLast);
		
		Strategy.minPrice=eBoxDouble(eMinPrice);
		Strategy.maxPrice=eBoxDouble(eMaxPrice);
		
		Strategy.maxSortNo=eBoxInt(eMaxSortNo);
		
		
		String strCode=eCode.getText().trim().toUpperCase();
		
		
		Strategy.receiveCode(strCode);
		
		Strategy.DOW=eBoxInt(eDOW);
		
		Strategy.exThurs=cbExcThurs.isSelected();
		Strategy.exFrid=cbExcFrid.isSelected();
		

		Strategy.wantedMarketType=eBoxInt(eWantedMarketType);
		
		
		fmSelection.mineLockMarketSelection();
	
	}

	/**
	 * Clears the list, pushes the boxes into Strategy through AssignStrategy, then asks the
	 * processor for lines. A null result returns early, leaving "processing" as the message.
	 */
	private void displayResults(){
		
		startTime=MyLibTwo.getTimeMillisecs();
		lbItems1.removeAllElements();
		ArrayList<String> lns;
		eBoxInt(eMinDay);
		
		updateMessage("processing");
		
		AssignStrategy();
		
		lns =processor.getResults(true);
		if(lns==null){
			return;
		}
		
		String strln="";
		String strLast="";
		for(int i=0;i<lns.size();i++){
			// Each line gets a trailing newline before it is added to the list.
			strln=lns.get(i)+"\n";
			lbItems1.addElement(strln);
			strLast=strln;
		}
		
		String randstamp="{"+(100+rand.nextInt(899))+"}";
		
		long finishTime=MyLibTwo.getTimeMillisecs();

		// The second updateMessage replaces this one at once, so only the performance summary
		// stays visible.
		updateMessage(strLast+" "+randstamp+" millis: "+(finishTime-startTime));
		updateMessage(Strategy.performanceSummary+" "+randstamp+" millis: "+(finishTime-startTime));
		
		lbItems1.addElement("finished");
		
		// Sell-rate limits go back to 0 and 200 after every run, so a changed range applies to one
		// Go only.
		eMinSellRate.setText("0");eMaxSellRate.setText("200");
	
	}

	@Override
	public void selectedCodesReply() {//event reply
		String selectedcodes=fmSelection.mineGetCodesSelection();
		eCode.setText(selectedcodes);
		
	
	}

	@Override
	public void selectedStrategyReply() {//event reply
		StratLite selectedStrat=fmSelection.mineGetStrategySelected();
		updateStrategy(selectedStrat);
	}

	/**
	 * Fills the HR, Ch and H-Last bounds, backs, ranks and codes from the preset. The day, price,
	 * HPC, HYH and DOW boxes keep their current values.
	 */
	private void updateStrategy(StratLite stratLite){
		eStrat.setText(stratLite.lineID+" "+stratLite.name);

		eMinHR1.setText(stratLite.minHR1);
		eMinHR2.setText(stratLite.minHR2);
		eMinCh.setText(stratLite.minCh);
		eMinHighLast.setText(stratLite.minHighLast);

		eMaxHR1.setText(stratLite.maxHR1);
		eMaxHR2.setText(stratLite.maxHR2);
		eMaxCh.setText(stratLite.maxCh);
		eMaxHighLast.setText(stratLite.maxHighLast);

		eBack1.setText(stratLite.back1);
		eBack2.setText(stratLite.back2);

		eRank1.setText(stratLite.rank1);
		eRank2.setText(stratLite.rank2);

		eCode.setText(stratLite.codes);

		updateMessage("Strategy="+stratLite.name+" lineId="+stratLite.lineID);

	}
	
	private void updateMessage(String msg){
		eMessage.setText(msg);
	}

	@Override
	public void selectedShowUp() {
		this.setVisible(true);
	}

	@Override
	public void stateChanged(ChangeEvent arg0) {
		Object src=arg0.getSource();
		if(src==spnStrat.getModel()){
			int i=(Integer) spnStrat.getValue();
			uploadStrategy(i);
		}
	}

			
}
